/*
 * Shows the items and amount of a refund passed in by the caller through the intent. It reads the
 * serialized "refundCartItems" list into a MedicineListAdapter and, when a "refundAmount" string
 * is supplied, displays it prefixed with the currency resource; nothing is fetched from the
 * network.
 */
package tallatra.com.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.orders2.RefundCartItem;
import tallatra.com.orders.adapters.MedicineListAdapter;
import tallatra.com.cart.GAUtils;

public class RefundDetailsActivity extends AppCompatActivity {

    private ListView list;
    private Toolbar toolbar;
    private TextView refund_items_total;

    /**
     * Replaced in onCreate by the list from the intent.
     */
    List<RefundCartItem> orderCartItemsList= new ArrayList<RefundCartItem>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_list);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Refund Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refund_items_total=(TextView)findViewById(R.id.refunt_total);
        list=(ListView)findViewById(R.id.refund_list);

        Intent intent    = getIntent();
        // The extra must be an ArrayList of RefundCartItem, or this cast throws. A missing extra
        // yields null, which the next line turns into an empty list so the adapter shows no rows.
        orderCartItemsList   = (ArrayList<RefundCartItem>) intent.getSerializableExtra("refundCartItems");
        if (orderCartItemsList == null) orderCartItemsList = new ArrayList<RefundCartItem>();
        MedicineListAdapter adapter=new MedicineListAdapter(getApplicationContext(),orderCartItemsList);
        list.setAdapter(adapter);

        // Without the extra, the total view keeps its layout text.
        if (intent.getStringExtra("refundAmount") != null) {
            refund_items_total.setText("Refund Amount: "+this.getResources().getString(R.string.Rs)+" "+intent.getStringExtra("refundAmount"));
        }

        //google analytics screen launch

        GAUtils.sendScreenView(RefundDetailsActivity.this,"Refund Details");

    }
}
