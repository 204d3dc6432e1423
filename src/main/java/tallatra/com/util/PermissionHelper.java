/*
 * Tracks runtime permission state on top of a Context: hasPermission checks grants only on API 23
 * and above and treats older versions as granted, while a default SharedPreferences flag per
 * permission name records whether the app may still ask for it. findRejectedPermissions and
 * findUnAskedPermissions split the missing permissions by that flag, markAsAsked and
 * clearMarkAsAsked flip it, and the snackbar methods let the user clear the flags again.
 */
package tallatra.com.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class PermissionHelper extends ContextWrapper {

    Context context = this;
    /**
     * Field initializers run after super(base), so the base context is already attached when the
     * default preferences are loaded.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

    public PermissionHelper(Context base) {
        super(base);
    }

    public boolean Android_version() {
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @TargetApi(23)
    public boolean hasPermission(String Permission) {
        return Android_version() ? checkSelfPermission(Permission) == PackageManager.PERMISSION_GRANTED : true;
    }

    public ArrayList<String> findRejectedPermissions(ArrayList<String> AppPermissions) {
        ArrayList<String> RejectedPermissions = new ArrayList<>();
        for (String per : AppPermissions) {
            // Example: for [A, B, C] with A granted and B marked as asked, this returns [B] and
            // findUnAskedPermissions returns [C]; a granted permission lands in neither list.
            if (!hasPermission(per) && !shouldWeAsk(per)) {
                RejectedPermissions.add(per);
            }
        }
        return RejectedPermissions;
    }


    public ArrayList<String> findUnAskedPermissions(ArrayList<String> AppPermissions) {
        ArrayList<String> UnAskedPermissions = new ArrayList<>();
        for (String per : AppPermissions) {
            if (!hasPermission(per) && shouldWeAsk(per)) {
                UnAskedPermissions.add(per);
            }
        }
        return UnAskedPermissions;
    }

    public boolean shouldWeAsk(String permission) {
        // A permission with no stored entry defaults to true, so one that was never marked counts
        // as still askable.
        return (prefs.getBoolean(permission, true));
    }


    public void markAsAsked(String permission) {
        prefs.edit().putBoolean(permission, false).apply();
    }


    public void clearMarkAsAsked(String permission) {
        prefs.edit().putBoolean(permission, true).apply();
    }

    public void makePostRequestSnack(View view, final ArrayList<String> permissions) {


        // The snackbar stays until dismissed; its action sets every listed flag back to true,
        // moving the permissions that are still missing from the rejected list to the unasked one.
        // makePostRequestSnack2 behaves the same way.
        Snackbar.make(view, String.valueOf(permissions.size()) + " permission(s) were rejected", Snackbar.LENGTH_INDEFINITE)
                .setAction("Allow to Ask Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (String per : permissions) {
                            clearMarkAsAsked(per);
                        }
                    }
                }).show();


    }

    public void makePostRequestSnack2(View view, final ArrayList<String> permissions) {
        Snackbar.make(view, String.valueOf(permissions.size()) + " permission(s) were rejected", Snackbar.LENGTH_INDEFINITE)
                .setAction("Allow to Ask Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (String per : permissions) {
                            clearMarkAsAsked(per);
                        }
                    }
                }).show();
    }

}
