/*
 * Tests the profile screen end to end. A device account added before the first login supplies the
 * email the profile shows, alongside the login phone number. The test then edits the name, picks
 * female, sets a birth date through the material date picker dialog and saves. Reopening the
 * profile from the drawer must show all three edited values again.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;
import tallatra.com.address.ProfileActivity;

/** Profile: the first login's device email shows; edit name, gender and birth date, save, reload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsAccountEmailThenEditSaveAndReload() {
        TestServer.startApp();
        // The account is added before login so the first login can find it; its type is the Google
        // one.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("asha.k@example.com", "com.google"));
        MainActivity main = TestServer.open(TestServer.login("9810000010"));
        ProfileActivity profile = TestServer.open(AccountSupport.drawer(main, R.id.nav_profile));
        TextView email = profile.findViewById(R.id.email_te);
        TestServer.waitFor("the profile", () -> "asha.k@example.com".equals(email.getText().toString()));
        assertEquals("9810000010", ((TextView) profile.findViewById(R.id.mnum_te)).getText().toString());

        profile.findViewById(R.id.edit_symb).performClick();
        ((EditText) profile.findViewById(R.id.fname_ed)).setText("Asha Kumar");
        profile.findViewById(R.id.female_rbtn).performClick();
        profile.findViewById(R.id.dob_ed).performClick();
        // Runs the pending fragment transaction so the picker is attached and can be found by its
        // tag Select date.
        profile.getSupportFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) profile.getSupportFragmentManager().findFragmentByTag("Select date");
        // Month index 4 comes back as 5 in the reloaded date, 12/5/1990, which is day, month, year
        // with no padding.
        picker.onDayOfMonthSelected(1990, 4, 12);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        profile.findViewById(R.id.save).performClick();

        TextView name = profile.findViewById(R.id.fname_te);
        // The saved name appearing on this screen is taken as the sign the save finished before
        // the profile is reopened.
        TestServer.waitFor("the saved profile", () -> "Asha Kumar".equals(name.getText().toString()));
        ProfileActivity again = TestServer.open(AccountSupport.drawer(main, R.id.nav_profile));
        TextView dob = again.findViewById(R.id.dob_te);
        TestServer.waitFor("the profile again", () -> "12/5/1990".equals(dob.getText().toString()));
        assertEquals("Female", ((TextView) again.findViewById(R.id.gender_te)).getText().toString());
        assertEquals("Asha Kumar", ((TextView) again.findViewById(R.id.fname_te)).getText().toString());
    }
}
