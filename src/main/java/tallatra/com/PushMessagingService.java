/*
 * Turns each incoming push message into a system notification or, for appointment reminders, an
 * opened activity. onMessageReceived clears and fills the payload fields, composes two request
 * values into static App_Update fields, downloads any image, reads the login flag and, when
 * online, calls loadApiConfig. That call's callback stores the returned base paths in static
 * ApiUrls and AppConfig fields, creates the user and doctor API clients and then picks one show
 * method by the tag value. The show methods and the two network lookups read the shared fields set
 * earlier, so they rely on onMessageReceived having run first for the same message.
 */
package tallatra.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Detail_Main;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.med_v_7_2.cache.MyCache;
import tallatra.com.med_v_7_2.city.App_Reminder;
import tallatra.com.medical.new_intercept.Base_;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.med_v_7_2.reminder.DemoActivity;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_13.ApiUrls;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.address.ProductDetailActivity;
import tallatra.com.address.LoginActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.CashActivity;
import tallatra.com.address.MyOrdersActivity;
import tallatra.com.address.PrescriptionSelectActivity;
import tallatra.com.med_v_7_2.SaltInfo;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields are per-message scratch state shared by onMessageReceived, the config callback and
 * the show methods. If the same service instance receives a newer message before a pending
 * callback runs, that callback reads the newer values.
 */
public class PushMessagingService extends FirebaseMessagingService {
    /**
     * Payload fields, reset for each message and written for each key that it carries.
     */
    private String messageBody ="", tone="",alertId="" ,color="",title="", tag="",spareText="",imageUrl="";
    /**
     * Kept so the config callback can read the product_id key after onMessageReceived has
     * returned.
     */
    private RemoteMessage remoteMessage;
    /**
     * configApi is created per message in onMessageReceived. userApi and doctorApi are assigned
     * only inside loadApiConfig after a successful config reply, which is why the product and
     * appointment lookups are called only from there.
     */
    private TallaTraApi configApi,userApi,doctorApi;
    /**
     * Copied from the product_id key just before showProductNotification, which sends it to the
     * product lookup.
     */
    private String productId = "";
    /**
     * Written only by showStandardNotification; every other show method builds a local pending
     * intent instead.
     */
    private PendingIntent pendingIntent;
    /**
     * Decoded from the notify launcher drawable for each message that reaches the image step. The
     * product, standard and big-picture notifications use it as their large icon.
     */
    private Bitmap largeIcon;
    /**
     * Stays null unless the image download succeeds and decodes. It is passed to the big-picture
     * and health tip notifications.
     */
    private Bitmap imageBitmap = null;
    /**
     * Boxed flag read from preferences once per message, before dispatch. Several show methods use
     * it to choose between signed-in screens and the main or login screen.
     */
    private Boolean loggedIn = null;
    /**
     * Passed whole as the salt_info_old extra of the product detail intent.
     */
    private List<SaltInfo> saltInfoList = new ArrayList<>();;
    /**
     * Comma-joined specialty names for the current appointment reminder, rebuilt from empty for
     * each reply.
     */
    private String specialities = "";

    /**
     * MN_Da and MN_D are the composed values that are also copied to the static App_Update fields.
     * packageMetadata and MN_Dadata hold the manifest metadata pieces used to build them.
     */
    private String MN_Da="",packageMetadata="",MN_D="",MN_Dadata="";


