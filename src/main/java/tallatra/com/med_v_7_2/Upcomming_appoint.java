/*
 * Shows a paged list of upcoming appointments for the id stored under PrefsHelper.MnId, and lets
 * the user cancel or rebook each one. onResume resets the paging fields and calls
 * loadAppointments, which fetches a page through TallaTraApi and either replaces bookingList with
 * a new Appoint adapter or appends to it. The adapter calls loadNextPage each time it binds its
 * last row; that advances currentPage and fetches again, guarded by pageRequestPending and
 * requestSerial. The fragment and its inner adapter share bookingList, the paging fields, and
 * cancelBookingId and cancelReason, which the cancel dialog fills before cancelAppointment sends
 * them. A successful cancel resets the same state as onResume and reloads from the first page.
 */
package tallatra.com.med_v_7_2;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.med_v_7_2.doctor.Time_Slot;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.med_v_7_2.doctor_detail_param.BookingList;
import tallatra.com.med_v_7_2.doctor_detail_param.Booking_list_modal;
import tallatra.com.med_v_7_2.doctor_detail_param.Clinic_main;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.med_v_7_2.tool.PaginationScrollListener;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class Upcomming_appoint extends Fragment {
    /**
     * Created in onCreateView; both the list request and the cancel request go through it, so
     * neither may run before the view exists.
     */
    TallaTraApi bookingService;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Given only to the pagination scroll listener; the RecyclerView itself is laid out by
     * layoutManager.
     */
    LinearLayoutManager linearLayoutManager;

    /**
     * Rebuilt whenever a first page (requestMode "0") arrives; refreshList notifies it after later
     * pages are appended.
     */
    private RecyclerView.Adapter adapter;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * After a first page this is the same list object the adapter holds as items, so addAll here
     * changes what the adapter shows without building a new adapter.
     */
    private List<BookingList> bookingList = new ArrayList<>();
    /**
     * Set only by the scroll listener's loadMoreItems and reported back through isLoading;
     * loadNextPage does not read it.
     */
    private boolean loadingMore = false;
    /**
     * True while a list request is in flight; loadNextPage does not start another page meanwhile.
     */
    private boolean pageRequestPending = false;
    /**
     * Counts list requests; a response is used only when it belongs to the latest request.
     */
    private int requestSerial = 0;
    /**
     * Reported to the scroll listener through isLastPage; nothing in this class sets it to true.
     */
    private boolean lastPage = false;
    /**
     * Fixed page count reported to the scroll listener through getTotalPageCount.
     */
    private int totalPageCount = 3;
    /**
     * Advanced by the scroll listener; the list request sends currentPage, not this value.
     */
    private int pageIndex = 0;
    /**
     * When nonzero, loadNextPage derives pageLimit from it; this class only ever assigns 0, so
     * pageLimit keeps the value 100.
     */
    private int totalItems = 0;
    /**
     * Upper bound for currentPage in loadNextPage; onResume and a successful cancel reset it to
     * 100.
     */
    private int pageLimit = 100;

    /**
     * Kept as the string "true" or "false"; a response whose status is not "1" sets "false", which
     * stops loadNextPage until onResume or a cancel sets "true" again.
     */
    private String canLoadMore = "true";
    /**
     * "0" makes the next successful response replace the list and create a new adapter; "1" makes
     * it append. loadNextPage sets "1"; onResume and a successful cancel set "0".
     */
    private String requestMode = "0";
    /**
     * Page number sent to the server as a string, starting at 0; loadAppointments shows the inline
     * progress bar only when it is above 0.
     */
    private int currentPage = 0;
    /**
     * While "true", loadAppointments shows the full-screen loadingDialog; the first response or
     * failure dismisses it and sets "false", so later pages show only progressBar.
     */
    private String showLoader = "true";
    private ProgressBar progressBar;
    /**
     * Captured in onCreateView; the list failure toast uses this rather than calling getContext
     * again.
     */
    private Context context;
    /**
     * One dialog, built in onCreateView and shared by list loads and the cancel request.
     */
    private Dialog loadingDialog;
    private TextView emptyListView;
    /**
     * Set from the tapped item's getId when its cancel dialog opens, and sent by
     * cancelAppointment.
     */
    private String cancelBookingId;
    /**
     * Reset to "" when the cancel dialog opens and when it is closed with the close image; a
     * reason row sets it, and the confirm button refuses to proceed while it is empty.
     */
    private String cancelReason = "";

    /**
     * Sets up views, the shared loading dialog, the API service and the scroll listener; no
     * request is made here, the first load starts in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upcomming_frag, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.upcoming_list);

        progressBar = (ProgressBar) rootView.findViewById(R.id.otp_loading);
        emptyListView = (TextView) rootView.findViewById(R.id.empty_list);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        context = getContext();
        // The dialog has no title and a transparent window background, so only the loading_white
        // layout shows.
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        bookingService = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // The listener's callbacks only flip loadingMore and advance pageIndex; the next page is
        // actually requested from onBindViewHolder through loadNextPage.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                loadingMore = true;
                pageIndex++;
            }

            @Override
            public int getTotalPageCount() {
                return totalPageCount;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }
        });

        return rootView;
    }

    /**
     * Sends one list request for currentPage; how the result is used depends on requestMode, and
     * the response handlers clear pageRequestPending only when they belong to the latest request.
     */
    private void loadAppointments() {
        // The inline progress bar is for later pages; the first page relies on loadingDialog
        // instead.
        if(currentPage > 0){
            progressBar.setVisibility(VISIBLE);
        }else{
            progressBar.setVisibility(GONE);
        }
        if(showLoader.equals("true")){
            loadingDialog.show();
        }
        // Each call takes a new serial and captures it; callbacks compare against the field so
        // only the newest request's result is applied.
        requestSerial++;
        final int serial = requestSerial;
        pageRequestPending = true;
        new App_Update();
        // The doctor auth key (App_Update.MN_D) is sent with every list request.
        String Appoint_version=App_Update.MN_D;
        // Arguments in order: the stored MnId (empty string if none is stored), the fixed list
        // type "Upcoming", currentPage as text, and the key read just above.
        Call<Booking_list_modal> call=bookingService.appoint_list(PrefsHelper.readString(getContext(), PrefsHelper.MnId, ""),"Upcoming",
                ""+currentPage,Appoint_version);

        call.enqueue(new Callback<Booking_list_modal>() {
            @Override
            public void onResponse(Call<Booking_list_modal> call, Response<Booking_list_modal> responseBook) {
               // Example: onResume sends serial 1, then a cancel reload sends serial 2; if the
               // reply to serial 1 arrives later, it is dropped here and leaves pageRequestPending
               // as serial 2 set it.
               if (serial != requestSerial) {
                   return;
               }
               // Cleared before any status checks, so a 403, an empty body or a failed status
               // still lets loadNextPage send another request.
               pageRequestPending = false;
               if (responseBook!=null){
                   // A 403 reply skips every UI update below; only the pending flag above has
                   // changed.
                   if (responseBook.code()!=403){
                       Booking_list_modal detail_body = responseBook.body();
                       if (detail_body!=null){
                           // The dialog is dismissed once and showLoader turned off, so later page
                           // loads do not show it again.
                           if (showLoader.equals("true")) {
                               loadingDialog.dismiss();
                               showLoader = "false";
                           }
                           if (detail_body.getStatus() != null){
                               if (detail_body.getStatus().equals("1")){

                                   if (detail_body.getBookingList() != null) {
                                       // First page: the server list becomes bookingList itself
                                       // and a new adapter is attached, dropping any rows from
                                       // before the reset.
                                       if(requestMode.equals("0")) {
                                           bookingList = detail_body.getBookingList();

                                           // The type "up_coming" is not "past", so the adapter
                                           // picks the button text from each booking's status.
                                           adapter = new Appoint(bookingList, "up_coming");
                                           recyclerView.setAdapter(adapter);
                                       }else{
                                           // A later page is appended only when rows are already
                                           // shown; a page that arrives while the list is empty is
                                           // dropped.
                                           if(bookingList.size() != 0) {
                                               bookingList.addAll(detail_body.getBookingList());
                                               refreshList();
                                           }
                                       }
                                   }
                                   // A successful page re-enables paging and hides both the
                                   // progress bar and the empty message.
                                   canLoadMore = "true";
                                   progressBar.setVisibility(GONE);
                                   emptyListView.setVisibility(GONE);


                               }else {
                                   // The empty message appears only when no rows are shown; a
                                   // non-"1" status on a later page keeps the existing rows and
                                   // just stops paging through canLoadMore.
                                   if(bookingList != null){
                                       if(bookingList.size() == 0){
                                           emptyListView.setVisibility(VISIBLE);
                                       }
                                   }else{
                                       emptyListView.setVisibility(VISIBLE);
                                   }
                                   progressBar.setVisibility(GONE);
                                   canLoadMore = "false";

                               }
                           }else {
                               // A null status only hides the progress bar; canLoadMore and the
                               // list stay as they were.
                               progressBar.setVisibility(GONE);
                           }
                       }else {
                           // A missing body ends the loading indicators without touching the list
                           // or canLoadMore.
                           if (showLoader.equals("true")) {
                               loadingDialog.dismiss();
                               showLoader = "false";
                           }
                           progressBar.setVisibility(GONE);
                       }
                   }
               }



            }

            @Override
            public void onFailure(Call<Booking_list_modal> call, Throwable t) {
                // Failures of superseded requests are ignored just like their responses.
                if (serial != requestSerial) {
                    return;
                }
                pageRequestPending = false;
                if (showLoader.equals("true")) {
                    loadingDialog.dismiss();
                    showLoader = "false";
                }
                progressBar.setVisibility(GONE);
                // Shows a short generic error; the rows already shown remain.
                Toast.makeText(context, "Error Occur!",Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Binds BookingList items to rows and handles the row's button and row taps; listType "past"
     * always gives a "Re Book" button, any other type chooses by booking status.
     */
    public class Appoint extends RecyclerView.Adapter<Appoint.ViewHolder> {
        public Appoint(List<BookingList> items, String type_list) {
            this.items = items;
            listType = type_list;
        }

        /**
         * Field initializers run before the constructor body, so the list passed to the
         * constructor replaces this empty one.
         */
        private List<BookingList> items = new ArrayList<>();
        private String listType = "";

        @Override
        public Appoint.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.apoinmend_adapter, parent, false);

            return new Appoint.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final Appoint.ViewHolder holder, final int position) {
            // Binding the last item requests the next page
            if(position == items.size() - 1){
                // loadNextPage itself decides whether a request goes out; binding the last row
                // again, for example when scrolling back to it, calls it again and relies on its
                // guards.
                loadNextPage();
            }

            if(items != null){
                    if(listType != null){
                        // Status "0" (pending) and "1" (confirmed) give "Cancel"; "3" and every
                        // other value give "Re Book". The click handler below chooses its action
                        // from this text.
                        if(listType.equals("past")){
                            holder.bookButton.setText("Re Book");
                        }else{
                            if("0".equals(items.get(position).getBookStatus())) {
                                holder.bookButton.setText("Cancel");
                            }else if("1".equals(items.get(position).getBookStatus())) {
                                holder.bookButton.setText("Cancel");
                            }
                            else if("3".equals(items.get(position).getBookStatus())) {
                                holder.bookButton.setText("Re Book");
                            }else {
                                holder.bookButton.setText("Re Book");
                            }

                        }
                    }

                    // Status text and colour: "0" Pending, "1" Confirmed, "3" Cancelled, any other
                    // non-null value Completed. Only "3" makes the cancel message visible.
                    if(items.get(position).getBookStatus() != null) {
                        if(items.get(position).getBookStatus().equals("0")) {
                            holder.statusText.setText("Pending");
                            holder.cancelMessage.setVisibility(GONE);
                            holder.statusText.setTextColor(getResources().getColor(R.color.orange));
                            holder.statusText.setBackground(getResources().getDrawable(R.drawable.vv));
                        }else if(items.get(position).getBookStatus().equals("1")) {
                            holder.statusText.setText("Confirmed");
                            holder.cancelMessage.setVisibility(GONE);
                            holder.statusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                            holder.statusText.setBackground(getResources().getDrawable(R.drawable.curve_green));
                        }else if(items.get(position).getBookStatus().equals("3")) {
                            holder.statusText.setText("Cancelled");
                            holder.statusText.setTextColor(getResources().getColor(R.color.orange));
                            holder.statusText.setBackground(getResources().getDrawable(R.drawable.vv));
                            holder.cancelMessage.setVisibility(VISIBLE);
                        }else {
                            holder.statusText.setText("Completed");
                            holder.cancelMessage.setVisibility(GONE);
                            holder.statusText.setTextColor(getResources().getColor(R.color.colorPrimary));
                            holder.statusText.setBackground(getResources().getDrawable(R.drawable.curve_green));
                        }
                    }
                    if (items.get(position).getBookID() != null) {
                        holder.appointmentId.setVisibility(VISIBLE);
                        holder.appointmentId.setText("Appointment Id : " + items.get(position).getBookID() + "");
                    } else {
                        holder.appointmentId.setVisibility(GONE);
                    }
                    // Runs after the status block, so a cancelled booking with no stored reason
                    // still ends with the cancel message hidden.
                    if(items.get(position).getBookCancelledReason() != null){
                        holder.cancelMessage.setText(items.get(position).getBookCancelledReason());
                    }else{
                        holder.cancelMessage.setVisibility(GONE);
                    }
                    if (items.get(position).getBookingDate() != null) {
                        holder.appointmentDate.setVisibility(VISIBLE);
                        // Date and time are joined as "date, time"; the line shows whenever the
                        // date is non-null.
                        holder.appointmentDate.setText(items.get(position).getBookingDate() + ", " + items.get(position).getBookingTime());
                    } else {
                        holder.appointmentDate.setVisibility(GONE);
                    }
                    if (items.get(position).getDoctorInfo().getDoctorName() != null) {
                        holder.doctorName.setVisibility(VISIBLE);
                        holder.doctorName.setText(items.get(position).getDoctorInfo().getDoctorName());
                    } else {
                        holder.doctorName.setVisibility(GONE);
                    }
                    if(items.get(position).getDoctorInfo().getStreet_address()  != null){
                        holder.addressText.setVisibility(VISIBLE);
                        // Street, locality and city are joined with ", "; the line is shown
                        // whenever the street is non-null.
                        holder.addressText.setText(items.get(position).getDoctorInfo().getStreet_address()+", "+items.get(position).getDoctorInfo().getLocality()+", "+items.get(position).getDoctorInfo().getCityName());
                    }else{
                        holder.addressText.setVisibility(GONE);
                    }
                    if (items.get(position).getDoctorInfo().getClinic_name() != null) {
                        holder.clinicName.setVisibility(VISIBLE);
                        holder.clinicName.setText(items.get(position).getDoctorInfo().getClinic_name());
                    } else {
                        holder.clinicName.setVisibility(GONE);
                    }
                    // Each specialty contributes its sub-specialty when that is non-null and
                    // non-empty, otherwise its specialty; all but the last get a trailing ", ".
                    // Example: [{sub "", specialty "Cardiology"}, {sub "Pediatric Surgery"}] gives
                    // "Cardiology, Pediatric Surgery".
                    if(items.get(position).getDoctorInfo().getSpecialties() != null){
                        try{
                            if(items.get(position).getDoctorInfo().getSpecialties().size() > 0){
                                String specialty = "";
                                String lastSpecialty = "";
                                for(int i = 0; i < items.get(position).getDoctorInfo().getSpecialties().size(); i++){
                                    if(i != items.get(position).getDoctorInfo().getSpecialties().size() - 1){
                                        if(items.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty() != null){
                                            if(!items.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty().isEmpty()){
                                                specialty = specialty+items.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty()+", ";
                                            }else{
                                                specialty = specialty+items.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty()+", ";
                                            }
                                        }else{
                                            specialty = specialty+items.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty()+", ";
                                        }
                                    }else{
                                        if(items.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty() != null){
                                            if(!items.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty().isEmpty()){
                                                lastSpecialty = items.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty();
                                            }else{
                                                lastSpecialty = items.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty();
                                            }
                                        }else{
                                            lastSpecialty = items.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty();
                                        }
                                    }
                                }
                                holder.specialistText.setVisibility(VISIBLE);
                                holder.specialistText.setText(specialty+lastSpecialty);
                            }
                        }catch (Exception e){
                            holder.specialistText.setVisibility(GONE);
                        }
                    }else{
                        holder.specialistText.setVisibility(GONE);
                    }
                    if (items.get(position).getPatientName() != null) {
                        holder.patientName.setVisibility(VISIBLE);
                        holder.patientName.setText(items.get(position).getPatientName());
                    } else {
                        holder.patientName.setVisibility(GONE);
                    }

                    String MnId = PrefsHelper.readString(getContext(), PrefsHelper.MnId, "");
                    if(items.get(position).getDoctorInfo().getProfilePhoto() != null) {
                        // The photo URL is AppConfig.doctor_image followed by the stored photo
                        // name, loaded at 200 by 200 with low priority; a null photo uses the
                        // default profile image.
                        Glide.with(holder.clinicImage.getContext())
                                .load(AppConfig.doctor_image+items.get(position).getDoctorInfo().getProfilePhoto())
                                .override(200, 200)
                                .priority(Priority.LOW)
                                .fitCenter()
                                .into(holder.clinicImage);
                    }else{
                        holder.clinicImage.setImageResource(R.drawable.default_profile);
                    }
                    holder.bookButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The action follows the button text set above, compared lowercased
                            // and trimmed, so "Cancel" opens the reason dialog and anything else
                            // rebooks.
                            if(holder.bookButton.getText().toString().toLowerCase().trim().equals("cancel")){
                                GAUtils.sendEvent(getContext(), "My Booking", "Booking CareFinder Doctors", "Booking Cancelled");
                                // Stores the booking's getId (not getBookID) for
                                // cancelAppointment, and clears any reason left from an earlier
                                // dialog.
                                cancelBookingId = items.get(position).getId();
                                cancelReason = "";
                                int width ;

                                // Dialog width is the display width minus 50 pixels; for a
                                // 1080-pixel-wide display that is 1030.
                                Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                                Point size = new Point();
                                display.getSize(size);
                                width = size.x - 50;

                                final Dialog dialog = new Dialog(view.getRootView().getContext());

                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.cancel_order_dailog);

                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = dialog.getWindow();
                                // Starts from the window's current attributes and overrides only
                                // width, height and centering before applying them.
                                layoutParams.copyFrom(window.getAttributes());
                                layoutParams.width = width;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                                window.setAttributes(layoutParams);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                final LinearLayout cancel_1 = (LinearLayout) dialog.findViewById(R.id.cancel_1);
                                final LinearLayout cancel_2 = (LinearLayout) dialog.findViewById(R.id.cancel_2);
                                final LinearLayout cancel_3 = (LinearLayout) dialog.findViewById(R.id.cancel_3);
                                final LinearLayout cancel_4 = (LinearLayout) dialog.findViewById(R.id.cancel_4);

                                final ImageView cancel_img_1 = (ImageView) dialog.findViewById(R.id.cancelimg_1);
                                final ImageView cancel_img_2 = (ImageView) dialog.findViewById(R.id.cancelimg_2);
                                final ImageView cancel_img_3 = (ImageView) dialog.findViewById(R.id.cancelimg_3);
                                final ImageView cancel_img_4 = (ImageView) dialog.findViewById(R.id.cancelimg_4);

                                ImageView image_empty = (ImageView) dialog.findViewById(R.id.imageView3);
                                TextView cancel_reason_text_1 = (TextView) dialog.findViewById(R.id.re_01);
                                TextView cancel_reason_text_2 = (TextView) dialog.findViewById(R.id.re_02);
                                TextView cancel_reason_text_3 = (TextView) dialog.findViewById(R.id.re_03);
                                TextView cancel_reason_text_4 = (TextView) dialog.findViewById(R.id.re_04);
                                TextView details_text = (TextView) dialog.findViewById(R.id.cancel_text);
                                image_empty.setImageResource(R.drawable.empty_time_slot);
                                // The second reason row is hidden, so only the first, third and
                                // fourth reasons can be chosen.
                                cancel_2.setVisibility(View.GONE);
                                // These labels match the strings the rows store in cancelReason
                                // when tapped.
                                cancel_reason_text_1.setText("Change in Plan");
                                details_text.setText("Reason for Cancellation?");
                                cancel_reason_text_3.setText("Appointment created by mistake");
                                cancel_reason_text_4.setText("I was trying out CareFinder");

                                // Each row stores its own reason and fills only its own indicator
                                // image, so the four rows behave as a single-choice group.
                                cancel_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelReason = "Change in Plan";

                                        cancel_img_1.setImageResource(R.drawable.dot_inside_a_circle);
                                        cancel_img_2.setImageResource(R.drawable.circle_outline);
                                        cancel_img_3.setImageResource(R.drawable.circle_outline);
                                        cancel_img_4.setImageResource(R.drawable.circle_outline);
                                    }
                                });
                                cancel_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelReason = "Want to book a different doctor";

                                        cancel_img_1.setImageResource(R.drawable.circle_outline);
                                        cancel_img_2.setImageResource(R.drawable.dot_inside_a_circle);
                                        cancel_img_3.setImageResource(R.drawable.circle_outline);
                                        cancel_img_4.setImageResource(R.drawable.circle_outline);
                                    }
                                });
                                cancel_3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelReason = "Appointment created by mistake";

                                        cancel_img_1.setImageResource(R.drawable.circle_outline);
                                        cancel_img_2.setImageResource(R.drawable.circle_outline);
                                        cancel_img_3.setImageResource(R.drawable.dot_inside_a_circle);
                                        cancel_img_4.setImageResource(R.drawable.circle_outline);
                                    }
                                });
                                cancel_4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        cancelReason = "I was trying out CareFinder";

                                        cancel_img_1.setImageResource(R.drawable.circle_outline);
                                        cancel_img_2.setImageResource(R.drawable.circle_outline);
                                        cancel_img_3.setImageResource(R.drawable.circle_outline);
                                        cancel_img_4.setImageResource(R.drawable.dot_inside_a_circle);
                                    }
                                });

                                ImageView cancel_close_image = (ImageView) dialog.findViewById(R.id.cancel_close_image);
                                cancel_close_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closing with the image discards the chosen reason, so a
                                        // later confirm must start from a fresh selection.
                                        cancelReason = "";

                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                                Button close_cancel_order = (Button) dialog.findViewById(R.id.cancel_close_cancel_order);
                                close_cancel_order.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The request is sent and the dialog dismissed right away;
                                        // the outcome is shown later by cancelAppointment's
                                        // callbacks.
                                        if(!cancelReason.isEmpty()) {
                                            cancelAppointment();
                                            dialog.dismiss();
                                        }else{
                                            Toast.makeText(getContext(), "Please select reason", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }else{
                                // Rebooking opens Time_Slot for the same doctor and clinic,
                                // passing the photo, name, clinic id and doctor id from this
                                // booking.
                                Intent intent = new Intent(holder.bookButton.getContext(), Time_Slot.class);
                                intent.putExtra("image", items.get(position).getDoctorInfo().getProfilePhoto());
                                intent.putExtra("name", items.get(position).getDoctorInfo().getDoctorName());
                                // Locality has its spaces removed and is lowercased; city and
                                // clinic name are lowercased. A missing field is passed as null.
                                intent.putExtra("locality_txt", items.get(position).getDoctorInfo().getLocality() == null ? null : items.get(position).getDoctorInfo().getLocality().replace(" ", "").toLowerCase());
                                intent.putExtra("city_name_txt", items.get(position).getDoctorInfo().getCityName() == null ? null : items.get(position).getDoctorInfo().getCityName().toLowerCase());
                                // clinic_id comes from the booking itself, while id is the
                                // booking's doctor id.
                                intent.putExtra("clinic_id", items.get(position).getClinicId());
                                intent.putExtra("clinic_name", items.get(position).getDoctorInfo().getClinic_name() == null ? null : items.get(position).getDoctorInfo().getClinic_name().toString().toLowerCase());
                                intent.putExtra("id", items.get(position).getDoctId());
                                startActivity(intent);
                                // Slides the new screen in from the right.
                                getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                            }
                        }
                    });
                // A row tap sends an analytics event and opens Doc_Details; a null locality, city
                // or clinic name throws inside the try, and the catch makes the tap do nothing.
                holder.listContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            GAUtils.sendEvent(getActivity(), "Doctor Searches", "Search for Doctor Details", items.get(position).getDoctorInfo().getLocality().toString());
                            Intent intent = new Intent(getActivity(), Doc_Details.class);
                            intent.putExtra("_id", items.get(position).getDoctId());
                            intent.putExtra("city_name_txt", items.get(position).getDoctorInfo().getCityName().toString().toLowerCase());
                            intent.putExtra("locality_txt", items.get(position).getDoctorInfo().getLocality().toString().replace(" ", "").toLowerCase());
                            intent.putExtra("clinic_name", items.get(position).getDoctorInfo().getClinic_name().toString().toLowerCase());
                            // Along with the doctor fields it passes this list's type, the booking
                            // id as cancel_id and the booking status.
                            intent.putExtra("comming_for", "doctor");
                            intent.putExtra("string", listType);
                            intent.putExtra("cancel_id", items.get(position).getId());
                            intent.putExtra("BookStatus", items.get(position).getBookStatus());
                            startActivity(intent);
                        }catch (Exception e){}
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's items, which after a first page is bookingList itself, so
            // appends show up here.
            return items.size();
        }

        /**
         * Looks up each row view once when the holder is created; onBindViewHolder only sets text,
         * visibility and listeners on them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private CircularImageView clinicImage;

            private TextView doctorName;

            private TextView specialistText;

            private TextView clinicName;

            private TextView addressText;

            private TextView patientName;

            private TextView appointmentId;

            private TextView appointmentDate;

            private TextView statusText;

            private TextView cancelMessage;

            private Button bookButton;

            private View itemView;

            private RelativeLayout listContainer ;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                clinicImage = (CircularImageView) itemView.findViewById(R.id.clinic_img);
                doctorName = (TextView) itemView.findViewById(R.id.doctor_name);
                specialistText = (TextView) itemView.findViewById(R.id.specialist);
                clinicName = (TextView) itemView.findViewById(R.id.clinic);
                addressText = (TextView) itemView.findViewById(R.id.hos_address);
                patientName = (TextView) itemView.findViewById(R.id.book_name);
                appointmentId = (TextView) itemView.findViewById(R.id.app_id);
                appointmentDate = (TextView) itemView.findViewById(R.id.app_date);
                statusText = (TextView) itemView.findViewById(R.id.app_status);
                cancelMessage = (TextView) itemView.findViewById(R.id.cancel_msg);
                bookButton = (Button) itemView.findViewById(R.id.boo_button);
                listContainer = (RelativeLayout) itemView.findViewById(R.id.list_full);
            }
        }

    }

    /**
     * Sends the cancel request for cancelBookingId with cancelReason; on a "1" status it reloads
     * the list from page 0 through loadAppointments.
     */
    private void cancelAppointment(){
        new App_Update();
        String appoint_cancel_version=App_Update.MN_D;
        // Shows the shared loading dialog; with loadAppointments' showLoader reset to "true" on
        // success, the reload shows it again.
        loadingDialog.show();
        String MnId = PrefsHelper.readString(getContext(), PrefsHelper.MnId, "");
        // Arguments in order: stored MnId, the booking id chosen in the dialog, the selected
        // reason text, and the key from App_Update.MN_D.
        Call<Clinic_main> Cancel_call=bookingService.cancel_aapt(MnId,cancelBookingId,cancelReason,appoint_cancel_version);
        Cancel_call.enqueue(new Callback<Clinic_main>() {
            @Override
            public void onResponse(Call<Clinic_main> call, Response<Clinic_main> response) {
                // A 403 or a missing body skips the result messages; only a missing body dismisses
                // the dialog here.
                if (response!=null){
                    if (response.code()!=403){
                        Clinic_main cancel_body = response.body();
                        if (cancel_body!=null){
                      loadingDialog.dismiss();
                      // On success, the fields are reset to the same values onResume uses and the
                      // first page is requested again, replacing the list; offline, a toast
                      // appears and the rows shown are not refreshed.
                      if (cancel_body.getStatus().equals("1")){
                          Snackbar.make(getActivity().findViewById(android.R.id.content), "Appointment cancelled successfully!", Snackbar.LENGTH_LONG)
                                  .setActionTextColor(Color.RED)
                                  .show();
                          if(!NetworkUtils.isInternetConnected(getContext())){
                              Toast.makeText(getContext(), "No Network Connection!",Toast.LENGTH_SHORT).show();
                          }else{
                              totalItems = 0;
                              pageLimit = 100;
                              canLoadMore = "true";
                              requestMode = "0";
                              currentPage = 0;
                              showLoader = "true";

                              if(!NetworkUtils.isInternetConnected(getContext())){
                                  Toast.makeText(getContext(), "No Network Connection!",Toast.LENGTH_SHORT).show();
                              }else{
                                  loadAppointments();
                              }
                          }

                      }else {
                          // Any status other than "1" shows a generic error snackbar and leaves
                          // the list untouched.
                          Snackbar.make(getActivity().findViewById(android.R.id.content), "Error Occur", Snackbar.LENGTH_LONG)
                                  .setActionTextColor(Color.RED)
                                  .show();
                      }
                        }else {
                            loadingDialog.dismiss();
                        }
                    }

                }


            }

            @Override
            public void onFailure(Call<Clinic_main> call, Throwable t) {
                // Network failure dismisses the dialog and shows a toast; if showing the toast
                // throws, the catch dismisses again and nothing else happens.
                loadingDialog.dismiss();
                try {
                    Toast.makeText(getContext(), "Error Occur!",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Advances currentPage and requests that page when currentPage is below pageLimit, no list
     * request is pending, the device is online and canLoadMore is "true".
     */
    private void loadNextPage(){
        // Example: totalItems 45 gives 45 / 10 + 1 = 5, so pages 1 to 4 can still be requested
        // after page 0.
        if(totalItems != 0) {
            pageLimit = (totalItems / 10) + 1;
        }
        int thresholdValue = bookingList.size() - 1;
        if(bookingList.size() >= thresholdValue) {
            // The pending check stops a second page from going out while a list request is in
            // flight, even though the last row may be bound several times.
            if(currentPage < pageLimit && !pageRequestPending) {
                if(NetworkUtils.isInternetConnected(getContext())){
                    if(canLoadMore.equals("true")){
                        if(!NetworkUtils.isInternetConnected(getContext())){
                            Toast.makeText(getContext(), "No Network Connection!",Toast.LENGTH_SHORT).show();
                        }else{
                            // The page number is advanced before the request; if that request
                            // fails, it stays advanced, so the next call asks for the following
                            // page.
                            currentPage = currentPage + 1;
                            requestMode = "1";
                            loadAppointments();
                        }
                    }
                }else{
                    Toast.makeText(getContext(), "No Network Connection!",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A full data-set notification, needed because rows were appended to the list the adapter
     * already holds.
     */
    private void refreshList(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every resume, including a return from Time_Slot or Doc_Details, resets the paging fields to
     * their starting values and reloads from page 0; offline, a toast appears and the rows already
     * shown stay.
     */
    @Override
    public void onResume() {
        super.onResume();
        totalItems = 0;
        pageLimit = 100;
        canLoadMore = "true";
        requestMode = "0";
        currentPage = 0;
        showLoader = "true";

        if(!NetworkUtils.isInternetConnected(getContext())){
            Toast.makeText(getContext(), "No Network Connection!",Toast.LENGTH_SHORT).show();
        }else{
            loadAppointments();
        }
    }
}
