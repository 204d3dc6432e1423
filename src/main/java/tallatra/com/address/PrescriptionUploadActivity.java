/*
 * Lets the user gather up to four prescription images from the camera, the gallery picker or a
 * preloaded list and upload them together for the order id passed in the intent. Each picked image
 * is compressed and redrawn onto a white background, then saved as a JPEG under the app's image
 * folder, and its path is added to the CartDatabase prescription table. After every add or delete,
 * and on resume, setUpdateList rebuilds the grid and the image counters from that table. Tapping
 * OK runs prepareUpload, which splits the rows into local files and remote URLs, and then
 * uploadPrescriptions, which sends one multipart request and opens the order details on success.
 */
package tallatra.com.address;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tallatra.com.R;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_09.ImageCompressor;
import tallatra.com.medc_10.Record;
import tallatra.com.medc_10.RippleBackground;
import tallatra.com.medc_10.Utilities;
import tallatra.com.medc_10.activities.AlbumSelectActivity;
import tallatra.com.medc_10.helpers.Constants1;
import tallatra.com.medc_10.models.Image1;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.PrescriptionItemRecord;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_23.ImageUtils;
import tallatra.com.model2.MediaInfo;
import tallatra.com.model2.OrderResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity reads and writes the shared prescription table through dbHelper. The grid's records
 * list is rebuilt from that table, and its rows line up by position with prescriptionItems only
 * for paths that match one of the three markers.
 */
public class PrescriptionUploadActivity extends AppCompatActivity {

    /**
     * Holds the latest created instance in a static field, assigned in onCreate.
     */
    public static Activity upload_presc;
    public static final int REQUEST_STORAGE = 1;
    public static final int REQUEST_RADIO = 2;
    /**
     * One holder shared by the whole activity. ImageAdapter.getView overwrites it for each row
     * before using it.
     */
    ImageAdapter.ViewHolder viewHolder;
    public ProgressBar loading;
    CartDatabase dbHelper;


    LinearLayout preLoadLayout, galleryLayout, cameraLayout, recorderLayout;
    private View rootView;
    private RelativeLayout emptyLayout, loadingLayout;
    private LinearLayout choosePhotoLayout;
    private GridView gridView;
    private ImageAdapter imageAdapter;
    private ImageView okButton;
    TallaTraApi apiService;

    private Dialog loadingDialog,uploadDialog;

    int clickCount = 0;
    /**
     * Used both as the camera capture request code in startActivityForResult and as the request
     * code for the CAMERA-only permission request.
     */
    private int cameraRequestCode = 5;
    /**
     * Set by openCamera to the MediaStore row the camera writes into, and read back in
     * onActivityResult when the capture returns.
     */
    private Uri cameraImageUri;
    String permissionMessage = "";
    String permissionTitle = "Images Permission";
    private List<Record> records = new ArrayList<>();