    /**
     * Runs once for each data message, on the messaging library's worker thread rather than the
     * main thread. Nothing is posted from this method itself; all notifications come later from
     * network callbacks.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Stored so the later callback can still reach the raw data map.
        this.remoteMessage = message;
        // Because every payload field is cleared before copying, a missing key yields an empty
        // string rather than null. For example, tag and imageUrl are never null further on, and a
        // message without a tag carries an empty tag.
        messageBody = tone = alertId = color = title = tag = imageUrl = "";
        // Cleared separately because a failed download below leaves the field untouched.
        imageBitmap = null;
        if(remoteMessage.getData()!=null){
            if(remoteMessage.getData().get("body")!=null){
                messageBody = remoteMessage.getData().get("body");
            }
            if(remoteMessage.getData().get("color")!=null){
                color = remoteMessage.getData().get("color");
            }
            if(remoteMessage.getData().get("image")!=null){
                imageUrl = remoteMessage.getData().get("image");
            }
            if(remoteMessage.getData().get("title")!=null){
                title = remoteMessage.getData().get("title");
            }
            if(remoteMessage.getData().get("tag")!=null){
                tag = remoteMessage.getData().get("tag");
            }
            if(remoteMessage.getData().get("tone")!=null){
                tone = remoteMessage.getData().get("tone");
            }
            // alert_id names the booking that openAppointmentReminder asks the doctor API for.
            if(remoteMessage.getData().get("alert_id")!=null){
                alertId = remoteMessage.getData().get("alert_id");
            }

            // Any exception while composing these values is swallowed. App_Update then keeps its
            // earlier contents for whichever value was not yet assigned.
            try {
                MyCache cache = new MyCache();
                // getMetadata returns null when the manifest entry is absent, and Java string
                // concatenation then inserts the text null in its place.
                packageMetadata = getMetadata(getApplicationContext(), "tallatra.com");
                MN_Da = cache.getmyString() + packageMetadata + "YOUR_KEY_SUFFIX";
                new App_Update();
                // Stored in a static field so that loadApiConfig and showProductNotification can
                // read it back; both send it as their k argument.
                App_Update.MN_Da = MN_Da;

                MN_Dadata = getMetadata(getApplicationContext(), "AppMeasurementReceiver");

                // Composed the same way from the second cache string and the second metadata
                // entry.
                MN_D = cache.getmyString2() + MN_Dadata + "YOUR_KEY_SUFFIX_2";
                App_Update.MN_D = MN_D;

            }catch (Exception ex){

            }

            try {
                // A new client is created for each message. If creation fails the method returns
                // at once, so no notification is shown and the analytics event at the end is not
                // sent either.
                configApi = RetrofitClients.getBase().create(TallaTraApi.class);
            }catch(Exception exc){
                return;
            }

            // The image is downloaded on the messaging thread before any notification is built. An
            // empty or missing image URL throws MalformedURLException and leaves imageBitmap
            // null. A response that cannot be decoded sets it to null.
            try {
                URL url = new URL(imageUrl);
                imageBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Decoded for every message, even for notifications that later decode their own local
            // copy.
            largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon_notify);//large icon

            // Read here, before the network call, so the show methods that run later in callbacks
            // see the login state from when the message arrived.
            loggedIn = PrefsHelper.readBoolean(getApplicationContext(),PrefsHelper.KEY_LOGIN ,false);
            // When offline, only a toast appears. No notification is posted for the message at
            // all. The messaging thread has no looper, so the toast is shown from the main one.
            if(!NetworkUtils.isInternetConnected(getApplicationContext())){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"No Network Connection!",Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                // Everything after this runs asynchronously; onMessageReceived returns while the
                // config request is still in flight.
                loadApiConfig();
            }
        }
        try {
            // Sent when the message arrives, not when it is tapped. It fires for offline messages
            // too, with the title as the label, and any exception from the analytics helper is
            // ignored.
            GAUtils.sendEvent(getApplicationContext(),"Notification","Click",title);
        }catch (Exception ex){}
    }

    /**
     * Looks up the product in productId and posts a notification whose target depends on the
     * reply. Status 1 with a signed-in user opens product detail, any other status opens the main
     * screen, and a missing body or a failed request posts a notification that does nothing when
     * tapped. A 403 reply, or status 1 with a signed-out user, posts nothing.
     */
    private void showProductNotification(final String title, final String body){
        // Chosen before the request so the callback can capture it. The draw lies in 0..999999998,
        // so a new notification replaces an earlier one only if two draws collide.
        final int id = new Random().nextInt(999999999);
        new App_Update();
        // The value composed in onMessageReceived, sent with the product request.
        String k = App_Update.MN_Da;

        userApi.product_main(productId,k).enqueue(new Callback<Detail_Main>() {
            @Override
            public void onResponse(@NonNull Call<Detail_Main> call, @NonNull Response<Detail_Main> response) {
                // A 403 reply drops the message silently, with no fallback notification.
                if(response!=null && response.code()!=403) {
                    Detail_Main details = response.body();
                    if (details != null) {
                        if (details.getStatus().equals("1")) {
                            if (loggedIn) {
                                // Every extra comes from the first result item. An empty result
                                // list throws here, and the catch below then drops the
                                // notification without any fallback.
                                try {
                                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    if (details.getResData().get(0).getName() != null)
                                        intent.putExtra("Medicine_name", details.getResData().get(0).getName());
                                    if (details.getResData().get(0).getManufacturer() != null)
                                        intent.putExtra("Menufacturer_name", details.getResData().get(0).getManufacturer());
                                    if (details.getResData().get(0).getId() != null)
                                        intent.putExtra("id", details.getResData().get(0).getId());
                                    // Prefixing an empty string turns each value into its text
                                    // form, so price, oprice and similar fields arrive as String
                                    // extras whatever their declared type.
                                    if (details.getResData().get(0).getMrp() != null)
                                        intent.putExtra("price", "" + details.getResData().get(0).getMrp());
                                    if (details.getResData().get(0).getOPrice() != null)
                                        intent.putExtra("oprice", "" + details.getResData().get(0).getOPrice());
                                    // Always 0, because only the first result item is used.
                                    intent.putExtra("position", "0");
                                    if (details.getResData().get(0).getImgUrl() != null)
                                        intent.putExtra("img_url", "" + details.getResData().get(0).getImgUrl());
                                    if (details.getResData().get(0).getType() != null)
                                        intent.putExtra("type", "" + details.getResData().get(0).getType());
                                    intent.putExtra("Back_one", "2");
                                    if (details.getResData().get(0).getDescription() != null)
                                        intent.putExtra("description", "" + details.getResData().get(0).getDescription());
                                    if (details.getResData().get(0).getPackForm() != null)
                                        intent.putExtra("pack_form", details.getResData().get(0).getPackForm());
                                    if (details.getResData().get(0).getPackSize() != null)
                                        intent.putExtra("pack_size", details.getResData().get(0).getPackSize());
                                    if (details.getResData().get(0).getMedId() != null)
                                        intent.putExtra("Med_id", "" + details.getResData().get(0).getMedId());
                                    if (details.getResData().get(0).getPackSizeLabel() != null)
                                        intent.putExtra("Lable", "" + details.getResData().get(0).getPackSizeLabel());
                                    if (details.getResData().get(0).getPrescriptionRequired() != null)
                                        intent.putExtra("PR", "" + details.getResData().get(0).getPrescriptionRequired());
                                    if (details.getResData().get(0).getPackForm() != null)
                                        intent.putExtra("img_packForm", "" + details.getResData().get(0).getPackForm());
                                    if (saltInfoList != null)
                                        intent.putExtra("salt_info_old", (ArrayList<SaltInfo>) saltInfoList);

                                    // Back_one and coming_from carry the same fixed values on
                                    // every product notification.
                                    intent.putExtra("coming_from", "notify");
                                    // Request code 0 with FLAG_UPDATE_CURRENT means an existing
                                    // pending intent for the same activity gets these extras
                                    // written into it. Intent matching ignores extras, so an older
                                    // product notification still on screen then opens with the
                                    // newest product.
                                    PendingIntent pendingIntent1 = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                                    bigTextStyle.bigText(body);
                                    bigTextStyle.setBigContentTitle(title);
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext())
                                            .setLargeIcon(largeIcon)
                                            .setSmallIcon(R.drawable.logo_white)
                                            .setContentTitle(title)
                                            .setContentText(body)
                                            .setStyle(bigTextStyle)
                                            .setAutoCancel(true)
                                            .setContentIntent(pendingIntent1)
                                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                                            .setSound(defSound);
                                    NotificationManager notificationManager = (NotificationManager)PushMessagingService.this.
                                            getSystemService(Context.NOTIFICATION_SERVICE);
                                    // Any exception while building or posting is swallowed, so the
                                    // user simply gets no notification.
                                    notificationManager.notify(id, builder.build());
                                }catch (Exception ex){}
                            }
                        } else {
                            // Any status other than 1 still posts the text, but tapping it opens
                            // the main screen instead of a product.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PendingIntent pendingIntent1 = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                            bigTextStyle.bigText(body);
                            bigTextStyle.setBigContentTitle(title);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext())
                                    .setLargeIcon(largeIcon)
                                    .setSmallIcon(R.drawable.logo_white)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setStyle(bigTextStyle)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent1)
                                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                                    .setSound(defSound);
                            NotificationManager notificationManager = (NotificationManager)PushMessagingService.this.
                                    getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(id, builder.build());
                        }
                    } else {
                        // No body in the reply: the text is still shown, but with no
                        // setContentIntent, so tapping only dismisses it.
                        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(body);
                        bigTextStyle.setBigContentTitle(title);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext())
                                .setLargeIcon(largeIcon)
                                .setSmallIcon(R.drawable.logo_white)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setStyle(bigTextStyle)
                                .setAutoCancel(true)
                                .setVisibility(Notification.VISIBILITY_PUBLIC)
                                .setSound(defSound);
                        NotificationManager notificationManager = (NotificationManager)PushMessagingService.this.
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(id, builder.build());
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<Detail_Main> call, @NonNull Throwable t) {
                // On a network failure the user gets the same tapless text notification as for a
                // missing body, using the id captured before the request.
                Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(body);
                bigTextStyle.setBigContentTitle(title);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext())
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(R.drawable.logo_white)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSound(defSound);
                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, builder.build());

