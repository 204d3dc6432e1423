package tallatra.com.med_v_7_2.varient_adapter;

/**
 * One speciality of the "all specialities" screen: its name and its image path (appended to
 * AppConfig.specialities_url).
 */
public class Doctor_more_model {

    private String doctor_name;
    private String doctor_url;
    private int position;

    public Doctor_more_model(String doctor_name, String doctor_url, int position) {
        this.doctor_name = doctor_name;
        this.doctor_url = doctor_url;
        this.position = position;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_url() {
        return doctor_url;
    }
}