    String orderId = "";
    /**
     * The image folder path with a trailing separator. Gallery results use it to tell whether a
     * picked file already lies in the app folder.
     */
    String imageDirPath = null;
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO,
    };
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private long startTime = 0L;
    private String lastPhotoPath = "";

    private String pickSource = "";
    private boolean isUploading = false;
    long durationMinutes = 0;
    long durationSeconds = 0;

    /**
     * storageDir becomes the absolute path of the app folder on external storage in onCreate.
     * Image folders are created under it.
     */
    private String appFolderName = "TallaTra", storageDir = "";
    private String imageFolderName = "TallaTraImage", imageDir = "";
    /**
     * Filled from the "images" parcelable extra returned by AlbumSelectActivity.
     */
    ArrayList<Image1> selectedImages = new ArrayList<>();
    String lastImageFlag = "0";
    List<PrescriptionItemRecord> prescriptionItems = new ArrayList<>();
    /**
     * imageCount is one more than the number of grid images. setUpdateList resets it to 1 and adds
     * one per image row, so the pick buttons' imageCount < 5 check allows picking only while fewer
     * than four images are present.
     */
    private int recordCount = 1, imageCount = 1;
    @SuppressLint("NewApi") private List<MultipartBody.Part> imageParts = new ArrayList<>();

    private String pendingPath = "";
    private String currentPath = null;
    /**
     * Set to 1 when an upload starts. onFailure sets it to 1 or 0.
     */
    private int uploadStatus = 0;
    /**
     * Built by prepareUpload. A local image fills the first MediaInfo argument, which is sent as a
     * file. A remote image fills the second argument with the AppConfig.IM_Orders prefix removed.
     */
    private List<MediaInfo> selectedUploadItems = new ArrayList<>();
    /**
     * prepareUpload points this at the same list object as selectedUploadItems before
     * uploadPrescriptions reads it.
     */
    private List<MediaInfo> pendingUploads = new ArrayList<>();
    private String pendingNote = "";
    /**
     * Set to the number of permission results when the first result of request 17 comes back
     * granted.
     */
    private int grantedPermissionCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs CrashReportHandler as the default handler for uncaught exceptions on every
        // thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.upload_your_priscription);
        rootView = findViewById(R.id.sample_main_layout);
        // Creates the app folder on external storage if it is missing. Its path becomes
        // storageDir, which the image folder and saved JPEGs use as their base.
        File file = new File(Environment.getExternalStorageDirectory(), appFolderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The Retrofit service used by uploadPrescriptions.
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        upload_presc = PrescriptionUploadActivity.this;
        storageDir = String.valueOf(file);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Upload Your prescription");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The database, the dialog and the views are set up before the network check, so they
        // exist even when no listeners get attached.
        dbHelper = new CartDatabase(PrescriptionUploadActivity.this);
        // This loading dialog is built here but not shown in this class. Uploads use uploadDialog
        // instead, which prepareUpload creates.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        galleryLayout = (LinearLayout) findViewById(R.id.gallery_lay);
        cameraLayout = (LinearLayout) findViewById(R.id.camera_lay);
        choosePhotoLayout = (LinearLayout) findViewById(R.id.choose_image);
        recorderLayout = (LinearLayout) findViewById(R.id.recorder);
        preLoadLayout = (LinearLayout) findViewById(R.id.pre_load);
        gridView = (GridView) findViewById(R.id.gridView2);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_list);
        loadingLayout = (RelativeLayout) findViewById(R.id.Loading_lay);
        ImageView audioImageView = (ImageView) findViewById(R.id.chat_audio_send_button);
        RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
        okButton = (ImageView) findViewById(R.id.ok);

        // The initial state shows only the loading layout. setUpdateList later switches to the
        // grid or the empty layout.
        okButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        recorderLayout.setVisibility(View.GONE);

        // Listeners are attached and the list is loaded only when a connection exists. Without
        // one, the screen stays in its loading state and only a snackbar appears.
        if (NetworkUtils.isInternetConnected(getApplicationContext())) {

            gridView.setEmptyView(emptyLayout);
            // The optional "OrderId" extra is kept and later forwarded to OrderDetailsActivity
            // after a successful upload.
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                if (extra.getString("OrderId") != null) {
                    orderId = extra.getString("OrderId");
                }

            }
            GAUtils.sendScreenView(PrescriptionUploadActivity.this, "Upload Your prescription");

            // The OK button and the choose-photo area behave the same way. If write storage, read
            // storage or camera permission is missing, all three are requested under code 17.
            // Otherwise prepareUpload starts the upload. onRequestPermissionsResult does not
            // resume the action, so the user taps again once access is granted.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int permissionWriteCheck = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    int permissionReadCheck = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

                    int permissionCameraCheck = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

                    if (permissionWriteCheck != PermissionChecker.PERMISSION_GRANTED || permissionReadCheck != PermissionChecker.PERMISSION_GRANTED || permissionCameraCheck != PermissionChecker.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PrescriptionUploadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 17);

                    } else {
                        prepareUpload();
                    }

                }
            });

            // Same permission gate as the OK button, leading to prepareUpload.
            choosePhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int permissionWriteCheck = PermissionChecker.checkSelfPermission(
                            getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    int permissionReadCheck = PermissionChecker.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);

                    int permissionCameraCheck = PermissionChecker.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.CAMERA);

                    if (permissionWriteCheck != PermissionChecker.PERMISSION_GRANTED || permissionReadCheck != PermissionChecker.PERMISSION_GRANTED || permissionCameraCheck != PermissionChecker.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PrescriptionUploadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 17);

                    } else {
                        prepareUpload();
                    }


                }
            });


            // Gallery picks are allowed while imageCount is below 5. For example, with three
            // images imageCount is 4 and the album opens; with four images it is 5 and a toast
            // refuses the pick.
            galleryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utilities.checkPermission(PrescriptionUploadActivity.this);
                    // The same three permissions are checked here as in the camera handler,
                    // because the later save writes into the app folder.
                    if (imageCount < 5) {
                        int permissionWriteCheck = PermissionChecker.checkSelfPermission(
                                getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        int permissionReadCheck = PermissionChecker.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE);

                        int permissionCameraCheck = PermissionChecker.checkSelfPermission(
                                getApplicationContext(), Manifest.permission.CAMERA);

                        if (permissionWriteCheck != PermissionChecker.PERMISSION_GRANTED || permissionReadCheck != PermissionChecker.PERMISSION_GRANTED || permissionCameraCheck != PermissionChecker.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PrescriptionUploadActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 17);

                        } else {
                            openAlbum();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Four Image Files Only allowed", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Opens the camera only when it is under the image limit and the camera and both
            // storage permissions are granted. Otherwise it requests them under code 17 or shows
            // the limit toast.
            cameraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageCount < 5) {
                        int permissionCameraCheck = PermissionChecker.checkSelfPermission(
                                getApplicationContext(), Manifest.permission.CAMERA);
                        int permissionWriteCheck = PermissionChecker.checkSelfPermission(
                                getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int permissionReadCheck = PermissionChecker.checkSelfPermission(
                                getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permissionCameraCheck != PermissionChecker.PERMISSION_GRANTED || permissionWriteCheck != PermissionChecker.PERMISSION_GRANTED || permissionReadCheck != PermissionChecker.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PrescriptionUploadActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);

                        } else {
                            openCamera();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Four Image Files Only allowed", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Opens the preloaded prescription picker with "from" set to "preloaded1" and finishes
            // this activity, so it is not kept on the back stack.
            preLoadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageCount < 5) {
                        Intent pre_load_image = new Intent(getApplicationContext(), PrescriptionSelectActivity.class);
                        pre_load_image.putExtra("from", "preloaded1");
                        startActivity(pre_load_image);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Four Image Files Only allowd", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The click position indexes both records and prescriptionItems. Rows whose visibility
            // flag is "1" open PrescriptionImageActivity with the database item id passed as the
            // "position" string extra. Rows with "2" do nothing on click.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (records.get(position).getVisible_gone().equals("1")) {

                        Intent pre_load_image = new Intent(getApplicationContext(), PrescriptionImageActivity.class);
                        pre_load_image.putExtra("come", "pres3");
                        pre_load_image.putExtra("position", "" + prescriptionItems.get(position).getTALLATRA_PRES_ITEMS_ID());
                        startActivity(pre_load_image);
                        overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                    } else if (records.get(position).getVisible_gone().equals("2")) {

                    }
                }
            });

            setUpdateList();
        } else {
            // Offline start: only this message is shown, and onResume repeats the network check on
            // each return.
            Snackbar.make(rootView, "No Network Connection!", Snackbar.LENGTH_SHORT).show();
        }
    }

    // Remaining number of images that may still be picked
    private void updateImageLimit() {
        // The final value is 5 minus imageCount. For example, two images leave imageCount at 3 and
        // set DEFAULT_LIMIT to 2, which together with the two images reaches the four-image cap.
        Constants1.DEFAULT_LIMIT = 0;
        gridView.getCount();
        Constants1.DEFAULT_LIMIT = 5 - imageCount;
    }

    /**
     * Dispatches by name to the camera, audio or storage permission request. A null argument or
     * any other value does nothing.
     */
    public void popupPermission(String permission) {
        if (permission != null) {
            if (permission == "camera") {
                requestCameraPermission();
            }
            if (permission == "audio") {
                requestAudioPermission();
            }
            if (permission == "storage") {
                requestStoragePermission();
            }
        }


    }


    /**
     * AlbumSelectActivity returns its selection to onActivityResult under request code 2000 as the
     * "images" extra.
     */
    private void openAlbum() {
        Intent intent = new Intent(getApplicationContext(), AlbumSelectActivity.class);
        startActivityForResult(intent, 2000);
    }

    /**
     * Both branches send the same RECORD_AUDIO request under REQUEST_RADIO, whether or not a
     * rationale would be shown.
     */
    private void requestAudioPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RADIO);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RADIO);
        }
    }

    /**
     * Both branches send the same CAMERA request under cameraRequestCode, whatever the rationale
     * check returns.
     */
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    cameraRequestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    cameraRequestCode);
        }
    }


    /**
     * Asks for both storage permissions under REQUEST_STORAGE. The rationale check does not change
     * the request.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_STORAGE);
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_STORAGE);
        }
    }


    /**
     * Rebuilds the grid from the database and recomputes imageCount, recordCount and the picker
     * limit. Every add and delete calls it, and so does onResume, so the table stays the single
     * source of the displayed images.
     */
    public void setUpdateList() {

        // Counters restart at 1 on each rebuild. This also overrides the decrement done by the
        // adapter's cancel and delete handlers before they call here.
        imageCount = 1;
        recordCount = 1;
        // An empty or null table shows the empty layout and hides the choose-photo area.
        // updateImageLimit then sets the limit to 4, since imageCount is 1.
        if (dbHelper.getpres3list() == null || dbHelper.getpres3list().isEmpty()) {
            choosePhotoLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            updateImageLimit();
        } else {
            // prescriptionItems keeps every table row, while records gets only the rows whose path
            // contains a marker.
            prescriptionItems = new ArrayList<>();
            prescriptionItems = dbHelper.getpres3list();
            if (records != null) {
                records.clear();
            }
            int dFileSize = (int) startTime;
            // Only paths containing one of the three markers become grid rows. The check order
            // matters: local "TallaTraImage" and "MN_PrescriptionEdit" paths get "Thumb" and are
            // decoded from disk, while "http" paths get "URL" and are loaded by Glide.
            for (int i = 0; i < prescriptionItems.size(); i++) {
                if (prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("TallaTraImage")) {
                    Record record = new Record(prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH(), "", "", "1", 0, "Recording", "07", "Thumb");
                    records.add(record);
                } else if (prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("MN_PrescriptionEdit")) {
                    Record record = new Record(prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH(), "", "", "1", 0, "Recording", "07", "Thumb");
                    records.add(record);
                } else if (prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("http")) {
                    Record record = new Record(prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH(), "", "", "1", 0, "Recording", "17", "URL");
                    records.add(record);
                }

            }
            // Counts the same three markers as the loop above. For example, two local images and
            // one URL give imageCount 4.
            for (int pos = 0; pos < prescriptionItems.size(); pos++) {
                if (prescriptionItems.get(pos).getTALLATRA_PRES_ITEMS_PATH().contains("TallaTraImage") || prescriptionItems.get(pos).getTALLATRA_PRES_ITEMS_PATH().contains("MN_PrescriptionEdit") || prescriptionItems.get(pos).getTALLATRA_PRES_ITEMS_PATH().contains("http")) {
                    imageCount++;
                }
            }

            // A fresh adapter is set on every rebuild, so the grid always reflects the records
            // list just filled.
            imageAdapter = new ImageAdapter(this, records);
            updateImageLimit();
            gridView.setAdapter(imageAdapter);
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            choosePhotoLayout.setVisibility(View.VISIBLE);
        }
        // Uses the full row count of prescriptionItems, including rows without a marker. With six
        // or more rows the camera, gallery and preload areas are disabled.
        if (prescriptionItems.size() > 5) {
            cameraLayout.setEnabled(false);
            galleryLayout.setEnabled(false);
            preLoadLayout.setEnabled(false);
        } else {
            cameraLayout.setEnabled(true);
            galleryLayout.setEnabled(true);
            preLoadLayout.setEnabled(true);
        }
        // Keeps the newest image in view after each rebuild.
        scrollToBottom();
    }

    /**
     * Returns storageDir/albumName after calling mkdirs. The mkdirs result is ignored, so an
     * existing folder is accepted as is.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = new File(storageDir, albumName);
        file.mkdirs();
        return file;
    }

    /**
     * Handles two results. The camera capture under cameraRequestCode yields one image; the album
     * picker under 2000 yields a list. Both end in addJpgSignatureToGallery, which stores the
     * saved file and rebuilds the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Loads the full captured image from the MediaStore row that openCamera
                    // created, then resolves that row to a file path to feed the compressor.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), cameraImageUri);
                    ImageUtils.insertImage(null, bitmap, "", "");
                    String uri = getRealPathFromURI(cameraImageUri);
                    File file = new File(uri);

                    // Ensures storageDir/TallaTraImage exists and sets imageDir and imageDirPath
                    // before compressing.
                    File file1 = new File(storageDir, imageFolderName);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    imageDir = String.valueOf(file1);
                    imageDirPath = imageDir + File.separator;

                    pickSource = "camera";
                    // Compression runs on the io scheduler and the result is delivered on the main
                    // thread, so the decode, save, database insert and grid rebuild all run on the
                    // UI thread.
                    ImageCompressor.getDefault(PrescriptionUploadActivity.this)
                            .compressToFileAsObservable(file)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    onCompressed(file);
                                }

                                // The compressed file is decoded again and passed on for the
                                // white-background JPEG save and the table insert.
                                private void onCompressed(final File file) {
                                    final Bitmap bitmap1 = BitmapFactory.decodeFile("" + file);
                                    addJpgSignatureToGallery(bitmap1);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onCompressError(throwable);
                                }

                                // Compression errors on the camera path show a short message to
                                // the user.
                                private void onCompressError(Throwable throwable) {
                                    Toast.makeText(PrescriptionUploadActivity.this, "Error Occur!", Toast.LENGTH_SHORT).show();
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A gallery result with no data is ignored. Otherwise each picked path is handled by where
        // it lies, so files already owned by the app are not copied a second time.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                pickSource = "gallery";
                File file = new File(storageDir, imageFolderName);
                if (!file.exists()) {
                    file.mkdirs();
                }
                imageDir = String.valueOf(file);
                imageDirPath = imageDir + File.separator;

                // Each Image1 path is read with toString in the loop below.
                selectedImages = data.getParcelableArrayListExtra("images");

                for (int i = 0; i < selectedImages.size(); i++) {
                    // Paths under "MN_PrescriptionEdit" are stored directly, tagged "100". The
                    // existence check keeps a path from being inserted twice, and the grid is
                    // rebuilt after each such pick.
                    if (selectedImages.get(i).path.toString().contains("MN_PrescriptionEdit")) {
                        if (!dbHelper.ifExistspres3(selectedImages.get(i).path.toString())) {
                            // The row id is System.currentTimeMillis() cast to int, which keeps
                            // only the low 32 bits of the millisecond time.
                            dbHelper.add_pres3(getApplicationContext(), (int) System.currentTimeMillis(), selectedImages.get(i).path.toString(), "new", "100", "URI", "1", "1");
                        }
                        setUpdateList();
                    } else if (selectedImages.get(i).path.toString().contains(imageDirPath)) {

                        if (!dbHelper.ifExistspres3(selectedImages.get(i).path.toString())) {
                            dbHelper.add_pres3(getApplicationContext(), (int) System.currentTimeMillis(), selectedImages.get(i).path.toString(), "new", "2", "URI", "1", "1");
                        }
                        setUpdateList();
                    } else {


                        // For example, with three picks the flag becomes "1" only when index 2
                        // reaches this branch.
                        if (i == selectedImages.size() - 1) {
                            lastImageFlag = "1";
                        }
                        // Any other file is compressed asynchronously. Each result then becomes a
                        // new MNPr_ JPEG in the app folder, so several picks finish and insert
                        // rows in whatever order their compressions complete.
                        File file1 = new File(selectedImages.get(i).path.toString());
                        ImageCompressor.getDefault(PrescriptionUploadActivity.this)
                                .compressToFileAsObservable(file1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<File>() {
                                    @Override
                                    public void call(File file) {
                                        onCompressed(file);
                                    }

                                    // Same decode-and-save path as the camera result, so gallery
                                    // copies also end up under TallaTraImage and count toward the
                                    // limit.
                                    private void onCompressed(final File file) {
                                        final Bitmap bitmap = BitmapFactory.decodeFile("" + file);
                                        addJpgSignatureToGallery(bitmap);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onCompressError(throwable);
                                    }

                                    private void onCompressError(Throwable throwable) {
                                        Toast.makeText(PrescriptionUploadActivity.this, "Error Occur!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            }

        }

    }

    /**
     * Prepares the image folder and imageDirPath, then creates an empty MediaStore image row
     * titled "New Picture". Its URI is handed to the camera as EXTRA_OUTPUT, so the capture is
     * written to that row, and onActivityResult reads it back through cameraImageUri.
     */
    private void openCamera() {
        File file = new File(storageDir, imageFolderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        imageDir = String.valueOf(file);
        imageDirPath = imageDir + File.separator;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

        new File(imageDirPath, "image_001.jpg");
        // insert returns the content URI of the new row, which both the camera intent and the
        // later bitmap load use.
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, cameraRequestCode);
    }


    /**
     * Resolves a MediaStore content URI to its file path by querying only the DATA column and
     * returning the value from the first row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to this activity's lifecycle. The code expects a non-null
        // cursor with at least one row.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Saves the bitmap as MNPr_<millis>.jpg inside storageDir/TallaTraImage, asks the media
     * scanner to index it, adds its path to the table with tag "2" unless it is already there, and
     * rebuilds the grid. It returns true only if no IOException occurred.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The folder name puts the saved path under "TallaTraImage", which is one of the
            // markers setUpdateList and prepareUpload look for.
            File photo = new File(getAlbumStorageDir(imageFolderName), String.format("MNPr_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanFileToGallery(photo);
            lastPhotoPath = "" + photo;
            if (!dbHelper.ifExistspres3(lastPhotoPath)) {
                dbHelper.add_pres3(getApplicationContext(), (int) System.currentTimeMillis(), lastPhotoPath, "new", "2", "URI", "1", "1");
            }
            // Each saved image triggers its own rebuild, so a multi-image gallery pick refreshes
            // the grid once per finished compression.
            setUpdateList();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size filled with white, then writes
     * it as JPEG at quality 80. JPEG has no alpha channel, so transparent pixels come out white
     * instead of black.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI so the saved photo is indexed
     * and appears in gallery apps.
     */
    private void scanFileToGallery(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Sends pendingUploads in one Retrofit call. uploadDialog must already exist, so this runs
     * only through prepareUpload. Any exception while building the request is swallowed, and the
     * dialog then stays open.
     */
    private void uploadPrescriptions() {
        uploadDialog.show();
        try {

            JSONArray imgArray = new JSONArray();
            // The part list is rebuilt each time, so a retry does not resend the parts of the
            // previous attempt.
            imageParts = new ArrayList<>();
            for (int i = 0; i < pendingUploads.size(); i++) {

                if (pendingUploads.get(i).getImage_array_str() != null && !pendingUploads.get(i).getImage_array_str().isEmpty()) {
                    currentPath = pendingUploads.get(i).getImage_array_str();
                    File file = new File(currentPath);
                    RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("prescription_image[]", file.getName(), reqFile);
                    imageParts.add(body);
                }
                // A non-empty second field is a remote image. It is collected into a JSON array
                // and sent as one text field instead of a file.
                if (pendingUploads.get(i).getUrl_array_str() != null && !pendingUploads.get(i).getUrl_array_str().isEmpty()) {
                    currentPath = pendingUploads.get(i).getUrl_array_str();
                    imgArray.put(currentPath);
                }
            }
            // The MnId is read from preferences with "" as the default, so a missing value sends
            // an empty text part.
            RequestBody MnId = RequestBody.create(MediaType.parse("text/plain"), PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, ""));
            RequestBody url = RequestBody.create(MediaType.parse("text/plain"), imgArray.toString());
            // The callback runs on the main thread, which is Retrofit's default on Android, so it
            // can touch the dialog and show toasts directly.
            apiService.Prescriptions(MnId, imageParts, url).enqueue(new Callback<OrderResponse>() {
                @Override
                public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                    // The non-cancelable upload dialog is dismissed first. A null response or a
                    // 403 then returns at once.
                    uploadDialog.dismiss();
                    if (response == null || response.code() == 403) {
                        return;
                    }
                    OrderResponse cc;
                    // A null body, for example on a non-2xx code other than 403, just leaves the
                    // dialog dismissed and the screen unchanged.
                    cc = response.body();
                    if (cc != null) {
                        // Only status "1" opens the order details for the order id passed to this
                        // screen.
                        if (cc.getStatus().equals("1")) {
                            try {

                                GAUtils.sendEvent(getApplicationContext(), "Upload Your prescription", "Upload", "Prescription Required");

                                uploadDialog.dismiss();
                                Toast.makeText(PrescriptionUploadActivity.this, cc.getMessage() + "", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(getApplicationContext(), OrderDetailsActivity.class);
                                intent.putExtra("orderType", "1");
                                intent.putExtra("OrderId", orderId);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                            } catch (Exception e) {
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<OrderResponse> call, Throwable t) {
                    try {
                        call.cancel();
                    } catch (Exception e) {
                    }
                    // With no connection, the dialog is dismissed and a network message is shown.
                    if (!NetworkUtils.isInternetConnected(PrescriptionUploadActivity.this.getApplicationContext())) {
                        uploadDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    } else {
                        // prepareUpload makes pendingUploads and selectedUploadItems the same
                        // list, so the sizes match here and uploadStatus is set to 1.
                        if (pendingUploads.size() == selectedUploadItems.size()) {
                            uploadStatus = 1;
                            uploadDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error occur Please Try again !", Toast.LENGTH_SHORT).show();
                        } else {
                            uploadStatus = 0;
                            uploadDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error occur Please Try again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetworkUtils.isInternetConnected(PrescriptionUploadActivity.this.getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            setUpdateList();
        }
    }

    /**
     * Collects upload items from the table. Local marker paths are sent as files and http paths as
     * URLs, while rows without a marker are skipped. It then starts the upload, or shakes the
     * choose-photo area when the table is empty.
     */
    private void prepareUpload() {
        if (selectedUploadItems != null) {
            selectedUploadItems.clear();
        }

        // When the table is empty, prescriptionItems keeps whatever list it already held. The size
        // check below decides whether anything is uploaded.
        if (dbHelper.getpres3list() == null || dbHelper.getpres3list().isEmpty()) {
        } else {
            prescriptionItems = new ArrayList<>();
            prescriptionItems = dbHelper.getpres3list();
        }
        // A new non-cancelable dialog is built for each attempt. uploadPrescriptions shows it, and
        // the callbacks dismiss it.
        uploadDialog = new Dialog(PrescriptionUploadActivity.this);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        uploadDialog.setContentView(R.layout.loading_white);
        uploadDialog.setCancelable(false);


        if (prescriptionItems.size() == 0) {
            vibrateDevice();
            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
            choosePhotoLayout.startAnimation(shake);
            Toast.makeText(getApplicationContext(), " Need at least one prescription... ", Toast.LENGTH_SHORT).show();
        } else {
            // The local check comes before the http check. A path holding both a local marker and
            // "http" is therefore sent as a file.
            for (int i = 0; i < prescriptionItems.size(); i++) {
                if (prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("TallaTraImage") || (prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("MN_PrescriptionEdit"))) {
                    MediaInfo mediaInfo = new MediaInfo(prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH(), "", "");
                    selectedUploadItems.add(mediaInfo);
                } else if (prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("http")) {
                    // Strips the AppConfig.IM_Orders prefix from the URL before sending, so the
                    // server receives the remainder of the URL.
                    MediaInfo mediaInfo = new MediaInfo("", "" + prescriptionItems.get(i).getTALLATRA_PRES_ITEMS_PATH().replace(AppConfig.IM_Orders, ""), "");
                    selectedUploadItems.add(mediaInfo);
                }
            }

            pendingUploads = selectedUploadItems;
            uploadStatus = 1;
            uploadPrescriptions();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] paramArrayOfString, int[] paramArrayOfInt) {
        switch (requestCode) {
            case 17: {
                if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionCount = paramArrayOfInt.length;
                }
                if (paramArrayOfInt.length > 0 && paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
            case 30: {
                break;
            }
        }
    }

    /**
     * Grid adapter over the records list built by setUpdateList. Each row shows a thumbnail, a URL
     * image or a duration, and has delete and cancel buttons that remove the table row at the same
     * position and rebuild the grid.
     */
    public class ImageAdapter extends BaseAdapter {

        Context context;
        List<Record> records;
        private Handler handler = new Handler();

        public ImageAdapter(Context context, List<Record> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Looks the item up again with indexOf. When records hold equal elements, this returns
            // the index of the first one.
            return records.indexOf(getItem(position));
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.image_gride, parent, false);
                viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_lay);
                viewHolder.recordLayout = (RelativeLayout) convertView.findViewById(R.id.record);
                viewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.record_lay_delete);

                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                viewHolder.cancelButton = (ImageView) convertView.findViewById(R.id.cancel);
                viewHolder.playButton = (ImageView) convertView.findViewById(R.id.play);
                viewHolder.durationText = (TextView) convertView.findViewById(R.id.duration);
                viewHolder.editLayout = (RelativeLayout) convertView.findViewById(R.id.edit_pic);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Record record = (Record) getItem(position);

            // Rows with an empty path, or with another flag, keep whatever visibility the recycled
            // view had.
            if (record.getImage_path() != null && !record.getImage_path().isEmpty() && record.getVisible_gone().equals("1")) {
                viewHolder.imageLayout.setVisibility(View.VISIBLE);
                viewHolder.recordLayout.setVisibility(View.GONE);

                if (record.getThunb_or_URL().equals("Thumb")) {
                    try {
                        // Decodes the whole file and then shrinks it to a 100×100 thumbnail. Any
                        // exception shows a retry toast and leaves the previous image in the
                        // recycled view.
                        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(record.getImage_path()), 100, 100);
                        viewHolder.imageView.setImageBitmap(ThumbImage);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Please try again!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // URL rows are loaded by Glide at 200×200, with low priority and fitCenter
                    // scaling.
                    Glide.with(getApplicationContext())
                            .load(record.getImage_path())
                            .override(200, 200)
                            .priority(Priority.LOW)
                            .fitCenter()
                            .into(viewHolder.imageView);
                }

            } else if (record.getImage_path() != null && !record.getImage_path().isEmpty() && record.getVisible_gone().equals("2")) {
                viewHolder.imageLayout.setVisibility(View.GONE);
                viewHolder.recordLayout.setVisibility(View.VISIBLE);
                // Splits milliseconds into minutes and leftover seconds. For example, 125000 ms
                // gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05".
                long mDuration = record.getmLength();
                durationMinutes = TimeUnit.MILLISECONDS.toMinutes(mDuration);
                durationSeconds = TimeUnit.MILLISECONDS.toSeconds(mDuration) - TimeUnit.MINUTES.toSeconds(durationMinutes);
                String duration = String.format("%02d:%02d", durationMinutes, durationSeconds);
                viewHolder.durationText.setText(duration);
            }

            // Removes the table row whose id is at this position in prescriptionItems, then
            // rebuilds. setUpdateList resets the counters, so the decrement here has no lasting
            // effect.
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    recordCount = recordCount - 1;
                    dbHelper.removepres3Fav(prescriptionItems.get(position).getTALLATRA_PRES_ITEMS_ID());
                    setUpdateList();
                }
            });

            // Same removal as the delete button, applied to image rows. The image limit is
            // recomputed in the rebuild that follows.
            viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    imageCount = imageCount - 1;
                    dbHelper.removepres3Fav(prescriptionItems.get(position).getTALLATRA_PRES_ITEMS_ID());
                    setUpdateList();
                }
            });
            return convertView;
        }


        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            RelativeLayout imageLayout;
            RelativeLayout recordLayout;
            RelativeLayout deleteLayout;
            ImageView imageView;
            ImageView cancelButton;
            ImageView playButton;
            TextView durationText;
            RelativeLayout editLayout;

        }
    }

    /**
     * A 200 ms vibration paired with the shake animation when nothing is available to upload. A
     * missing service or an error is only logged.
     */
    private void vibrateDevice() {

        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The selection is posted so it runs after the grid has processed the new adapter and knows
     * its count. With an empty grid the index becomes −1.
     */
    private void scrollToBottom() {
        gridView.post(new Runnable() {
            @Override
            public void run() {
                gridView.setSelection(gridView.getCount() - 1);
            }
        });
    }
}
