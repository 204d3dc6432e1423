/*
 * Shows the user's saved prescription images from the server in a grid, and lets the user pick
 * one, view it full size or delete it. onCreateView builds the views, the loading dialog and the
 * Retrofit service, and when online calls loadPrescriptions. That call turns the response into
 * PreloadFile items, which showGrid hands to the inner adapter. The adapter's remove button asks
 * for confirmation, then deletePrescription calls the delete endpoint and on success reloads the
 * list through loadPrescriptions. The fragment and adapter share items, loadingDialog, apiService
 * and message, and the "frm" argument decides what an item click does.
 */
package tallatra.com.orders;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_10.Record;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.model.StatusResponse;
import tallatra.com.model.FileItem;
import tallatra.com.model.PreloadFile;
import tallatra.com.model.RxSharing;
import tallatra.com.model.RxDataResponse;
import tallatra.com.address.ImageDetailActivity;
import tallatra.com.address.CartHostActivity;
import tallatra.com.address.PrescriptionUploadActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedPrescriptionFragment2 extends Fragment{
    private GridView gridView;
    private Storage_listfragment_adapter adapter;
    /**
     * Replaced with a fresh list at the start of every loadPrescriptions call and passed by
     * reference to the adapter; it is null until the first load begins.
     */
    private List<PreloadFile> items;
    private List<Record> records=new ArrayList<>();
    /**
     * Local store that receives the chosen image path on item click; it is created after the load
     * request is queued, before any click can arrive.
     */
    CartDatabase preloadStore;



    /**
     * loadingDialog is shown while a request runs and is dismissed on each response and failure
     * branch; DeleteDialog holds the confirmation dialog of the current delete.
     */
    private Dialog loadingDialog,DeleteDialog;
    LinearLayout emptyLayout ;

  /**
   * Holds the "frm" argument; only "preloaded" and "preloaded1" make an item click do anything.
   */
  String sourceFrom="";
 /*Retrofit variables*/
 TallaTraApi apiService ;

    /**
     * Data from the last successful load; only the first RxSharing entry's file list is ever used.
     */
    List<RxSharing>  rxList = new ArrayList<>();
    List<FileItem>  myRx =new ArrayList<>();

    /**
     * Server message from the last delete, toasted when a later load returns status "1" with data.
     */
    private  String message="";

    public SavedPrescriptionFragment2() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.storagel_listfragment, container, false);
       emptyLayout= view.findViewById(R.id.empty_lay);
        gridView = view.findViewById(R.id.storageviewpager_listview_s);
        // Dialog with no title and a transparent background, so only the loading layout is visible
        // over the screen.
        loadingDialog = new Dialog(getActivity());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        // The service is created before the first load because both loadPrescriptions and the
        // adapter's deletePrescription call it.
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);
        // When offline nothing is requested and the grid stays as inflated; there is no retry from
        // here.
        if (!NetworkUtils.isInternetConnected(getActivity())) {
            Toast.makeText(getActivity(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            loadPrescriptions();
        }
        preloadStore = new CartDatabase(getActivity());
        Bundle arguments = getArguments();
        // The fragment must be created with arguments, since getString is called on them directly;
        // the click listener compares this value each time.
        sourceFrom=arguments.getString("frm");

        GAUtils.sendScreenView(getActivity(), "Storage Listing");
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id passed to the store is the time in milliseconds cast to int, which keeps
                // the low 32 bits, so it can be negative: 1700000000000 becomes -807049216.
                if (sourceFrom.equals("preloaded")) {
                    try {
                        preloadStore.add_pres4(getActivity(),(int) System.currentTimeMillis(), items.get(position).getPreload_path(),
                                "saved","2","URL",
                                "1",
                                "1");
                        // After storing the path the cart screen opens and the host activity
                        // finishes, so Back does not return to this list.
                        Intent i = new Intent(getActivity(), CartHostActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        getActivity().finish();
                    } catch (Exception ex) {

                    }
                }

                else    if (sourceFrom.equals("preloaded1")) {
                    try {
                        preloadStore.add_pres3(getActivity(), (int) System.currentTimeMillis(), items.get(position).getPreload_path(),
                                "saved","2","URL",
                                "1",
                                "1");
                        Intent i = new Intent(getActivity(), PrescriptionUploadActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        getActivity().finish();
                    } catch (Exception ex) {

                    }
                }

            }
        });
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    void loadPrescriptions() {
        // A new list is made so a reload after a delete starts empty instead of appending to the
        // old items.
        loadingDialog.show();
        items=new ArrayList<>();
        new App_Update();
        // The App_Update static value and the stored id (empty string when absent) are both sent
        // with the request.
        String lat = App_Update.MN_Da;
        String token = PrefsHelper.readString(getActivity(), PrefsHelper.MnId, "");

        // Retrofit runs the call in the background and delivers these callbacks on the main
        // thread, so they may touch the views directly.
        apiService.saved_prescription(token, lat).enqueue(new Callback<RxDataResponse>() {
            @Override
            public void onResponse(Call<RxDataResponse> call, Response<RxDataResponse> response) {
                // A null response or HTTP 403 ends handling here, after dismissing the loading
                // dialog and before any view change.
                if (response == null || response.code()==403) {
                    loadingDialog.dismiss();
                    return;
                }

                RxDataResponse resobj = response.body();
                if (resobj != null && resobj.getStatus() != null) {
                    // Status "1" is the success case; any other status shows the empty layout.
                    if (resobj.getStatus().equals("1")) {
                        loadingDialog.dismiss();
                        rxList = resobj.getRxData();
                        if (rxList != null) {
                            if (!message.equals("")) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            // An empty rxList gives null here, which the next check treats like an
                            // empty file list.
                            myRx = rxList.isEmpty() ? null : rxList.get(0).getMyRx();
                            // An empty or missing file list shows the empty layout. Otherwise
                            // showGrid hides it.
                            if(myRx == null || myRx.size()==0)
                            {
                                emptyLayout.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                            }
                            else {
                                for (int i = 0; i < myRx.size(); i++) {

                                    // The grid path is the orders base URL plus the file name; the
                                    // label is the title text before the first underscore, e.g.
                                    // "blood_test_2" gives "blood", and a title with no underscore
                                    // is used whole.
                                    String file_name = AppConfig.IM_Orders + myRx.get(i).getFileName();
                                    String[] name = myRx.get(i).getFileTitle().split("_");
                                    myRx.get(i).getFileName();
                                    PreloadFile obj = new PreloadFile(name[0], file_name);
                                    items.add(obj);
                                }


                                showGrid();
                            }
                        }
                    }

                    else
                    {


                        // A non-"1" status also hides the grid left over from an earlier load.
                        loadingDialog.dismiss();
                        emptyLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                }
                else {
                    // handle missing body or status
                    loadingDialog.dismiss();
                }
            }

            // A failure cancels the call, dismisses the loading dialog and shows a message.
            @Override
            public void onFailure(Call<RxDataResponse> call, Throwable t) {
                loadingDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load prescriptions", Toast.LENGTH_SHORT).show();
                }
                try {
                    // Cancelling marks the call as cancelled; any exception from it is ignored.
                    call.cancel();


                } catch (Exception e) {
                    // handle cancellation exception

                }
            }
        });
    }

    /**
     * A new adapter is built over the current items on every load, replacing the one that still
     * points at the previous list.
     */
    void showGrid()
    {
        emptyLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);

        adapter = new Storage_listfragment_adapter(getActivity(),items);
        gridView.setAdapter(adapter);
    }


    // / Adapter class
