/*
 * Shows the user's cash balance, its expiry date and a list of past cash transactions fetched from
 * the server, plus a dialog that explains the cash using HTML passed in the launching intent.
 * onCreate builds the toolbar and API client, starts loadCashData, reads the intent extras, and
 * sets up the dialog button and the history list. loadCashData hides the main layout behind a
 * progress bar. Its callback fills the views and shows the layout again, and reCount limits how
 * often a failed call is retried. The nested adapter renders each MnCashTransaction row, and
 * formatDate turns second-based timestamps into readable dates for both the header and the rows.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.model.WalletResponse;
import tallatra.com.model.MnCashTransaction;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashActivity extends AppCompatActivity {

    private String title = "";
    private String contentText = "";
    /**
     * Raw balance string from the last successful response; it is parsed to a double before it is
     * displayed.
     */
    private String cashAmount = "";

    TallaTraApi apiService;
    private Toolbar toolbar;
    private LinearLayout mainLayout;
    private ProgressBar progressBar;

    private TextView cashView;
    private TextView cashExpiryText;
    private String expiry = null;

    private RecyclerView historyRecycler;
    private RecyclerView.LayoutManager layoutManager;
    private MN_list_Adapter historyAdapter;
    /**
     * Set from the "coming_from" extra. The value "notify" makes back navigation open MainActivity
     * instead of returning to the previous screen.
     */
    private String comingFrom = "";

    /**
     * HTML for the explanation dialog. It becomes null when extras exist without the "MN_content"
     * key, and the dialog then keeps its layout text.
     */
    private String mnContent = "";
    private List<MnCashTransaction> cashHistory = new ArrayList<>();

    /**
     * Epoch-seconds string for the balance expiry. It is only overwritten when the server sends a
     * value other than empty or "0".
     */
    private String expiryDate = "0";
    /**
     * Counts the requests loadCashData has made in this activity instance; onFailure compares it
     * to 3 to stop retrying.
     */
    private int reCount = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the process-wide default handler, so from here on uncaught exceptions on any thread
        // go to CrashReportHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.mnb_credits);

        // prepare the Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle(R.string.cash);
        setSupportActionBar(toolbar);

        // Failures while setting up the action bar are swallowed, so the screen still opens, just
        // without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {

        }

        // Without an API client no data can load, so the activity closes at once. The return stops
        // the rest of the setup from running.
        try {
            apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        } catch (Exception e) {
            finish();
            return;
        }

        cashView = (TextView) findViewById(R.id.mn_cash);
        cashExpiryText = (TextView) findViewById(R.id.mn_cash_txt);
        mainLayout = (LinearLayout) findViewById(R.id.main_lay);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        historyRecycler = (RecyclerView) findViewById(R.id.horizontal_recycler_view);

        // When offline, a toast is shown and onCreate stops here, before the request, the intent
        // extras and the list setup.
        if(!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        // load cash data from server
        loadCashData();

        // get intent data
        Bundle extras = getIntent().getExtras();
        // getString returns null for a missing key, so both fields may become null here; the
        // dialog and onBackPressed each check for null.
        if (extras != null) {
            comingFrom = extras.getString("coming_from");
            mnContent = extras.getString("MN_content");
        }

        //setting up the link what does MN cash means?"
        Button mnCash = (Button) findViewById(R.id.mnb_register);
        mnCash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog width is the screen width minus 50 pixels; on a 1080-pixel-wide
                // display that gives 1030.
                final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                final Display display = windowManager.getDefaultDisplay();
                Point outPoint = new Point();
                display.getSize(outPoint);
                int width = outPoint.x;
                int dailogwidth = width - 50;


                final Dialog dialog = new Dialog(CashActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mnb_credits_dailogs);
                final ImageView mn_credit_close = (ImageView) dialog.findViewById(R.id.close_mn_hwworks);
                final TextView tv = (TextView) dialog.findViewById(R.id.mnb_credits_dailog_text);
                // The HTML is rendered into the text view, and the analytics event is sent only
                // when there is content to show.
                if (mnContent != null) {
                    tv.setText(Html.fromHtml(mnContent));
                    GAUtils.sendEvent(getApplicationContext(), "MN Cash", "Click", mnContent);
                }
                // The window attributes are copied, changed and written back after setContentView.
                // The dialog keeps its other defaults while taking the computed width, the content
                // height and a centred position.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = dailogwidth;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);
                // A fully transparent colour replaces the default window background, so only the
                // inflated layout is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mn_credit_close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // The adapter is not attached here; loadCashData's response sets it once a non-empty
        // history arrives.
        historyRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        historyRecycler.setLayoutManager(layoutManager);
        // Every row gets the item_offset dimension as spacing on all four sides.
        final ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getApplicationContext(), R.dimen.item_offset);
        historyRecycler.addItemDecoration(itemDecoration);

        GAUtils.sendScreenView(getApplicationContext(),"MN Cash");
    }

    /**
     * Sends one wallet request using the stored user id and App_Update's version value. reCount
     * goes up before each attempt, so retries stop at three requests: attempts 1 and 2 fail and
     * retry, and attempt 3 sees reCount equal to 3 and stops.
     */
    private void loadCashData(){
        reCount++;
        progressBar.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        // An empty user id is sent when none is stored.
        String user_id = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId,"");
        App_Update app_update = new App_Update();
        String is_android_version = app_update.MN_Da;
        Call<WalletResponse> call = apiService.get_mn(user_id,is_android_version);

        call.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                if(response != null){
                    // A 403 reply is treated as no balance: the layout is shown with 0.00 and the
                    // body is not read.
                    if (response.code() == 403) {
                        progressBar.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        cashView.setText("0.00");
                        return;
                    }
                    WalletResponse walletResponse = response.body();
                    // Only a body with status "1" is parsed. A missing body or any other status
                    // falls to the final else and shows 0.00.
                    if (walletResponse != null && walletResponse.getStatus().equals("1")){
                        try{
                            if (walletResponse.getResData() != null) {
                                if (walletResponse.getResData().getContent() != null) {
                                    contentText = walletResponse.getResData().getContent() + "";
                                }
                                if (walletResponse.getResData().getMnCash() != null) {
                                    //setText
                                    cashAmount = walletResponse.getResData().getMnCash();
                                    // The balance is re-formatted to two decimals, so "12.5" shows
                                    // as "12.50". A non-numeric value throws, and the catch below
                                    // shows 0.00 instead.
                                    double val = Double.parseDouble(cashAmount);
                                    cashView.setText(String.format("%.2f",val));
                                } else {
                                    cashView.setText("0.00");
                                }
                                if (walletResponse.getResData().getMnCashHistory() != null &&
                                        walletResponse.getResData().getMnCashHistory().size() > 0) {
                                    // The list is replaced only when the response has at least one
                                    // entry. An empty or missing history leaves any earlier
                                    // adapter in place.
                                    cashHistory = walletResponse.getResData().getMnCashHistory();
                                    historyAdapter = new MN_list_Adapter(getApplicationContext(), cashHistory);
                                    historyRecycler.setAdapter(historyAdapter);
                                    historyRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                }
                                // An empty string and "0" both mean no expiry and hide the label.
                                // Any other value is read as epoch seconds, so "1700000000"
                                // becomes 1700000000000 ms before formatting.
                                if (walletResponse.getResData().getBuyerMNcashExpiry() != null) {
                                    if (walletResponse.getResData().getBuyerMNcashExpiry().isEmpty()){
                                        cashExpiryText.setVisibility(View.GONE);
                                    } else if (walletResponse.getResData().getBuyerMNcashExpiry().equals("0")){
                                        cashExpiryText.setVisibility(View.GONE);
                                    } else {
                                        expiryDate = walletResponse.getResData().getBuyerMNcashExpiry();
                                        cashExpiryText.setVisibility(View.VISIBLE);
                                        // Long.parseLong throws on a non-numeric value. That sends
                                        // control to the catch, which resets the shown balance to
                                        // 0.00 even if it was already set above.
                                        String dd = formatDate(Long.parseLong(expiryDate) * 1000);
                                        cashExpiryText.setText("Expires on: " + dd);
                                    }
                                } else {
                                    cashExpiryText.setVisibility(View.GONE);
                                }
                                // Each branch of this response handling swaps the progress bar
                                // back for the main layout, so the screen leaves its loading
                                // state.
                                progressBar.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                cashView.setText("0.00");
                            }
                        } catch (Exception e){
                            progressBar.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.VISIBLE);
                            cashView.setText("0.00");
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        cashView.setText("0.00");
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                // Below three attempts, an offline device gets a toast and no retry, while an
                // online one sends a new request. The third failure instead hides the progress
                // bar, logs the request and the cause with code A208 through Erroor, and shows a
                // toast.
                if (reCount < 3){
                    if(!NetworkUtils.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        loadCashData();
                    }
                } else {
                    try {
                        // Exceptions from cancelling and from hiding the progress bar are
                        // swallowed, so the logging and the toast still run.
                        call.cancel();
                    }catch (Exception e){

                    }
                    try{
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e){

                    }
                    // Here the stored id defaults to null, not the empty string used for the
                    // request.
                    String user_id = PrefsHelper.readString(getApplicationContext(),PrefsHelper.MnId,null);
                    Erroor.Log_error(user_id,"mnb_credits", call.request() + ", " + t.getCause(),"A208","","");
                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A "notify" origin opens MainActivity and closes this screen instead of going back. Every
        // other case, including a null comingFrom, uses the normal back behaviour with the
        // left-to-right slide.
        if (comingFrom != null){
            if (comingFrom.equals("notify")){
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                overridePendingTransition(R.anim.slide_left_to_right_in,R.anim.slide_left_to_right_out);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_left_to_right_in,R.anim.slide_left_to_right_out);
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_right_in,R.anim.slide_left_to_right_out);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Adds the same pixel offset on every side of each item, so two neighbouring rows are
     * separated by twice the offset; an offset of 8 px gives a 16 px gap.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int offset;

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Resolves the dimension resource to whole pixels for the current screen density, then
            // delegates to the int constructor.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        public ItemOffsetDecoration(int itemOffset) {
            this.offset = itemOffset;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces whatever the superclass put into outRect with the uniform offset.
            outRect.set(offset, offset, offset, offset);
        }
    }

    /**
     * Binds each MnCashTransaction to a row of mn_cash_history. A text field is hidden when its
     * value is null or empty, so rows in one list can show different sets of fields. The list
     * reference is kept as passed; it is not copied.
     */
    private class MN_list_Adapter extends RecyclerView.Adapter<MN_list_Adapter.ViewHolder> {
        private Context context;
        private List<MnCashTransaction> items = new ArrayList<>();

        public MN_list_Adapter(Context context, List<MnCashTransaction> items) {
            this.context = context;
            this.items = items;
        }

        ViewHolder inflateHolder(ViewGroup parent, int viewTypes) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mn_cash_history, parent, false);
            return new ViewHolder(view);
        }

        /**
         * RecyclerView only binds positions below getItemCount, so get(position) stays in range
         * once the size check passes.
         */
        void populateHolder(final ViewHolder holder, int position) {
            if (items != null && items.size() > 0) {
                if (items.get(position).getType() != null) {
                    if (items.get(position).getType().isEmpty()) {
                        holder.titleText.setVisibility(View.GONE);
                    } else {
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.titleText.setText(items.get(position).getType());
                    }
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                if (items.get(position).getMnCash() != null) {
                    if (items.get(position).getMnCash().isEmpty()) {
                        holder.mrpText.setVisibility(View.GONE);
                    } else {
                        // Amounts are prefixed with the R.string.Rs text and a space; the server
                        // string is shown as sent, without re-formatting.
                        holder.mrpText.setText(getResources().getString(R.string.Rs) + " " + items.get(position).getMnCash());
                        holder.mrpText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mrpText.setVisibility(View.GONE);
                }

                if (items.get(position).getMnCashEvent() != null) {
                    if (items.get(position).getMnCashEvent().isEmpty()) {
                        holder.messageText.setVisibility(View.GONE);
                    } else {
                        holder.messageText.setText(items.get(position).getMnCashEvent());
                        holder.messageText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.messageText.setVisibility(View.GONE);
                }

                if (items.get(position).getDate() != null) {
                    if (items.get(position).getDate().isEmpty()) {
                        holder.dateText.setVisibility(View.GONE);
                    } else {
                        // Row dates are epoch seconds multiplied by 1000 for formatDate, the same
                        // conversion used for the balance expiry.
                        String dateCust = formatDate((Long.parseLong(items.get(position).getDate())*1000));
                        holder.dateText.setText(dateCust);
                        holder.dateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.dateText.setVisibility(View.GONE);
                }

                if (items.get(position).getType() != null) {
                    if (items.get(position).getType().isEmpty()) {
                        holder.titleText.setVisibility(View.GONE);
                    } else {
                        holder.titleText.setText(items.get(position).getType());
                        holder.titleText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }

                // expireText is cleared first, then written when an expiry value is present and not "0".
                // getExpiredOn is checked last, so its date wins when both are set.
                holder.expireText.setText("");
                if (items.get(position).getExpiryOn() != null){
                    // An empty string or "0" means no date for either expiry field, matching the
                    // rule for the balance header.
                    if (!items.get(position).getExpiryOn().isEmpty() && !items.get(position).getExpiryOn().equals("0")) {
                        String dd = formatDate((Long.parseLong(items.get(position).getExpiryOn())*1000));
                        holder.expireText.setText("Expires On: " + dd);
                    }
                }
                if (items.get(position).getExpiredOn() != null){
                    if (!items.get(position).getExpiredOn().isEmpty() && !items.get(position).getExpiredOn().equals("0")) {
                        String dd = formatDate((Long.parseLong(items.get(position).getExpiredOn())*1000));
                        holder.expireText.setText("Expires On: " + dd);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // The count comes straight from the list given to the constructor; the activity only
            // builds this adapter with a non-empty list.
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            populateHolder(holder, position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        /**
         * Looks up the row's five text views once per inflated row, so binding does not search the
         * view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private TextView titleText;
            private TextView mrpText;
            private TextView messageText;
            private TextView dateText;
            private TextView expireText;

            public ViewHolder(View view) {
                super(view);
                this.view = view;
                titleText = view.findViewById(R.id.list_title);
                mrpText = view.findViewById(R.id.list_mrp);
                messageText = view.findViewById(R.id.list_message);
                dateText = view.findViewById(R.id.list_date);
                expireText = view.findViewById(R.id.list_expire);
            }
        }
    }
    /**
     * Formats epoch milliseconds as day, full month name and year in the Asia/Kolkata zone,
     * whatever the device zone is. In an English locale, 0 gives "01, January 1970" because
     * midnight UTC is 05:30 there. Any exception yields an empty string.
     */
    private String formatDate(long ms) {
        String format = "";
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat adf = new SimpleDateFormat("dd, MMMM yyyy");
            adf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            calendar.setTimeInMillis(ms);
            format = adf.format(calendar.getTime());
            return format.toString();
        } catch (Exception e){
        }
        return format;
    }
}
