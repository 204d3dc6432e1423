/*
 * Collects prescription items (camera photos, picked or edited images, image URLs and voice
 * recordings) as rows of a local cart table, shows them in a grid, plays recordings in a dialog
 * and uploads the images. Each capture path writes a row with cartDb.add_pres4 and then calls
 * setUpdateList, which rebuilds recordList, prescriptionRecords, the adapter and the imageCount
 * and voiceCount limits from that table. Submitting runs submitPrescriptions, uploadPrescriptions,
 * showSpecifyDialog and sendSpectypeRequest, ending on the order details screen. recordState and
 * recorderState block most controls while recording, and mediaPlayer and playToggle are shared by
 * the playback methods and the adapter's dialog.
 */
package tallatra.com.address;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.melnykov.fab.FloatingActionButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_09.ImageCompressor;
import tallatra.com.medc_10.AnimButton;
import tallatra.com.medc_10.Record;
import tallatra.com.medc_10.RippleBackground;
import tallatra.com.medc_10.Utilities;
import tallatra.com.medc_10.activities.AlbumSelectActivity;
import tallatra.com.medc_10.helpers.Constants1;
import tallatra.com.medc_10.models.Image1;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.PrescriptionItem;
import tallatra.com.medc_12.prescription.PrescriptionItemRecord;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.medc_23.ImageUtils;
import tallatra.com.model2.MediaInfo;
import tallatra.com.model.MessageResponse;
import tallatra.com.model2.OrderResponse;
import tallatra.com.model2.ResDataResponse;
import tallatra.com.tracking.model.ShippingAddress;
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

public class CartHostActivity extends AppCompatActivity
{

	/*permission code*/
	public static final int REQUEST_STORAGE = 1;
	public static final int REQUEST_RADIO = 2;

	/*camera */
	private int cameraRequestCode = 5;
	private GridView imageGrid;
	private View rootView;
	private ImageAdapter imageAdapter;
	/**
	 * MediaStore row created by openCamera before the capture intent starts. The camera writes the
	 * photo into it and onActivityResult reads it back, so it must keep its value between those
	 * two calls.
	 */
	private Uri cameraImageUri;
	LinearLayout preLoadLayout;
	LinearLayout galleryLayout;
	LinearLayout cameraLayout;
	LinearLayout recorderLayout;
	private RelativeLayout chooseLayout,emptyLayout,loadingLayout;
	private ImageView okImage;
	/**
	 * Progress bar inside the playback dialog. It is looked up again each time a play button opens
	 * a dialog, and VoiceDownloadTask hides it when a download ends.
	 */
	public ProgressBar loading;

	/*dialogs*/
	private Dialog mediaDialog = null;
	private Dialog loadingDialog;
	private Dialog specifyDialog;
	/**
	 * Non-cancelable spinner built in onCreate and shared by uploadPrescriptions,
	 * sendSpectypeRequest and loadShippingInfo. Their response and failure callbacks dismiss it.
	 */
	private Dialog progressDialog;

	/*media recorder*/
	public static Activity fa;
	public Activity upload_presc;
	/**
	 * Shared by all getView calls and reassigned at the start of each one, so it only refers to
	 * the cell currently being drawn.
	 */
	ImageAdapter.ViewHolder holder;
	private AnimButton recordButton;
	private RelativeLayout recordingLayout;

	private LinearLayout bottomLayout;
	private TextView recordingText;
	private TextView recordingTimeText;
	/**
	 * A new timer is created for each recording in startRecording. stopRecording and onDestroy
	 * cancel it.
	 */
	private Timer recordTimer;

	/*Record list*/
	private List<Record> recordList = new ArrayList<>();

	/*permission*/
	private static String[] storagePermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	private static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * 1 means idle and 2 means recording. The record button always sets recordState and
	 * recorderState together; the preload and submit paths read recordState, and the other
	 * controls read recorderState.
	 */
	int recordState = 1;
	int recorderState = 1;

	/*prescription sending*/
	private TallaTraApi tallaTraApi;
	CartDatabase cartDb;
	/**
	 * Filled from a successful upload response and passed to the order details screen once the
	 * medicine choice has been sent.
	 */
	String orderId = "";

	/**
	 * Target of the current capture. For camera and gallery it is the TallaTraImage folder with a
	 * trailing separator; for a voice recording it is the full file path. stopRecording stores it
	 * as the cart row, and the gallery branch uses it to spot files already in that folder.
	 */
	String mediaPath = null;

	/*showing audio track*/
	MediaRecorder mediaRecorder = null;
	/**
	 * Base for the on-screen clock. It is kept separate from recordStartTime, which decides the
	 * saved duration.
	 */
	private long recordStartUptime = 0L;
	long sessionElapsed = 0L;
	long pausedElapsed = 0L;
	long totalElapsed = 0L;
	/**
	 * recordedDurationMs is wall-clock milliseconds since recordStartTime. It names recording and
	 * download files, and stopRecording formats it as mm:ss.
	 */
	private long recordedDurationMs = 0, recordStartTime = 0;
	private String recordedDurationText = null;

	/**
	 * Path or URL of the voice item whose dialog is open. startPlayback and seekPlayback load the
	 * player from it.
	 */
	private String audioSourcePath = "";
	private String lastImagePath = "";
	private String sourceType = "";

	/**
	 * At most one player exists at a time, shared by the playback methods and the adapter's
	 * dialog. Null means nothing is loaded, and the progress loops stop when they see null.
	 */
	private MediaPlayer mediaPlayer = null;
	private SeekBar playbackSeekBar = null;
	private TextView currentTimeText = null;
	private TextView fileNameText = null;
	private TextView fileLengthText = null;
	private FloatingActionButton playFab;
	/**
	 * false means the next tap should start or resume; true means it should pause. Callers of
	 * togglePlayback flip it themselves after the call.
	 */
	private boolean playToggle = false;
	long durationMinutes = 0L;
	long durationSeconds = 0L;
	/**
	 * Created during construction on the main thread, so posted progress updates run where the
	 * seek bar and labels may be changed.
	 */
	private Handler playbackHandler = new Handler();

	/*file manager*/
	String imagesPermissionTitle = "Images Permission";
	private String recordedFileName = null;
	private String appFolderName = "TallaTra";
	/**
	 * Set in onCreate to the TallaTra folder on external storage. The image and voice folders are
	 * created under it on demand.
	 */
	private String appFolderPath = "";
	private String voiceFolderName = "TallaTraVoice";
	private String voiceFolderPath = "";
	private String imageFolderName = "TallaTraImage";
	private String imageFolderPath = "";

	/*selected images*/
	ArrayList<Image1> selectedImages = new ArrayList<>();
	String lastImageFlag = "0";

	/**
	 * Cart rows last read from the database, in the same order as recordList. Adapter handlers
	 * index it by grid position, so both lists must come from the same setUpdateList pass.
	 */
	List<PrescriptionItemRecord> prescriptionRecords = new ArrayList<>();
	/**
	 * imageCount and voiceCount start at 1 and end one above the number of items of their kind.
	 * Therefore imageCount < 5 allows four images and voiceCount < 3 allows two recordings.
	 */
	private int voiceCount = 1, imageCount = 1, orderSubmitFlag = 0;
	/**
	 * mediaList is filled by submitPrescriptions; selectedMediaList is then pointed at the same
	 * list object before uploading.
	 */
	private List<MediaInfo> mediaList = new ArrayList<>();
	private List<MediaInfo> selectedMediaList = new ArrayList<>();

	/*specify medicines*/
	private Button confirmButton;
	private ImageView orderAllIcon, callOptIcon, specifyIcon;
	private LinearLayout line1Layout, line2Layout, line3Layout;
	private EditText specifyEdit;
	/**
	 * "0" means nothing chosen (onResume), "" is set after the dialog is closed, and "1" to "3"
	 * are the choices sent to getSpectype.
	 */
	String specifyChoice = "0";
	/**
	 * Sent with each spectype request. Only choice 3 replaces it with the typed, trimmed text, so
	 * choices 1 and 2 send whatever it already holds.
	 */
	String specifyText = " ";
	String draftText1 = "", draftText2 = "", draftText3="", draftText4 = "", draftText5 = "";
	int grantedCount = 0;

	/**
	 * Set by onRequestPermissionsResult. When it is "yes", onBackPressed opens MainActivity
	 * instead of just going back.
	 */
	private String returnToMain = "";

	/*cart*/
	private int deletedPosition = 0;
	/**
	 * Four cart lists, each read from its own table. updateCartPositions compares the image
	 * position stored in the first row of each with deletedPosition.
	 */
	private List<PrescriptionItem> prescriptionCart1 = new ArrayList<>();
	private List<PrescriptionItem> prescriptionCart2 = new ArrayList<>();
	private List<PrescriptionItem> prescriptionCart3 = new ArrayList<>();
	private List<PrescriptionItem> prescriptionCart4 = new ArrayList<>();
	/**
	 * Reset to "0" before each removal. updateCartPositions sets it to "1" when any of the four
	 * cart lists still has rows.
	 */
	private String hasCartItems = "0";

	/*send */
	private List<String> pathList = new ArrayList<>();
	/**
	 * Counts spectype attempts, raised by each sendSpectypeRequest call including automatic
	 * retries.
	 */
	private int sendRetries = 0, spareCount = 0;
	private String currentItemPath = "";

	/*shipping info*/
	private List<ShippingAddress> shippingList;

	/*multipart images array*/
	@SuppressLint("NewApi")
	private List<MultipartBody.Part> imageParts = new ArrayList<>();
	private String spareText1 = "", spareText2 = "";
	/**
	 * Local copy of a downloaded voice item. It is empty until the first download, and the play
	 * button uses that empty value to decide whether to download.
	 */
	String voiceFilePath = "";
	String extraText = "";

	/**
	 * Builds the shared dialogs, the app folder, the API client and the cart database, binds the
	 * controls and then fills the grid. With no connection it returns right after the snackbar,
	 * before any listener is attached or the grid is loaded. In that case only the loading layout
	 * stays visible.
	 */
	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Installed as the process-wide default handler, so uncaught exceptions on any thread
		// without its own handler are passed to CrashReportHandler.
		Thread.setDefaultUncaughtExceptionHandler( new CrashReportHandler( this ) );

		setContentView( R.layout.upload_your_priscription );

		// Not cancelable, so the back key does not remove it; the request callbacks dismiss it.
		progressDialog = new Dialog(this);
		progressDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		progressDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		progressDialog.setContentView( R.layout.loading_white );
		progressDialog.setCancelable( false );

		rootView = findViewById( R.id.sample_main_layout);

		/*making folder for images and audios*/
		try {
			// Root folder TallaTra on external storage, with images and voice files in subfolders
			// below it. If this throws, appFolderPath may stay empty and later folders are created
			// relative to that value.
			File file = new File( Environment.getExternalStorageDirectory(), appFolderName );
			appFolderPath = String.valueOf( file );
			if (!file.exists() ) {
				file.mkdirs();
			}
		} catch (Exception e) {
		}

		upload_presc = this;
		fa = this;
		// Retrofit service used for all server calls on this screen: add_prescriptions,
		// getSpectype and getAddressInfo.
		tallaTraApi = RetrofitClients.getClient_user().create( TallaTraApi.class );

		Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
		toolbar.setTitle( "Upload Your prescription" );
		toolbar.setTitleTextColor( getResources().getColor( R.color.white ) );

		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setDisplayShowHomeEnabled( true );

