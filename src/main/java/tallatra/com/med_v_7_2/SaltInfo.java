package tallatra.com.med_v_7_2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one salt of a medicine. Serializable, so a list of them can travel as an
 * Intent extra.
 */
public class SaltInfo implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("strength")
    @Expose
    private String strength;
    @SerializedName("uses")
    @Expose
    private String uses;
    @SerializedName("how_it_works")
    @Expose
    private String howItWorks;
    @SerializedName("side_effects")
    @Expose
    private String sideEffects;

    public String getName() {
        return name;
    }

    public String getStrength() {
        return strength;
    }

    public String getUses() {
        return uses;
    }

    public String getHowItWorks() {
        return howItWorks;
    }

    public String getSideEffects() {
        return sideEffects;
    }

}
