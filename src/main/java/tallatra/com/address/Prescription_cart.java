/*
 * Shows a marked prescription image from the pres4 list and, below it, the markers of one of four
 * prescription cart tables, chosen by table_no. Every edit, whether quantity, unit or removal,
 * goes through a helper that picks the matching CartDatabase call by the same table_no, then
 * reloads items from that table and redraws, so rows always reflect what is stored. An unknown or
 * missing table_no leaves items empty. MarkerAdapter captures each row's id and quantity when
 * drawn and hands them to those helpers.
 */
package tallatra.com.address;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tallatra.com.R;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.PrescriptionItem;
import tallatra.com.medc_12.prescription.PrescriptionItemRecord;

/**
 * Quantities of a marked prescription: the marked image (pres4 row at the extra posi) and one row
 * per marker from the pres cart table named by the extra table_no ("1".."4"), where the quantity
 * and unit of each marker are edited and markers are removed.
 */
public class Prescription_cart extends AppCompatActivity {

    /**
     * Spinner choices in this order; a stored unit outside the list shows as the first, "Units".
     */
    private static final List<String> UNITS = Arrays.asList("Units", "Strips", "Bottles", "Boxes");

    private CartDatabase cartDatabase;
    private String tableNo = "";
    /**
     * Replaced rather than filled on each load; the adapter reads this field afresh every time.
     */
    private List<PrescriptionItem> items = new ArrayList<>();
    private MarkerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.prescription_cart_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Quantities");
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

        cartDatabase = new CartDatabase(this);
        // Stays empty without the extra, which makes the parse below fail and leaves the image
        // blank.
        String posi = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("table_no") != null) {
                tableNo = extras.getString("table_no");
            }
            if (extras.getString("posi") != null) {
                posi = extras.getString("posi");
            }
        }

        ImageView imageView = (ImageView) findViewById(R.id.pres_image);
        // posi is an index into the pres4 list, not a record id: "0" shows the first row. A
        // missing, non-numeric or out-of-range value is caught and leaves the image empty.
        try {
            PrescriptionItemRecord record = cartDatabase.getpres4list().get(Integer.parseInt(posi));
            String path = "" + record.getTALLATRA_PRES_ITEMS_PATH();
            if ("URL".equals(record.getTALLATRA_PRES_ITEMS_URI())) {
                Glide.with(getApplicationContext()).load(path).priority(Priority.LOW).fitCenter().into(imageView);
            } else {
                Glide.with(getApplicationContext()).load(new File(path)).priority(Priority.LOW).fitCenter().into(imageView);
            }
        } catch (Exception e) {
        }

        ListView listView = (ListView) findViewById(R.id.pres_cart_list);
        adapter = new MarkerAdapter();
        listView.setAdapter(adapter);
        // Must run after the adapter exists, because loadItems notifies it.
        loadItems();
        GAUtils.sendScreenView(this, "Prescription Cart");
    }

    private void loadItems() {
        // Tables "1" to "4" each have their own CartDatabase methods; the same branch chain
        // repeats in every helper below, so another table needs a branch in all four.
        if (tableNo.equals("1")) {
            items = cartDatabase.getmn_prescription_cartList1();
        } else if (tableNo.equals("2")) {
            items = cartDatabase.getmn_prescription_cartList2();
        } else if (tableNo.equals("3")) {
            items = cartDatabase.getmn_prescription_cartList3();
        } else if (tableNo.equals("4")) {
            items = cartDatabase.getmn_prescription_cartList4();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateQty(int id, String qty) {
        if (tableNo.equals("1")) {
            cartDatabase.update_pres_cart_indivitual_qty1(id, qty);
        } else if (tableNo.equals("2")) {
            cartDatabase.update_pres_cart_indivitual_qty2(id, qty);
        } else if (tableNo.equals("3")) {
            cartDatabase.update_pres_cart_indivitual_qty3(id, qty);
        } else if (tableNo.equals("4")) {
            cartDatabase.update_pres_cart_indivitual_qty4(id, qty);
        }
        // Reloading after each write makes the rows show the stored quantity, not a locally
        // computed one.
        loadItems();
    }

    private void updateUnit(int id, String unit) {
        if (tableNo.equals("1")) {
            cartDatabase.update_pres_cart_unit1(id, unit);
        } else if (tableNo.equals("2")) {
            cartDatabase.update_pres_cart_unit2(id, unit);
        } else if (tableNo.equals("3")) {
            cartDatabase.update_pres_cart_unit3(id, unit);
        } else if (tableNo.equals("4")) {
            cartDatabase.update_pres_cart_unit4(id, unit);
        }
        // The reload also rebuilds each spinner with the new stored unit selected.
        loadItems();
    }

    private void remove(int id) {
        if (tableNo.equals("1")) {
            cartDatabase.removepres_cart1(id);
        } else if (tableNo.equals("2")) {
            cartDatabase.removepres_cart2(id);
        } else if (tableNo.equals("3")) {
            cartDatabase.removepres_cart3(id);
        } else if (tableNo.equals("4")) {
            cartDatabase.removepres_cart4(id);
        }
        // After the reload the removed marker's row disappears and the others move up.
        loadItems();
    }

    /**
     * One row per marker: its number, quantity with minus and plus, unit and a remove button.
     */
    private class MarkerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The marker's own id, so ids follow their rows after a removal.
            return items.get(position).getItem_presction_id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.prescription_cart_row, parent, false);
            }
            final PrescriptionItem item = items.get(position);
            final int id = item.getItem_presction_id();
            int qty = 0;
            // A missing or non-numeric stored quantity shows as 0.
            try {
                qty = Integer.parseInt(item.getItem_indivitual_qty());
            } catch (Exception e) {
            }
            // Final copy for the listeners; each tap steps from the value shown when the row was
            // drawn, and the reload redraws it. The label uses the stored id, not the row
            // position, so after removing "Medicine 2" the next row still reads "Medicine 3".
            final int currentQty = qty;
            ((TextView) row.findViewById(R.id.marker_no)).setText("Medicine " + id);
            ((TextView) row.findViewById(R.id.cart_count)).setText("" + currentQty);
            row.findViewById(R.id.cart_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper bound; 3 becomes "4", stored as text.
                    updateQty(id, "" + (currentQty + 1));
                }
            });
            row.findViewById(R.id.cart_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus stops at 0; taking a marker away needs the cancel button.
                    if (currentQty > 0) {
                        updateQty(id, "" + (currentQty - 1));
                    }
                }
            });
            row.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(id);
                }
            });

            Spinner unitSpinner = (Spinner) row.findViewById(R.id.unit_spinner);
            // Dropped before the adapter and selection change on a recycled row, so the previous
            // marker's listener, holding that marker's id, cannot fire during the setup.
            unitSpinner.setOnItemSelectedListener(null);
            ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(Prescription_cart.this,
                    android.R.layout.simple_spinner_item, UNITS);
            unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(unitAdapter);
            // indexOf gives -1 for an unknown or null unit and max maps it to 0; "Strips" gives 1.
            final int unitIndex = Math.max(0, UNITS.indexOf(item.getItem_units()));
            unitSpinner.setSelection(unitIndex, false);
            unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int selected, long rowId) {
                    // Ignores a callback for the row's own stored unit, which the spinner can
                    // report after setSelection; picking "Boxes" on a "Strips" row stores "Boxes".
                    if (selected != unitIndex) {
                        updateUnit(id, UNITS.get(selected));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            return row;
        }
    }

    @Override
    public void onBackPressed() {
        // The reverse slide follows the finish, pairing with the right-to-left slide used on
        // entry.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }
}
