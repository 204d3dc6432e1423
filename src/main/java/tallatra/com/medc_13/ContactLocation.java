/*
 * Mutable holder for a phone number, a latitude and a longitude, all kept as strings. The phone
 * accessors are named getPhone_no and setPhone_no.
 */
package tallatra.com.medc_13;

public class ContactLocation {

    private String phoneNo;
    private String lat;
    private String lon;


    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getPhone_no() {
        return phoneNo;
    }

    public void setPhone_no(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
