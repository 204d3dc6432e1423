/*
 * Shows one saved prescription image and lets the user place quantity markers on it by touching
 * the screen. onCreate finds the record whose id matches the "position" extra in one of two
 * CartDatabase lists, then loads its image with Glide if the record is marked as a URL, or decodes
 * it from a file otherwise. Pixel thresholds computed once by loadDimensions, together with remo's
 * height measured after layout, decide which of four marker layouts is inflated at a touch point
 * and what top and left margins it gets inside container. clear_all removes every placed marker.
 */
package tallatra.com.address;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tallatra.com.R;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.PrescriptionItemRecord;

/**
 * Keeps marker geometry in pixel fields that loadDimensions fills before the touch listener is
 * attached, so a touch never sees unset thresholds.
 */
public class Prescription_Edit extends AppCompatActivity {

    ImageView ok,ivImage;
    private RelativeLayout container,remo;
    Button clear_all;
    CartDatabase listHolder;
    List<String> prescriptionPathlist = new ArrayList<>();
    Map<String, String> prescriptionMap = new HashMap<>();
    List<String> prescriptionIdlist = new ArrayList<>();
    int itemCount = 3;
    /**
     * screenWidth and screenHeight stay 0 until the global layout callback stores remo's measured
     * size; until then, no touch can satisfy the first placement branch.
     */
    int screenWidth = 0,screenHeight = 0,rowId = 0;
    private String new_path = "";
    private ProgressBar progressbar;

