/*
 * Shows the user's past doctor bookings in a paged list. onResume resets the paging state and
 * requests page 0 through loadAppointments, and the response replaces the list. When the inner
 * Appoint adapter binds the last row, it calls loadNextPage, which raises pageNumber, switches
 * pageMode to append mode and requests again. requestSerial makes sure only the newest callback is
 * applied, and pageRequestInFlight stops a second page request while one is pending. Tapping a row
 * opens Doc_Details, and the row button on past entries opens Time_Slot to book the same doctor
 * again.
 */
package tallatra.com.med_v_7_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.doctor.Doc_Details;
import tallatra.com.med_v_7_2.doctor.Time_Slot;
import tallatra.com.med_v_7_2.doctor_data.CircularImageView;
import tallatra.com.med_v_7_2.doctor_detail_param.BookingList;
import tallatra.com.med_v_7_2.doctor_detail_param.Booking_list_modal;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.med_v_7_2.tool.PaginationScrollListener;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Past_Appoint extends Fragment {

    /**
     * Built in onCreateView, so loadAppointments must not run before the view is created.
     */
    TallaTraApi appointService;
    //bool
    private boolean loadingMore = false, lastPage = false;
    /**
     * totalPages and loadedPages are read or changed only by the scroll listener. maxPage caps
     * pageNumber in loadNextPage and starts at 100 unless totalItems is non-zero.
     */
    private int totalPages = 3, loadedPages = 0,totalItems = 0,maxPage=100;
    /**
     * hasMoreFlag is "false" after a response whose status is not "1", which stops further page
     * requests until onResume. pageMode "0" makes the next successful response replace the list,
     * and "1" appends to it.
     */
    private String hasMoreFlag="true",pageMode="0";
    /**
     * Zero-based page index sent to the server as text, e.g. 0 becomes "0".
     */
    private int pageNumber=0;
    /**
     * True while a request started by loadAppointments has not yet called back.
     */
    private boolean pageRequestInFlight = false;
    /**
     * Counts requests; a callback is used only when it belongs to the latest request.
     */
    private int requestSerial = 0;
    //view
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Created on the first successful response and shares the bookings list instance, so appending
     * to bookings and notifying is enough to show later pages.
     */
    private Appoint adapter;
    /**
     * This manager is the one the RecyclerView lays out with.
     */
    private RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;
    private TextView emptyView;
    //list
    private List<BookingList> bookings = new ArrayList<>();
    /**
     * Given only to the scroll listener; the RecyclerView itself uses layoutManager.
     */
    LinearLayoutManager linearManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.upcomming_frag, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.upcoming_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.otp_loading);
        emptyView = (TextView) rootView.findViewById(R.id.empty_list);
        // set layout manager
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        appointService = RetrofitClients.getClient_doctor().create(TallaTraApi.class);
        linearManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The listener's loadMoreItems only sets loadingMore and loadedPages. Further pages are
        // actually requested from onBindViewHolder through loadNextPage.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearManager) {
            @Override
            protected void loadMoreItems() {
                loadingMore = true;
                loadedPages += 1;
            }


            @Override
            public int getTotalPageCount() {
                return totalPages;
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
     * Requests the page at pageNumber with the "Past" filter. The callback either replaces or
     * extends bookings depending on pageMode.
     */
    private void loadAppointments() {
        // load data

        if (pageNumber >0){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
        // The created instance is not kept; the user type is read from the static App_Update.MN_D.
        new App_Update();
        String userType=App_Update.MN_D;
        String mnId=PrefsHelper.readString(getContext(),PrefsHelper.MnId,"");
        Call<Booking_list_modal> callBack = appointService.appoint_list(mnId,"Past",""+pageNumber,userType);
        // Set before enqueue so loadNextPage cannot start an overlapping request while this one is
        // pending.
        pageRequestInFlight = true;
        // Each call takes a new serial. If onResume starts a fresh load while an older one is
        // pending, the older callback sees a smaller serial and returns without touching state or
        // views.
        final int serial = ++requestSerial;
        callBack.enqueue(new Callback<Booking_list_modal>() {
            @Override
            public void onResponse(Call<Booking_list_modal> call, Response<Booking_list_modal> response) {
                if (serial != requestSerial) {
                    return;
                }
                pageRequestInFlight = false;
                // A null response or HTTP 403 falls through with no view changes. Only the
                // in-flight flag has been cleared at this point.
                if (response != null && response.code()!=403) {
                    Booking_list_modal booking_modal = response.body();
                    if(booking_modal != null){
                        if (booking_modal.getStatus() != null) {
                            if (booking_modal.getStatus().equals("1")) {
                                progressBar.setVisibility(View.GONE);
                                if (booking_modal.getBookingList() != null){
                                    // Page 0 replaces the list and builds a new adapter holding
                                    // "past" as its type, so every row button reads "Re Book".
                                    if (pageMode.equals("0")) {
                                        emptyView.setVisibility(View.GONE);
                                        bookings = booking_modal.getBookingList();
                                        adapter = new Appoint(bookings, "past");
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        // Appends only when something is already shown. A later
                                        // page arriving while bookings is empty is dropped.
                                        if (bookings.size() != 0) {
                                            bookings.addAll(booking_modal.getBookingList());
                                            refreshAdapter();
                                        }

                                    }
                                }
                                // A status of "1" keeps paging enabled even when getBookingList()
                                // is null.
                                hasMoreFlag = "true";
                            } else {
                                // Any status other than "1" ends paging. The empty message is
                                // shown only if nothing has been loaded, so a failed later page
                                // keeps the earlier rows visible.
                                if (bookings!=null){
                                    if  (bookings.size()==0){
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                                progressBar.setVisibility(View.GONE);
                                hasMoreFlag = "false";

                            }
                        }else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<Booking_list_modal> call, Throwable t) {
                if (serial != requestSerial) {
                    return;
                }
                pageRequestInFlight = false;
                // The callback can arrive after the fragment is detached, so the toast is skipped
                // when there is no context.
                if (getContext() != null) {
                    Toast.makeText(getContext(),"Error Occur!",Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Binds each BookingList to a row. It holds a reference to the fragment's list, not a copy,
     * and uses list_type to pick the button caption.
     */
    public class Appoint extends RecyclerView.Adapter<Appoint.ViewHolder>{

        //variable
        private List<BookingList> bookings = new ArrayList<>();
        private String list_type="";

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Binding the final row is what triggers the next page. For example, with 10 rows,
            // binding position 9 calls loadNextPage.
            if (position == bookings.size()-1){
                loadNextPage();
            }
            if (bookings != null){
                if (list_type!= null){
                    if (list_type.equals("past")){
                        holder.booButton.setText("Re Book");
                    }else {
                        holder.booButton.setText("Cancel");

                    }
                }
                //status
                if (bookings.get(position).getBookStatus() != null){
                    if (bookings.get(position).getBookStatus().equals("0")){
                        holder.status.setText("Pending");
                        holder.cancel_msg.setVisibility(View.GONE);
                        holder.status.setTextColor(getResources().getColor(R.color.orange));
                        holder.status.setBackground(getResources().getDrawable(R.drawable.vv));
                    }else if (bookings.get(position).getBookStatus().equals("1")){
                        holder.status.setText("Confirmed");
                        holder.cancel_msg.setVisibility(View.GONE);
                        holder.status.setTextColor(getResources().getColor(R.color.colorPrimary));
                        holder.status.setBackground(getResources().getDrawable(R.drawable.curve_green));
                    }else if (bookings.get(position).getBookStatus().equals("3")){
                        holder.status.setText("Cancelled");
                        holder.cancel_msg.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(getResources().getColor(R.color.orange));
                        holder.status.setBackground(getResources().getDrawable(R.drawable.vv));
                    }else {
                        holder.status.setText("Completed");
                        holder.cancel_msg.setVisibility(View.GONE);
                        holder.status.setTextColor(getResources().getColor(R.color.colorPrimary));
                        holder.status.setBackground(getResources().getDrawable(R.drawable.curve_green));

                    }
                }

                //id
                if (bookings.get(position).getBookID() == null){
                    holder.app_id.setVisibility(View.GONE);
                }else {
                    holder.app_id.setVisibility(View.VISIBLE);
                    holder.app_id.setText("Appointment Id : "+bookings.get(position).getBookID());
                }

                //Cancel reason
                if (bookings.get(position).getBookCancelledReason() == null){
                    holder.cancel_msg.setVisibility(View.GONE);
                }else {
                    holder.cancel_msg.setText(bookings.get(position).getBookCancelledReason());
                }

                //appoint
                if (bookings.get(position).getBookingDate() == null){
                    holder.app_date.setVisibility(View.GONE);
                }else {
                    holder.app_date.setVisibility(View.VISIBLE);
                    holder.app_date.setText(bookings.get(position).getBookingDate()+", "+bookings.get(position).getBookingTime());
                }
                //Doctor name
                if (bookings.get(position).getDoctorInfo().getDoctorName() == null){
                    holder.doctor_name.setVisibility(View.GONE);
                }else {
                    holder.doctor_name.setVisibility(View.VISIBLE);
                    holder.doctor_name.setText(bookings.get(position).getDoctorInfo().getDoctorName());
                }

                //hos_address
                if (bookings.get(position).getDoctorInfo().getStreet_address() == null){
                    holder.hos_address.setVisibility(View.GONE);
                }else {
                    holder.hos_address.setVisibility(View.VISIBLE);
                    holder.hos_address.setText(bookings.get(position).getDoctorInfo().getStreet_address()+", "+ bookings.get(position).getDoctorInfo().getLocality()+", "+bookings.get(position).getDoctorInfo().getCityName());
                }
                //clinic name
                if (bookings.get(position).getDoctorInfo().getClinic_name() == null){
                    holder.clinic_name.setVisibility(View.GONE);
                }else {
                    holder.clinic_name.setVisibility(View.VISIBLE);
                    holder.clinic_name.setText(bookings.get(position).getDoctorInfo().getClinic_name());
                }
                //special
                if (bookings.get(position).getDoctorInfo().getSpecialties() != null){
                    try{
                        if (bookings.get(position).getDoctorInfo().getSpecialties().size()>0){
                            String data="";
                            String lastData="";
                         for (int i=0;i<bookings.get(position).getDoctorInfo().getSpecialties().size();i++){
                             if (i != bookings.get(position).getDoctorInfo().getSpecialties().size()-1) {
                                 //add
                                 if (bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty() != null){
                                     if (!bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty().isEmpty()){
                                         data = data+bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty()+", ";
                                     }else {
                                         data = data+bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty()+", ";
                                     }
                                 }else {
                                     data = data+bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty()+", ";
                                 }

                             }else {
                                 //add last
                                 if (bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty() != null){
                                     if (!bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty().isEmpty()){
                                         lastData = bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSubSpecialty();
                                     }else {
                                         lastData = bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty();
                                     }
                                 }else {
                                     lastData = bookings.get(position).getDoctorInfo().getSpecialties().get(i).getSpecialty();
                                 }

                             }
                         }
                            holder.specialist.setVisibility(View.VISIBLE);
                            holder.specialist.setText(data+lastData);
                        }
                    }catch (Exception e){
                        holder.specialist.setVisibility(View.GONE);
                    }

                }else {
                    holder.specialist.setVisibility(View.GONE);
                }
                //patient name
                if (bookings.get(position).getPatientName() == null){
                    holder.book_name.setVisibility(View.GONE);
                }else {
                    holder.book_name.setVisibility(View.VISIBLE);
                    holder.book_name.setText(bookings.get(position).getPatientName());
                }
                //doc_image
                if (bookings.get(position).getDoctorInfo().getProfilePhoto() == null){
                    holder.clinic_img.setImageResource(R.drawable.default_profile);
                }else {
                    Glide.with(holder.clinic_img.getContext())
                            .load(AppConfig.doctor_image+bookings.get(position).getDoctorInfo().getProfilePhoto())
                            .override(200,200)
                            .priority(Priority.LOW)
                            .fitCenter()
                            .into(holder.clinic_img);
                }

                //set action on cancel button
                holder.booButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The caption decides the action. "Cancel" only sends an analytics event,
                        // while any other caption starts rebooking.
                        if (holder.booButton.getText().toString().toLowerCase().trim().equals("cancel")){
                            GAUtils.sendEvent(getContext(), "My Booking", "Booking Carefind Doctors", "Booking Cancelled");
                        }else {
                            GAUtils.sendEvent(holder.booButton.getContext(), "Past Appointment", "Booking Carefind Doctors", "Re appointment");
                            Intent intent = new Intent(holder.booButton.getContext(), Time_Slot.class);
                            intent.putExtra("image", bookings.get(position).getDoctorInfo().getProfilePhoto());
                            intent.putExtra("name", bookings.get(position).getDoctorInfo().getDoctorName());
                            // Locality is lowercased with spaces removed, e.g. "New Town" becomes
                            // "newtown". City and clinic name are only lowercased, and null values
                            // are passed as null extras.
                            intent.putExtra("locality_txt",bookings.get(position).getDoctorInfo().getLocality() == null ? null : bookings.get(position).getDoctorInfo().getLocality().replace(" ","").toLowerCase());
                            intent.putExtra("city_name_txt", bookings.get(position).getDoctorInfo().getCityName() == null ? null : bookings.get(position).getDoctorInfo().getCityName().toLowerCase());
                            intent.putExtra("clinic_id",bookings.get(position).getClinicId());
                            intent.putExtra("clinic_name",bookings.get(position).getDoctorInfo().getClinic_name() == null ? null : bookings.get(position).getDoctorInfo().getClinic_name().toString().toLowerCase());
                            intent.putExtra("id",bookings.get(position).getDoctId());
                            startActivity(intent);
                            // getActivity() is called after startActivity; it returns null if the
                            // fragment is detached.
                            getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        }

                    }
                });
                //open doctor Details
                holder.itemRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Locality, city and clinic name are dereferenced without null checks
                        // here. Any null throws inside the try, the empty catch swallows it, and
                        // the tap then opens nothing.
                        try {
                            GAUtils.sendEvent(getActivity(), "Doctor Searches", "Search for Doctor Details", bookings.get(position).getDoctorInfo().getLocality().toString());
                            Intent intent = new Intent(getActivity(), Doc_Details.class);
                            intent.putExtra("_id",bookings.get(position).getDoctId());
                            intent.putExtra("city_name_txt", bookings.get(position).getDoctorInfo().getCityName().toString().toLowerCase());
                            intent.putExtra("locality_txt", bookings.get(position).getDoctorInfo().getLocality().toString().replace(" ","").toLowerCase());
                            intent.putExtra("clinic_name", bookings.get(position).getDoctorInfo().getClinic_name().toString().toLowerCase());
                            intent.putExtra("comming_for","doctor");
                            // Passes the adapter's list type and the booking status so the details
                            // screen knows the booking's origin and state.
                            intent.putExtra("string",list_type);
                            intent.putExtra("cancel_id",bookings.get(position).getId());
                            intent.putExtra("BookStatus",bookings.get(position).getBookStatus());
                            startActivity(intent);
                        }catch (Exception e){

                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return bookings.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.apoinmend_adapter, viewGroup, false);
            return new ViewHolder(view);
        }

        /**
         * Looks up every row view once, so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            //item view
            private View itemView;
            private CircularImageView clinic_img;
            private TextView doctor_name,specialist,clinic_name,hos_address,book_name,app_id,app_date,status,cancel_msg;
            private Button booButton;
            private RelativeLayout itemRelative;
            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                //clinic_img
                clinic_img = (CircularImageView)itemView.findViewById(R.id.clinic_img);
                doctor_name = (TextView)itemView.findViewById(R.id.doctor_name);
                specialist = (TextView)itemView.findViewById(R.id.specialist);
                clinic_name = (TextView)itemView.findViewById(R.id.clinic);
                hos_address = (TextView)itemView.findViewById(R.id.hos_address);
                book_name = (TextView)itemView.findViewById(R.id.book_name);
                app_id = (TextView)itemView.findViewById(R.id.app_id);
                app_date = (TextView)itemView.findViewById(R.id.app_date);
                status = (TextView)itemView.findViewById(R.id.app_status);
                cancel_msg = (TextView)itemView.findViewById(R.id.cancel_msg);
                booButton = (Button)itemView.findViewById(R.id.boo_button);
                itemRelative = (RelativeLayout)itemView.findViewById(R.id.list_full);

            }
        }

        /**
         * Stores the given list reference, so changes the fragment makes to that list appear after
         * a notify call.
         */
        public Appoint (List<BookingList> bookings, String list_type){
            this.bookings = bookings;
            this.list_type = list_type;
        }

    }
    /**
     * Asks for the next page only when pageNumber is below maxPage, no request is pending, the
     * network is up and the last response kept paging enabled. maxPage comes from totalItems at 10
     * per page, e.g. 45 items gives 45/10+1 = 5.
     */
    private void loadNextPage(){
        if (totalItems != 0){
            maxPage=((totalItems)/10)+1;
        }

        int listSize=bookings.size();
        if(bookings.size()>=listSize-1) {
            if (pageNumber < maxPage && !pageRequestInFlight) {
                // The page number and append mode are set only when a request is sent.
                if (NetworkUtils.isInternetConnected(getContext())){
                    if (hasMoreFlag.equals("true")){
                        if (!NetworkUtils.isInternetConnected(getContext())){
                            Toast.makeText(getContext(),"No Network Connection!",Toast.LENGTH_SHORT).show();
                        }else {
                            // pageNumber and append mode change only here, right before the
                            // request, so a blocked call leaves them untouched.
                            pageNumber+=1;
                            pageMode="1";
                            loadAppointments();
                        }

                    }
                }else {
                    Toast.makeText(getContext(),"No Network Connection!",Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Does nothing before the first page has created the adapter.
     */
    private void refreshAdapter(){
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every return to the fragment reloads from page 0 in replace mode. pageRequestInFlight is not
     * reset here; a pending request is superseded through requestSerial instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        totalItems = 0;
        maxPage=100;
        hasMoreFlag="true";
        pageMode="0";
        pageNumber=0;
        if (!NetworkUtils.isInternetConnected(getContext())){
            Toast.makeText(getContext(),"No Network Connection!",Toast.LENGTH_SHORT).show();
        }else {
            loadAppointments();
        }

    }
}
