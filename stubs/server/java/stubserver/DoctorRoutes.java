/*
 * Stand-in for the doctor side of the app's backend (not the real server): cities and localities,
 * doctor / clinic / speciality search, doctor and clinic details, booked slots, booking,
 * appointment lists, cancelling and the reminder row. Doctors, clinics, cities and specialities
 * come from seed.json ("cities", "specialities", "clinics", "doctors", "doctor_config");
 * appointments live in memory. Times are those of Asia/Kolkata, the zone the app formats in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class DoctorRoutes {

    public static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    /** Rows per page of doctors_list.json, search_clinic.json and my_appointment_list.json. */
    public static final int PAGE_SIZE = 10;
    /** Entries per section of search.json (the screen's "see all" rows open the full lists). */
    public static final int SEARCH_SIZE = 5;
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    static final DateTimeFormatter TIME = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("hh:mm a").toFormatter(Locale.US);
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("H:mm", Locale.US);

    private static final Map<StubServer, DoctorRoutes> ALL = new WeakHashMap<>();

    private final StubServer server;
    private final List<JsonObject> bookings = new ArrayList<>();
    private int bookingCounter = 0;
    private long fixedNowMillis = 0;

    DoctorRoutes(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer s) {
        DoctorRoutes r = new DoctorRoutes(s);
        synchronized (ALL) {
            ALL.put(s, r);
        }
        s.route("top_city_list.json", r::topCities);
        s.route("cities.json", r::cities);
        s.route("specialist.json", r::specialities);
        s.route("search.json", r::search);
        s.route("doctors_list.json", r::doctorList);
        s.route("doctor_details.json", r::doctorDetails);
        s.route("search_clinic.json", r::clinicSearch);
        s.route("clinic_details.json", r::clinicDetails);
        s.route("dr_booked_list.json", r::bookedList);
        s.route("dr_book_appointment.json", r::book);
        s.route("my_appointment_list.json", r::appointmentList);
        s.route("cancel_my_appointment.json", r::cancel);
        s.route("get_appt_row.json", r::appointmentRow);
    }

    /** The doctor routes of a server (for tests: read bookings, fix the clock). */
    public static DoctorRoutes of(StubServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    /** A copy of the stored appointments (stored form: the booking fields plus buyer_id, patient_phone). */
    public List<JsonObject> bookings() {
        synchronized (server) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : bookings) out.add(b.deepCopy());
            return out;
        }
    }

    /** Fixes "now" (epoch milliseconds) for slot, booking and list decisions; 0 returns to the system clock. */
    public void setNowMillis(long millis) {
        fixedNowMillis = millis;
    }

    public long nowMillis() {
        return fixedNowMillis != 0 ? fixedNowMillis : System.currentTimeMillis();
    }

    LocalDateTime now() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(nowMillis()), ZONE);
    }

    // ---------------------------------------------------------------- seed access

    private JsonArray seedArray(String key) {
        JsonElement e = server.seed.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seedArray(key)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    static JsonArray array(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    /** Lower case without spaces: the form the app compares localities and cities in. */
    static String norm(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.US).replace(" ", "");
    }

    /** The comma-separated parts of a form value, normalised, empty parts dropped. */
    static List<String> parts(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(",")) if (!norm(p).isEmpty()) out.add(norm(p));
        return out;
    }

    static int page(String s) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonObject city(String name) {
        for (JsonObject c : objects("cities")) if (norm(str(c, "city_name")).equals(norm(name))) return c;
        return null;
    }

    JsonObject clinic(String id) {
        for (JsonObject c : objects("clinics")) if (str(c, "clinic_id").equals(id)) return c;
        return null;
    }

    JsonObject doctor(String id) {
        for (JsonObject d : objects("doctors")) if (str(d, "_id").equals(id)) return d;
        return null;
    }

    /** The doctor's seed relations ({clinic_id, consultation_fees, ...}) whose clinic exists. */
    List<JsonObject> relations(JsonObject doctor) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = doctor.get("relations");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject() && clinic(str(x.getAsJsonObject(), "clinic_id")) != null) out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject relation(JsonObject doctor, String clinicId) {
        for (JsonObject r : relations(doctor)) if (str(r, "clinic_id").equals(clinicId)) return r;
        return null;
    }

    /** A clinic lies in the area: same city (when one is given) and one of the localities (when any are given). */
    static boolean inArea(JsonObject clinic, String cityName, List<String> localities) {
        if (!norm(cityName).isEmpty() && !norm(str(clinic, "city_name")).equals(norm(cityName))) return false;
        return localities.isEmpty() || localities.contains(norm(str(clinic, "locality")));
    }

    static boolean contains(String text, String key) {
        return key.isEmpty() || text.toLowerCase(Locale.US).contains(key.toLowerCase(Locale.US));
    }

    static boolean specialtyContains(JsonObject doctor, String key) {
        for (JsonElement e : arrayOf(doctor, "specialties")) {
            JsonObject s = e.getAsJsonObject();
            if (contains(str(s, "specialty"), key) || (!str(s, "sub_specialty").isEmpty() && contains(str(s, "sub_specialty"), key))) return true;
        }
        return false;
    }

    static JsonArray arrayOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---------------------------------------------------------------- reply shapes

    /** Day object of visit_timings: "H:mm" times, "" where there is no session. */
    static JsonObject day(JsonObject seedDay) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"session1_start_time", "session1_end_time", "session2_start_time", "session2_end_time"}) {
            d.addProperty(k, str(seedDay, k));
        }
        return d;
    }

    static JsonObject visitTimings(JsonObject seedTimings) {
        JsonObject v = new JsonObject();
        for (String day : DAYS) {
            JsonElement e = seedTimings == null ? null : seedTimings.get(day);
            v.add(day, day(e != null && e.isJsonObject() ? e.getAsJsonObject() : null));
        }
        return v;
    }

    String stateOf(JsonObject clinic) {
        if (!str(clinic, "state_name").isEmpty()) return str(clinic, "state_name");
        return str(city(str(clinic, "city_name")), "state_name");
    }

    /** Clinic fields of a Relation (clinic list and clinic details). */
    JsonObject clinicJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("clinic_id", str(c, "clinic_id"));
        o.addProperty("clinic_name", str(c, "clinic_name"));
        o.addProperty("street_address", str(c, "street_address"));
        o.addProperty("locality", str(c, "locality"));
        o.addProperty("city_name", str(c, "city_name"));
        o.addProperty("state_name", stateOf(c));
        o.addProperty("landmark", str(c, "landmark"));
        o.addProperty("latitude", str(c, "latitude"));
        o.addProperty("longitude", str(c, "longitude"));
        o.add("services", array(strings(c, "services")));
        o.add("non_popular_services", array(strings(c, "non_popular_services")));
        return o;
    }

    /** A full Relation: the clinic plus the doctor's fee, duration, services and weekly timings there. */
    JsonObject relationJson(JsonObject rel) {
        JsonObject c = clinic(str(rel, "clinic_id"));
        JsonObject o = clinicJson(c);
        o.addProperty("consultation_fees", str(rel, "consultation_fees"));
        o.addProperty("appointment_duration", str(rel, "appointment_duration"));
        if (rel.has("services")) o.add("services", array(strings(rel, "services")));
        if (rel.has("non_popular_services")) o.add("non_popular_services", array(strings(rel, "non_popular_services")));
        JsonElement t = rel.get("visit_timings");
        o.add("visit_timings", visitTimings(t != null && t.isJsonObject() ? t.getAsJsonObject() : null));
        return o;
    }

    static JsonArray specialties(JsonObject doctor) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arrayOf(doctor, "specialties")) {
            JsonObject s = new JsonObject();
            s.addProperty("specialty", str(e.getAsJsonObject(), "specialty"));
            s.addProperty("sub_specialty", str(e.getAsJsonObject(), "sub_specialty"));
            a.add(s);
        }
        return a;
    }

    /** A doctor in a list (ResDatum_Doctor), with parallel locality / city_name lists of its clinics. */
    JsonObject doctorJson(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(d, "_id"));
        o.addProperty("doctor_name", str(d, "doctor_name"));
        o.addProperty("profile_photo", str(d, "profile_photo"));
        o.addProperty("experience_years", str(d, "experience_years"));
        o.addProperty("doctor_booking", str(d, "doctor_booking"));
        o.add("specialties", specialties(d));
        JsonArray rels = new JsonArray();
        JsonArray localities = new JsonArray();
        JsonArray cities = new JsonArray();
        for (JsonObject r : relations(d)) {
            JsonObject c = clinic(str(r, "clinic_id"));
            rels.add(relationJson(r));
            localities.add(str(c, "locality"));
            cities.add(str(c, "city_name"));
        }
        o.add("relations", rels);
        o.add("locality", localities);
        o.add("city_name", cities);
        return o;
    }

    static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    static JsonObject status(String status, String message) {
        JsonObject o = status(status);
        o.addProperty("message", message);
        return o;
    }

    static JsonArray page(List<JsonObject> all, int page) {
        JsonArray a = new JsonArray();
        for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) a.add(all.get(i));
        return a;
    }

    // ---------------------------------------------------------------- cities and specialities

    Object topCities(StubServer.Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects("cities")) {
            JsonElement top = c.get("top");
            if (top != null && top.isJsonPrimitive() && top.getAsBoolean()) list.add(cityJson(c));
        }
        JsonObject out = status(list.size() > 0 ? "1" : "0");
        out.add("cityesList", list);
        return out;
    }

    /** cities.json: every city (or those named by city_name / state_name) with its localities. */
    Object cities(StubServer.Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects("cities")) {
            if (!req.f("city_name").isEmpty() && !norm(str(c, "city_name")).equals(norm(req.f("city_name")))) continue;
            if (!req.f("state_name").isEmpty() && !norm(str(c, "state_name")).equals(norm(req.f("state_name")))) continue;
            list.add(cityJson(c));
        }
        JsonObject out = status(list.size() > 0 ? "1" : "0");
        out.add("cityesList", list);
        return out;
    }

    static JsonObject cityJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("city_name", str(c, "city_name"));
        o.add("locality", array(strings(c, "locality")));
        return o;
    }

    static JsonObject specialityJson(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("specialty_name", str(s, "specialty_name"));
        JsonElement img = s.get("specialty_image");
        if (img == null || img.isJsonNull()) o.add("specialty_image", null);
        else o.addProperty("specialty_image", img.getAsString());
        return o;
    }

    Object specialities(StubServer.Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject s : objects("specialities")) list.add(specialityJson(s));
        JsonObject out = status(list.size() > 0 ? "1" : "0");
        out.add("specialitiesList", list);
        return out;
    }

    // ---------------------------------------------------------------- search and lists

    /** The doctor's relations whose clinic lies in the area. */
    List<JsonObject> areaRelations(JsonObject d, String cityName, List<String> localities) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : relations(d)) if (inArea(clinic(str(r, "clinic_id")), cityName, localities)) out.add(r);
        return out;
    }

    /** search.json: specialities, doctors and clinics of the area that match the typed key. */
    Object search(StubServer.Req req) {
        String cityName = req.f("city_name");
        List<String> localities = parts(req.f("locality"));
        String key = req.f("searchKey");
        List<JsonObject> areaDoctors = new ArrayList<>();
        for (JsonObject d : objects("doctors")) if (!areaRelations(d, cityName, localities).isEmpty()) areaDoctors.add(d);

        JsonArray specialities = new JsonArray();
        for (JsonObject s : objects("specialities")) {
            String name = str(s, "specialty_name");
            if (!contains(name, key)) continue;
            for (JsonObject d : areaDoctors) {
                if (hasSpecialty(d, name)) {
                    specialities.add(specialityJson(s));
                    break;
                }
            }
        }
        JsonArray doctors = new JsonArray();
        for (JsonObject d : areaDoctors) {
            if (doctors.size() < SEARCH_SIZE && (contains(str(d, "doctor_name"), key) || specialtyContains(d, key))) doctors.add(doctorJson(d));
        }
        JsonArray clinics = new JsonArray();
        for (JsonObject c : objects("clinics")) {
            if (clinics.size() < SEARCH_SIZE && inArea(c, cityName, localities) && contains(str(c, "clinic_name"), key)) {
                JsonObject o = new JsonObject();
                o.addProperty("clinic_id", str(c, "clinic_id"));
                o.addProperty("clinic_name", str(c, "clinic_name"));
                o.addProperty("locality", str(c, "locality"));
                o.addProperty("city_name", str(c, "city_name"));
                clinics.add(o);
            }
        }
        boolean found = specialities.size() + doctors.size() + clinics.size() > 0;
        JsonObject out = status(found ? "1" : "0");
        out.add("specialitiesList", specialities);
        out.add("doctorsList", doctors);
        out.add("clinicList", clinics);
        return out;
    }

    static boolean hasSpecialty(JsonObject d, String name) {
        for (JsonElement e : arrayOf(d, "specialties")) {
            JsonObject s = e.getAsJsonObject();
            if (norm(str(s, "specialty")).equals(norm(name)) || norm(str(s, "sub_specialty")).equals(norm(name))) return true;
        }
        return false;
    }

    /** doctors_list.json: the area's doctors after the filters the app sends, 10 a page (page_no from 0). */
    Object doctorList(StubServer.Req req) {
        String cityName = req.f("city_name");
        List<String> localities = parts(req.f("locality"));
        List<String> specialtyNames = parts(req.f("specialty"));
        String service = req.f("service");
        String gender = norm(req.f("gender"));
        String key = req.f("searchKey");
        Double feeMin = number(req.f("feeMin"));
        Double feeMax = number(req.f("feeMax"));

        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject d : objects("doctors")) {
            if (!gender.isEmpty() && !norm(str(d, "gender")).startsWith(gender.substring(0, 1))) continue;
            if (!specialtyNames.isEmpty()) {
                boolean any = false;
                for (String s : specialtyNames) any |= hasSpecialty(d, s);
                if (!any) continue;
            }
            if (!key.isEmpty() && !contains(str(d, "doctor_name"), key) && !specialtyContains(d, key)) continue;
            boolean atClinic = false;
            for (JsonObject r : areaRelations(d, cityName, localities)) {
                Double fee = number(str(r, "consultation_fees"));
                double f = fee == null ? 0 : fee;
                if (feeMin != null && f < feeMin) continue;
                if (feeMax != null && f > feeMax) continue;
                if (!service.isEmpty()) {
                    boolean offers = false;
                    for (String s : strings(relationJson(r), "services")) offers |= contains(s, service);
                    if (!offers) continue;
                }
                atClinic = true;
            }
            if (atClinic) matches.add(doctorJson(d));
        }
        JsonArray rows = page(matches, page(req.f("page_no")));
        JsonObject out = status(rows.size() > 0 ? "1" : "0");
        out.add("resData", rows);
        return out;
    }

    /** doctor_details.json: the doctor with every clinic relation, the booking lead time and the server time. */
    Object doctorDetails(StubServer.Req req) {
        JsonObject d = doctor(req.f("_id"));
        if (d == null) return status("0", "Doctor not found");
        JsonObject out = status("1", "");
        out.addProperty("timeInterval", leadHours());
        out.addProperty("currentDateTime", String.valueOf(nowMillis() / 1000));
        JsonObject res = new JsonObject();
        res.addProperty("doctor_name", str(d, "doctor_name"));
        res.addProperty("profile_photo", str(d, "profile_photo"));
        res.addProperty("summary", str(d, "summary"));
        res.addProperty("doctor_booking", str(d, "doctor_booking"));
        res.addProperty("experience_years", str(d, "experience_years"));
        JsonArray quals = new JsonArray();
        for (String q : strings(d, "qualifications")) {
            JsonObject o = new JsonObject();
            o.addProperty("qualification", q);
            quals.add(o);
        }
        res.add("qualifications", quals);
        res.add("specialties", specialties(d));
        JsonArray rels = new JsonArray();
        for (JsonObject r : relations(d)) rels.add(relationJson(r));
        res.add("relations", rels);
        out.add("resData", res);
        return out;
    }

    String leadHours() {
        JsonElement cfg = server.seed.get("doctor_config");
        String h = cfg != null && cfg.isJsonObject() ? str(cfg.getAsJsonObject(), "time_interval_hours") : "";
        return h.isEmpty() ? "4" : h;
    }

    /** search_clinic.json: the area's clinics whose name (or a service) matches the key, 10 a page. */
    Object clinicSearch(StubServer.Req req) {
        String cityName = req.f("city_name");
        List<String> localities = parts(req.f("locality"));
        String key = req.f("searchKey");
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject c : objects("clinics")) {
            if (!inArea(c, cityName, localities)) continue;
            boolean hit = contains(str(c, "clinic_name"), key);
            for (String s : strings(c, "services")) hit |= contains(s, key);
            if (hit) matches.add(clinicJson(c));
        }
        JsonArray rows = page(matches, page(req.f("page_no")));
        JsonObject out = status(rows.size() > 0 ? "1" : "0");
        out.add("clinicList", rows);
        return out;
    }

    /** clinic_details.json: the clinic, the doctors practising there and its services. */
    Object clinicDetails(StubServer.Req req) {
        JsonObject c = clinic(req.f("clinic_id"));
        if (c == null) return status("0");
        JsonObject out = status("1");
        out.add("resData", clinicJson(c));
        JsonArray doctors = new JsonArray();
        for (JsonObject d : objects("doctors")) if (relation(d, str(c, "clinic_id")) != null) doctors.add(doctorJson(d));
        out.add("doctorsList", doctors);
        out.add("clinicServices", array(strings(c, "services")));
        return out;
    }

    // ---------------------------------------------------------------- appointments

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim(), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static LocalTime time(String s) {
        try {
            return LocalTime.parse(s.trim(), TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static LocalTime hm(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : LocalTime.parse(s.trim(), HM);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static LocalDateTime when(JsonObject booking) {
        LocalDate d = date(str(booking, "bookingDate"));
        LocalTime t = time(str(booking, "bookingTime"));
        return d == null || t == null ? LocalDateTime.MIN : LocalDateTime.of(d, t);
    }

    static boolean active(JsonObject booking) {
        return !"3".equals(str(booking, "bookStatus"));
    }

    /** dr_booked_list.json: the taken (not cancelled) times of a doctor at a clinic, per date. */
    Object bookedList(StubServer.Req req) {
        Map<LocalDate, List<JsonObject>> byDate = new TreeMap<>();
        for (JsonObject b : bookings) {
            if (!active(b) || !str(b, "doct_id").equals(req.f("doctor_id")) || !str(b, "clinic_id").equals(req.f("clinic_id"))) continue;
            LocalDate d = date(str(b, "bookingDate"));
            if (d != null) byDate.computeIfAbsent(d, k -> new ArrayList<>()).add(b);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, List<JsonObject>> e : byDate.entrySet()) {
            e.getValue().sort(Comparator.comparing(DoctorRoutes::when));
            JsonObject o = new JsonObject();
            o.addProperty("date", e.getKey().format(DATE));
            JsonArray times = new JsonArray();
            for (JsonObject b : e.getValue()) times.add(str(b, "bookingTime"));
            o.add("time", times);
            list.add(o);
        }
        JsonObject out = status("1");
        out.add("bookingTimes", list);
        return out;
    }

    /** The doctor sees patients at that clinic at that time: inside a session of that weekday (a slot may start up to the end). */
    static boolean inSession(JsonObject rel, LocalDate date, LocalTime time) {
        JsonElement t = rel.get("visit_timings");
        if (t == null || !t.isJsonObject()) return false;
        JsonElement day = t.getAsJsonObject().get(DAYS[date.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue()]);
        if (day == null || !day.isJsonObject()) return false;
        JsonObject o = day.getAsJsonObject();
        int minutes = 30;
        try {
            int m = Integer.parseInt(str(rel, "appointment_duration"));
            if (m > 0) minutes = m;
        } catch (NumberFormatException ignored) {
        }
        for (String s : new String[]{"session1", "session2"}) {
            LocalTime start = hm(str(o, s + "_start_time"));
            LocalTime end = hm(str(o, s + "_end_time"));
            if (start != null && end != null && !time.isBefore(start) && time.isBefore(end.plusMinutes(minutes))) return true;
        }
        return false;
    }

    /** dr_book_appointment.json: books a free slot; a taken slot, a past time or a time outside the clinic hours is refused. */
    Object book(StubServer.Req req) {
        String doctorId = req.f("doctor_id");
        String clinicId = req.f("clinic_id");
        String buyerId = req.f("buyer_id");
        JsonObject d = doctor(doctorId);
        if (buyerId.isEmpty()) return status("0", "Please login to book an appointment");
        if (d == null) return status("0", "Doctor not found");
        if (!"0".equals(str(d, "doctor_booking"))) return status("0", "Online booking is not available for this doctor");
        JsonObject rel = relation(d, clinicId);
        if (rel == null) return status("0", "The doctor does not practise at this clinic");
        if (req.f("patient_name").isEmpty()) return status("0", "Please enter the patient name");
        LocalDate date = date(req.f("bookingDate"));
        LocalTime time = time(req.f("bookingTime"));
        if (date == null || time == null) return status("0", "Please choose a valid date and time");
        if (!LocalDateTime.of(date, time).isAfter(now())) return status("0", "This time has already passed, please choose another slot");
        if (!inSession(rel, date, time)) return status("0", "The doctor is not available at this time");
        String dateText = date.format(DATE);
        String timeText = time.format(TIME);
        for (JsonObject b : bookings) {
            if (active(b) && str(b, "doct_id").equals(doctorId) && str(b, "clinic_id").equals(clinicId)
                    && str(b, "bookingDate").equals(dateText) && str(b, "bookingTime").equals(timeText)) {
                return status("0", "This slot is already booked, please choose another time");
            }
        }
        bookingCounter++;
        JsonObject b = new JsonObject();
        b.addProperty("_id", "appt" + bookingCounter);
        b.addProperty("bookID", "AP" + (10000 + bookingCounter));
        b.addProperty("bookStatus", "0");
        b.add("bookCancelledReason", null);
        b.addProperty("bookingDate", dateText);
        b.addProperty("bookingTime", timeText);
        b.addProperty("patient_name", req.f("patient_name"));
        b.addProperty("patient_email", req.f("patient_email"));
        b.addProperty("patient_phone", req.f("patient_phone"));
        b.addProperty("clinic_id", clinicId);
        b.addProperty("doct_id", doctorId);
        b.addProperty("buyer_id", buyerId);
        bookings.add(b);
        JsonObject out = status("1", "Appointment booked");
        out.addProperty("bookID", str(b, "bookID"));
        return out;
    }

    /** A booking row as the lists and the reminder read it; a past booking that was not cancelled shows as completed ("2"). */
    JsonObject bookingJson(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", str(b, "_id"));
        o.addProperty("bookID", str(b, "bookID"));
        String st = str(b, "bookStatus");
        if (active(b) && when(b).isBefore(now())) st = "2";
        o.addProperty("bookStatus", st);
        JsonElement reason = b.get("bookCancelledReason");
        o.add("bookCancelledReason", reason);
        o.addProperty("bookingDate", str(b, "bookingDate"));
        o.addProperty("bookingTime", str(b, "bookingTime"));
        o.addProperty("patient_name", str(b, "patient_name"));
        o.addProperty("patient_email", str(b, "patient_email"));
        o.addProperty("clinic_id", str(b, "clinic_id"));
        o.addProperty("doct_id", str(b, "doct_id"));
        JsonObject d = doctor(str(b, "doct_id"));
        JsonObject c = clinic(str(b, "clinic_id"));
        JsonObject info = new JsonObject();
        info.addProperty("doctor_name", str(d, "doctor_name"));
        info.addProperty("profile_photo", str(d, "profile_photo"));
        info.addProperty("clinic_name", str(c, "clinic_name"));
        info.addProperty("street_address", str(c, "street_address"));
        info.addProperty("landmark", str(c, "landmark"));
        info.addProperty("locality", str(c, "locality"));
        info.addProperty("city_name", str(c, "city_name"));
        info.add("specialties", d == null ? new JsonArray() : specialties(d));
        o.add("doctor_info", info);
        return o;
    }

    /** my_appointment_list.json: the buyer's "Upcoming" (soonest first) or "Past" (latest first) bookings, 10 a page. */
    Object appointmentList(StubServer.Req req) {
        String buyerId = req.f("buyer_id");
        boolean past = norm(req.f("bookingStatus")).startsWith("past");
        LocalDateTime now = now();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : bookings) {
            if (buyerId.isEmpty() || !str(b, "buyer_id").equals(buyerId)) continue;
            if (when(b).isBefore(now) == past) mine.add(b);
        }
        Comparator<JsonObject> order = Comparator.comparing(DoctorRoutes::when);
        mine.sort(past ? order.reversed() : order);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : mine) rows.add(bookingJson(b));
        JsonArray pageRows = page(rows, page(req.f("page_no")));
        JsonObject out = status(pageRows.size() > 0 ? "1" : "0");
        out.add("bookingList", pageRows);
        return out;
    }

    JsonObject booking(String id) {
        for (JsonObject b : bookings) if (str(b, "_id").equals(id)) return b;
        return null;
    }

    /** cancel_my_appointment.json: the buyer's upcoming booking turns cancelled ("3") with the reason. */
    Object cancel(StubServer.Req req) {
        JsonObject b = booking(req.f("_id"));
        if (b == null || !str(b, "buyer_id").equals(req.f("buyer_id")) || !active(b) || when(b).isBefore(now())) {
            return status("0");
        }
        b.addProperty("bookStatus", "3");
        b.addProperty("bookCancelledReason", req.f("reason"));
        return status("1");
    }

    /** get_appt_row.json: one booking row, for the reminder; a doctor without a sub-specialty has none (null) here. */
    Object appointmentRow(StubServer.Req req) {
        JsonObject b = booking(req.f("_id"));
        if (b == null) return status("0");
        JsonObject out = status("1");
        JsonObject row = bookingJson(b);
        for (JsonElement e : row.getAsJsonObject("doctor_info").getAsJsonArray("specialties")) {
            if (str(e.getAsJsonObject(), "sub_specialty").isEmpty()) e.getAsJsonObject().remove("sub_specialty");
        }
        out.add("resData", row);
        return out;
    }
}