    /**
     * Record id from the "position" extra, compared as a string against each record's id.
     */
    private String position = "";
    String currentKey = "";
    private String Folder_Name = "TallaTra";
    private String Folder_Path = "";
    private TextView add_qty_info;
    private View add_qty_view;
    private String logtag = "MN_PrescriptionEdit";
    /**
     * Pixel sizes converted from fixed dp values; at density 1 they are topLimit 85, leftBound
     * 160, horizontalRight 105, aboveRight 122, QTY_Right 108, QTY_Size 55 and iconSize 25.
     */
    private int topLimit,leftBound, horizontalRight,aboveRight,QTY_Right,QTY_Size,iconSize;
    /**
     * At density 1 this is 122 - 55/2 = 122 - 27 = 95 pixels.
     */
    private int belowLeft;
    /**
     * addQtyListUp collects the horizontal markers added by the touch handler, and clear_all
     * empties it together with container.
     */
    private ArrayList<View> addQtyListUp,addQtyListHozontal,addQtyListBelow,addQtyListOthers;
    private String comefrom = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any other setup, so an uncaught exception thrown later on this thread
        // goes to CrashReportHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.prescription_edit);
        container = (RelativeLayout) findViewById(R.id.container);
        remo = (RelativeLayout) findViewById(R.id.remo);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        ok = (ImageView) findViewById(R.id.ok);
        clear_all = (Button) findViewById(R.id.clear_all);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        add_qty_info = (TextView) findViewById(R.id.add_qty_info);
        add_qty_view = (View) findViewById(R.id.add_qty_view);
        listHolder = new CartDatabase(Prescription_Edit.this);
        addQtyListUp = new ArrayList<>();
        addQtyListHozontal = new ArrayList<>();
        addQtyListBelow = new ArrayList<>();
        addQtyListOthers = new ArrayList<>();
        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        // Without extras, nothing is looked up and ivImage stays empty.
        if (extras != null) {
            try {
                position = extras.getString("position");
                comefrom = extras.getString("come");
                // Only "pres4" reads the pres4 list; any other value reads the pres3 list. If
                // "come" or "position" is missing, the comparison throws and the logging catch
                // leaves the image blank.
                if (comefrom.equals("pres4")) {
                    // The scan does not stop at a match, so if a later record has the same id, it
                    // overwrites new_path and issues its own image load.
                    for (int i = 0; i < listHolder.getpres4list().size(); i++) {
                        if (position.equals("" + ((PrescriptionItemRecord) listHolder.getpres4list().get(i)).getTALLATRA_PRES_ITEMS_ID())) {
                            new_path = "" + ((PrescriptionItemRecord) listHolder.getpres4list().get(i)).getTALLATRA_PRES_ITEMS_PATH();
                            // Glide loads the remote image asynchronously; any other marker value
                            // is treated as a local path and decoded right away, and decodeFile
                            // yields null for an unreadable file, which leaves the view without a
                            // bitmap.
                            if(((PrescriptionItemRecord) listHolder.getpres4list().get(i)).getTALLATRA_PRES_ITEMS_URI().equals("URL")){
                                Glide.with(getApplicationContext())
                                        .load(new_path)
                                        .priority(Priority.LOW)
                                        .fitCenter()
                                        .into(ivImage);
                            }else {
                                ivImage.setImageBitmap(BitmapFactory.decodeFile(new_path));
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < listHolder.getpres3list().size(); i++) {
                        if (position.equals("" + ((PrescriptionItemRecord) listHolder.getpres3list().get(i)).getTALLATRA_PRES_ITEMS_ID())) {
                            new_path = "" + ((PrescriptionItemRecord) listHolder.getpres3list().get(i)).getTALLATRA_PRES_ITEMS_PATH();
                            if(((PrescriptionItemRecord) listHolder.getpres3list().get(i)).getTALLATRA_PRES_ITEMS_URI().equals("URL")){
                                Glide.with(getApplicationContext())
                                        .load(new_path)
                                        .priority(Priority.LOW)
                                        .fitCenter()
                                        .into(ivImage);
                            }else {
                                ivImage.setImageBitmap(BitmapFactory.decodeFile(new_path));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(logtag, "Could not load prescription image", e);
            }
        }

        // Ensures the TallaTra folder exists under external storage and keeps its path in
        // Folder_Path.
        File filepath = new File(Environment.getExternalStorageDirectory(), Folder_Name);
        if (!filepath.exists()) {
            filepath.mkdirs();
        }
        Folder_Path = String.valueOf(filepath);

        // Reads remo's measured size once the layout pass has run, because measured sizes are 0
        // inside onCreate.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                {
                    remo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    screenWidth = remo.getMeasuredWidth();
                    screenHeight = remo.getMeasuredHeight();
                }
            }
        });

        clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no markers, the tap only shows a hint toast, and container is left as it
                // is.
                if(container.getChildCount()>0){
                    container.removeAllViews();
                    addQtyListUp.clear();
                }else {
                    Toast.makeText(getApplicationContext(), "If you want Manual quantity entry\nTouch wanted location this screen ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Must run before the touch listener below is used, because every placement branch
        // compares against these pixel values.
        loadDimensions();
        // Places a quantity marker at the touched point, picking the layout by the space around it
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN places a marker, but the handler returns true for every event,
                // so container consumes the whole gesture and each touch adds at most one marker.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    float getX = motionEvent.getX();
                    float getY = motionEvent.getY();
                    // newLeft holds the rounded-up x and newRight the rounded-up y; the info views
                    // are hidden and clear_all is shown even when no branch below places a marker.
                    int newLeft = (int) Math.ceil(getX);
                    int newRight = (int) Math.ceil(getY);
                    add_qty_info.setVisibility(View.GONE);
                    add_qty_view.setVisibility(View.GONE);
                    clear_all.setVisibility(View.VISIBLE);
                    // First case: the touch is at least leftBound from the left edge and leaves
                    // topLimit of room below. Example at density 1 with screenHeight 800: touch
                    // (300,100) gives 160 <= 300 and 85 + 100 = 185 <= 800.
                    if ( leftBound <= newLeft && (topLimit + newRight) <=  screenHeight) {
                        int newRight1 = newLeft - horizontalRight - QTY_Size / 2;
                        int newBottom = newRight - QTY_Size / 2;
                        // Compares x with y plus topLimit. For touch (300,100), 300 > 185, so the
                        // horizontal marker is placed at left 300-105-27 = 168 and top 100-27 =
                        // 73.
                        if(newLeft > (topLimit + newRight)){
                            RelativeLayout.LayoutParams newl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            View qty_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_qty, null);
                            newl.setMargins(newRight1, newBottom, 0, 0);
                            qty_view.setLayoutParams(newl);
                            container.addView(qty_view);
                            addQtyListUp.add(qty_view);
                        }else {
                            // Reached when x is not past y + topLimit, for example touch
                            // (200,200): 200 > 285 fails, so the above-right marker goes at left
                            // 200-108+27 = 119 and top 200-122+27 = 105.
                            int newTop = newLeft - QTY_Right + QTY_Size / 2;
                            int newRight2 = newRight - aboveRight + QTY_Size / 2;
                            RelativeLayout.LayoutParams newl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            View qty_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_aboveright_qty, null);
                            newl.setMargins(newTop, newRight2, 0, 0);
                            qty_view.setLayoutParams(newl);
                            container.addView(qty_view);
                        }
                    } else if (QTY_Right > newLeft || (screenHeight-newRight) >aboveRight) {
                        // With y at least belowLeft, the above marker fits. Touch (50,300) at
                        // density 1 gives left 50-27 = 23 and top 300-122+27 = 205.
                        if(belowLeft <= newRight){
                            int newLeft2 = newLeft - QTY_Size / 2;
                            int newBottom2 = newRight - aboveRight + QTY_Size / 2;
                            RelativeLayout.LayoutParams newl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            View qty_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_above_qty, null);
                            newl.setMargins(newLeft2, newBottom2, 0, 0);
                            qty_view.setLayoutParams(newl);
                            container.addView(qty_view);
                        }else if(belowLeft>= newRight){
                            int newLeft3 = newLeft - QTY_Size / 2;
                            // Touch (50,40) at density 1 gives top (40-95)+110 = 55 and left 23; x
                            // under 27 makes the left margin negative, for example x 10 gives -17.
                            int newBottom3 = (newRight - belowLeft) +2*QTY_Size;
                            // Unlike the other three marker types, this one is laid out with
                            // MATCH_PARENT in both directions.
                            RelativeLayout.LayoutParams newl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            View qty_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_below_qty, null);
                            newl.setMargins(newLeft3, newBottom3, 0, 0);
                            qty_view.setLayoutParams(newl);
                            container.addView(qty_view);
                        }
                    }
                } return true;
            }
        });
    }

    /**
     * Converts each fixed dp value to whole pixels with the screen density; the cast truncates, so
     * at density 1.5, 55dp gives 82 rather than 82.5.
     */
    private void loadDimensions(){
        Resources r = getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        topLimit =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85f, metrics);
        leftBound =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, metrics);
        horizontalRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105f, metrics);
        aboveRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 122f, metrics);
        QTY_Right =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108f, metrics);
        QTY_Size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, metrics);
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, metrics);
        // A touch above this height has no room for the above marker and gets the below one.
        belowLeft = aboveRight - (QTY_Size / 2);

    }
}
