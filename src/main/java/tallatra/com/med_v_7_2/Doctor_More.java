/*
 * Shows doctor specialities fetched from the server in two views: a grid of those with a non-empty
 * image and a vertical list of those with an empty image, plus a text box that filters all of them
 * by name. loadSpecialities fills three lists once from the response. On each edit the text
 * watcher rebuilds filteredItems from allItems, hides the grid while text is present and swaps a
 * new Specialist_list_Adapter into the list. A tap in either view reads the saved doctor area
 * preference: with an area set it opens Doctor_sp with the chosen speciality name, otherwise
 * Area_list. The row click handler relies on filterQuery to know whether its position indexes
 * nonImageItems or filteredItems.
 */
package tallatra.com.med_v_7_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.cart.GAUtils;
import tallatra.com.med_v_7_2.city.Area_list;
import tallatra.com.med_v_7_2.city.Doctor_sp;
import tallatra.com.med_v_7_2.doctor_detail_param.Doc_Main_mod;
import tallatra.com.med_v_7_2.doctor_detail_param.SpecialitiesList_mod;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.med_v_7_2.varient_adapter.Doctor_More_Adapter;
import tallatra.com.med_v_7_2.varient_adapter.Doctor_more_model;
import tallatra.com.util.PrefsHelper;
import tallatra.com.medc_13.WrapContentGridView;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Doctor_More extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Grid source: specialities whose image string is non-empty. Click positions in the grid index
     * this list directly.
     */
    private List<Doctor_more_model> doctorList = new ArrayList<>();
    /**
     * Every speciality from the response, whatever its image, and the only list the filter
     * searches.
     */
    private List<Doctor_more_model> allItems = new ArrayList<>();
    /**
     * Specialities whose image is an empty string, shown in the vertical list before any edit.
     * Ones with a null image land in neither this list nor doctorList.
     */
    private List<Doctor_more_model> nonImageItems = new ArrayList<>();
    /**
     * Filter results, cleared and refilled on each edit. The same list object is handed to each
     * new adapter, and row taps read it by position.
     */
    private List<Doctor_more_model> filteredItems = new ArrayList<>();

    private WrapContentGridView categoryList;
    TallaTraApi api;
    private EditText filterText;
    private ScrollView mainScroll;
    private RecyclerView specialList;
    private RecyclerView.LayoutManager layoutManager;
    private Specialist_list_Adapter specialistAdapter;
    private ImageView cancelButton;
    // becomes non-empty once the list shows filter results
    private String filterQuery="";

    /**
     * Set to the current instance in onCreate.
     */
    public static Activity fa;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_more);

        GAUtils.sendScreenView(getApplicationContext(),"Doctor Specializations");

        fa=this;

        categoryList = (WrapContentGridView) findViewById(R.id.doctor_categoryItem);
        progressBar=findViewById(R.id.progress_bar);
        specialList=findViewById(R.id.spedcial_list);
        mainScroll=findViewById(R.id.main_scroll);
        filterText=findViewById(R.id.text_filter);
        cancelButton=findViewById(R.id.cancel);


        // Built before loadSpecialities can run, since that call enqueues its request through it.
        api = RetrofitClients.getClient_doctor().create(TallaTraApi.class);

        specialList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        specialList.setLayoutManager(layoutManager);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The empty default treats a missing preference the same as no area chosen, so
                    // a missing, empty or null area opens Area_list instead of the doctor search.
                    String area = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
                    // The grid's adapter is built on doctorList, so the clicked position indexes
                    // it directly.
                    GAUtils.sendEvent(getApplicationContext(),"Doctor Specializations","Search", doctorList.get(position).getDoctor_name());
                    if(area!=null){
                        if (!area.equals("")) {
                            Intent Doctor_Farrm_Intent = new Intent(getApplicationContext(), Doctor_sp.class);
                            Doctor_Farrm_Intent.putExtra("special", doctorList.get(position).getDoctor_name());
                            Doctor_Farrm_Intent.putExtra("comming_for", "doctor");
                            startActivity(Doctor_Farrm_Intent);
                            overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                        } else {
                            Intent Ar = new Intent(getApplicationContext(), Area_list.class);
                            startActivity(Ar);
                            overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);

                        }
                    }else{
                        Intent Ar = new Intent(getApplicationContext(), Area_list.class);
                        startActivity(Ar);
                        overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);

                    }

                }catch (Exception e){}

            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routes through onBackPressed so closing plays the same slide-out animation as
                // the system back key.
                onBackPressed();

            }
        });

        // Without a connection loadSpecialities is skipped, so every list stays empty and the
        // filter finds nothing.
        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
        }else {
            loadSpecialities();
        }


    filterText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {

            // Marks the list as showing filter results. Nothing sets it back to empty, so after
            // the first edit, even one that clears the field, row taps read filteredItems.
            filterQuery = "0";

            try {

                filteredItems.clear();

                for (Doctor_more_model item : allItems) {

                    // Keeps items whose trimmed name is at least as long as the trimmed query and
                    // contains it, ignoring case: the query "card" keeps "Cardiology". An empty
                    // query passes both tests for every item, so clearing the box lists all of
                    // allItems, including those with images.
                    if (filterText.getText().toString().trim().length() <= item.getDoctor_name().trim().length()) {
                        if (item.getDoctor_name().toString().toLowerCase().trim().contains(filterText.getText().toString().toLowerCase().trim())) {
                            Doctor_more_model more_model = new Doctor_more_model(item.getDoctor_name(), item.getDoctor_url(),0);
                            filteredItems.add(more_model);
                        }
                    }
                }
                // A fresh adapter is set on every edit so the list redraws from the refilled
                // filteredItems.
                specialistAdapter = new Specialist_list_Adapter(getApplicationContext(),filteredItems);
                specialList.setAdapter(specialistAdapter);
                specialList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                // Uses the raw length, so whitespace-only text still hides the grid even though
                // its trimmed query matches every item.
                if (s.length()>0){
                    categoryList.setVisibility(View.GONE);
                }else {
                    categoryList.setVisibility(View.VISIBLE);
                }

            }catch (Exception e){}
        }
    });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    /**
     * Shows the spinner and hides the content until a status "1" response arrives. Items are
     * appended without clearing the lists first, so this expects a single call per activity, which
     * is what onCreate makes.
     */
    private void loadSpecialities(){
        progressBar.setVisibility(View.VISIBLE);
        mainScroll.setVisibility(View.GONE);

        api.special_main().enqueue(new Callback<Doc_Main_mod>() {
            @Override
            public void onResponse(Call<Doc_Main_mod> call, Response<Doc_Main_mod> response) {
                // On a null or 403 response it returns at once, leaving the spinner showing and
                // the content hidden.
                if (response == null || response.code() == 403)
                    return;
                Doc_Main_mod main_model = response.body();
                if (main_model != null) {
                    // A status other than "1" is handled like an empty body: the spinner is
                    // hidden, the content stays hidden and a toast is shown.
                    if (main_model.getStatus().equals("1")) {
                        progressBar.setVisibility(View.GONE);
                        mainScroll.setVisibility(View.VISIBLE);

                        List<SpecialitiesList_mod> list_mods = main_model.getSpecialitiesList();
                        if (list_mods != null) {
                            for(SpecialitiesList_mod list_mod: list_mods){

                                // Each speciality goes to doctorList or nonImageItems by its image
                                // string, and always to allItems. Each list gets its own model
                                // object.
                                if (list_mod.getSpecialtyImage() != null) {
                                    if (!list_mod.getSpecialtyImage().equals("")) {

                                        Doctor_more_model more_model = new Doctor_more_model(list_mod.getSpecialtyName(), list_mod.getSpecialtyImage(),0);
                                        doctorList.add(more_model);

                                    }else {
                                        Doctor_more_model more_model = new Doctor_more_model(list_mod.getSpecialtyName(), list_mod.getSpecialtyImage(),0);
                                        nonImageItems.add(more_model);
                                    }
                                }

                                Doctor_more_model more_model = new Doctor_more_model(list_mod.getSpecialtyName(), list_mod.getSpecialtyImage(),0);
                                allItems.add(more_model);

                            }
                            // The grid shows doctorList and the list starts with nonImageItems.
                            // These are the lists the two click handlers index by position.
                            Doctor_More_Adapter adapter = new Doctor_More_Adapter(getApplicationContext(), doctorList);
                            categoryList.setAdapter(adapter);
                            specialistAdapter = new Specialist_list_Adapter(getApplicationContext(),nonImageItems);
                            specialList.setAdapter(specialistAdapter);
                            specialList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(Doctor_More.this, "No Result Fount", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(Doctor_More.this, "No Result Fount", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Doc_Main_mod> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Doctor_More.this, "Unable to load specialities, please try again", Toast.LENGTH_SHORT).show();
            }
        });



    }

    /**
     * Adapter for the vertical list. It keeps a reference to the list it is given, not a copy, so
     * its rows follow whichever list was passed at construction.
     */
    private class Specialist_list_Adapter extends RecyclerView.Adapter{

        private Context context;
        private List<Doctor_more_model> items = new ArrayList<>();

        public Specialist_list_Adapter(Context context, List<Doctor_more_model> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.specialist_main_lay, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
            bindItemHolder((Specialist_list_Adapter.ViewHolder) viewHolder, i);
        }

        public void bindItemHolder(final ViewHolder holder, final int position) {

            final Doctor_more_model items_spe = items.get(position);

            // Hides the divider under the last row only. The else branch restores it because
            // holders are recycled.
            if (position == items.size()-1){
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // A null name hides the text view, while a null item leaves the recycled holder's
            // previous text in place.
            if (items_spe != null) {
                if (items_spe.getDoctor_name() != null) {
                    holder.firstText.setText(items_spe.getDoctor_name());
                    holder.firstText.setVisibility(View.VISIBLE);
                } else {
                    holder.firstText.setVisibility(View.GONE);
                }
            }


            // The position captured at bind time is the one used when the row is tapped.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String area = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
                        // filterQuery picks which list the position indexes: nonImageItems before
                        // any edit and filteredItems after, matching the list this adapter was
                        // built on.
                        GAUtils.sendEvent(getApplicationContext(),"Doctor Specializations","Search", (filterQuery.isEmpty() ? nonImageItems : filteredItems).get(position).getDoctor_name());
                        if (area != null) {
                            if (!area.equals("")) {
                                Intent Doctor_Farrm_Intent = new Intent(getApplicationContext(), Doctor_sp.class);
                                if (filterQuery.isEmpty()){
                                    Doctor_Farrm_Intent.putExtra("special", nonImageItems.get(position).getDoctor_name());
                                }else {
                                    Doctor_Farrm_Intent.putExtra("special", filteredItems.get(position).getDoctor_name());
                                }

                                Doctor_Farrm_Intent.putExtra("comming_for", "doctor");
                                startActivity(Doctor_Farrm_Intent);
                                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                            } else {
                                Intent Ar = new Intent(getApplicationContext(), Area_list.class);
                                startActivity(Ar);
                                overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);

                            }
                        }else {
                            Intent Ar = new Intent(getApplicationContext(), Area_list.class);
                            startActivity(Ar);
                            overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);

                        }
                    }catch (Exception e){}

                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView firstText;
            private TextView secondText;
            private View divider;
            private LinearLayout clickArea;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                firstText=itemView.findViewById(R.id.speciality_first);
                secondText=itemView.findViewById(R.id.speciality_second);
                divider=itemView.findViewById(R.id.view_v);
                clickArea=itemView.findViewById(R.id.list_click);
            }
        }
    }


}
