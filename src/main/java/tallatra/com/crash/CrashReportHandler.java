/*
 * Turns an uncaught exception into an error screen, and undoes its own installation when its
 * activity goes away. The constructor records the activity, its local class name and whatever
 * default handler exists at that moment, then registers lifecycle callbacks on the Application.
 * uncaughtException prints the stack trace into a string, copies Build values into fields,
 * launches MainActivity with them as extras and a fade transition, then ends the process.
 */
package tallatra.com.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import tallatra.com.R;
import tallatra.com.address.MainActivity;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
	private final Activity activity;
	private final String newline = "\n";
	private String activityName = "Main_Activity";
	private String brand = "", device = "", model = "", sdkVersion = "",release = "";
	private String stackTrace = "";
	
	public CrashReportHandler(Activity context) {
		this.activity = context;
		this.activityName = ""+activity.getLocalClassName();
		// When the activity is destroyed, the handler that was the default before this one is put
		// back if this one is still the default, so the destroyed activity is not kept.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override public void onActivityCreated(Activity a, Bundle b) { }
			@Override public void onActivityStarted(Activity a) { }
			@Override public void onActivityResumed(Activity a) { }
			@Override public void onActivityPaused(Activity a) { }
			@Override public void onActivityStopped(Activity a) { }
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			@Override
			public void onActivityDestroyed(Activity a) {
				// Application-level callbacks fire for every activity in the app, so only the
				// activity passed to the constructor is acted on.
				if (a != activity) {
					return;
				}
				// Unregistering removes the anonymous callback, which holds references to the
				// activity and to this handler, from the Application.
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
				// The identity check leaves alone any handler installed after this one, so a later
				// replacement is not overwritten.
				if (Thread.getDefaultUncaughtExceptionHandler() == CrashReportHandler.this) {
					Thread.setDefaultUncaughtExceptionHandler(previous);
				}
			}
		});
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String error = "************ CAUSE OF ERROR ************\n\n";
		error += result.toString();
		
		this.stackTrace = result.toString();
		
		error += "\n************ DEVICE INFORMATION ***********\n";
		error += "MNCc_77: ";
		error += Build.BRAND;
		this.brand = Build.BRAND;
		
		error += newline;
		error += "Device: ";
		error += Build.DEVICE;
		this.device = Build.DEVICE;
		
		error += newline;
		error += "Model: ";
		error += Build.MODEL;
		this.model = Build.MODEL;
		
		error += newline;
		error += "Id: ";
		error += Build.ID;
		error += newline;
		error += "Product: ";
		error += Build.PRODUCT;
		error += newline;
	
		error += "\n************ FIRMWARE ************\n";
		
		error += "SDK: ";
		error += Build.VERSION.SDK;
		this.sdkVersion = Build.VERSION.SDK;
		error += newline;
		error += "Release: ";
		error += Build.VERSION.RELEASE;
		this.release = Build.VERSION.RELEASE;
		error+= newline;
		error += "Incremental: ";
		error += Build.VERSION.INCREMENTAL;
		error+= newline;

        Intent grabErrorIntent = new Intent(activity, MainActivity.class);
		grabErrorIntent.putExtra("class_name", this.activityName);
		grabErrorIntent.putExtra("brand", this.brand);
		grabErrorIntent.putExtra("device", this.device);
		grabErrorIntent.putExtra("model", this.model);
		grabErrorIntent.putExtra("sdk", this.sdkVersion);
		grabErrorIntent.putExtra("release", this.release);
		grabErrorIntent.putExtra("log", this.stackTrace);
		grabErrorIntent.putExtra("error_page", "error");
		activity.startActivity(grabErrorIntent);
		
		// overridePendingTransition applies to the startActivity call just issued, so it has to
		// follow that call; the fade_in and fade_out resources animate the switch.
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
