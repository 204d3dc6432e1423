package tallatra.com.med_v_7_2.doctor_detail_param;

/**
 * Another clinic where the doctor practises: clinic name, full address, clinic id and locality.
 */
public class Doctor_practising_mo {

    private String name;
    private String address;
    private String id;
    private String local;

    public Doctor_practising_mo(String name, String address, String id, String local) {
        this.name = name;
        this.address = address;
        this.id = id;
        this.local = local;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getLocal() {
        return local;
    }
}
