/*
 * Shows a stored prescription image and lets the user tap on it to drop up to ten numbered
 * quantity markers, then turns those markers into cart rows and opens the cart screen. onCreate
 * finds the image record by the "position" extra in the pres4 or pres3 list, chosen by the "come"
 * extra, and shows it through Glide or a local file decode. initDimensions and a layout listener
 * supply the pixel thresholds and canvas height that the touch handler uses to choose one of four
 * marker layouts. OK or Next runs saveAndOpenCart, which fills the first empty cart table and
 * snapshots the screen to a JPEG. addJpgSignatureToGallery then repoints the prescription record
 * at that JPEG. table_no carries the chosen table to onResume, which empties it.
 */
package tallatra.com.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tallatra.com.R;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.cart.GAUtils;

public class Prescription_Editde extends AppCompatActivity {
    /**
     * container receives the marker views, so its child count is the marker count; remo is only
     * measured to get the canvas size.
     */
    private RelativeLayout container, remo;
    private ImageView ivImage, ok;
    /**
     * The threshold and offset fields below are pixel values converted from dp in initDimensions
     * and read by the touch handler.
     */
    private int topThreshold;
    private int leftThreshold;
    private int offsetX;
    private int indicatorSize;
    private int aboveOffsetY;
    private int gap;
    private int leftOffsetX;
    private Button clear, undo;
    private List<String> list_venname = new ArrayList<String>();
    /**
     * Vertical split between the "above" and "below" marker layouts, set to aboveOffsetY minus
     * half the indicator size.
     */
    private int belowY;
    private Button btn_next;
    private TextView add_qty_info;

    private CartDatabase dbHelper;
    private LinearLayout next_process;
    private View add_qty_view;
    private Dialog backDialog;
    private Activity activity;

    private Map<String, String> mapMedicineNames2 = new HashMap<String, String>();

    private List<String> listquantity = new ArrayList<String>();

    private Toolbar toolbar;
    private int selectMedicineName = 3;

