package tallatra.com.med_v_7_2.city;

import java.util.List;

import tallatra.com.med_v_7_2.full_screen.Location_filter;
import tallatra.com.med_v_7_2.full_screen.Speciality_filter;

/**
 * Receives the choices of the doctor filter dialog when Apply is pressed.
 */
public interface Doc_filterinter {

    void doctor_filter(List<Speciality_filter> speciality_filter, List<Location_filter> speciality_location,
                       String gender, String pricemin, String pricemax);
}
