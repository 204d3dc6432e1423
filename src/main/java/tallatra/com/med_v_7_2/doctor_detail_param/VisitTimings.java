/*
 * Groups one schedule by weekday: each of seven JSON keys, "monday" through "sunday", maps through
 * Gson to its own day class, whose four strings hold two sessions. The day classes are distinct
 * types with identical shape, so code that reads a day must use that day's getter and type. Gson
 * binds each field by its key, not by its position in the class.
 */
package tallatra.com.med_v_7_2.doctor_detail_param;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitTimings {

    /**
     * A day absent from the JSON leaves its field null, so getWednesday and the other getters can
     * return null for days that have no timings.
     */
    @SerializedName("wednesday")
    @Expose
    private Wednesday_ wednesday;
    @SerializedName("thursday")
    @Expose
    private Thursday_ thursday;
    @SerializedName("monday")
    @Expose
    private Monday_ monday;
    @SerializedName("sunday")
    @Expose
    private Sunday_ sunday;
    @SerializedName("saturday")
    @Expose
    private Saturday_ saturday;
    @SerializedName("friday")
    @Expose
    private Friday_ friday;
    @SerializedName("tuesday")
    @Expose
    private Tuesday_ tuesday;

    public Wednesday_ getWednesday() {
        return wednesday;
    }

    public void setWednesday(Wednesday_ wednesday) {
        this.wednesday = wednesday;
    }

    public Thursday_ getThursday() {
        return thursday;
    }

    public void setThursday(Thursday_ thursday) {
        this.thursday = thursday;
    }

    public Monday_ getMonday() {
        return monday;
    }

    public void setMonday(Monday_ monday) {
        this.monday = monday;
    }

    public Sunday_ getSunday() {
        return sunday;
    }

    public void setSunday(Sunday_ sunday) {
        this.sunday = sunday;
    }

    public Saturday_ getSaturday() {
        return saturday;
    }

    public void setSaturday(Saturday_ saturday) {
        this.saturday = saturday;
    }

    public Friday_ getFriday() {
        return friday;
    }

    public void setFriday(Friday_ friday) {
        this.friday = friday;
    }

    public Tuesday_ getTuesday() {
        return tuesday;
    }

    public void setTuesday(Tuesday_ tuesday) {
        this.tuesday = tuesday;
    }

}