		toolbar.setNavigationOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				onBackPressed();
			}
		} );

		GAUtils.sendScreenView( CartHostActivity.this, "Upload Your prescription" );

		// Local cart store. Its pres4 table is what the grid shows, and four more cart tables are
		// cleared or shifted when image rows go away.
		cartDb = new CartDatabase( this );

		loadingDialog = new Dialog( CartHostActivity.this );
		loadingDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		loadingDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		loadingDialog.setContentView( R.layout.loading_white );

		/*basic layouts*/
		galleryLayout = (LinearLayout) findViewById( R.id.gallery_lay );
		bottomLayout = (LinearLayout) findViewById( R.id.bottomlay );
		chooseImageLayout = (LinearLayout) findViewById( R.id.choose_image );
		cameraLayout = (LinearLayout) findViewById( R.id.camera_lay );
		recorderLayout = (LinearLayout) findViewById( R.id.recorder );
		preLoadLayout = (LinearLayout) findViewById( R.id.pre_load );
		imageGrid = (GridView) findViewById( R.id.gridView2 );
		recordingText = (TextView) findViewById( R.id.recording );
		recordingLayout = (RelativeLayout) findViewById( R.id.recording_layout );
		emptyLayout = (RelativeLayout) findViewById( R.id.empty_list );
		loadingLayout = (RelativeLayout) findViewById( R.id.Loading_lay );

		/*record */
		recordButton = (AnimButton) findViewById( R.id.animButton );
		recordingTimeText = (TextView) findViewById( R.id.recording_time_text );
		final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
		chooseLayout = (RelativeLayout) findViewById( R.id.choose);
		okImage = (ImageView) findViewById( R.id.ok);

		// Starts with only the loading layout visible. setUpdateList later shows either the grid
		// or the empty layout.
		emptyLayout.setVisibility( View.GONE );
		loadingLayout.setVisibility( View.VISIBLE );
		imageGrid.setVisibility( View.GONE );

		if( !NetworkUtils.isInternetConnected( getApplicationContext() ) ) {
			Snackbar.make( rootView, "No Network Connection!", Snackbar.LENGTH_SHORT ).show();
			return;
		}

		// The grid shows emptyLayout by itself whenever its adapter has no items.
		imageGrid.setEmptyView( emptyLayout );

		// Tapping this layout submits the cart. Storage and camera permissions are requested first
		// if missing. The permission result does not call submitPrescriptions, so the user has to
		// tap again after granting.
		chooseImageLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				int p_write_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE );
				int p_read_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE );
				int p_camera = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.CAMERA );

				if( p_write_storage != PackageManager.PERMISSION_GRANTED || p_read_storage != PackageManager.PERMISSION_GRANTED || p_camera != PackageManager.PERMISSION_GRANTED ) {
					String[] permissons = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
					ActivityCompat.requestPermissions( CartHostActivity.this, permissons, 17 );

				}
				else {
					submitPrescriptions();
				}
			}
		});

		prescriptionCart1 = cartDb.getmn_prescription_cartList1();
		prescriptionCart2 = cartDb.getmn_prescription_cartList2();
		prescriptionCart3 = cartDb.getmn_prescription_cartList3();
		prescriptionCart4 = cartDb.getmn_prescription_cartList4();

		// Main-thread handler used to run animateButtons three seconds after a recording starts.
		final Handler handler = new Handler();

		// Gallery picking is refused while recording and limited to four images through imageCount
		// < 5. Without all three permissions it only requests them; the picker opens on a later
		// tap.
		galleryLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				if( recorderState == 2 ) {
					Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show();
				}
				else {
					Utilities.checkPermission(CartHostActivity.this);

					if( imageCount < 5 ) {

						int p_camera = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.CAMERA );
						int p_write_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE );
						int p_read_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE );

						if( p_write_storage != PackageManager.PERMISSION_GRANTED || p_read_storage != PackageManager.PERMISSION_GRANTED || p_camera != PackageManager.PERMISSION_GRANTED ) {
							String[] permissons = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
							ActivityCompat.requestPermissions( CartHostActivity.this, permissons, 17 );
						}
						else {
							openAlbumPicker();
						}
					}
					else {
						Toast.makeText( getApplicationContext(), "Four Image Files Only allowed", Toast.LENGTH_SHORT ).show();
					}
				}
			}
		});

		// Uses the same gates as the gallery: no capture while recording, at most four images, and
		// permissions first. openCamera runs only when all three permissions are already granted.
		cameraLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				if( recorderState == 2) {
					Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show();
				}
				else {
					if( imageCount < 5 ) {

						int p_camera = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.CAMERA );
						int p_write_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE );
						int p_read_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE );

						if( p_write_storage != PackageManager.PERMISSION_GRANTED || p_read_storage != PackageManager.PERMISSION_GRANTED || p_camera != PackageManager.PERMISSION_GRANTED ) {
							String[] permissons = new String[]{ Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
							ActivityCompat.requestPermissions( CartHostActivity.this, permissons, 17 );
						}
						else {
							openCamera();
						}
					}
					else {
						Toast.makeText( getApplicationContext(), "Four Image Files Only allowed", Toast.LENGTH_SHORT ).show();
					}
				}
			}
		} );

		// Toggles recording, with at most two recordings because voiceCount is the voice row count
		// plus one. All four permissions must already be granted; otherwise they are requested and
		// nothing starts. Any exception is swallowed, leaving whatever state had been reached.
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if( voiceCount < 3 ) {
						int p_write_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE );
						int p_read_storage = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE );
						int p_camera = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.CAMERA );
						int p_audio = PermissionChecker.checkSelfPermission( getApplicationContext(), Manifest.permission.RECORD_AUDIO );

						if( p_write_storage != PackageManager.PERMISSION_GRANTED || p_read_storage != PackageManager.PERMISSION_GRANTED || p_camera != PackageManager.PERMISSION_GRANTED || p_audio != PackageManager.PERMISSION_GRANTED ) {
							String[] permissons = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };
							ActivityCompat.requestPermissions( CartHostActivity.this, permissons, 17 );
						}
						else {
							// Idle branch: start recording. startRecording leaves mediaRecorder
							// null when prepare or start fails. The null check then keeps both
							// states at 1 and leaves the UI unchanged.
							if( recordState ==1 ) {
								startRecording( view );
								if( mediaRecorder == null ) {
									Toast.makeText( getApplicationContext(), "Unable to start recording", Toast.LENGTH_SHORT ).show();
									return;
								}
								recordButton.goToState( 2 );
								recordState = 2;
								recorderState = 2;
								recordingText.setText( "Stop" );
								recordingText.setTextColor( Color.RED );

								// Slides the submit layout and the recording layout up by the
								// camera layout's height while recording. The stop branch slides
								// both back to 0.
								chooseImageLayout.animate().translationY( -cameraLayout.getHeight() ).setInterpolator( new AccelerateInterpolator( 1 ) ).start();
								recordingLayout.animate().translationY( -cameraLayout.getHeight() ).setInterpolator( new AccelerateInterpolator( 1 ) ).start();
								rippleBackground.startRippleAnimation();

								handler.postDelayed( new Runnable() {
									@Override
									public void run() {
										animateButtons();
									}
								}, 3000 );
							}
							else {
								// Recording branch: return both states to 1, then stopRecording
								// saves the clip as a cart row and refreshes the grid.
								recordState = 1;
								recorderState = 1;
								recordButton.goToState( 1 );
								recordingText.setTextColor( Color.GRAY );
								stopRecording( view );

								chooseImageLayout.animate().translationY( 0 ).setInterpolator( new DecelerateInterpolator( 1 ) ).start();
								recordingLayout.animate().translationY( 0 ).setInterpolator( new DecelerateInterpolator( 1 ) ).start();

								recordingText.setText( "Record" );
								rippleBackground.stopRippleAnimation();
							}
						}
					}
					else {
						Toast.makeText( getApplicationContext(), "You are allowed two Voice file only...", Toast.LENGTH_SHORT ).show();
					}
				}
				catch( Exception e ) {
				}
			}
		});

		// Opens the preloaded prescription picker and finishes this screen, so coming back means a
		// fresh onCreate. It checks recordState, which the record button keeps equal to
		// recorderState.
		preLoadLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				if( recordState == 1 ) {
					if( imageCount < 5 ) {
						Intent intent2 = new Intent( getApplicationContext(), PrescriptionSelectActivity.class );
						intent2.putExtra( "from", "preloaded" );
						startActivity( intent2 );
						overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
						finish();
					}
					else {
						Toast.makeText( getApplicationContext(), "Four Image Files Only allowd", Toast.LENGTH_SHORT ).show();
					}
				}
				else {
					Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show();
				}
			}
		});

		// Only image cells (visible flag "1") open the full-size viewer. The row id comes from
		// prescriptionRecords at the same index, which setUpdateList fills in the same order as
		// recordList.
		imageGrid.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l )
			{
				if( recorderState == 2 ) {
					Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show();
				}
				else {
					if (recordList.get( i).getVisible_gone( ).equals( "1" ) ) {
						Intent intent = new Intent(getApplicationContext(), PrescriptionImageActivity.class);
						intent.putExtra( "come", "pres4" );
						intent.putExtra( "posi", i + "" );
						intent.putExtra( "zoom", "zoom" );
						intent.putExtra("position", prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_ID() + "");
						startActivity( intent );
						overridePendingTransition( R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out );
					}
				}
			}
		});

		// scrollGridToEnd only posts its work, so the scroll runs after onCreate returns, by which
		// time setUpdateList below has set the adapter.
		scrollGridToEnd();
		setUpdateList();


		if( !NetworkUtils.isInternetConnected( getApplicationContext() ) ) {
			Toast.makeText( getApplicationContext(), " No Network Connection! ", Toast.LENGTH_SHORT ) .show();
		}
		else {
			// The address is fetched only while no home name is stored. loadShippingInfo writes
			// HOME_Name when it gets an address, so later visits skip the request.
			String HOME_Name = PrefsHelper.readString(getApplicationContext(), PrefsHelper.HOME_Name, "" );
			if(HOME_Name != null) {
				try {
					if (HOME_Name.equals(""))
						loadShippingInfo();
				}
				catch (Exception e) {
				}
			}
		}
	}

	/* -----------------------------------------------------------------------------------------------
	 *
	 * Getting voice file from internet
	 * */
	class VoiceDownloadTask extends AsyncTask< String, String, String > {
		/**
		 * Downloads a remote voice item on a background thread and then, on the main thread,
		 * starts playback through onVoiceDownloaded. While running it writes the activity fields
		 * recordedDurationMs, recordedDurationText and voiceFilePath.
		 */
		@Override
		protected void onPreExecute( ) {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground( String... f_url ) {
			return downloadVoice( f_url );
		}

		/**
		 * Saves the file behind the given URL under TallaTra/TallaTraVoice, sets voiceFilePath to it
		 * and returns null. All errors are swallowed, so a failed download shows up only as a
		 * missing file in onVoiceDownloaded.
		 */
		protected String downloadVoice( String... f_url ) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				// The length comes from one connection and the body from a second one opened by
				// openStream. The body is buffered in 8192-byte blocks and copied 1024 bytes at a
				// time.
				URL url = new URL( f_url[0] );
				URLConnection conection = url.openConnection();
				conection.connect();

				// getContentLength returns -1 when the server sends no length, which makes the
				// percentage below negative. A length of 0 makes the division throw once data
				// arrives, and the outer catch then ends the download.
				int lenghtOfFile = conection.getContentLength();
				input = new BufferedInputStream( url.openStream(), 8192 );

				try {
					recordedDurationMs = System.currentTimeMillis() - recordStartTime;
					recordedDurationText = String.format( "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(recordedDurationMs),
							TimeUnit.MILLISECONDS.toSeconds(recordedDurationMs) - TimeUnit.MINUTES.toSeconds( TimeUnit.MILLISECONDS.toMinutes( recordedDurationMs ) ) );
				}
				catch( IllegalStateException e ) {
					e.printStackTrace( );
				}
				catch( RuntimeException e ) {
					e.printStackTrace( );
				}

				Integer millis = (int) recordedDurationMs;
				// The file goes into TallaTra/TallaTraVoice, named from the int cast of the
				// milliseconds since recordStartTime. FileOutputStream throws if that folder does
				// not exist yet, and the outer catch swallows it.
				voiceFilePath = Environment.getExternalStorageDirectory( ).toString( ) + "/TallaTra/TallaTraVoice/" + millis+"mnVoice.mp3";

				output = new FileOutputStream( voiceFilePath );
				byte data[] = new byte[1024];

				long total = 0;

				while( ( count = input.read( data ) ) != -1 ) {
					total += count;
					// Progress is reported in whole percent: 4096 of 16384 bytes gives 25. The
					// value goes to onDownloadProgress, which does nothing with it.
					publishProgress( "" + (int)( ( total * 100 ) / lenghtOfFile ) );
					output.write( data, 0, count );
				}

				output.flush();
				output.close();
				input.close();
			}
			catch( Exception e ) {
			}
			finally {
				try {
					if( output != null )
						output.close();
				}
				catch( IOException e ) {
				}
				try {
					if( input != null )
						input.close();
				}
				catch( IOException e ) {
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate( String... progress ) {
			onDownloadProgress( progress );
		}

		@Override
		protected void onPostExecute( String result ) {
			onVoiceDownloaded(result);
		}

		protected void onDownloadProgress( String... progress ) {
		}

		/**
		 * Runs on the main thread after the download. If the file exists, it toggles playback the
		 * same way a play tap does; otherwise it reports the file as missing and closes the
		 * dialog.
		 */
		protected void onVoiceDownloaded( String result ) {
			loading.setVisibility( View.GONE );

			File file = new File(voiceFilePath);

			if( file.exists() ) {
				togglePlayback( playToggle );
				playToggle = !playToggle;
			}
			else {
				Toast.makeText( getApplicationContext(), "Your File was already deleted Manually In Your Device Please Create New One", Toast.LENGTH_LONG).show();
				mediaDialog.dismiss();
			}
		}
	}

	 /* -----------------------------------------------------------------------------------------------
	 *
	 *  Updating GridView files
	 *
	 * */

	private void updateImageLimit() {

		// Tells the album picker how many more images it may return: 5 - imageCount, which is four
		// minus the images already in the cart. With two images, imageCount is 3 and the limit is
		// 2.
		Constants1.DEFAULT_LIMIT = 0;

		Constants1.DEFAULT_LIMIT = 5 - imageCount;
	}

	/**
	 * The result arrives in onActivityResult under request code 2000, with the picked images in
	 * the "images" extra.
	 */
	private void openAlbumPicker() {


		Intent intent2 = new Intent( getApplicationContext(), AlbumSelectActivity.class );
		startActivityForResult( intent2, 2000 );
	}
	/**
	 * Rebuilds the grid and both counters from the database. A path containing TallaTraImage,
	 * MN_PrescriptionEdit or http counts as an image, and anything else as a voice recording.
	 * submitPrescriptions uses the same test and must stay in step with it. Any exception is
	 * swallowed and leaves the screen as it was at that point.
	 */
	public void setUpdateList() {
		// Both counters restart at 1 and are raised once per row below, so each ends one above its
		// item count.
		try {
			imageCount = 1;
			voiceCount = 1;

			if( cartDb.getpres4list( ) != null && ! cartDb.getpres4list( ).isEmpty( ) ) {
				prescriptionRecords = new ArrayList<>();
				prescriptionRecords = cartDb.getpres4list( );

				if( recordList != null )
					recordList.clear();
				for( int i = 0; i < prescriptionRecords.size( ); i++ ) {
					if (prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ).contains( "TallaTraImage" ) ) {
						// Record arguments used by the adapter: the path, the visible flag ("1"
						// image, "2" voice), the length in ms and file name for voice rows, and
						// "Thumb" for locally decoded files versus "URL" for images loaded with
						// Glide.
						Record r = new Record( prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ), "", "", "1", 0, "Recording", "07", "Thumb");
						recordList.add(r);
					}
					else if (prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ).contains( "MN_PrescriptionEdit" ) ) {
						Record r = new Record( prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ), "", "", "1", 0, "Recording", "07", "Thumb");
						recordList.add(r);
					}
					else if (prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ).contains("http" ) ) {
						Record r = new Record( prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ), "", "", "1", 0, "Recording","17", "URL");
						recordList.add(r);
					}
					else {
						// For voice rows the stored AUDN text must parse as an int. Otherwise
						// NumberFormatException abandons the rest of the rebuild through the outer
						// catch.
						Record r = new Record( prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ), "", "", "2", Integer.parseInt( prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_AUDN( ) ), prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_AUFL( ) + "", "07", "Thumb");
						recordList.add(r);
					}
				}

				for( int j = 0; j < prescriptionRecords.size( ); j++ ) {
					if( prescriptionRecords.get( j ).getTALLATRA_PRES_ITEMS_PATH( ).contains( "TallaTraImage" ) || prescriptionRecords.get( j ).getTALLATRA_PRES_ITEMS_PATH( ).contains( "MN_PrescriptionEdit" ) || prescriptionRecords.get( j ).getTALLATRA_PRES_ITEMS_PATH( ).contains( "http" )) {
						imageCount = imageCount + 1;
					}
					else {
						voiceCount = voiceCount + 1;
					}
				}

				// The adapter keeps recordList itself rather than a copy, so later changes to that
				// list appear the next time the grid redraws.
				imageAdapter = new ImageAdapter( CartHostActivity.this, recordList );
				updateImageLimit();
				imageGrid.setAdapter( imageAdapter );

				emptyLayout.setVisibility( View.GONE );
				loadingLayout.setVisibility( View.GONE );
				imageGrid.setVisibility( View.VISIBLE );
				chooseImageLayout.setVisibility( View.VISIBLE );
			}
			else {
				// Empty cart: show the empty layout and also wipe the four cart tables that
				// updateCartPositions keeps in step with image positions.
				chooseImageLayout.setVisibility( View.GONE );
				emptyLayout.setVisibility( View.VISIBLE );
				loadingLayout.setVisibility( View.GONE );
				imageGrid.setVisibility( View.GONE );
				updateImageLimit();
				try {
					SQLiteDatabase db0 = cartDb.getWritableDatabase();
					db0.delete( "tallatra_pres_cart_items", null, null );
				}
				catch( Exception e ) {
				}

				try {
					SQLiteDatabase db = cartDb.getWritableDatabase();
					db.delete( "tallatra_pres_cart_items2", null, null );
				}
				catch( Exception e ) {
				}
				try {
					SQLiteDatabase db1 = cartDb.getWritableDatabase();
					db1.delete( "tallatra_pres_cart_items3", null, null );
				}
				catch( Exception e ) {
				}

				try {
					SQLiteDatabase db2 = cartDb.getWritableDatabase();
					db2.delete( "tallatra_pres_cart_items4", null, null );
				}
				catch( Exception e ) {
				}
			}

			// More than five rows, for example four images and two recordings, disables every
			// capture control. Five or fewer enables them again.
			if( prescriptionRecords.size( ) > 5 ) {
				cameraLayout.setEnabled( false );
				galleryLayout.setEnabled( false );
				recordButton.setEnabled( false );
				preLoadLayout.setEnabled( false );
				recordingLayout.setEnabled( false );
			}
			else {
				cameraLayout.setEnabled( true );
				galleryLayout.setEnabled( true );
				recordButton.setEnabled( true );
				preLoadLayout.setEnabled( true );
				recordingLayout.setEnabled( true );
			}
		}
		catch( Exception e ) {
		}
	}

	/**
	 * Returns appFolderPath/albumName, creating it if needed. The result of mkdirs is ignored, so
	 * a failure only shows up when something is written there.
	 */
	public File getAlbumStorageDir( String albumName ) {
		File file = new File( appFolderPath, albumName );
		file.mkdirs();
		return file;
	}

	/* -----------------------------------------------------------------------------------------------
	 *
	 *  camera / Gallery
	 *
	 * */

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Handles the two image sources: the camera (cameraRequestCode) and the album picker
		// (2000). Both compress the chosen file on an IO thread and return to the main thread in
		// addJpgSignatureToGallery, which saves the JPEG, adds the cart row and refreshes the
		// grid. Cancelled results and other request codes do nothing here.
		super.onActivityResult( requestCode, resultCode, data );

		// Camera result. The photo was written to cameraImageUri, created in openCamera. It is
		// resolved to a file path, compressed off the main thread, and the result is saved as a
		// new JPEG in TallaTraImage and added to the cart.
		if( resultCode == RESULT_OK && requestCode == cameraRequestCode ) {
			if (resultCode == RESULT_OK) {
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap( getContentResolver(), cameraImageUri );
					ImageUtils.insertImage( null, bitmap, "", "" );

					// Resolved to a plain file path because the compressor takes a File, not a
					// content URI.
					String imagePath = getRealPathFromURI( cameraImageUri );
					final File file1 = new File( imagePath );

					File file = new File( appFolderPath, imageFolderName );
					if (!file.exists() ) {
						file.mkdirs();
					}
					imageFolderPath = String.valueOf( file );
					// Here mediaPath is only the folder; the file name is chosen later in
					// addJpgSignatureToGallery.
					mediaPath = imageFolderPath + File.separator;
					sourceType = "camera";

					// Compression runs on Schedulers.io(), and both the result and any error are
					// delivered on the main thread, where the grid may be updated.
					ImageCompressor.getDefault( this ).compressToFileAsObservable( file1 )
							.subscribeOn( Schedulers.io() )
							.observeOn( AndroidSchedulers.mainThread() )
							.subscribe(
									new Action1< File >() {
										@Override
										public void call( File file ) {
											onCompressed( file );
										}

										public void onCompressed( File images ) {
											Bitmap fileName = BitmapFactory.decodeFile( images + "" );
											addJpgSignatureToGallery( fileName );
										}
									},
									new Action1< Throwable >() {
										@Override
										public void call( Throwable throwable ) {
											onCompressError( throwable );
										}

										public void onCompressError( Throwable compressError ) {
											Toast.makeText( CartHostActivity.this, "Error Occur!", Toast.LENGTH_SHORT ).show();
										}
									} );
				}
				catch( Exception e ) {
					e.printStackTrace();
				}
			}
		}

		else if( requestCode == 2000 && resultCode == RESULT_OK && data != null ) {
			try {
				sourceType = "gallery";
				File file = new File( appFolderPath, imageFolderName );
				if( !file.exists() ) {
					file.mkdirs();
				}

				imageFolderPath = String.valueOf( file );
				mediaPath = imageFolderPath + File.separator;

				// Replaces the field with the picker's list. A missing extra leaves it null, and
				// the loop then throws into the outer catch.
				selectedImages = data.getParcelableArrayListExtra( "images" );

				// Edited images and files already in TallaTraImage are stored as they are. Any
				// other picked file is compressed and copied first, so every stored local image
				// sits in one of the places setUpdateList classifies as an image.
				for( int m = 0; m < selectedImages.size( ); m++ ) {
					// Edited copies are stored under their own path, with "100" where other rows
					// get "2", and the grid is refreshed after each one.
					if( selectedImages.get( m ).path.toString( ).contains( "MN_PrescriptionEdit" ) ) {
						if( ! cartDb.ifExistspres4( selectedImages.get( m ).path.toString( ) ) ) {
							cartDb.add_pres4( getApplicationContext( ), (int) System.currentTimeMillis( ), selectedImages.get( m ).path.toString( ), "new", "100", "URI", "1", "1" );
						}
						setUpdateList( );
					}
					else if( selectedImages.get( m ).path.toString( ).contains( mediaPath ) ) {
						if( ! cartDb.ifExistspres4( selectedImages.get( m ).path.toString( ) ) ) {
							cartDb.add_pres4( getApplicationContext( ), (int) System.currentTimeMillis( ), selectedImages.get( m ).path.toString( ), "new", "2", "URI", "1", "1" );
						}
						setUpdateList( );
					}
					else {
						// Marks when the last picked image goes to compression. Each compression
						// completes separately and adds its own row, so their rows can land in any
						// order.
						if (m == selectedImages.size() - 1) {
							lastImageFlag = "1";
						}

						final File file1 = new File( selectedImages.get( m ).path.toString() );
						ImageCompressor.getDefault( this ).compressToFileAsObservable( file1 )
								.subscribeOn( Schedulers.io() )
								.observeOn( AndroidSchedulers.mainThread() )
								.subscribe(
										new Action1< File >() {
											@Override
											public void call( File file ) {
												onCompressed( file );
											}

											public void onCompressed( File images ) {
												Bitmap fileName = BitmapFactory.decodeFile( images + "" );
												addJpgSignatureToGallery( fileName );
											}
										},
										new Action1< Throwable >() {
											@Override
											public void call( Throwable throwable ) {
												onCompressError( throwable );
											}

											public void onCompressError( Throwable compressError ) {
												Toast.makeText( CartHostActivity.this, "Error Occur!", Toast.LENGTH_SHORT ).show();
											}
										}
								);
					}
				}
			}
			catch( Exception e ) {
			}
		}
	}

	/* -----------------------------------------------------------------------------------------------
	 *
	 *  Recording functionality
	 *
	 * */

	protected void startRecording( View view ) {
		// Creates a fresh MediaRecorder writing into TallaTraVoice, starts it, stamps
		// recordStartTime and starts the one-second clock. If prepare or start fails, the recorder
		// is released and left null, which the record button checks; the clock and vibration then
		// do not start.
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}

		// The elapsed time since the previous recordStartTime only feeds the file name below.
		// recordedDurationMs is assigned before the release call, so an exception from that call
		// still leaves it set.
		try {
			recordedDurationMs = System.currentTimeMillis() - recordStartTime;
			mediaRecorder.release();
			recordedDurationText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(recordedDurationMs),
					TimeUnit.MILLISECONDS.toSeconds(recordedDurationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(recordedDurationMs)));
		}
		catch( IllegalStateException e ) {
			e.printStackTrace( );
		}
		catch( RuntimeException e ) {
			e.printStackTrace( );
		}

		// The int cast of the milliseconds becomes the file name prefix: 65000 gives
		// 65000records.mp3 in TallaTraVoice.
		Integer millis = (int)recordedDurationMs;

		/* for Android Versions */
		if( Build.VERSION.SDK_INT > 15 ) {

			// Above API 15 the clip is AAC in a 3GPP container; otherwise it is Vorbis. Both
			// branches use the microphone and the same path scheme.
			File file = new File( appFolderPath, voiceFolderName );
			if( !file.exists() ) {
				file.mkdirs();
			}
			voiceFolderPath = String.valueOf( file );
			mediaPath = voiceFolderPath + File.separator + millis+"records.mp3";

			System.out.println("Audio path : "+mediaPath);
			mediaRecorder = new MediaRecorder();

			mediaRecorder.setAudioSource( MediaRecorder.AudioSource.MIC );
			mediaRecorder.setOutputFormat( MediaRecorder.OutputFormat.THREE_GPP );
			mediaRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.AAC );
			mediaRecorder.setOutputFile( mediaPath );
		}
		else {
			mediaRecorder = new MediaRecorder();
			File file = new File( appFolderPath, voiceFolderName );
			if( !file.exists( ) ) {
				file.mkdirs();
			}
			voiceFolderPath = String.valueOf( file );
			mediaPath = voiceFolderPath + File.separator + millis+"records.mp3";

			System.out.println("Audio path : "+mediaPath);
			mediaRecorder.setAudioSource( MediaRecorder.AudioSource.MIC );
			mediaRecorder.setOutputFormat( MediaRecorder.OutputFormat.THREE_GPP );
			mediaRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.VORBIS );
			mediaRecorder.setOutputFile( mediaPath );
		}

		// MediaRecorder requires prepare after the source, format, encoder and output are set, and
		// start only after prepare.
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();

			recordStartTime = System.currentTimeMillis();
		}
		catch( IllegalStateException e ) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		}
		catch( IOException e ) {
			e.printStackTrace( );
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		}

		// Base for the on-screen clock, measured with uptimeMillis so changes to the wall clock do
		// not move it.
		recordStartUptime = SystemClock.uptimeMillis();
		recordTimer = new Timer();
		RecordTimerTask recordTimerTask = new RecordTimerTask();
		// The first tick comes after one second and then every second after that, on the Timer's
		// own thread.
		recordTimer.schedule( recordTimerTask, 1000, 1000 );
		vibrate();
	}

	/**
	 * Updates the recording clock once per second. It computes on the Timer thread and hands the
	 * text to runOnUiThread, because views may only change on the main thread. Minutes wrap at 60:
	 * 3,725,000 ms is 62 min 5 s and shows as 02:05.
	 */
	class RecordTimerTask extends TimerTask {
		@Override
		public void run( ) {
			sessionElapsed = SystemClock.uptimeMillis() - recordStartUptime;
			totalElapsed = pausedElapsed + sessionElapsed;
			final String timeText = String.format( "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes( totalElapsed ) - TimeUnit.HOURS.toMinutes( TimeUnit.MILLISECONDS.toHours( totalElapsed ) ),
					TimeUnit.MILLISECONDS.toSeconds( totalElapsed ) - TimeUnit.MINUTES.toSeconds( TimeUnit.MILLISECONDS.toMinutes( totalElapsed ) ) );

			// Seconds within the current minute, used only for the log line below.
			final long hms = TimeUnit.MILLISECONDS.toSeconds( totalElapsed ) - TimeUnit.MINUTES.toSeconds( TimeUnit.MILLISECONDS.toMinutes( totalElapsed ) );

			System.out.println(hms+" hms "+timeText);

			runOnUiThread( new Runnable() {
				@Override
				public void run( ) {
					try {
						if( recordingTimeText != null )
							recordingTimeText.setText( timeText );
					}
					catch( Exception e ) {
					}
				}
			} );
		}
	}

	/**
	 * A 200 ms buzz marking the start and end of a recording and a refused submit. A missing
	 * service or a permission error is printed and ignored.
	 */
	private void vibrate() {
		try {
			Vibrator vibrator = (Vibrator) getSystemService( VIBRATOR_SERVICE );
			vibrator.vibrate( 200 );
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the recorder, measures the clip, stores it as a voice cart row under mediaPath and
	 * refreshes the grid. The duration is wall-clock time since recordStartTime, so a stop 65,000
	 * ms after the start gives "01:05" and a name ending "#65000.mp4". voiceCount is raised here,
	 * but setUpdateList below recounts it from the database.
	 */
	protected void stopRecording( View view ) {
		try {
			voiceCount = voiceCount + 1;
			mediaRecorder.stop();
			mediaRecorder.reset();

			try {
				recordedDurationMs = System.currentTimeMillis() - recordStartTime;
				mediaRecorder.release();
				mediaRecorder = null;
				recordedDurationText = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(recordedDurationMs),
						TimeUnit.MILLISECONDS.toSeconds(recordedDurationMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(recordedDurationMs)));
			}
			catch( IllegalStateException e ) {
				e.printStackTrace( );
			}
			catch( RuntimeException e ) {
				e.printStackTrace( );
			}
		}
		catch( IllegalStateException e ) {
			e.printStackTrace( );
		}
		catch( RuntimeException e ) {
			e.printStackTrace( );
		}

		recordedFileName = getString(R.string.default_file_name) + " #" + recordedDurationMs + ".mp4";
		Integer millis = (int)recordedDurationMs;

		// ifExistspres4 keeps the same path from being stored twice.
		if( ! cartDb.ifExistspres4( mediaPath ) ) {
			cartDb.add_pres4( getApplicationContext( ), (int) System.currentTimeMillis( ), mediaPath, "new", "2", "URI", recordedFileName, millis +"" );
		}

		setUpdateList( );

		if(recordTimer != null)
			recordTimer.cancel();

		// A recording shorter than one second never got a clock tick, so the text is still "00:00"
		// and the reset and second vibration are skipped.
		if( recordingTimeText.getText().toString( ).equals( "00:00" ) )
			return;

		recordingTimeText.setText( "00:00" );
		vibrate();
	}

	/**
	 * Also stops playback when the screen leaves the foreground, releasing the audio output along
	 * with the microphone.
	 */
	@Override
	public void onPause( ) {
		super.onPause();
		// releasing the mediaRecorder when the application is onPaused!
		if( mediaRecorder != null ) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if( mediaPlayer != null ) {
			stopPlayback( );
		}
	}

	/**
	 * The submit layout. It is assigned in onCreate, hidden for an empty cart, and slid up and
	 * down together with recording.
	 */
	private LinearLayout chooseImageLayout;
	private void animateButtons() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration( 400 );
		animatorSet.setInterpolator( new AccelerateDecelerateInterpolator() );
		ArrayList< Animator > animatorList = new ArrayList<>();
		animatorSet.playTogether( animatorList );
		animatorSet.start();
	}

	/*open camera */
	private void openCamera() {
		// Creates an empty MediaStore image row first and passes its URI as EXTRA_OUTPUT, so the
		// camera writes the full-size photo there instead of returning a small thumbnail.
		// onActivityResult reads it back through cameraImageUri.
		File file = new File( appFolderPath, imageFolderName );
		if( !file.exists( ) ) {
			file.mkdirs( );
		}

		imageFolderPath = String.valueOf( file );
		mediaPath = imageFolderPath + File.separator;

		ContentValues values = new ContentValues();
		values.put( MediaStore.Images.Media.TITLE, "New Picture" );
		values.put( MediaStore.Images.Media.DESCRIPTION, "From your Camera" );
		cameraImageUri = getContentResolver().insert(	MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );

		Intent intent = new Intent(	MediaStore.ACTION_IMAGE_CAPTURE );
		intent.putExtra( MediaStore.EXTRA_OUTPUT, cameraImageUri );

		startActivityForResult( intent, cameraRequestCode );
	}

	/**
	 * Stops the recording clock and any playback, so neither the timer thread nor the progress
	 * runnable keeps touching views after the screen is gone.
	 */
	@Override
	public void onDestroy( ) {
		super.onDestroy();
		if( recordTimer != null )
			recordTimer.cancel();
		if( mediaPlayer != null ) {
			stopPlayback();
		}
	}

	/* -----------------------------------------------------------------------------------------------
	 *
	 *  media playback of internal audio files
	 *
	 * */

	private void togglePlayback( boolean playToggle ) {
		// The argument is the current playToggle. false starts a new player, or resumes one that
		// exists; true pauses.
		if( !playToggle ) {
			if( mediaPlayer == null ) {
				startPlayback( );
			}
			else {
				resumePlayback( );
			}
		}
		else {
			pausePlayback( );
		}
	}

	/**
	 * Loads audioSourcePath into a new player, prepares it synchronously, sizes the seek bar and
	 * posts the first progress update. On an IOException the player is dropped and playToggle is
	 * flipped here; with the caller's own flip it ends false again, so the next tap retries.
	 */
	private void startPlayback( ) {
		playFab.setImageResource( R.drawable.ic_media_pause );
		mediaPlayer = new MediaPlayer();

		try {
			mediaPlayer.setDataSource( audioSourcePath );
			mediaPlayer.prepare( );
			// After the synchronous prepare, the seek bar maximum becomes the player's real
			// duration in milliseconds.
			playbackSeekBar.setMax( mediaPlayer.getDuration( ) );
			mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener( ) {
				@Override
				public void onPrepared( MediaPlayer mediaPlayer ) {
					CartHostActivity.this.mediaPlayer.start( );
				}
			} );
		}
		catch( IOException e ) {
			mediaPlayer.release( );
			mediaPlayer = null;
			playFab.setImageResource( R.drawable.ic_media_play );
			playToggle = !playToggle;
			Toast.makeText( getApplicationContext(), "Unable to play this file", Toast.LENGTH_SHORT ).show();
			return;
		}

		mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener( ) {
			@Override
			public void onCompletion( MediaPlayer mediaPlayer ) {
				stopPlayback( );
			}
		} );

		scheduleProgressUpdate( );
	}

	/**
	 * Progress updates stop before pausing, so the seek bar stays at the paused position.
	 */
	private void pausePlayback( ) {
		if( mediaPlayer != null ) {
			playFab.setImageResource( R.drawable.ic_media_play );
			playbackHandler.removeCallbacks( playbackRunnable );
			mediaPlayer.pause( );
		}
	}

	/**
	 * Any pending update is removed before a new one is posted, so only one progress loop runs at
	 * a time.
	 */
	private void resumePlayback( ) {
		if( mediaPlayer != null ) {
			playFab.setImageResource( R.drawable.ic_media_pause );
			playbackHandler.removeCallbacks( playbackRunnable );
			mediaPlayer.start( );
			scheduleProgressUpdate( );
		}
	}

	/**
	 * Fully releases the player and flips playToggle, so the next tap builds a fresh player from
	 * the beginning. The seek bar and current time are parked at the end. Called on completion, in
	 * onPause and in onDestroy.
	 */
	private void stopPlayback( ) {
		if( mediaPlayer != null ) {
			playFab.setImageResource( R.drawable.ic_media_play );
			playbackHandler.removeCallbacks( playbackRunnable );
			mediaPlayer.stop( );
			mediaPlayer.reset( );
			mediaPlayer.release( );
			mediaPlayer = null;
			playbackSeekBar.setProgress( playbackSeekBar.getMax( ) );
			playToggle = !playToggle;
			currentTimeText.setText( fileLengthText.getText( ) );
			playbackSeekBar.setProgress( playbackSeekBar.getMax( ) );
		}
	}

	/**
	 * Moves the seek bar to the player's position and shows it as mm:ss, reposting itself each
	 * second while a player exists. A position of 75,500 ms shows as 01:15, and a null player ends
	 * the loop at its next run.
	 */
	private Runnable playbackRunnable = new Runnable( ) {
		@Override
		public void run( ) {
			if( mediaPlayer != null ) {
				int currentPosition = mediaPlayer.getCurrentPosition( );
				playbackSeekBar.setProgress( currentPosition );
				long minutes = TimeUnit.MILLISECONDS.toMinutes( currentPosition );
				long seconds = TimeUnit.MILLISECONDS.toSeconds( currentPosition ) - TimeUnit.MINUTES.toSeconds( minutes );
				currentTimeText.setText( String.format( "%02d:%02d", minutes, seconds ) );
				scheduleProgressUpdate( );
			}
		}
	};

	private void scheduleProgressUpdate( ){
		playbackHandler.postDelayed( playbackRunnable, 1000 );
	}

	/**
	 * Used when the user drags the seek bar with no player loaded. It prepares a new player at the
	 * chosen position without starting it, so the next play tap resumes from there through
	 * resumePlayback.
	 */
	private void seekPlayback( int position ) {
		mediaPlayer = new MediaPlayer( );

		try {
			mediaPlayer.setDataSource( audioSourcePath );
			mediaPlayer.prepare( );
			playbackSeekBar.setMax( mediaPlayer.getDuration( ) );
			mediaPlayer.seekTo( position );
			mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener( ) {
				@Override
				public void onCompletion( MediaPlayer mediaPlayer ) {
					stopPlayback( );
				}
			} );
		}
		catch( IOException e ) {
			mediaPlayer.release( );
			mediaPlayer = null;
		}
	}

	/**
	 * Reads the DATA column of the first row for the URI. getColumnIndexOrThrow throws
	 * IllegalArgumentException when the provider has no such column.
	 */
	public String getRealPathFromURI( Uri contentUri ) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery( contentUri, proj, null, null, null );

		int column_index = cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
		cursor.moveToFirst( );
		return cursor.getString( column_index );
	}

	/**
	 * Resets the record button's look, then either opens MainActivity and finishes when
	 * returnToMain is "yes", or leaves with the reverse slide animation.
	 */
	@Override
	public void onBackPressed() {
		recordButton.goToState( 1 );

		super.onBackPressed();
		if( returnToMain.equals( "yes" ) ) {
			startActivity( new Intent( getApplicationContext(), MainActivity.class ) );
			overridePendingTransition( R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out );
			finish();
		}
		else {
			overridePendingTransition( R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out );
			super.onBackPressed();
		}
	}

	/**
	 * Posted to the grid so it runs after the pending layout pass. With an empty grid the
	 * selection index is -1.
	 */
	private void scrollGridToEnd(){
		imageGrid.post( new Runnable() {
			@Override
			public void run( ) {
				imageGrid.setSelection( imageGrid.getCount() - 1 );
			}
		} );
	}

	/**
	 * Saves the bitmap as a new JPEG in TallaTraImage, lets the media scanner index it, records it
	 * as an image cart row and refreshes the grid. Returns true on success and false when writing
	 * fails. A null bitmap throws NullPointerException out of this method, since only IOException
	 * is caught.
	 */
	public boolean addJpgSignatureToGallery( Bitmap signature ) {
		boolean result = false;
		try {
			// Named MNPr_ plus the current time in ms, in TallaTraImage. lastImagePath keeps this
			// path, and the duplicate check uses it.
			File photo = new File( getAlbumStorageDir(imageFolderName), String.format( "MNPr_%d.jpg", System.currentTimeMillis( ) ));
			saveBitmapToJPG( signature, photo );
			scanMediaFile( photo );
			lastImagePath = photo+"";

			if( ! cartDb.ifExistspres4( lastImagePath ) ) {
				cartDb.add_pres4( getApplicationContext( ), (int) System.currentTimeMillis( ), lastImagePath, "new", "2", "URI", "1", "1" );
			}

			setUpdateList();
			result = true;
		}
		catch( IOException e ) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Paints the bitmap over an opaque white ARGB_8888 copy before compressing at quality 80. JPEG
	 * has no alpha channel, so transparent pixels would otherwise come out black.
	 */
	public void saveBitmapToJPG( Bitmap bitmap, File photo ) throws IOException {
		Bitmap newBitmap = Bitmap.createBitmap( bitmap.getWidth( ), bitmap.getHeight( ), Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( newBitmap );
		canvas.drawColor( Color.WHITE );
		canvas.drawBitmap( bitmap, 0, 0, null );

		OutputStream stream = new FileOutputStream( photo );
		newBitmap.compress( Bitmap.CompressFormat.JPEG, 80, stream );
		stream.close( );
	}

	/**
	 * Broadcasts a scan request so gallery apps list the new file without waiting for a full
	 * rescan.
	 */
	private void scanMediaFile( File photo ){
		Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
		Uri contentUri = Uri.fromFile( photo );
		mediaScanIntent.setData( contentUri );
		this.sendBroadcast( mediaScanIntent );
	}

	/* Prescription upload image*/

	private void uploadPrescriptions() {
		// Sends each local image in selectedMediaList as a multipart part and all URL items as one
		// JSON array string, together with the stored user id. On status "1" it keeps the order id
		// and opens the specify dialog. Any other status or a 403 just closes the spinner.
		try {
			progressDialog.show();
		}
		catch( Exception e ) {
		}

		JSONArray jsona = new JSONArray();

		imageParts = new ArrayList< MultipartBody.Part >();

		for( int x = 0; x < selectedMediaList.size( ); x++ ) {
			// Entries without an image string add no part. A URL-only entry contributes only to
			// the JSON array.
			if( ( selectedMediaList.get( x ).getImage_array_str( ) != null ) && ( ! selectedMediaList.get( x ).getImage_array_str( ).isEmpty( ) ) ) {
				currentItemPath = selectedMediaList.get( x ).getImage_array_str( );
				final File imageFile = new File( currentItemPath );
				RequestBody requestImageFile = RequestBody.create( MediaType.parse("image/*"), imageFile );
				// All parts share the form field prescription_image[], so the server receives them
				// as one array, each under its local file name.
				MultipartBody.Part photo = MultipartBody.Part.createFormData( "prescription_image[]", imageFile.getName(), requestImageFile );
				imageParts.add( photo );
			}

			if( ( selectedMediaList.get( x ).getUrl_array_str( ) != null ) && ( ! selectedMediaList.get( x ).getUrl_array_str( ).isEmpty( ) ) ) {
				currentItemPath = selectedMediaList.get( x ).getUrl_array_str( );
				jsona.put( currentItemPath );
			}
		}

		// MnId comes from preferences; an empty string is sent when none is stored.
		RequestBody mn_id_body = RequestBody.create( MediaType.parse("text/plain"), PrefsHelper.readString( getApplicationContext(), PrefsHelper.MnId, ""));
		RequestBody URL_list = RequestBody.create( MediaType.parse("text/plain"), jsona.toString( ));

		try {
			Call< OrderResponse > call = tallaTraApi.add_prescriptions( mn_id_body, imageParts, URL_list );
			call.enqueue( new Callback< OrderResponse >() {
			    @Override
			    public void onResponse( Call< OrderResponse > call, Response< OrderResponse > response ) {
					// A 403 is handled like a missing response: the spinner closes and no message
					// is shown.
					if(response == null || response.code() == 403) {
						progressDialog.dismiss();
						return;
					}

					OrderResponse data = response.body( );
					if( data != null ) {
						if( data.getStatus().equals("1") ) {
							if(data.getOrderId() != null)
								orderId = data.getOrderId( );
							try {
								progressDialog.dismiss();
							}
							catch( Exception e ) {
							}
							showSpecifyDialog();

						}
						else {
							try {
							    progressDialog.dismiss();
							}
							catch( Exception e ){
							}
						}
					}
					else {
						try {
						    progressDialog.dismiss();
						}
						catch( Exception e ){
						}
					}
			    }

				@Override
                public void onFailure( Call< OrderResponse > call, Throwable t ) {
					try {
						call.cancel( );
					}
					catch( Exception e ){
					}

					Toast.makeText( getApplicationContext(), "Error occur Please Try again !", Toast.LENGTH_SHORT ).show();

					try {
					    progressDialog.dismiss();
					}
					catch( Exception e ) {
					}
				}
			} );


		}
		catch( Exception e ) {

		}
	}

	/**
	 * Asks how the order should be handled after upload: choice 1, 2, or 3 with free text. The
	 * dialog is 50 px narrower than the screen (1030 px on a 1080 px display) and cannot be
	 * cancelled with back. Only the close icon or a successful request dismisses it.
	 */
	private void showSpecifyDialog( ) {
		specifyDialog  = new Dialog( CartHostActivity.this );
		WindowManager wm = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
		Display display = wm.getDefaultDisplay( );
		Point size = new Point();
		display.getSize( size );
		int screenLaySize = size.x - 50;

		specifyDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		specifyDialog.setContentView( R.layout.specify_medicines );

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom( specifyDialog.getWindow().getAttributes() );
		layoutParams.width = screenLaySize;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		specifyDialog.getWindow().setAttributes( layoutParams );
		specifyDialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		specifyDialog.setCancelable( false );

		confirmButton = (Button) specifyDialog.findViewById( R.id.confirm );
		LinearLayout voice_sec = (LinearLayout) specifyDialog.findViewById( R.id.voice_sec );
		confirmButton.setFocusableInTouchMode( false );

		orderAllIcon = (ImageView) specifyDialog.findViewById( R.id.order_all );
		callOptIcon = (ImageView) specifyDialog.findViewById( R.id.call_opt );
		specifyIcon = (ImageView) specifyDialog.findViewById( R.id.specify );
		ImageView close = (ImageView) specifyDialog.findViewById( R.id.close );

		specifyEdit = (EditText) specifyDialog.findViewById( R.id.specify_edit );
		line1Layout = (LinearLayout) specifyDialog.findViewById( R.id.line1 );
		line2Layout = (LinearLayout) specifyDialog.findViewById( R.id.line2 );
		line3Layout = (LinearLayout) specifyDialog.findViewById( R.id.line3 );

		confirmButton.setBackgroundColor( Color.parseColor("#CFCFCF") );

		// From here on, selectedMediaList and mediaList are the same list object.
		selectedMediaList = mediaList;

		for( int x = 0; x < selectedMediaList.size( );  x++ ) {
		}

		// the voice section is shown only when a recorded voice file is in the list
		prescriptionRecords = cartDb.getpres4list();
		Boolean hasRecord = false;
		if(prescriptionRecords != null) {
			for( int i = 0; i < prescriptionRecords.size( ); i++ ) {
				if( prescriptionRecords.get( i ).getTALLATRA_PRES_ITEMS_PATH( ).toString( ).contains( "TallaTraVoice" ) ) {
					hasRecord = true;
				}

				// Visibility is decided on the last row, after every path has been checked. With
				// no rows, the layout keeps its default.
				if( prescriptionRecords.size( ) == i+1 ) {
					if( hasRecord == true ) {
						voice_sec.setVisibility( View.VISIBLE );
					}
					else {
						voice_sec.setVisibility( View.GONE );
					}
				}
			}
		}

		close.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				specifyDialog.dismiss();

				// Cleared so a later confirm in a reopened dialog asks for a choice again;
				// onResume also resets it to "0".
				specifyChoice = "";

			}
		} );

		confirmButton.setBackgroundColor( getResources().getColor( R.color.colorPrimary ) );

		// Each line selects one choice and highlights its icon. Only choice 3 shows the text
		// field.
		line1Layout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				specifyChoice = "1";
				specifyEdit.setVisibility( View.GONE );

				orderAllIcon.setBackgroundResource( R.drawable.icon_add_active_88 );
				callOptIcon.setBackgroundResource( R.drawable.icon_add_normal_88 );
				specifyIcon.setBackgroundResource( R.drawable.icon_add_normal_88 );
			}
		} );

		line2Layout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				specifyChoice = "2";

				orderAllIcon.setBackgroundResource( R.drawable.icon_add_normal_88 );
				callOptIcon.setBackgroundResource( R.drawable.icon_add_active_88 );
				specifyIcon.setBackgroundResource( R.drawable.icon_add_normal_88 );
				specifyEdit.setVisibility( View.GONE );
			}
		} );

		line3Layout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				specifyChoice = "3";

				orderAllIcon.setBackgroundResource( R.drawable.icon_add_normal_88 );
				callOptIcon.setBackgroundResource( R.drawable.icon_add_normal_88 );
				specifyIcon.setBackgroundResource( R.drawable.icon_add_active_88 );
				specifyEdit.setVisibility( View.VISIBLE );
			}
		} );

		// Choice 3 needs non-empty text, which is trimmed before sending. Choices 1 and 2 send
		// whatever specifyText already holds, a single space by default.
		confirmButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				if( specifyChoice.equals( "3" ) ) {
					if( !specifyEdit.getText().toString().equals( "" ) ) {
						if( !NetworkUtils.isInternetConnected( getApplicationContext() ) ) {
							Toast.makeText( getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT ).show();
						}
						else {
							specifyText = specifyEdit.getText().toString().trim();

							sendSpectypeRequest();
						}
					}
					else {
						Toast.makeText( getApplicationContext(), "Enter the specify medicine!", Toast.LENGTH_SHORT ).show();
					}
				}
				else if( specifyChoice.equals( "2" ) || specifyChoice.equals( "1" ) ) {
					if( !NetworkUtils.isInternetConnected( getApplicationContext() ) ) {
						Toast.makeText( getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT ).show();
					}
					else {
						sendSpectypeRequest();
					}
				}
				else {
					Toast.makeText( getApplicationContext(), "Please select anyone", Toast.LENGTH_SHORT ).show();
				}
			}
		} );

		specifyDialog.show();
	}

	/**
	 * Sends the chosen option for the user. A failure with a connection retries at once until four
	 * attempts have been made (sendRetries 1 to 4), then logs the error and shows a message.
	 * Success closes the dialog and opens OrderDetailsActivity for orderId with order type "2".
	 */
	private void sendSpectypeRequest( ) {
		sendRetries = sendRetries + 1;

		try {
			progressDialog.show( );
		}
		catch( Exception e ) {
		}

		String mn_id = PrefsHelper.readString( getApplicationContext(), PrefsHelper.MnId, "" );
		Call< MessageResponse > call = tallaTraApi.getSpectype( mn_id, specifyChoice, specifyText );
		call.enqueue( new Callback< MessageResponse >() {
			@Override
			public void onResponse( Call< MessageResponse > call, Response< MessageResponse > response ) {
				// A 403 or a missing response closes the spinner and leaves the dialog open for
				// another try.
				if( response == null || response.code() == 403 ) {
					progressDialog.dismiss();
					return;
				}

				MessageResponse data = response.body();

				if( data != null && data.getStatus().equals( "1" ) ) {
					specifyDialog.dismiss();

					try {
						progressDialog.dismiss( );
					} catch( Exception e ) {
					}

					Intent intent2 = new Intent( getApplicationContext(), OrderDetailsActivity.class );
					intent2.putExtra( "orderType", "2" );
					intent2.putExtra( "OrderId", orderId );
					startActivity( intent2 );
					overridePendingTransition( R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out );
				}
				else {
					try {
						progressDialog.dismiss( );
					} catch( Exception e ) {
					}
				}
			}

			@Override
			public void onFailure( Call< MessageResponse > call, Throwable t ) {
				try {
					call.cancel( );
				} catch( Exception e ) {
				}

				if( sendRetries < 4 ) {
					if( !NetworkUtils.isInternetConnected( getApplicationContext() ) ) {
						Toast.makeText( getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG ).show();
						try {
							progressDialog.dismiss();
						}
						catch( Exception e ) {
						}
					}
					else {
						sendSpectypeRequest( );
					}
				}
				else {
					try {
						progressDialog.dismiss();
					}
					catch( Exception e ) {
					}

					Erroor.Log_error( PrefsHelper.readString( getApplicationContext(), PrefsHelper.MnId, null ), "Aboutus", call.request() + ", " + t.getCause(), "A228a", specifyText, specifyChoice );
					Toast.makeText( getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT ).show();
				}
			}
		} );
	}

	/**
	 * Refreshes the grid each time the screen returns, so changes made while other screens were in
	 * front appear, and clears the medicine choice. When offline it only shows a toast.
	 */
	@Override
	protected void onResume( ) {
		super.onResume( );

		if( !NetworkUtils.isInternetConnected( getApplicationContext() ) ) {
			Toast.makeText( getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT ).show();
		}
		else {
			setUpdateList();
			specifyChoice = "0";
		}
	}

	/* checks that at least one image is in the list, then uploads the images and URLs */
	private void submitPrescriptions() {
		// Both lists are cleared first, so a second submit starts from the current database rows
		// only.
		try {
			if (selectedMediaList != null)
				selectedMediaList.clear();
			mediaList.clear();

			if (cartDb.getpres4list() != null && !cartDb.getpres4list().isEmpty()) {
				prescriptionRecords = new ArrayList<>();
				prescriptionRecords = cartDb.getpres4list();
				if (prescriptionRecords.size() != 0) {

				} else {
					vibrate();

					Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
					chooseImageLayout.startAnimation(shake);
					Toast.makeText(getApplicationContext(), "Choose your Prescription...", Toast.LENGTH_SHORT).show();

					return;
				}
			}

			// photoRec becomes true at the first image, edited image or URL row, and voice rows
			// never clear it. A cart holding only recordings is therefore refused with the shake
			// animation.
			boolean photoRec = false;
			for (int c = 0; c < prescriptionRecords.size(); c++) {
				if ((prescriptionRecords.get(c).getTALLATRA_PRES_ITEMS_PATH().contains("TallaTraImage")) || (prescriptionRecords.get(c).getTALLATRA_PRES_ITEMS_PATH().contains("MN_PrescriptionEdit")) || (prescriptionRecords.get(c).getTALLATRA_PRES_ITEMS_PATH().contains("http"))) {
					photoRec = true;
				}
				else {
					if (photoRec == true) {
					}
					else {
						photoRec = false;
					}
				}
			}

			// Builds the upload list: local images go into the image slot, and URL rows go into
			// the URL slot with the AppConfig.IM_Orders prefix removed. Voice rows are not added,
			// so recordings are not part of this upload.
			for (int i = 0; i < prescriptionRecords.size(); i++) {
				if ((prescriptionRecords.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("TallaTraImage")) || (prescriptionRecords.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("MN_PrescriptionEdit"))) {
					MediaInfo mediaInfo = new MediaInfo(prescriptionRecords.get(i).getTALLATRA_PRES_ITEMS_PATH(), "", "");
					mediaList.add(mediaInfo);
				}
				else if (prescriptionRecords.get(i).getTALLATRA_PRES_ITEMS_PATH().contains("http")) {
					MediaInfo mediaInfo = new MediaInfo("", prescriptionRecords.get(i).getTALLATRA_PRES_ITEMS_PATH().replace(AppConfig.IM_Orders, ""), "");
					mediaList.add(mediaInfo);
				}
			}

			if (photoRec == true) {
				if (recordState == 2) {
					Toast.makeText(getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT).show();
				}
				else {
					selectedMediaList = mediaList;
					orderSubmitFlag = 1;

					if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
					}
					else {
						uploadPrescriptions();
					}
				}
			}
			else {
				Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
				chooseImageLayout.startAnimation(shake);
				Toast.makeText(getApplicationContext(), " Need at least one prescription... ", Toast.LENGTH_SHORT).show();
				vibrate();
			}
		}
		catch( Exception e ) {
		}
	}

	/**
	 * Every permission prompt on this screen uses request code 17. This handler only sets
	 * returnToMain, which onBackPressed reads; it does not repeat the action that asked for the
	 * permission.
	 */
	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		switch( requestCode ) {
			case 17:
				if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
					grantedCount = grantResults.length;
					returnToMain = "yes";
				}
			case 30:
				if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
				}
				else {
					returnToMain = "yes";
				}

		}
	}

	/* shipping info */
	private void loadShippingInfo() {
		// Fetches the user's saved shipping addresses and copies the first one into preferences,
		// with the coordinates also stored under the hit keys. If the list is empty, the status is
		// not "1", or copying fails partway, the home fields are written back as empty strings
		// instead. A null list leaves them untouched.
		App_Update appUpdate = new App_Update( );
		String versionName = App_Update.MN_Da;

		try {
			progressDialog.show();
		}
		catch( Exception e ) {
		}

		shippingList = new ArrayList<>();
		String mn_id = PrefsHelper.readString( getApplicationContext(), PrefsHelper.MnId, "" );

		Call< ResDataResponse > call = tallaTraApi.getAddressInfo( mn_id, versionName );
		call.enqueue( new Callback< ResDataResponse >() {
			@Override
			public void onResponse( Call< ResDataResponse > call, Response< ResDataResponse > response ) {
				// A 403 or a missing response closes the spinner and keeps the stored address as
				// it was.
				if( response == null || response.code() == 403 ) {
					progressDialog.dismiss();
					return;
				}

				ResDataResponse data = response.body();
				if( data != null ) {

					if( data.getStatus().equals( "1" ) ) {
						try {
							progressDialog.dismiss();
						}
						catch( Exception e ) {
						}

						shippingList =  data.getResData();

						if( shippingList != null ) {
							try {
								if( shippingList.size() > 0 ) {

									try {
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.SHIPPINGTYPE, shippingList.get( 0 ).getShippingType()+"" );

										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_Name, shippingList.get( 0 ).getShippingName()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_ADDR, shippingList.get( 0 ).getShippingAddress1()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_AREA, shippingList.get( 0 ).getShippingArea()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_CITY, shippingList.get( 0 ).getShippingCity()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_STATE, shippingList.get( 0 ).getShippingState()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_COUNTRY, shippingList.get( 0 ).getShippingCountry()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LAT, shippingList.get( 0 ).getShippingLatitude()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LONG, shippingList.get( 0 ).getShippingLongitude()+"" );
										// A null pincode is stored as an empty string rather than
										// the text "null" that the +"" conversion gives the other
										// fields.
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_PINCODE, shippingList.get( 0 ).getShippingPincode() != null ? shippingList.get( 0 ).getShippingPincode()+"" : "" );

										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.hit_LAT, shippingList.get( 0 ).getShippingLatitude()+"" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.hit_LONG, shippingList.get( 0 ).getShippingLongitude()+"" );
										// Returns after a full copy; the spinner was already
										// dismissed above.
										return;
									}
									catch( Exception e ) {
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.SHIPPINGTYPE, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_Name, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_ADDR, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_AREA, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_CITY, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_STATE, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_COUNTRY, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LAT, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LONG, "" );
										PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_PINCODE, "" );
									}
								}
								else {
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.SHIPPINGTYPE, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_Name, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_ADDR, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_AREA, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_CITY, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_STATE, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_COUNTRY, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LAT, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LONG, "" );
									PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_PINCODE, "" );
								}
							}
							catch( Exception e ) {
								progressDialog.dismiss();
								return;
							}

							try {
								progressDialog.dismiss();
							}
							catch( Exception e ) {
							}
						}
						else {
							try {
								progressDialog.dismiss();
							}
							catch( Exception e ) {
							}
						}
					}
					else {
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.SHIPPINGTYPE, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_Name, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_ADDR, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_AREA, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_CITY, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_STATE, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_COUNTRY, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LAT, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_LONG, "" );
						PrefsHelper.writeString( getApplicationContext(), PrefsHelper.HOME_PINCODE, "" );

						try {
							progressDialog.dismiss();
						}
						catch( Exception e ) {
						}
					}
				}
				else {
					try {
						progressDialog.dismiss();
					}
					catch( Exception e ) {
					}
				}
			}

			@Override
			public void onFailure( Call< ResDataResponse > call, Throwable t ) {
				try {
					call.cancel( );
				}
				catch( Exception e ) {
				}

				try {
					progressDialog.dismiss();
				}
				catch( Exception e ) {
				}
			}
		} );
	}

	/* after an item is removed, clears or shifts the stored cart positions that follow it */
	private void updateCartPositions() {
		// Only the first row of each of the four cart lists is read. For example, deleting grid
		// position 1 clears a table whose stored position is 1, moves one stored at 3 down to 2,
		// and leaves one stored at 0 alone. Each table has its own try block, so an empty or null
		// list or a non-numeric position skips just that table.
		try {
			prescriptionCart1 = cartDb.getmn_prescription_cartList1( );
			prescriptionCart2 = cartDb.getmn_prescription_cartList2( );
			prescriptionCart3 = cartDb.getmn_prescription_cartList3( );
			prescriptionCart4 = cartDb.getmn_prescription_cartList4( );
		}
		catch( Exception e ) {
		}

		try {
			if( prescriptionCart1 != null ){
				if( prescriptionCart1.size( ) > 0 ) {
					hasCartItems = "1";
				}

				// An equal position means the table's first row refers to the removed image, so
				// the whole table is deleted.
				if( deletedPosition == Integer.parseInt( prescriptionCart1.get( 0 ).getImage_position( ) ) ) {
					SQLiteDatabase db3 = cartDb.getWritableDatabase( );
					db3.delete( "tallatra_pres_cart_items", null, null );
				}
				else if( deletedPosition < Integer.parseInt( prescriptionCart1.get( 0 ).getImage_position( ) ) ) {
					int total = Integer.parseInt( prescriptionCart1.get( 0 ).getImage_position( ) );
					int newPos = total - 1;
					cartDb.update_pres_cart_position1( prescriptionCart1.get( 0 ).getItem_presction_id( ), newPos + "" );
				}
			}
		}
		catch( Exception e ) {
		}

		try {
			if( prescriptionCart2 != null ) {
				if( prescriptionCart2.size( ) > 0 ) {
					hasCartItems = "1";
				}

				if( deletedPosition == Integer.parseInt( prescriptionCart2.get( 0 ).getImage_position( ) ) ) {
					SQLiteDatabase db3 = cartDb.getWritableDatabase( );
					db3.delete( "tallatra_pres_cart_items2", null, null );
				}
				else if( deletedPosition < Integer.parseInt( prescriptionCart2.get( 0 ).getImage_position( ) ) ) {
					int total = Integer.parseInt( prescriptionCart2.get( 0 ).getImage_position( ) );
					int newPos = total - 1;
					cartDb.update_pres_cart_position2( prescriptionCart2.get( 0 ).getItem_presction_id( ), newPos + "" );
				}
			}
		}
		catch( Exception e ) {
		}

		try {
			if( prescriptionCart3 != null ) {
				if (prescriptionCart3.size() > 0) {
					hasCartItems = "1";
				}

				if (deletedPosition == Integer.parseInt(prescriptionCart3.get(0).getImage_position())) {
					SQLiteDatabase db3 = cartDb.getWritableDatabase();
					db3.delete("tallatra_pres_cart_items3", null, null);
				} else if (deletedPosition < Integer.parseInt(prescriptionCart3.get(0).getImage_position())) {
					int total = Integer.parseInt(prescriptionCart3.get(0).getImage_position());
					int newPos = total - 1;
					cartDb.update_pres_cart_position3(prescriptionCart3.get(0).getItem_presction_id(), newPos + "");
				}
			}
		}
		catch( Exception e ) {
		}

		try{
			if( prescriptionCart4 != null ) {
				if (prescriptionCart4.size() > 0) {
					hasCartItems = "1";
				}

				if (deletedPosition == Integer.parseInt(prescriptionCart4.get(0).getImage_position())) {
					SQLiteDatabase db3 = cartDb.getWritableDatabase();
					db3.delete("tallatra_pres_cart_items4", null, null);
				} else if (deletedPosition < Integer.parseInt(prescriptionCart4.get(0).getImage_position())) {
					int total = Integer.parseInt(prescriptionCart4.get(0).getImage_position());
					int newPos = total - 1;
					cartDb.update_pres_cart_position4(prescriptionCart4.get(0).getItem_presction_id(), newPos + "");
				}
			}
		}
		catch( Exception e ) {
		}

		// Runs only when none of the four lists had any row.
		if( hasCartItems.equals( "0" ) ) {
			try {
				if( prescriptionCart1 != null ) {
					if ( deletedPosition < Integer.parseInt( prescriptionCart1.get( 0 ).getImage_position( ) ) ) {
						int total = Integer.parseInt( prescriptionCart1.get( 0 ).getImage_position( ) );
						int newPos = total - 1;
						cartDb.update_pres_cart_position1( prescriptionCart1.get( 0 ).getItem_presction_id( ), newPos + "" );
					}
				}
			}
			catch( Exception e ) {
			}

			try {
				if( prescriptionCart2 != null ) {
					if( deletedPosition < Integer.parseInt( prescriptionCart2.get( 0 ).getImage_position( ) ) ) {
						int total = Integer.parseInt( prescriptionCart2.get( 0 ).getImage_position( ) );
						int newPos = total - 1;
						cartDb.update_pres_cart_position2( prescriptionCart2.get( 0 ).getItem_presction_id( ), newPos + "" );
					}
				}
			}
			catch( Exception e ) {
			}

			try {
				if( prescriptionCart3 != null ) {
					if( deletedPosition < Integer.parseInt( prescriptionCart3.get( 0 ).getImage_position( ) ) ) {
						int total = Integer.parseInt( prescriptionCart3.get( 0 ).getImage_position( ) );
						int newPos = total - 1;
						cartDb.update_pres_cart_position3( prescriptionCart3.get( 0 ).getItem_presction_id( ), newPos + "" );
					}
				}
			}
			catch( Exception e ) {
			}

			try {
				if( prescriptionCart4 != null ) {
					if( deletedPosition < Integer.parseInt( prescriptionCart4.get( 0 ).getImage_position( ) ) ) {
						int total = Integer.parseInt( prescriptionCart4.get( 0 ).getImage_position( ) );
						int newPos = total - 1;
						cartDb.update_pres_cart_position4( prescriptionCart4.get( 0 ).getItem_presction_id( ), newPos + "" );
					}
				}
			}
			catch( Exception e ) {
			}
		}
	}

	/**
	 * Draws one cell per Record: an image cell shows a local thumbnail or a Glide-loaded URL, and
	 * a voice cell shows its length. Each cell also wires delete, cancel, edit and play actions.
	 * records is the activity's recordList, and the handlers index prescriptionRecords by the same
	 * position, so both must come from one setUpdateList pass.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Handler handler = new Handler();
		/**
		 * Performs the same update as playbackRunnable, but schedules further updates through
		 * scheduleProgressUpdate, which posts the activity's playbackRunnable.
		 */
		private Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				if ( mediaPlayer != null ) {
					int currentPosition = mediaPlayer.getCurrentPosition();
					playbackSeekBar.setProgress( currentPosition );
					long minutes = TimeUnit.MILLISECONDS.toMinutes( currentPosition );
					long seconds = TimeUnit.MILLISECONDS.toSeconds( currentPosition ) - TimeUnit.MINUTES.toSeconds( minutes );
					currentTimeText.setText( String.format("%02d:%02d", minutes, seconds) );

					scheduleProgressUpdate();
				}
			}
		};
		Context context;
		List< Record > records ;

		public ImageAdapter( Context context1, List< Record > item){
			context = context1;
			records = item;
		}

		@Override
		public int getCount() {
			return records.size();
		}
		@Override
		public Object getItem(int position ) {
			return records.get( position );
		}
		/**
		 * The id comes from indexOf, so equal records get the first match's index.
		 */
		@Override
		public long getItemId(int position ) {
			return records.indexOf(getItem( position ));
		}

		/**
		 * Reuses the recycled view's holder when one is given. Listeners are attached again on
		 * every call so they capture the current position, which is also the index into
		 * prescriptionRecords for the row id.
		 */
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView( final int position, View contentView, ViewGroup parent ) {
			if( contentView == null ) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from( context ).inflate( R.layout.image_gride, parent , false );

				holder.imageLayout = ( RelativeLayout ) contentView.findViewById( R.id.image_lay );
				holder.recordLayout = ( RelativeLayout ) contentView.findViewById( R.id.record );
				holder.deleteLayout = ( RelativeLayout ) contentView.findViewById( R.id.record_lay_delete );

				holder.imageView = (ImageView) contentView.findViewById( R.id.imageView );
				holder.cancelButton = (ImageView) contentView.findViewById( R.id.cancel );
				holder.playButton = (ImageView) contentView.findViewById( R.id.play );

				holder.durationText = (TextView) contentView.findViewById( R.id.duration );
				holder.editLayout = ( RelativeLayout ) contentView.findViewById( R.id.edit_pic);

				contentView.setTag( holder );
			}
			else {
				holder = ( ViewHolder ) contentView.getTag();
			}

			final Record item = (Record) getItem( position );

			// Visible flag "1" means an image cell, and "2" below means a voice cell. An item with
			// an empty path matches neither branch and keeps whatever the recycled view showed.
			if( ( item.getImage_path( ) != null ) && ( ! item.getImage_path( ).isEmpty( ) ) && ( item.getVisible_gone( ).equals( "1" ) ) ) {
				final String path = item.getImage_path( );

				holder.imageLayout.setVisibility( View.VISIBLE );
				holder.recordLayout.setVisibility( View.GONE );

				if( item.getThunb_or_URL( ).equals( "Thumb" ) ){
					try {

						// Decodes the whole file, then scales and crops a 100x100 centre thumbnail
						// from it.
						holder.imageView.setImageBitmap( ThumbnailUtils.extractThumbnail( BitmapFactory.decodeFile( path ), 100, 100 ) );
					}
					catch( Exception e ) {
						Toast.makeText( getApplicationContext(), "Please try again!", Toast.LENGTH_SHORT ).show( );
					}
				}
				else {

					// URL images load asynchronously through Glide at 200x200 with low priority,
					// fitted into the cell.
					Glide.with( getApplicationContext() )
							.load( path )
							.override( 200, 200 )
							.priority(Priority.LOW)
							.fitCenter()
							.into( holder.imageView );
				}

			}
			else if(( item.getImage_path( ) != null ) && ( ! item.getImage_path( ).isEmpty( ) ) && ( item.getVisible_gone( ).equals( "2" ) ) ) {
				holder.imageLayout.setVisibility( View.GONE );
				holder.recordLayout.setVisibility( View.VISIBLE );

				// The stored length in milliseconds is shown as mm:ss, so 65,000 becomes 01:05.
				long durationInMs = item.getmLength();
				durationMinutes = TimeUnit.MILLISECONDS.toMinutes(durationInMs);
				durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs) - TimeUnit.MINUTES.toSeconds(durationMinutes);
				holder.durationText.setText( String.format("%02d:%02d", durationMinutes, durationSeconds) );
			}

			// Removes the voice row at this position from the database. setUpdateList then
			// rebuilds the grid and recounts both counters from the database, and
			// updateCartPositions shifts the stored cart positions after it.
			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View view ) {
					if( recorderState == 2 ) {
						Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show();
					}
					else {
						deletedPosition = position;
						hasCartItems = "0";
						CartHostActivity.this.voiceCount = CartHostActivity.this.voiceCount - 1;
						cartDb.removepres4Fav( prescriptionRecords.get( position ).getTALLATRA_PRES_ITEMS_ID( ) );

						setUpdateList();
						updateCartPositions();
					}
				}
			});

			// Image removal, with the same steps as the voice delete above.
			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if( recorderState == 2 ) {
						Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show();
					}
					else {
						deletedPosition = position;
						hasCartItems = "0";
						CartHostActivity.this.imageCount = CartHostActivity.this.imageCount - 1;
						cartDb.removepres4Fav( prescriptionRecords.get( position ).getTALLATRA_PRES_ITEMS_ID( ) );
						setUpdateList();
						updateCartPositions();
					}
				}
			});

			// Only image cells open the editor, which receives the row id from prescriptionRecords
			// at this position.
			holder.editLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String pos = String.valueOf( position );

					if( recorderState == 2 ) {
						Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show( );
					}
					else {
						if( recordList.get( Integer.parseInt( pos ) ).getVisible_gone( ).equals( "1" ) ) {
							Intent intent = new Intent( getApplicationContext(), Prescription_Editde.class );
							intent.putExtra( "come", "pres4" );
							intent.putExtra( "posi", position + "" );
							intent.putExtra( "position", prescriptionRecords.get( position ).getTALLATRA_PRES_ITEMS_ID( ) + "" );
							startActivity( intent );
							overridePendingTransition( R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out );
						}
						else if( recordList.get( Integer.parseInt( pos ) ).getVisible_gone( ).equals( "2" ) ) {
						}
					}
				}
			});

			// Builds a new playback dialog for this voice item and points the activity's shared
			// playback fields at its views. For a URL item the download starts at once, so
			// playback can begin when it finishes.
			holder.playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View view ) {
					if( recorderState == 2 ) {
						Toast.makeText( getApplicationContext(), " Please stop the Recorder ", Toast.LENGTH_SHORT ).show();
					}
					else {
						mediaDialog = new Dialog( view.getRootView( ).getContext( ) );
						mediaDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
						mediaDialog.getWindow( ).setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
						mediaDialog.setContentView( R.layout.media_playback );
						audioSourcePath = item.getImage_path( );

						fileNameText = (TextView) mediaDialog.findViewById( R.id.file_name_text_view );
						loading = (ProgressBar) mediaDialog.findViewById(R.id.loading);
						fileLengthText = (TextView) mediaDialog.findViewById( R.id.file_length_text_view );
						currentTimeText = (TextView) mediaDialog.findViewById( R.id.current_progress_text_view );

						playFab = (FloatingActionButton) mediaDialog.findViewById( R.id.fab_play );
						playbackSeekBar = (SeekBar) mediaDialog.findViewById( R.id.seekbar );
						fileLengthText.setVisibility( View.INVISIBLE );

						// Tints the seek bar track and thumb with the dark primary colour;
						// LightingColorFilter multiplies by it and then adds it.
						LightingColorFilter colorFilter = new LightingColorFilter( context.getResources( ).getColor( R.color.ColorPrimaryDark ), context.getResources( ).getColor( R.color.ColorPrimaryDark ) );
						playbackSeekBar.getProgressDrawable( ).setColorFilter( colorFilter );
						playbackSeekBar.getThumb( ).setColorFilter( colorFilter );

						if (audioSourcePath != null) {

							// A URL voice item shows the spinner and downloads first, and its
							// length label stays hidden.
							if (audioSourcePath.contains("http")) {

								fileLengthText.setVisibility( View.INVISIBLE );
								loading.setVisibility( View.VISIBLE );
								new VoiceDownloadTask().execute( audioSourcePath );

							}
						}

						// For URLs, this plays the downloaded copy if one exists and otherwise
						// downloads again. For local files, a missing file is reported, removed
						// from the grid's list (the database row is not touched here), and the
						// dialog closes.
						playFab.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick( View view ) {
								String URLOrPathFile = item.getImage_path( );

								if (URLOrPathFile != null) {

									if(URLOrPathFile.contains("http")) {

										if(! voiceFilePath.equals( "" ) ) {

											File file = new File(voiceFilePath);

											if(file.exists()) {

												togglePlayback(playToggle);
												playToggle = !playToggle;
											}
										}
										else {

											fileLengthText.setVisibility( View.INVISIBLE );
											loading.setVisibility( View.VISIBLE );
											new VoiceDownloadTask().execute( URLOrPathFile );
										}
									}
									else {

										fileLengthText.setVisibility( View.VISIBLE );
										File file = new File( item.getImage_path( ) );

										if( file.exists( ) ) {
											togglePlayback(playToggle);
											playToggle = !playToggle;
										}
										else {
											Toast.makeText( context, "Your File was already deleded Manually In Your Device Please Create New One", Toast.LENGTH_LONG ).show( );

											records.remove(position);

											// With more than three cells, the grid is scrolled to
											// the cell before the removed one.
											if(recordList.size() > 3) {
												imageGrid.post( new Runnable() {
													@Override
													public void run() {
														imageGrid.setSelection(position - 1);
													}
												});
											}

											mediaDialog.dismiss();
										}
									}
								}
							}
						});

						mediaDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel( final DialogInterface arg0 ) {
								// Cancelling while paused or playing releases the player; while
								// playing it also flips playToggle back, so the next dialog starts
								// fresh.
								if( !playToggle ) {
									if( mediaPlayer == null ) {
										arg0.dismiss( );
									}
									else {
										playFab.setImageResource( R.drawable.ic_media_pause );
										handler.removeCallbacks(progressRunnable);
										mediaPlayer.release( );
										mediaPlayer = null;
									}
								}
								else {
									playToggle = !playToggle;
									if( mediaPlayer == null ) {
										arg0.dismiss( );
									}
									else if( mediaPlayer != null ) {
										playFab.setImageResource( R.drawable.ic_media_play );
										mediaPlayer.stop( );
										mediaPlayer.reset( );
										mediaPlayer.release( );
										mediaPlayer = null;
									}
								}
							}
						});

						// The seek bar starts sized to the stored length; startPlayback later
						// resizes it to the player's real duration.
						long durationInMs = item.getmLength();

						durationMinutes = TimeUnit.MILLISECONDS.toMinutes(durationInMs);
						durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs) - TimeUnit.MINUTES.toSeconds(durationMinutes);
						fileNameText.setText( item.getFilename( ) );
						fileLengthText.setText( String.format("%02d:%02d", durationMinutes, durationSeconds) );
						playbackSeekBar.setMax( (int) durationInMs );
						// Only user drags (b true) seek. With no player loaded, seekPlayback
						// prepares a new one at that point.
						playbackSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

								if ( mediaPlayer != null && b ) {

									mediaPlayer.seekTo( i );
									playbackHandler.removeCallbacks( playbackRunnable );

									long minutes = TimeUnit.MILLISECONDS.toMinutes( mediaPlayer.getCurrentPosition() );
									long seconds = TimeUnit.MILLISECONDS.toSeconds( mediaPlayer.getCurrentPosition() ) - TimeUnit.MINUTES.toSeconds( minutes );
									currentTimeText.setText( String.format("%02d:%02d", minutes, seconds) );

									scheduleProgressUpdate( );
								}
								else if( mediaPlayer == null && b ) {
									seekPlayback( i );
									scheduleProgressUpdate();
								}
							}
							// Progress updates pause while the thumb is held so they do not fight
							// the drag. Releasing the thumb seeks and restarts them.
							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
								if (mediaPlayer != null) {
									playbackHandler.removeCallbacks( playbackRunnable );
								}
							}
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								if (mediaPlayer != null) {
									playbackHandler.removeCallbacks( playbackRunnable );
									mediaPlayer.seekTo( seekBar.getProgress( ) );
									long minutes = TimeUnit.MILLISECONDS.toMinutes( mediaPlayer.getCurrentPosition() );
									long seconds = TimeUnit.MILLISECONDS.toSeconds( mediaPlayer.getCurrentPosition( ) ) - TimeUnit.MINUTES.toSeconds( minutes );
									currentTimeText.setText( String.format("%02d:%02d", minutes, seconds) );

									scheduleProgressUpdate( );
								}
							}
						});

						mediaDialog.show( );
					}
				}
			});
			return contentView;
		}

		/**
		 * Caches one cell's views so recycled cells skip findViewById.
		 */
		private class ViewHolder {
			ImageView imageView;
			ImageView playButton;
			ImageView cancelButton;
			TextView durationText;
			RelativeLayout imageLayout,recordLayout,deleteLayout,editLayout;
		}
	}
}
