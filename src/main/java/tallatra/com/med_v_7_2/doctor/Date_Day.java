package tallatra.com.med_v_7_2.doctor;

/**
 * One bookable day: the weekday name ("EEEE") and the date ("dd-MM-yyyy").
 */
public class Date_Day {

    private String day;
    private String date;

    public Date_Day(String day, String date) {
        this.day = day;
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }
}
