package tallatra.com.med_v_7_2.doctor;

/**
 * One time slot button of the slot grid: the time text ("hh:mm a") and its color code,
 * "g" for a free slot and "b" for a booked one.
 */
public class Time_Slot_modal {

    private String time;
    private String color;

    public Time_Slot_modal(String time, String color) {
        this.time = time;
        this.color = color;
    }

    public String getTime() {
        return time;
    }

    public String getColor() {
        return color;
    }
}
