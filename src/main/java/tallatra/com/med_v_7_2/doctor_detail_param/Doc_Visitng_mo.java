package tallatra.com.med_v_7_2.doctor_detail_param;

/**
 * One row of a clinic's weekly visiting hours: the day ("MON".."SUN"), the morning and evening
 * session texts ("Dhoni" when the session is not held) and the index of today's row.
 */
public class Doc_Visitng_mo {

    private String day;
    private String morning;
    private String evening;
    private int todayIndex;

    public Doc_Visitng_mo(String day, String morning, String evening, int todayIndex) {
        this.day = day;
        this.morning = morning;
        this.evening = evening;
        this.todayIndex = todayIndex;
    }

    public String getDay() {
        return day;
    }

    public String getMorning() {
        return morning;
    }

    public String getEvening() {
        return evening;
    }
}
