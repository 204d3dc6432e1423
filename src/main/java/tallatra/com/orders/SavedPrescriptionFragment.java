/*
 * Shows the user's saved prescription images from a remote API in a grid, and on a tap copies the
 * chosen image path into the local cart database before moving to another screen. onCreateView
 * builds the API client, starts loadPrescriptions only when a network is present, and reads the
 * "frm" argument that decides what a tap does. loadPrescriptions resets items, shows the progress
 * panel and enqueues the request; its callback fills items and calls showGrid, which binds the
 * adapter to that same list. Each panel change makes one of the three layouts visible and hides
 * the other two.
 */
package tallatra.com.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.PrescriptionAdapter;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.model.FileItem;
import tallatra.com.model.PreloadFile;
import tallatra.com.model.RxSharing;
import tallatra.com.model.RxDataResponse;
import tallatra.com.address.CartHostActivity;
import tallatra.com.address.PrescriptionUploadActivity;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedPrescriptionFragment extends Fragment {
    private PrescriptionAdapter adapter;
    /**
     * Rebuilt by each loadPrescriptions call and read by the click listener by grid position, so
     * it must stay the list the adapter was built from.
     */
    private List<PreloadFile> items;
    LinearLayout progressLayout,emptyLayout,gridLayout;

    /**
     * Copied from the "frm" argument; "menu" makes taps do nothing, "preloaded1" routes to the
     * upload screen, and any other value routes to the cart screen.
     */
    String source="";

    private GridView gridView;

    /**
     * Both lists are overwritten from the server response; only the first RxSharing entry's others
     * list becomes grid content.
     */
    List<RxSharing> rxData=new ArrayList<>();
    List<FileItem> otherRxs=new ArrayList<>();


    CartDatabase preloadDb;
    TallaTraApi prescriptionApi;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_listfragment, container, false);

        progressLayout=view.findViewById(R.id.progress_lay_other);
        emptyLayout=view.findViewById(R.id.empty_lay_other);
        gridLayout=view.findViewById(R.id.grid_lay);

        gridView = view.findViewById(R.id.viewpager_listview_other);

        prescriptionApi = RetrofitClients.getClient_user().create(TallaTraApi.class);

        // Without a network only a toast is shown, so items stays null and the grid gets no
        // adapter, which means no item can be tapped.
        if (!NetworkUtils.isInternetConnected(getActivity())) {
            Toast.makeText(getActivity(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            loadPrescriptions();
        }
        // Created after the request is enqueued, which still works because the database is only
        // used from the click listener.
        preloadDb = new CartDatabase(getActivity());

        source =getArguments().getString("frm");
        GAUtils.sendScreenView(getActivity(),"Pre Load Images");
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (source.equals("menu")) {
                    // opened from the menu: items are view-only

                } else if (source.equals("preloaded1")) {


                    try
                    {
                        // The id is the millisecond clock cast to int, which keeps only its low 32
                        // bits. The activity is finished after navigating so Back does not return
                        // here; any exception is swallowed, leaving the user on this screen with
                        // no message.
                        preloadDb.add_pres3(getActivity(), (int) System.currentTimeMillis(), items.get(position).getPreload_path(), "saved", "2", "URL", "1", "1");
                        Intent i = new Intent(getActivity(), PrescriptionUploadActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        getActivity().finish();

                    }
                    catch (Exception ex)
                    {

                    }


                } else {
                    try
                    {
                        // Same flow as the other branch, but it stores the entry through add_pres4
                        // and opens the cart host screen.
                        preloadDb.add_pres4(getActivity(), (int) System.currentTimeMillis(), items.get(position).getPreload_path(), "saved", "2", "URL", "1", "1");

                        Intent i = new Intent(getActivity(), CartHostActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
                        getActivity().finish();

                    }
                    catch (Exception ex)
                    {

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

    void loadPrescriptions(){

        // A new list is used on each call, so results from an earlier load are never mixed in.
        items = new ArrayList<>();

        progressLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        gridLayout.setVisibility(View.GONE);
        String umid = AppConfig.ModelType.LoginApi;

        String mnid = PrefsHelper.readString(getActivity(), PrefsHelper.MnId, "");
        new App_Update();
        String appversion = App_Update.MN_Da;
        // Retrofit on Android delivers this callback on the main thread, which is why the callback
        // can change view visibility directly.
        prescriptionApi.saved_prescription(mnid,appversion).enqueue(new Callback<RxDataResponse>() {
            @Override
            public void onResponse(Call<RxDataResponse> call, Response<RxDataResponse> response) {

                // The empty view is shown first; on a 403, a null body or a null status it stays.
                progressLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.GONE);
                if(response!=null && response.code()!=403) {
                    RxDataResponse rxResponse = response.body();

                    if (rxResponse != null && rxResponse.getStatus() != null) {
                        if (rxResponse.getStatus().equals("1")) {
                            rxData = rxResponse.getRxData();
                            // A null or empty rxData list gives a null otherRxs, which takes the
                            // empty-panel branch below.
                            otherRxs = (rxData != null && !rxData.isEmpty()) ? rxData.get(0).getMyRxOthers() : null;

                            if (otherRxs != null) {


                                if (otherRxs.size() != 0) {
                                    for (int i = 0; i < otherRxs.size(); i++) {


                                        // The image URL is the configured orders base followed by
                                        // the file name from the server.
                                        String url = AppConfig.IM_Orders + otherRxs.get(i).getFileName();
                                        String titleRx = otherRxs.get(i).getFileTitle();
                                        // Only the text before the first underscore becomes the
                                        // tile title, so "Blood_test_scan" shows as "Blood"; a
                                        // title with no underscore is kept whole.
                                        String[] Sarray = titleRx.split("_");


                                        String preload_title = Sarray[0];

                                        PreloadFile preloadFile = new PreloadFile(preload_title, url);
                                        items.add(preloadFile);
                                    }

                                    // Called once after the loop, so the adapter is built over the
                                    // complete list.
                                    showGrid();

                                } else {

                                    progressLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    gridLayout.setVisibility(View.GONE);
                                }

                            } else {
                                progressLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                gridLayout.setVisibility(View.GONE);

                            }

                        } else {
                            progressLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            gridLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<RxDataResponse> call, Throwable t) {

                try {
                    progressLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    gridLayout.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Error occur try again latter", Toast.LENGTH_SHORT).show();

                }
                catch (Exception ex)
                {

                }

            }
        });


    }

    void showGrid(){
        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        gridLayout.setVisibility(View.VISIBLE);

        // The adapter gets the items reference itself, so grid positions line up with the indices
        // used in the click listener.
        adapter = new PrescriptionAdapter(getActivity(), items);
        gridView.setAdapter(adapter);
    }
}