/*
    *
    * adapter class to hold all the data of the List elements.
*/



    public  class Storage_listfragment_adapter extends BaseAdapter {
        private Context context;
        /**
         * Set to the fragment's list at construction, so the adapter shows exactly what the last
         * load built.
         */
        private List<PreloadFile> items = new ArrayList<>();
        private LayoutInflater inflater;

        List<String> labels ;
        private boolean busy = false;

        // constructor
        public Storage_listfragment_adapter(Context context, List<PreloadFile> items) {
            super();
            this.context = context;
            this.items = items;
            this.labels = labels;
        }

        @Override
        public int getCount() {
            // Row count follows the list given at construction; loads after that reach the grid
            // only through the new adapter set by showGrid.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            Object element = getItem(position);
            return items.indexOf(element);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            final PreloadFile preload = (PreloadFile) getItem(position);
            // A row view is inflated only when none is recycled; the ViewHolder is cached in the
            // tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.selectyour_prescriptionadapter, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Glide decodes at most 200x200 at low priority, which keeps memory small for a grid
            // of thumbnails; an empty path skips the load.
            if (preload != null && !preload.getPreload_path().isEmpty()) {
                Glide.with(context).load(preload.getPreload_path()).override(200, 200).priority(Priority.LOW).fitCenter().into(holder.previewImage);
            }
            // Listeners are set again on every bind so they capture this row's preload rather than
            // the one the recycled view showed before.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isInternetConnected(getActivity())) {
                        Toast.makeText(getActivity(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                    } else {
                        String fileName=preload.getPreload_path();
                        // The server expects the bare file name, so the base URL added during
                        // loading is removed, e.g. base + "a.jpg" gives "a.jpg".
                        String filterFileName = fileName.replace(AppConfig.IM_Orders, "");
                        if (filterFileName!=null)
                        try {
                            DeleteDialog = new Dialog(getActivity());
                            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            // The dialog is 50 pixels narrower than the screen, e.g. 1080 gives
                            // 1030.
                            int width = size.x - 50;
                            DeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            DeleteDialog.setContentView(R.layout.delete_dialog);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            // Existing window attributes are copied first so only width, height
                            // and gravity change.
                            lp.copyFrom(DeleteDialog.getWindow().getAttributes());
                            lp.width = width;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER;
                            DeleteDialog.getWindow().setAttributes(lp);
                            DeleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            Button y = DeleteDialog.findViewById(R.id.delete_yes);
                            Button n = DeleteDialog.findViewById(R.id.delete_no);
                            n.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    DeleteDialog.dismiss();

                                }
                            });
                            y.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The request is started before the dialog closes; the loading
                                    // dialog then covers the screen until the reply.
                                    deletePrescription(filterFileName);
                                    DeleteDialog.dismiss();
                                }

                            });
                            DeleteDialog.show();

                        } catch (Exception E) {

                        }
                    }

                }

            });





            // Opens the full-size viewer, passing the complete URL under the "path" extra.
            holder.detailButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path=preload.getPreload_path();
                    Intent i = new Intent(context, ImageDetailActivity.class);
                    i.putExtra("path", path);
                    context.startActivity(i);
                }
            });

            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            holder.label.setText(preload.getPreload_image()+"");

            return convertView;
        }

        /**
         * Caches the four child views of one row so each bind reuses them.
         */
        private class ViewHolder {
            private ImageView previewImage;
            private TextView label;
            private ImageView detailButton;

            private ImageView removeButton;

            public ViewHolder(View convertView) {
                previewImage = convertView.findViewById(R.id.preload_image);
                label = convertView.findViewById(R.id.preload_text);
                detailButton = convertView.findViewById(R.id.detail);

                removeButton = convertView.findViewById(R.id.remove_icon);

            }
        }


        /**
         * Sends the stored id, the bare file name and the App_Update value to the delete endpoint
         * and reloads the grid when the server reports success.
         */
        private void deletePrescription(String imageName)
        {

            loadingDialog.show();
            String token = PrefsHelper.readString(context, PrefsHelper.MnId, "");
            new App_Update();
            String lat = App_Update.MN_Da;
            apiService.del_sav_prescription(token,imageName,lat)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            // A null response or HTTP 403 stops here with the dialog dismissed and
                            // the grid unchanged.
                            if (response == null || response.code()==403) {
                                loadingDialog.dismiss();
                                return;
                            }

                            StatusResponse resobj = response.body();
                            if (resobj != null) {
                                // On success the loading dialog stays up when online, because
                                // loadPrescriptions shows it again and its own callback dismisses
                                // it.
                                if (resobj.getStatus().equals("1")) {

                                    message=resobj.getMessage();
                                    if (!NetworkUtils.isInternetConnected(getActivity())) {
                                        loadingDialog.dismiss();
                                        Toast.makeText(getActivity(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        loadPrescriptions();
                                    }

                                }
                                else{
                                    // On a non-"1" status the message is only stored; it appears
                                    // after a later load that returns status "1".
                                    message=resobj.getMessage();
                                    loadingDialog.dismiss();
                                }
                            } else {
                                // handle missing body
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                            // A failed delete leaves the grid as it was and tells the user with a
                            // short toast when the fragment is still attached.
                            loadingDialog.dismiss();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Unable to delete prescription", Toast.LENGTH_SHORT).show();
                            }
                            try {
                                call.cancel();


                            } catch (Exception e) {
                                // handle cancellation exception

                            }
                        }
                    });

        }





    }






}