    private int countForMedicineName = 0;
    /**
     * Both stay 0 until the first global layout pass, so a touch that arrives before then never
     * takes the first placement branch.
     */
    private int canvasWidth = 0, canvasHeight = 0;
    private String image_path = "";
    private String id = "";
    private String application_row = "";
    private String signature_path = "";
    /**
     * albumName is a folder under external storage and albumdir a subfolder inside it; together
     * they hold the saved snapshots.
     */
    private String albumName = "RxDesk";
    /**
     * Path of the album folder, set in onCreate; getAlbumStorageDir builds on it, so onCreate has
     * to run first.
     */
    private String file = "";
    private String albumdir = "MN_PrescriptionEdit";
    /**
     * "pres4" selects the pres4 list and its update calls; any other value, including the ""
     * default, selects pres3.
     */
    private String come ="";
    private String zoom_val ="";
    /**
     * Number of the cart table that saveAndOpenCart filled, "1" to "4", or "" if none was filled;
     * onResume reads it.
     */
    private String table_no ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.prescription_edit);
            container = (RelativeLayout) findViewById(R.id.container);
            remo = (RelativeLayout) findViewById(R.id.remo);
            ivImage = (ImageView) findViewById(R.id.ivImage);
            ok = (ImageView) findViewById(R.id.ok);

            clear = (Button) findViewById(R.id.clear_all);
            undo = (Button) findViewById(R.id.undo);
            btn_next = (Button) findViewById(R.id.next);
            add_qty_info = (TextView) findViewById(R.id.add_qty_info);
            add_qty_view = (View) findViewById(R.id.add_qty_view);
            next_process = (LinearLayout) findViewById(R.id.next_process);
            toolbar = (Toolbar) findViewById(R.id.toolbar);

            // Local cart and prescription database; it serves the image lookup here, the path
            // updates and the cart inserts.
            dbHelper = new CartDatabase(this);
            activity = this;
            Bundle bundle = new Bundle();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    id = extras.getString("position");
                    // The null checks keep the "" defaults, so the later come.equals and the
                    // forwarded zoom value never start out null.
                    if(extras.getString("come")!=null){
                        come = extras.getString("come");
                    }
                    application_row = extras.getString("posi");
                    if(extras.getString("zoom")!=null) {
                        zoom_val= extras.getString("zoom");
                    }

                    // The pres4 and pres3 branches run the same lookup on different lists; if
                    // several items match, the last one's image stays shown.
                    if(come.equals("pres4")) {

                        for (int j = 0; j < dbHelper.getpres4list().size(); j++) {
                            // Items are matched by id compared as text. A null id throws here and
                            // is logged below, which leaves the image empty.
                            if (id.equals("" + dbHelper.getpres4list().get(j).getTALLATRA_PRES_ITEMS_ID())) {
                                image_path = "" + dbHelper.getpres4list().get(j).getTALLATRA_PRES_ITEMS_PATH();
                                // Records marked "URL" are handed to Glide, which loads them
                                // asynchronously; any other marker is treated as a local file
                                // path.
                                if(dbHelper.getpres4list().get(j).getTALLATRA_PRES_ITEMS_URI().equals("URL")){
                                    Glide.with(getApplicationContext()).load(image_path)
                                            .priority(Priority.LOW)
                                            .fitCenter()
                                            .into(ivImage);
                                }else{
                                    // decodeFile returns null for a missing or unreadable file,
                                    // and setting null leaves the ImageView empty.
                                    Bitmap bitmap = BitmapFactory.decodeFile(image_path);
                                        ivImage.setImageBitmap(bitmap);
                                }

                            }
                        }
                    }else{

                        // Same lookup against the pres3 list, used whenever come is not "pres4".
                        for (int j = 0; j < dbHelper.getpres3list().size(); j++) {
                            if (id.equals("" + dbHelper.getpres3list().get(j).getTALLATRA_PRES_ITEMS_ID())) {
                                image_path = "" + dbHelper.getpres3list().get(j).getTALLATRA_PRES_ITEMS_PATH();
                                if(dbHelper.getpres3list().get(j).getTALLATRA_PRES_ITEMS_URI().equals("URL")){
                                    Glide.with(getApplicationContext()).load(image_path)
                                            .priority(Priority.LOW)
                                            .fitCenter()
                                            .into(ivImage);
                                }else{
                                    Bitmap bitmap = BitmapFactory.decodeFile(image_path);
                                        ivImage.setImageBitmap(bitmap);

                                 }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure here, such as a null id or uri field, is logged and leaves the
                    // screen without an image but still usable.
                    Log.e("Prescription_Editde", "Could not load prescription image", e);
                }

            }

            // The album folder is created up front so that later saves can write into its
            // subfolder.
            File path = new File(Environment.getExternalStorageDirectory(), albumName);
            if (!path.exists()) {
                path.mkdirs();
            }
            file = String.valueOf(path);

            // Records remo's measured size after layout; the touch handler compares touches
            // against canvasHeight.
            container.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            remo.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            canvasWidth = remo.getMeasuredWidth();
                            canvasHeight = remo.getMeasuredHeight();
                        }
                    });

            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear removes every marker at once; with no markers it only repeats the
                    // usage hint.
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    } else {
                        Toast.makeText(getApplicationContext(), "If you want Manual quantity entry\nTouch wanted location this screen ", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Must run before any touch is handled, because every placement branch reads the
            // values it sets.
            initDimensions();


        GAUtils.sendScreenView(this, "Prescription_Edit");
            // Each touch places a numbered marker; the layout used depends on where the touch lands
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Only the press starts a marker; moves and releases of the same gesture add
                    // nothing.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // Ten markers at most; the eleventh tap shows the limit message instead.
                        if (container.getChildCount() < 10) {

                            float eventX = event.getX();
                            float eventY = event.getY();
                            float[] eventXY = new float[]{eventX, eventY};
                            // Touch coordinates are rounded up to whole pixels before the
                            // threshold tests.
                            int touchX = (int) Math.ceil(eventXY[0]);
                            int touchY = (int) Math.ceil(eventXY[1]);
                            // The hint is hidden and the action bar shown on every accepted tap,
                            // even one that falls through every branch and places nothing.
                            add_qty_info.setVisibility(View.GONE);
                            add_qty_view.setVisibility(View.GONE);
                            next_process.setVisibility(View.VISIBLE);
                            // Example at density 2 with canvasHeight 1000: leftThreshold 320 and
                            // topThreshold 170, so a tap at (400, 300) passes because 320 <= 400
                            // and 170 + 300 = 470 <= 1000.
                            if (leftThreshold <= touchX && topThreshold + touchY <= canvasHeight) {
                                int touchXNew = touchX - offsetX - (indicatorSize / 2);
                                int touchYNew = touchY - (indicatorSize / 2);
                                // Right of the diagonal touchX = topThreshold + touchY the plain
                                // layout is used; a tap at (500, 200) gives 500 > 370 and margins
                                // (500 - 210 - 55, 200 - 55) = (235, 145).
                                if (touchX > (topThreshold + touchY)) {

                                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_qty, null);
                                    layoutParams.setMargins(touchXNew, touchYNew, 0, 0);
                                    TextView textViewQuantity1 = (TextView) child.findViewById(R.id.textViewQuantity1);
                                    ImageView imageViewEnterIndicator = (ImageView) child.findViewById(R.id.imageViewenterIndicator);
                                    imageViewEnterIndicator.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                                    child.setLayoutParams(layoutParams);
                                    container.addView(child);
                                    // The label is the child count right after adding, so markers
                                    // read 1 to 10; after an undo the next marker reuses the freed
                                    // number.
                                    textViewQuantity1.setText("" + container.getChildCount());

                                } else {
                                    // For the tap at (400, 300), 400 > 470 fails, so the
                                    // above-right layout is used with margins (400 - 216 + 55, 300
                                    // - 244 + 55) = (239, 111).
                                    int touchXNewAbove = touchX - leftOffsetX + (indicatorSize / 2);
                                    int touchYNewAbove = touchY - aboveOffsetY + (indicatorSize / 2);
                                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_aboveright_qty, null);
                                    layoutParams.setMargins(touchXNewAbove, touchYNewAbove, 0, 0);
                                    ImageView imageViewEnterIndicator = (ImageView) child.findViewById(R.id.imageViewenterIndicator);
                                    imageViewEnterIndicator.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                                    TextView textViewQuantity1 = (TextView) child.findViewById(R.id.textViewQuantity2);
                                    child.setLayoutParams(layoutParams);
                                    container.addView(child);
                                    textViewQuantity1.setText("" + container.getChildCount());
                                }

                            } else if (leftOffsetX > touchX || (canvasHeight - touchY) > aboveOffsetY) {
                                // At density 2 belowY is 189, so a tap at (100, 900) uses the
                                // above layout with margins (100 - 55, 900 - 244 + 55) = (45,
                                // 711).
                                if (belowY <= touchY) {
                                    int touchXNewAbove = touchX - (indicatorSize / 2);
                                    int touchYNewAbove = touchY - aboveOffsetY + (indicatorSize / 2);
                                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_above_qty, null);
                                    layoutParams.setMargins(touchXNewAbove, touchYNewAbove, 0, 0);
                                    ImageView imageViewEnterIndicator = (ImageView) child.findViewById(R.id.imageViewenterIndicator);
                                    imageViewEnterIndicator.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });
                                    TextView textViewQuantity1 = (TextView) child.findViewById(R.id.textViewQuantity3);
                                    child.setLayoutParams(layoutParams);
                                    container.addView(child);
                                    textViewQuantity1.setText("" + container.getChildCount());
                                } else if (belowY >= touchY) {
                                    int touchXNewAbove = touchX - (indicatorSize / 2);
                                    // A tap at (100, 100) lands here, and its top margin is 100 -
                                    // 189 + 220 = 131.
                                    int touchYNewAbove = touchY - belowY + (indicatorSize * 2);
                                    // Unlike the other three layouts, this child matches its
                                    // parent's size and is positioned by the margins alone.
                                    final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.prescription_below_qty, null);
                                    layoutParams.setMargins(touchXNewAbove, touchYNewAbove, 0, 0);
                                    ImageView imageViewEnterIndicator = (ImageView) child.findViewById(R.id.imageViewenterIndicator);
                                    imageViewEnterIndicator.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    });

                                    TextView textViewQuantity1 = (TextView) child.findViewById(R.id.textViewQuantity4);
                                    child.setLayoutParams(layoutParams);
                                    container.addView(child);
                                    textViewQuantity1.setText("" + container.getChildCount());
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), " 10 Prescription medicines only allowed ", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Returning true consumes every touch event, so the container keeps receiving
                    // the gesture.
                    return true;
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK and Next both need at least one marker, because the cart rows are created
                    // one per marker.
                    if (container.getChildCount() > 0) {

                        saveAndOpenCart();
                    } else {
                        Toast.makeText(activity, "Please Select Your Medicine First", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (container.getChildCount() > 0) {
                        // Undo drops the most recently added marker, which is the last child in
                        // the container.
                        container.removeViewAt(container.getChildCount() - 1);
                    } else {
                        Toast.makeText(activity, "Please Select Your Medicine First", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (container.getChildCount() > 0) {
                        saveAndOpenCart();
                    } else {
                        Toast.makeText(activity, "Please Select Your Medicine First", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }

    /**
     * Converts fixed dp sizes to pixels for the current density; applyDimension returns a float
     * and the int cast truncates it, so 85 dp at density 1.5 gives 127, not 128.
     */
    private void initDimensions() {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        float offsetPx = 85;
        float indicatorPx = 55;
        float verticalOffset = 122;
        float verticalThreshold = 25;
        float leftOffset = 160;
        float horzOffset = 105;
        float leftThreshold = 108;
        // The local variable names do not match the fields: leftThreshold gets the 160 dp value
        // and leftOffsetX gets the 108 dp one, and the touch logic relies on that mapping.
        topThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetPx, dm);
        this.leftThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftOffset, dm);
        offsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horzOffset, dm);
        aboveOffsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalOffset, dm);
        leftOffsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftThreshold, dm);
        indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorPx, dm);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalThreshold, dm);
        // At density 2: aboveOffsetY 244 and indicatorSize 110, so belowY = 244 - 55 = 189.
        belowY = aboveOffsetY - (indicatorSize / 2);
    }


    /**
     * Writes the bitmap as a JPEG, asks the media scanner to index it and repoints the current
     * prescription record at the new file; it returns true once the file is written.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The millisecond timestamp makes each snapshot name different, so earlier snapshots
            // are not overwritten.
            File photo = new File(getAlbumStorageDir(albumdir), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            broadcastMediaScan(photo);
            result = true;
            signature_path = "" + photo;
            // Type "100" and uri "URI" go with the new path, so a later load decodes this local
            // file instead of going through Glide; a non-numeric id throws NumberFormatException,
            // which the IOException catch below does not handle.
            if(come.equals("pres4")) {
                dbHelper.update_press4path(Integer.parseInt(id), signature_path);
                dbHelper.update_press4type(Integer.parseInt(id), "100");
                dbHelper.update_press4uri(Integer.parseInt(id), "URI");
            }else{
                dbHelper.update_press3path(Integer.parseInt(id), signature_path);
                dbHelper.update_press3type(Integer.parseInt(id), "100");
                dbHelper.update_press3uri(Integer.parseInt(id), "URI");
            }
        } catch(IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns the subfolder under the album path whether or not mkdirs created it just now.
     */
    public File getAlbumStorageDir(String albumdir) {
        File storageDir = new File(file, albumdir);
        storageDir.mkdirs();
        return storageDir;
    }

    /**
     * Draws the bitmap onto an opaque copy because JPEG has no alpha channel; transparent areas
     * come out white instead of black. Quality is 80.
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
     * Sends the legacy scan broadcast with a file URI so that gallery apps can list the snapshot.
     */
    private void broadcastMediaScan(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Back is intercepted with a confirm dialog instead of calling super, so only the dialog's yes
     * button leaves the screen.
     */
    @Override
    public void onBackPressed() {
        backDialog = new Dialog(activity);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The dialog is 50 px narrower than the display and sized through window attributes, which
        // works only after setContentView.
        width = width - 50;
        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backDialog.setContentView(R.layout.prescription_editback_popup);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(backDialog.getWindow().getAttributes());
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        backDialog.getWindow().setAttributes(layoutParams);
        backDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        Button dialog_ok = (Button) backDialog.findViewById(R.id.delete_yes);
        Button dialog_cancel = (Button) backDialog.findViewById(R.id.delete_no);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
            }
        });

        // Confirming finishes the activity without saving; the markers and the cart tables are
        // left as they are.
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backDialog.dismiss();
                finish();
            }
        });
        backDialog.show();
    }
    /**
     * Fills a cart table with one row per marker, snapshots the screen, saves the image, opens the
     * cart and finishes this screen.
     */
    private void saveAndOpenCart() {
        // The toolbar, hint and action bar are hidden first so the snapshot taken below shows only
        // the image and its markers.
        toolbar.setVisibility(View.GONE);
        add_qty_info.setVisibility(View.GONE);
        add_qty_view.setVisibility(View.GONE);
        next_process.setVisibility(View.GONE);
        if (container.getChildCount() > 0) {

            // The four cart tables act as slots: the first empty one gets the rows and its number
            // goes to table_no; if all four hold rows, nothing is added and table_no keeps its old
            // value.
            if ((dbHelper.getmn_prescription_cartList1()).size() == 0) {

                if (container.getChildCount() > 0) {
                    try {
                        for (int i = 0; i < container.getChildCount(); i++) {
                            // Rows are numbered 1 to the marker count to match the marker labels,
                            // each starting at "0" in "Units" and tied to application_row; an
                            // insert error ends the loop and is ignored.
                            dbHelper.add_pres_cart_item1(getApplicationContext(),i+1,"0",""+application_row,"Units");
                            table_no ="1";
                        }
                    } catch (Exception e) {

                    }
                }
            }else if ((dbHelper.getmn_prescription_cartList2()).size() == 0) {

                if (container.getChildCount() > 0) {
                    try {
                        for (int i = 0; i < container.getChildCount(); i++) {
                            dbHelper.add_pres_cart_item2(getApplicationContext(),i+1,"0",""+application_row,"Units");
                            table_no ="2";
                        }
                    } catch (Exception e) {

                    }
                }
            }
            else if ((dbHelper.getmn_prescription_cartList3()).size() == 0) {

                if (container.getChildCount() > 0) {
                    try {
                        for (int i = 0; i < container.getChildCount(); i++) {
                            dbHelper.add_pres_cart_item3(getApplicationContext(),i+1,"0",""+application_row,"Units");
                             table_no ="3";

                        }
                    } catch (Exception e) {

                    }
                }
            } else if ((dbHelper.getmn_prescription_cartList4()).size() == 0) {

                if (container.getChildCount() > 0) {
                    try {
                        for (int i = 0; i < container.getChildCount(); i++) {
                            dbHelper.add_pres_cart_item4(getApplicationContext(),i+1,"0",""+application_row,"Units");
                            table_no="4";
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        // The root view is captured, so the snapshot covers the whole window as it is drawn at
        // this moment.
        View view = container.getRootView();
        view.setDrawingCacheEnabled(true);
        // createBitmap copies the drawing cache, so the image stays valid after the cache is
        // turned off.
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        view.setDrawingCacheEnabled(false);
        b.compress(Bitmap.CompressFormat.PNG, 100, bos);


        // The boolean result is ignored; the cart opens even if saving the image failed.
        addJpgSignatureToGallery(b);

        // The cart screen gets the row, the chosen table number and the zoom value passed in to
        // this screen.
        Intent intent = new Intent(getApplication(), Prescription_cart.class);
        intent.putExtra("posi",application_row);
        intent.putExtra("table_no",table_no);
        intent.putExtra("zoom",zoom_val);
        startActivity(intent);
        finish();
        // Restores the toolbar and action bar after the snapshot; the hint stays hidden.
        toolbar.setVisibility(View.VISIBLE);
        add_qty_info.setVisibility(View.GONE);
        add_qty_view.setVisibility(View.GONE);
        next_process.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Clear the cart table that was filled before the cart screen was opened
        if(table_no.equals("1")) {
            // table_no is "" until saveAndOpenCart picks a table, so a resume before that deletes
            // nothing; "1" maps to the unsuffixed table and "2" to "4" to the suffixed tables, and
            // each delete removes every row.
            try {

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("tallatra_pres_cart_items", null, null);

            } catch (Exception ex) {

            }
        }else  if(table_no.equals("2")) {
            try {

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("tallatra_pres_cart_items2", null, null);

            } catch (Exception ex) {

            }
        }else  if(table_no.equals("3")){
            try {

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("tallatra_pres_cart_items3", null, null);

            } catch (Exception ex) {

            }

        }else  if(table_no.equals("4")){
            try {

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("tallatra_pres_cart_items4", null, null);

            } catch (Exception ex) {

            }

        }
    }
}