                try {
                    call.cancel();
                }catch (Exception ex){}

            }
        });

    }

    /**
     * Used for the payment tag. Signed-in users are sent to their orders and everyone else to the
     * login screen.
     */
    void showStandardNotification(String title, String body){
        int id = new Random().nextInt(999999999);

        if(loggedIn) {
            Intent intent = new Intent(this, MyOrdersActivity.class);
            intent.putExtra("coming_from","notify");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent fire only once. It is kept in the
            // pendingIntent field, not in a local.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        bigTextStyle.setBigContentTitle(title);
        // Built with this service as the context, so the same large icon field and default sound
        // apply as in the product notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.logo_white)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setSound(defaultSound);
        NotificationManager notificationManager = (NotificationManager)this. getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Used for the update tag. Tapping opens the app's own store listing through ACTION_VIEW, so
     * whichever installed app handles that URL receives it.
     */
    private void showUpdateNotification(String title, String body){
        // The id parameter is the running package name, so the listing always matches the
        // installed app.
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName() );
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//notification sound
        int id = new Random().nextInt(999999999);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With flags 0, any existing matching pending intent is returned unchanged. The intent
        // here is identical each time, so that gives the same result.
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, 0);//create pending intent
        // This local copy shadows the field decoded in onMessageReceived; both come from the same
        // drawable.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon_notify);//large icon
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        bigTextStyle.setBigContentTitle(title);
        // The summary line appears under the expanded text.
        bigTextStyle.setSummaryText("CareFinder");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_white)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setStyle(bigTextStyle)
                .setSound(defSound)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Routes by the tag field, not by a parameter. MNcash opens the cash screen and
     * prescriptionrequest opens the prescription picker, each only when the user is signed in;
     * every other case opens the main screen. Example: tag MNcash with loggedIn false opens
     * MainActivity.
     */
    private void showCategoryNotification(String title, String body){
        Intent intent;
        int id = new Random().nextInt(999999999);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon_notify);//large icon
        if(tag!=null){
            if(tag.equals("MNcash")){
                if(loggedIn) {
                    intent = new Intent(getApplicationContext(), CashActivity.class);
                    // coming_from is set only for the cash screen, while the prescription screen
                    // receives a from extra instead.
                    intent.putExtra("coming_from","notify");
                }else{
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                }
            }else if(tag.equals("prescriptionrequest")){
                if(loggedIn) {
                    intent = new Intent(getApplicationContext(), PrescriptionSelectActivity.class);
                    intent.putExtra("from","notify");
                }else{
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                }
            }else{
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
        }else{
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }
        // Applied to whichever target was chosen above, so every branch reuses an existing
        // instance of its screen when one is on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The same FLAG_UPDATE_CURRENT rule applies: a still-visible category notification for the
        // same screen shares this pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//create pending intent
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.setSummaryText("CareFinder");
        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_white)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(body)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setSound(defSound)
                .setStyle(bigTextStyle);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Used for the smallText tag. No expanded style is set, so only the collapsed title and text
     * are shown.
     */
    private void showSimpleNotification(String title, String body){
        int id = new Random().nextInt(999999999);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//create pending intent
        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);//notification sound
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon_notify);//large icon
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_white)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setSound(defSound)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    /**
     * The parameter order is body, picture, title, unlike the other show methods. The picture is
     * the bitmap downloaded in onMessageReceived and is null when that download failed.
     */
    private void showBigPictureNotification(String body, Bitmap picture, String title){
        int id = new Random().nextInt(999999999);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//create pending intent
        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(picture).build();
        // In the expanded view the body becomes the summary line under the picture.
        bigPictureStyle.setSummaryText(body);
        bigPictureStyle.setBigContentTitle(title);
        // The large icon here is the field decoded in onMessageReceived, since this method
        // declares no local copy.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.logo_white)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(bigPictureStyle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(defSound)
                .setVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Called only from the HealthTips dispatch branch, where the url argument receives the color
     * payload value and is forwarded as the url extra. The body is parsed as HTML, so a body such
     * as <b>Drink water</b> shows Drink water in bold.
     */
    private void showHealthTipNotification(final String title, String body, Bitmap img, String url){
        int id = new Random().nextInt(999999999);
        // Final local copy that shadows the field for the text branches.
        final Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon_notify);//large icon
        if(tag!=null){
            if(tag.equals("HealthTips")) {
                // A downloaded image leads to the picture branch below; with no image, the text
                // branch further down is used.
                if(img!=null) {
                    if (img.equals("")) {
                        Intent intent = new Intent(getApplicationContext(), Blog.class);
                        intent.putExtra("url", url);
                        intent.putExtra("from", "notify");
                        intent.putExtra("title", "Health Tips");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//create pending intent
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        // Html.fromHtml turns markup into styled text, so the expanded and
                        // collapsed views show formatting rather than raw tags.
                        bigTextStyle.bigText(Html.fromHtml(body));
                        bigTextStyle.setBigContentTitle(title);
                        bigTextStyle.setSummaryText("CareFinder");
                        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.logo_white)
                                .setContentTitle(title)
                                .setContentIntent(pendingIntent)
                                .setContentText(Html.fromHtml(body))
                                .setLargeIcon(largeIcon)
                                .setAutoCancel(true)
                                .setSound(defSound)
                                .setStyle(bigTextStyle);
                        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(id, builder.build());
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Blog.class);
                        intent.putExtra("url", url);
                        intent.putExtra("from", "notify");
                        intent.putExtra("title", "Health Tips");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//create pending intent
                        Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(img).build();
                        // In the expanded view the HTML body becomes the summary under the
                        // picture.
                        bigPictureStyle.setSummaryText(Html.fromHtml(body));
                        bigPictureStyle.setBigContentTitle(title);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                                .setLargeIcon(this.largeIcon)
                                .setSmallIcon(R.drawable.logo_white)
                                .setContentTitle(title)
                                .setContentText(Html.fromHtml(body))
                                .setStyle(bigPictureStyle)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .setSound(defSound)
                                .setVisibility(Notification.VISIBILITY_PUBLIC);
                        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(id, builder.build());
                    }
                }else{
                    // No image: a text notification with the same Blog target and extras.
                    Intent intent = new Intent(getApplicationContext(), Blog.class);
                    intent.putExtra("url", url);
                    intent.putExtra("from", "notify");
                    intent.putExtra("title", "Health Tips");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//create pending intent
                    Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(Html.fromHtml(body));
                    bigTextStyle.setBigContentTitle(title);
                    bigTextStyle.setSummaryText("CareFinder");
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.logo_white)
                            .setContentTitle(title)
                            .setContentIntent(pendingIntent)
                            .setContentText(Html.fromHtml(body))
                            .setLargeIcon(largeIcon)
                            .setAutoCancel(true)
                            .setSound(defSound)
                            .setStyle(bigTextStyle);
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(id, builder.build());
                }
            }else{
                // Any tag other than HealthTips opens the main screen, still carrying the url,
                // from and title extras.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("from", "notify");
                intent.putExtra("title", "Health Tips");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);//create pending intent
                Uri defSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(Html.fromHtml(body));
                bigTextStyle.setBigContentTitle(title);
                bigTextStyle.setSummaryText("CareFinder");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo_white)
                        .setContentTitle(title)
                        .setContentIntent(pendingIntent)
                        .setContentText(Html.fromHtml(body))
                        .setLargeIcon(largeIcon)
                        .setAutoCancel(true)
                        .setSound(defSound)
                        .setStyle(bigTextStyle);
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, builder.build());
            }
        }
    }

    /**
     * Fetches the booking named by id from the doctor API. When its status is 1 and data is
     * present, it opens DemoActivity directly from the service with the booking details, the
     * doctor details and the tone from the payload; no notification is posted. A 403, a failure or
     * any other status does nothing visible.
     */
    private void openAppointmentReminder(String id){
        doctorApi.app_remainter(id).enqueue(new Callback<App_Reminder>() {
            @Override
            public void onResponse(@NonNull Call<App_Reminder> call, @NonNull Response<App_Reminder> response) {

                if(response!=null && response.code()!=403) {
                    App_Reminder reminder = response.body();
                    if (reminder != null) {
                        if (reminder.getStatus() != null) {
                            if (reminder.getStatus().equals("1")) {
                                if(reminder.getResData()!=null){
                                    // Cleared first so names from an earlier reminder do not carry
                                    // over.
                                    specialities = "";
                                    try {
                                        if (reminder.getResData().getDoctorInfo() != null) {
                                            if (reminder.getResData().getDoctorInfo().getSpecialties() != null) {
                                                // Each entry contributes its sub-specialty if
                                                // present, otherwise its specialty, otherwise
                                                // nothing. Example: entries [sub X], [specialty Y
                                                // only] and [sub Z] give X, Y, Z.
                                                for (int i = 0; i < reminder.getResData().getDoctorInfo().getSpecialties().size(); i++) {
                                                    // every specialty but the last one is followed by a separator
                                                    if (i != reminder.getResData().getDoctorInfo().getSpecialties().size() - 1) {
                                                        if (reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSubSpecialty() != null) {
                                                            specialities = specialities + reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSubSpecialty() + ", ";
                                                        } else if (reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSpecialty() != null) {
                                                            specialities = specialities + reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSpecialty() + ", ";
                                                        }
                                                    } else {
                                                        if (reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSubSpecialty() != null) {
                                                            specialities = specialities + reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSubSpecialty();
                                                        } else if (reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSpecialty() != null) {
                                                            specialities = specialities + reminder.getResData().getDoctorInfo().getSpecialties().get(i).getSpecialty();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception ex){}

                                    // Reached even if the join above threw partway, in which case
                                    // the intent carries whatever names were gathered.
                                    Intent intent = new Intent(PushMessagingService.this, DemoActivity.class);
                                    intent.putExtra("bookID", reminder.getResData().getBookID());
                                    intent.putExtra("patient_name", reminder.getResData().getPatientName());
                                    intent.putExtra("patient_email", reminder.getResData().getPatientEmail());
                                    intent.putExtra("bookingDate", reminder.getResData().getBookingDate());
                                    intent.putExtra("bookingTime", reminder.getResData().getBookingTime());
                                    if (reminder.getResData().getDoctorInfo() != null) {
                                        intent.putExtra("doctor_phone", reminder.getResData().getDoctorInfo().getDoctorName());
                                        if (reminder.getResData().getDoctorInfo().getSpecialties() != null && !reminder.getResData().getDoctorInfo().getSpecialties().isEmpty())
                                            intent.putExtra("doctor_special", reminder.getResData().getDoctorInfo().getSpecialties().get(0).getSubSpecialty());
                                        intent.putExtra("clinic_name", reminder.getResData().getDoctorInfo().getClinicName());
                                        intent.putExtra("street_address", reminder.getResData().getDoctorInfo().getStreetAddress());
                                        intent.putExtra("landmark", reminder.getResData().getDoctorInfo().getLandmark());
                                        intent.putExtra("doctor_name", reminder.getResData().getDoctorInfo().getDoctorName());
                                        intent.putExtra("doctor_image", reminder.getResData().getDoctorInfo().getProfilePhoto());
                                        intent.putExtra("locality", reminder.getResData().getDoctorInfo().getLocality());
                                        intent.putExtra("city_name", reminder.getResData().getDoctorInfo().getCityName());
                                    }
                                    // Built above for this reminder alone.
                                    intent.putExtra("specialities", specialities);
                                    // The tone payload value is forwarded unchanged, so the
                                    // activity receives the tone that came with the push.
                                    intent.putExtra("tone",tone);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Starting an activity from a service context requires
                                    // FLAG_ACTIVITY_NEW_TASK, because there is no calling activity
                                    // task to join.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<App_Reminder> call, @NonNull Throwable t) {
                // A failed lookup shows nothing; the reminder is dropped.
                try {
                    call.cancel();
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Reads a string from this app's manifest meta-data. It returns null when the bundle is
     * absent, the name is missing, the value is not stored as a string, or the package lookup
     * fails.
     */
    public static String getMetadata(Context context, String name) {
        try {
            // GET_META_DATA is needed for metaData to be filled; without that flag ai.metaData is
            // null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Fetches configuration using the stored value, publishes the returned paths into static
     * ApiUrls and AppConfig fields for the rest of the app, builds the user and doctor clients and
     * then dispatches the current message by tag. configApi must already have been created in
     * onMessageReceived.
     */
    private void loadApiConfig(){

        new App_Update();
        String k = App_Update.MN_Da;

        // Retrofit on Android delivers this callback on the main thread, which is why the toasts
        // below need no handler.
        configApi.api_confic(k).enqueue(new Callback<Base_>() {
            @Override
            public void onResponse(@NonNull Call<Base_> call, @NonNull Response<Base_> response) {
                if(response!=null) {
                    if(response.code()!=403) {
                        Base_ base_url = response.body();
                        // An error reply (such as a 500) has no body.
                        if (base_url != null && base_url.getStatus().equals("1")) {
                            // Most paths join the base path with a suffix. For example, base path
                            // P and user part U give SubUrl PU, so the base path must carry any
                            // trailing separator itself.
                            ApiUrls.BaseUrl = base_url.getBasePath();
                            ApiUrls.Base_doc = base_url.getBasePath() + base_url.getBaseDoctor();
                            ApiUrls.IMG_BaseUrl = base_url.getBasePath();
                            ApiUrls.SubUrl = base_url.getBasePath() + base_url.getBaseUser();

                            AppConfig.IM_PRoduct = base_url.getBasePath() + base_url.getImProduct();
                            AppConfig.IM_Orders = base_url.getBasePath() + base_url.getImOrders();
                            AppConfig.IM_Icons = base_url.getBasePath() + base_url.getImIcons();
                            AppConfig.IM_Coupons = base_url.getBasePath() + base_url.getImCoupons();
                            AppConfig.IM_ORGIN = base_url.getBasePath() + base_url.getImCategory();

                            // These values are stored exactly as returned, without the base path
                            // in front.
                            AppConfig.doc_terms_url = base_url.getDocTermsUrl();
                            AppConfig.terms_url = base_url.getTermsUrl();
                            AppConfig.paytm_checksum = base_url.getPaytmChecksum();
                            AppConfig.paytm_verifychecksum = base_url.getPaytmVerifychecksum();
                            AppConfig.logo_app_payment = base_url.getLogoAppPayment();
                            AppConfig.empty_dr_search = base_url.getEmptyDrSearch();
                            AppConfig.clinic_empty = base_url.getClinicEmpty();
                            AppConfig.dr_bg = base_url.getDrBg();
                            AppConfig.doctor_image = base_url.getDoctorImage();
                            AppConfig.specialities_url = base_url.getSpecialitiesUrl();
                            AppConfig.blog_url = base_url.getBlog_url();

                            // Created only after the new paths are stored. The product and
                            // appointment lookups use these two clients.
                            userApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
                            doctorApi = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
                            // A null client ends the method here, so no notification is shown for
                            // this message.
                            if(userApi == null)
                                return;

                            if(doctorApi == null)
                                return;

                            // Dispatches on the tag field; each branch reads the payload fields
                            // that onMessageReceived set for this message. An empty tag falls to
                            // the final else, which shows the picture when an image URL was sent
                            // and a category notification otherwise.
                            if(tag!=null){
                                if(tag.equals("Reminder")){
                                    // A Reminder message without product_id posts nothing.
                                    if(remoteMessage.getData().get("product_id")!=null) {
                                        productId = remoteMessage.getData().get("product_id");
                                        showProductNotification(title, messageBody);
                                    }
                                }else if(tag.equals("update")) {
                                    showUpdateNotification(title, messageBody);
                                }else if(tag.equals("payment")){
                                    showStandardNotification(title, messageBody);
                                }else if(tag.equals("smallText")) {
                                    showSimpleNotification(title, messageBody);
                                }else if(tag.equals("MNcash")) {
                                    showCategoryNotification(title, messageBody);
                                }else if(tag.equals("prescriptionrequest")) {
                                    showCategoryNotification(title, messageBody);
                                }else if(tag.equals("bigPictue")){
                                    // Checks the URL, not the bitmap, so a URL whose download
                                    // failed still takes the picture path with a null bitmap.
                                    if(imageUrl!=null) {
                                        if (!imageUrl.equals("")) {
                                            showBigPictureNotification(messageBody, imageBitmap, title);
                                        }else{
                                            showCategoryNotification(title, messageBody);
                                        }
                                    }else{
                                        showCategoryNotification(title, messageBody);
                                    }
                                }else if(tag.equals("HealthTips")) {
                                    // The color payload value is passed as the url argument, so
                                    // for HealthTips the blog address travels in the color key.
                                    showHealthTipNotification(title,messageBody,imageBitmap,color);
                                }else if(tag.equals("appt")){
                                    // Connectivity is checked again here, at callback time, and
                                    // the reminder lookup starts only when a connection is
                                    // present.
                                    if(!NetworkUtils.isInternetConnected(getApplicationContext())){
                                        Toast.makeText(getApplicationContext(), "No Network Connection!",Toast.LENGTH_SHORT).show();
                                    }else {
                                        openAppointmentReminder(alertId);
                                    }
                                } else {
                                    // Any unrecognized tag follows the same image-or-category rule
                                    // as bigPictue.
                                    if(imageUrl!=null) {
                                        if (!imageUrl.equals("")) {
                                            showBigPictureNotification(messageBody, imageBitmap, title);
                                        }else{
                                            showCategoryNotification(title, messageBody);
                                        }
                                    }else{
                                        showCategoryNotification(title, messageBody);
                                    }
                                }
                            }else{
                                showCategoryNotification(title, messageBody);
                            }
                        }
                    }else{
                        // A 403 reply passes the stored user value and the request to
                        // Erroor.Log_error; nothing is shown to the user.
                        String userJSON = PrefsHelper.readString(getApplicationContext(),PrefsHelper.MnId,null);
                        Erroor.Log_error(userJSON,"Splash_screen",call.request()+", Server Error 403", "A224" , " Search Main API","");
                    }
                }

                // Runs after every response, 403 and successful ones included, so an offline
                // device can get a toast even after a notification was posted.
                if(!NetworkUtils.isInternetConnected(getApplicationContext())){
                    Toast.makeText(getApplicationContext(),"No Network Connection!",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onFailure(@NonNull Call<Base_> call, @NonNull Throwable t) {
                // A failed config request shows nothing, and the message is dropped without any
                // notification.
                try {
                    call.cancel();
                }catch (Exception ex){}
            }
        });

    }
}
