/*
 * Lets the user pick a city or a "locality, city" pair, then opens a doctor search screen for that
 * choice. Two network calls fill the screen: loadCities fills the top-city list, and
 * loadLocalities builds the flat city and locality name lists that the search box filters. Each
 * call retries a failure only while its attempt counter is below three. onResume decides which
 * loads run, using the saved Doctor_area preference, the locationSelected and locationRequestFlag
 * values and the settings result stored by onActivityResult. Tapping the current-location row asks
 * for location permission and starts platform location updates, whose fixes reach updateLocation,
 * which may reload both lists. Every item click routes to Doctor_New_Search or Doctor_sp,
 * depending on the saved area and the "come_on" extra, and then finishes this activity.
 */
package tallatra.com.med_v_7_2.city;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Doctor_More;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medc_13.WrapContentListView;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds all list, filter and location state. The inner adapters read and change this activity's
 * lists and layouts directly, so they only work as inner classes of a live instance.
 */
public class Area_list extends AppCompatActivity {

	/**
	 * Request code matched in onActivityResult. Its result code decides, through
	 * activityResultCode, which path onResume takes.
	 */
	private static final int REQUEST_CHECK_SETTINGS = 1;
	/**
	 * Sent with the location permission request and checked again in onRequestPermissionsResult
	 * before any grant result is read.
	 */
	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

	private LinearLayout cityLayout, localLayout;
	private WrapContentListView cityListView, localListView;
	private AutoCompleteTextView filterText;
	private ImageView cancelButton;
	private RelativeLayout progressLayout;
	/**
	 * Display lists for the city and locality sections. The adapters built in loadLocalities hold
	 * these same list objects, and their filter clears and refills them. So a click position
	 * always indexes the filtered contents the user sees, not the full response.
	 */
	private List<String> cityNames = new ArrayList<String>();
	private List<String> localityNames = new ArrayList<String>();
	/**
	 * Both adapters stay null until the first successful loadLocalities. The text watcher checks
	 * for null, so typing before then does nothing.
	 */
	private ListViewAdapter localityAdapter = null;
	private ListViewAdapter_city cityAdapter = null;
	/**
	 * Raw entries from the city_main1 response, from which cityNames and localityNames are built.
	 */
	private List<CityesList> cityEntries = new ArrayList<CityesList>();
	/**
	 * Entries from the city_main response that back the top-city list. The top-city click handler
	 * indexes this list by row position.
	 */
	private List<CityesList> topCityEntries = new ArrayList<CityesList>();
	TallaTraApi doctorApi;
	/**
	 * selectedCity and selectedLocality are filled by loadSavedArea from the saved preference or
	 * by a locality click, and sent as intent extras. An empty string means nothing is chosen.
	 */
	private String selectedCity = "", selectedLocality = "", searchCity = "", searchLocality = "", savedArea = "", savedLocality = "";
	private Dialog loadingDialog;

	//city
	private LinearLayout currentLayout,topCityLayout;
	private ScrollView cityScroll;
	private ListView topCityList;

	/**
	 * Written to and read from the saved-state bundle. It is cleared when the settings request
	 * comes back cancelled.
	 */
	private Boolean locationUpdatesRequested;

	/**
	 * Location Attributes
	 */
	private Location location;
	/**
	 * locationSelected is the string "yes" or "no". It becomes "yes" when the current-location row
	 * is tapped or a fix arrives, and then refreshOnResume asks for location again even when an
	 * area is saved. latitude and longitude start as resource label strings until a fix replaces
	 * them.
	 */
	private String locationSelected = "no",pendingCity = "", pendingLocality = "", latitude, longitude;

	/**
	 * entryPoint holds the value of the "come_on" extra. When that value equals "come_on", clicks
	 * with a saved area reopen Doctor_New_Search; otherwise they open Doctor_sp. comingFor is
	 * passed on to Doctor_sp as "comming_for".
	 */
	private String entryPoint = "", comingFor = "";
	/**
	 * "0" by default and after a successful settings result, "1" after a cancelled one. onResume
	 * reads it to choose between refreshOnResume and a direct reload.
	 */
	private String activityResultCode = "0";

	/**
	 * Used only for the finish call made just before Doctor_sp is opened.
	 */
	private Doctor_sp doctorSpRef = new Doctor_sp();

	/**
	 * Attempt counters. Each load increments its counter before the request and onFailure compares
	 * it with 3. Nothing resets them, so the limit covers every attempt made by this activity
	 * instance.
	 */
	private int cityLoadRetries = 0;
	private int localityLoadRetries = 0;

	/**
	 * Time when the location was updated represented as a String.
	 */
	private String lastUpdateTime;

	/**
	 * Becomes "1" once the user taps the current-location row. After that, refreshCities loads top
	 * cities even when an area is saved, and loadLocalities no longer prefilters by the saved
	 * city.
	 */
	private String locationRequestFlag = "0";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs the crash handler as the default for every thread without its own handler. It
		// is set before the layout is inflated, so failures during inflation reach it too.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(Area_list.this));

		setContentView(R.layout.area_list);

		cityLayout = (LinearLayout) findViewById(R.id.city_lay);

		localLayout = (LinearLayout) findViewById(R.id.local_lay);

		cityListView = (WrapContentListView) findViewById(R.id.city_list);

		localListView = (WrapContentListView) findViewById(R.id.local_list);

		filterText = (AutoCompleteTextView) findViewById(R.id.text_filter);

		cancelButton = (ImageView) findViewById(R.id.cancel);

		progressLayout = (RelativeLayout) findViewById(R.id.progres_lay);

		currentLayout = (LinearLayout) findViewById(R.id.current_lay);

		topCityLayout = (LinearLayout) findViewById(R.id.topcity_lay);

		cityScroll = (ScrollView) findViewById(R.id.city_scroll);

		topCityList = (ListView) findViewById(R.id.topcity_list);

		// Builds a dialog with no title and a transparent window around the loading_white layout.
		loadingDialog = new Dialog(Area_list.this);

		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		loadingDialog.setContentView(R.layout.loading_white);

		// Both extras are optional. A missing key leaves its field as an empty string, so the
		// later equals checks never see null.
		Bundle bundle1 = getIntent().getExtras();

		if (bundle1 != null) {
			if(bundle1.getString("come_on") != null){
				entryPoint = bundle1.getString("come_on");
			}
			if(bundle1.getString("comming_for") != null){
				comingFor = bundle1.getString("comming_for");
			}
		}

		doctorApi = RetrofitClients.getClient_doctor().create(TallaTraApi.class);

		filterText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Any edit switches from the top-city view to the scrolling search view. A
				// non-empty query hides the current-location row and narrows the localities.
				// Clearing the text only brings the row back and does not refilter the list.
				if(localityAdapter != null){
					cityScroll.setVisibility(View.VISIBLE);
					topCityLayout.setVisibility(View.GONE);
					try {
						if (editable.length() > 0) {
							currentLayout.setVisibility(View.GONE);
							localityAdapter.filter(editable.toString());
						} else {
							currentLayout.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						// If locality filtering throws, the locality section is hidden.
						localLayout.setVisibility(View.GONE);
					}
				}
				if(cityAdapter != null) {
					try {
						if (editable.length() > 0) {
							// Runs on every change to non-empty text. Typing "pun" therefore
							// filters three times and sends three analytics events labelled "p",
							// "pu" and "pun".
							cityAdapter.filter(editable.toString());
							GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", editable.toString());
						}
					} catch (Exception e) {
						// If city filtering throws, the city section is hidden.
						cityLayout.setVisibility(View.GONE);
					}
				}
			}
		});

		// Runs before any list is loaded, so loadLocalities can later prefilter by the saved city
		// and a locality click with an unsplittable entry still has the saved values to send.
		loadSavedArea();

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Goes back with a left-to-right slide. This overridePendingTransition call comes
				// after the one inside onBackPressed and replaces it.
				GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", "cancel");
				onBackPressed();
				overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
			}
		});

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes cityNames, which holds only the current filter matches; the
				// adapter shows at most 15 of them.
				GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", cityNames.get(position));

				// With no saved area, either empty or null, the city alone goes to
				// Doctor_New_Search. With a saved area, entryPoint chooses the target screen.
				String doctorAreaValue = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
				if (doctorAreaValue != null) {

					if (doctorAreaValue.isEmpty()) {

						try {
							// Any exception from these finish calls is swallowed, so the new
							// screen still opens.
							Doctor_New_Search.fa.finish();
						} catch (Exception e) {
							// even do nothing here
						}
						try {
							Doctor_More.fa.finish();
						} catch (Exception e) {
							// even do nothing here
						}
						GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", cityNames.get(position));
						Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
						intent.putExtra("city_name", "" +cityNames.get(position));
						startActivity(intent);
						overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
						finish();


					} else {

							// A "come_on" entry reopens Doctor_New_Search. Any other entry opens
							// Doctor_sp with comingFor and "new_search" set to "clear_all".
							if (entryPoint.equals("come_on")) {
								try {
									Doctor_New_Search.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}
								try {
									Doctor_More.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}
								GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", cityNames.get(position));
								Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
								intent.putExtra("city_name", "" +cityNames.get(position));
								startActivity(intent);
								overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
								finish();


							} else {
								try {
									doctorSpRef.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}
								try {
									Doctor_More.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}

								GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", cityNames.get(position));
								Intent intent = new Intent(getApplicationContext(), Doctor_sp.class);
								intent.putExtra("city_name", "" +cityNames.get(position));
								intent.putExtra("comming_for", comingFor);
								intent.putExtra("new_search", "clear_all");
								startActivity(intent);
								overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
								finish();
							}

					}
				}

				else{

					try {
						Doctor_New_Search.fa.finish();
					} catch (Exception e) {
						// even do nothing here
					}
					try {
						Doctor_More.fa.finish();
					} catch (Exception e) {
						// even do nothing here
					}
					GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", cityNames.get(position));
					Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
					intent.putExtra("city_name", "" +cityNames.get(position));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
					finish();
				}
			}
		});

		topCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same routing as the city list, but the name comes from the CityesList entry at
				// this position. CityAdapter shows the whole list without a cap or a filter.
				GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", topCityEntries.get(position).getCityName());

				// The saved area is read at click time, not at creation, so a change made by
				// another screen is picked up.
				String doctorAreaValue = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
				if (doctorAreaValue != null) {

					if (doctorAreaValue.isEmpty()) {

						try {
							Doctor_New_Search.fa.finish();
						} catch (Exception e) {
							// even do nothing here
						}
						try {
							Doctor_More.fa.finish();
						} catch (Exception e) {
							// even do nothing here
						}
						GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", topCityEntries.get(position).getCityName());
						Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
						intent.putExtra("city_name", "" +topCityEntries.get(position).getCityName());
						startActivity(intent);
						overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
						finish();

					} else {

							// A "come_on" entry reopens Doctor_New_Search; any other entry opens
							// Doctor_sp with "new_search" set to "clear_all".
							if (entryPoint.equals("come_on")) {
								try {
									Doctor_New_Search.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}
								try {
									Doctor_More.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}

								GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", topCityEntries.get(position).getCityName());
								Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
								intent.putExtra("city_name", "" +topCityEntries.get(position).getCityName());
								startActivity(intent);
								overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
								finish();


							} else {
								try {
									doctorSpRef.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}
								try {
									Doctor_More.fa.finish();
								} catch (Exception e) {
									// even do nothing here
								}

								GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", topCityEntries.get(position).getCityName());
								Intent intent = new Intent(getApplicationContext(), Doctor_sp.class);
								intent.putExtra("city_name", "" +topCityEntries.get(position).getCityName());
								intent.putExtra("comming_for", comingFor);
								intent.putExtra("new_search", "clear_all");
								startActivity(intent);
								overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
								finish();
							}

					}
				}
				else{
					try {
						Doctor_New_Search.fa.finish();
					} catch (Exception e) {
						// even do nothing here
					}
					try {
						Doctor_More.fa.finish();
					} catch (Exception e) {
						// even do nothing here
					}
					GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", topCityEntries.get(position).getCityName());
					Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
					intent.putExtra("city_name", "" +topCityEntries.get(position).getCityName());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
					finish();
				}
			}
		});

		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				try {
					// Splits a "locality, city" entry on ", ". "Baner, Pune" gives locality
					// "Baner" and city "Pune". "A, B, C" gives "A" and "B". An entry without ", "
					// leaves the previous selection, which may be the values from loadSavedArea.
					if (!localityNames.get(position).equals("")) {
						String location = "";
						String city = "";

						try {
							final String[] splitsty = localityNames.get(position).split(", ");
							if (splitsty.length > 1) {
								location = splitsty[0];
								city = splitsty[1];
								selectedCity = city;
								selectedLocality = location;
							}
						} catch (Exception e) {
							// even do nothing here
						}
					}
				} catch (Exception e) {
					// even do nothing here
				}

				// With no saved area, city and locality go straight to Doctor_New_Search.
				// Otherwise openSelectedSearch picks the target from entryPoint.
				String doctorAreaValue = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
				if (doctorAreaValue != null) {

					if (doctorAreaValue.isEmpty()) {
						try {
							Doctor_New_Search.fa.finish();
						} catch (Exception e) {
							// even do nothing here
						}
						try {
							Doctor_More.fa.finish();
						} catch (Exception e) {
							// even do nothing here
						}
						GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", selectedCity);
						Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
						intent.putExtra("city_name", "" +selectedCity);
						intent.putExtra("locality", "" + selectedLocality);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
						finish();
					} else {

							openSelectedSearch();

					}
				}

				else{
					try {
						Doctor_New_Search.fa.finish();
					} catch (Exception e) {
						// even do nothing here
					}
					try {
						Doctor_More.fa.finish();
					} catch (Exception e) {
						// even do nothing here
					}
					GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", selectedCity);
					Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
					intent.putExtra("city_name", "" +selectedCity);
					intent.putExtra("locality", "" + selectedLocality);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
					finish();
				}
			}
		});

		// Placeholder text until updateLocation overwrites both values with the numbers of a fix.
		latitude = getResources().getString(R.string.latitude_label);
		longitude = getResources().getString(R.string.longitude_label);
		lastUpdateTime = "";

		// Defaults to false; restoreState may then overwrite it with the saved value.
		locationUpdatesRequested = false;

		// Update values using data stored in the Bundle.
		restoreState(savedInstanceState);

		setupLocalList();
		setupCityList();
		setupListeners();

		currentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When offline, only a toast is shown. Otherwise both flags are set before asking
				// for location, so the reloads triggered by the fix treat the lists as
				// location-driven. The progress row stays up until updateLocation or a
				// SecurityException hides it.
				if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "No Network Connection!",Toast.LENGTH_LONG).show();
				} else {
					locationRequestFlag = "1";
					locationSelected = "yes";
					requestLocationPermission();
					progressLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Any exception from the transition call is ignored, so the back action itself is
		// unaffected.
		try {
			overridePendingTransition(R.anim.slide_top_to_bottom_in, R.anim.slide_top_to_bottom_out);
		}catch(Exception e){
		}
	}

	private void setupLocalList(){

	}

	private void setupCityList(){

	}

	private void setupListeners(){

	}

	private void loadLocalities(){

		// Counted before the request, so onFailure sees the attempt number. The first failure sees
		// 1 and retries, the second sees 2 and retries, and the third sees 3, which logs the
		// error.
		localityLoadRetries++;

		// An App_Update is constructed before its static MN_D is read. The value goes as the third
		// argument of city_main1, after two empty strings.
		new App_Update();
		String VERSION_CODE = App_Update.MN_D;

		// Hidden again on any status in a readable body. A 403 response or a null body leaves the
		// progress row visible.
		progressLayout.setVisibility(View.VISIBLE);

		doctorApi.city_main1("","",VERSION_CODE).enqueue(new Callback<City_status>() {
			@Override
			public void onResponse(Call<City_status> call, Response<City_status> response) {
				if (response != null) {
					if (response.code() != 403) {
						City_status nr = response.body();
						if (nr != null) {
							String status = nr.getStatus();
							// The status is compared as the string "1"; any other value only hides
							// the progress row.
							if (status.equals("1")) {
								currentLayout.setVisibility(View.VISIBLE);
								progressLayout.setVisibility(View.GONE);
								if (nr.getCityesList() != null) {
									// Both name lists come from one response: every non-null city
									// name, plus each non-null locality as "locality, city".
									// Example: city "Pune" with localities ["Baner", null] adds
									// "Pune" and "Baner, Pune". The lists are cleared first, then
									// refilled.
									cityEntries = nr.getCityesList();
									cityNames.clear();
									localityNames.clear();
									for (int i = 0; i < cityEntries.size(); i++) {
										// Each step has its own try, so a broken entry drops only
										// its own name or localities and the loop goes on.
										try {
											if (cityEntries.get(i).getCityName() != null) {
												cityNames.add(cityEntries.get(i).getCityName());
											}
										} catch (Exception e) {
										}
										try {
											if (cityEntries.get(i).getLocality() != null) {
												for (int z = 0; z < cityEntries.get(i).getLocality().size(); z++) {
													if (cityEntries.get(i).getLocality().get(z) != null) {
														if (cityEntries.get(i).getCityName() != null) {
															localityNames.add(cityEntries.get(i).getLocality().get(z) + ", " + cityEntries.get(i).getCityName());
														}
													}
												}
											}
										} catch (Exception e) {
										}
									}
									// New adapters take a fresh snapshot of the rebuilt lists,
									// which discards any earlier filter state.
									localityAdapter = new ListViewAdapter(getApplicationContext(), localityNames);
									cityAdapter = new ListViewAdapter_city(getApplicationContext(), cityNames);
									localListView.setAdapter(localityAdapter);
									cityListView.setAdapter(cityAdapter);

									// Prefilters by the saved city only when the user has not
									// asked for the current location. For example, selectedCity
									// "Pune" keeps entries containing "pune", such as "Baner,
									// Pune", shows the locality section and hides the city
									// section.
									if(locationRequestFlag.equals("0")) {
										try {
											if (!selectedCity.equals("")) {
												cityScroll.setVisibility(View.VISIBLE);
												topCityLayout.setVisibility(View.GONE);
												localityAdapter.filter(selectedCity.toString());
												localLayout.setVisibility(View.VISIBLE);
												cityLayout.setVisibility(View.GONE);
											}
										} catch (Exception e) {
											// even do nothing here
										}
									}

								}
							} else {
								progressLayout.setVisibility(View.GONE);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Call<City_status> call, Throwable t) {
				// Retries only while online. Offline, a toast is shown and there is no retry and
				// no error log, so the progress row stays visible.
				if(localityLoadRetries < 3) {
					if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
					} else {
						loadLocalities();
					}
				}
				else {
					try {
						cityScroll.setVisibility(View.GONE);
						topCityLayout.setVisibility(View.GONE);
						progressLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						// even do nothing here
					}
					// Sends the stored MnId preference, the request text, the failure cause and
					// the tag "Aarea_listb" to Erroor.Log_error, then cancels the call.
					Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Area_list", call.request().toString() + ", " + t.getCause(), "Aarea_listb", "", "");
					try {
						call.cancel();
					} catch (Exception e) {
						// even do nothing here
					}
				}
			}
		});
	}

	/**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */

	private void restoreState(Bundle savedInstanceState) {
		// Each key is read only if present, so a partial bundle keeps the defaults set in
		// onCreate. applyRestoredState then passes a restored fix through updateLocation, which
		// can reload the lists.
		if (savedInstanceState != null) {
			if (savedInstanceState.keySet().contains("requesting-location-updates")) {
				locationUpdatesRequested = savedInstanceState.getBoolean("requesting-location-updates");
			}
			// Restore the property fields from the saved state.
			if (savedInstanceState.keySet().contains("location")) {
				location = savedInstanceState.getParcelable("location");
			}
			if (savedInstanceState.keySet().contains("last-updated-time-string")) {
				lastUpdateTime = savedInstanceState.getString("last-updated-time-string");
			}
			applyRestoredState();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the settings request code is handled. RESULT_OK sets the code to "0", so onResume
		// refreshes by preference. RESULT_CANCELED sets it to "1", so onResume reloads both lists
		// directly. Any other result code leaves it unchanged. Android delivers this callback
		// before onResume.
		switch (requestCode) {
			case REQUEST_CHECK_SETTINGS:
				switch (resultCode) {
					case Activity.RESULT_OK:
						activityResultCode = "0";
						break;
					case Activity.RESULT_CANCELED:
						locationUpdatesRequested = false;
						activityResultCode = "1";
						break;
				}
				break;
		}
	}

	private void applyRestoredState() {
		// The only step after a restore is to replay the stored fix, if there is one.
		updateLocation();
	}

	private void updateLocation(){

		// Does nothing without a fix. Otherwise it stores the coordinates as strings and marks
		// locationSelected, so the next refreshOnResume asks for location again.
		if (location != null) {
			latitude = location.getLatitude() + "";
			longitude = location.getLongitude() + "";
			locationSelected = "yes";

			try {
				String txtLatitude = latitude;
				if (txtLatitude != null) {
					if (!txtLatitude.isEmpty()) {

						double latitude1 = Double.parseDouble(latitude);
						// The result is unused. A malformed longitude throws here and takes the
						// catch path, which reloads the lists.
						Double.parseDouble(longitude);

						// A zero latitude, such as "0.0", reloads the top cities and the
						// localities and then stops updates; refreshCities loads here because
						// locationRequestFlag is "1" after a tap. A nonzero value, such as
						// "12.97", only hides the progress row and stops updates. When offline
						// with a zero latitude, only a toast is shown and updates keep running.
						if (latitude1 == 0) {
							if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
								Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
							} else {
								refreshCities();
								loadLocalities();
								stopLocationUpdates();
							}
						} else {
							progressLayout.setVisibility(View.GONE);
							stopLocationUpdates();
						}
					} else{
						progressLayout.setVisibility(View.GONE);
						stopLocationUpdates();
					}
				} else{
					progressLayout.setVisibility(View.GONE);
					stopLocationUpdates();
				}
			}catch(Exception e){
				// Any parse failure is handled like a zero latitude.
				if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
				} else {
					refreshCities();
					loadLocalities();
					stopLocationUpdates();
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// "0" takes the preference-driven path and "1", after a cancelled settings request,
		// reloads both lists at once.
		if (activityResultCode.equals("0")) {
			refreshOnResume();
		} else {
			if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
			} else {
				refreshCities();
				loadLocalities();
			}
		}
		// Runs on every resume when online, after the branch above. The top-city list is refetched
		// each time, with the search view hidden while it loads.
		if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
		} else {
			loadCities();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops fixes while the activity is not in front. refreshOnResume may start them again.
		stopLocationUpdates();
	}

	/**
	 * Receives fixes from the platform's LocationManager and hands each one to updateLocation.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			location = fix;
			lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
			updateLocation();
		}

		// Provider status changes are ignored; only fixes matter here.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * Registers the listener on every enabled provider, with a 10000 ms minimum interval and a 0 m
	 * minimum distance, so each provider may report about every ten seconds even without movement.
	 * Across providers it keeps the newest last known fix by getTime: a fix at time 100 and one at
	 * time 250 keep the one at 250.
	 */
	private void startLocationUpdates() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Without a location service, it returns and leaves the progress row shown by the caller
		// visible.
		if (locationManager == null) {
			return;
		}
		try {
			Location lastKnown = null;
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 10000, 0, locationListener);
				Location fix = locationManager.getLastKnownLocation(provider);
				if (fix != null && (lastKnown == null || fix.getTime() > lastKnown.getTime())) {
					lastKnown = fix;
				}
			}
			if (lastKnown != null) {
				// Delivered like any later fix, after the caller has shown the progress row.
				final Location fix = lastKnown;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						locationListener.onLocationChanged(fix);
					}
				});
			}
		} catch (SecurityException e) {
			// A provider call that throws SecurityException hides the progress row. Registrations
			// made before the throw stay until stopLocationUpdates.
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores activity data in the Bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean("requesting-location-updates", locationUpdatesRequested);
		savedInstanceState.putParcelable("location", location);
		savedInstanceState.putString("last-updated-time-string", lastUpdateTime);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Shows a {@link Snackbar}.
	 *
	 * @param mainTextStringId The id for the string resource for the Snackbar text.
	 * @param actionStringId   The text of the action item.
	 * @param listener         The listener associated with the Snackbar action.
	 */
	private void showSnackbar(final int mainTextStringId, final int actionStringId, View.OnClickListener listener) {
		// Stays up until the action is tapped or it is dismissed, because the duration is
		// LENGTH_INDEFINITE.
		Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId), Snackbar.LENGTH_INDEFINITE)
				.setAction(getString(actionStringId), listener).show();
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// An empty result array, which Android sends when the request is interrupted, is ignored.
		if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE && grantResults.length > 0) {
			// Only the first result, for coarse location, is checked. Coarse was requested first.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (locationUpdatesRequested == true) {
				}
			} else {
				// Permission denied.
				showSnackbar(R.string.permission_denied_explanation, R.string.settings,
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Build intent that displays the App settings screen.
								Intent intent = new Intent();
								// Opens this app's details page in system settings, where the user
								// can grant the permission by hand.
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
			}
		}
	}

	/**
	 * Shows city names. items is the caller's list itself and allItems is a copy taken at
	 * construction, so filtering rewrites the caller's list while the copy keeps every name.
	 */
	public class ListViewAdapter_city extends BaseAdapter {

		// Declare Variables
		Context context;
		LayoutInflater inflater;
		private List<String> items = null;
		private ArrayList<String> allItems;

		public ListViewAdapter_city(Context context, List<String> eventlist) {
			this.context = context;
			items = eventlist;
			inflater = LayoutInflater.from(this.context);
			allItems = new ArrayList<String>();
			allItems.addAll(eventlist);
		}

		public class ViewHolder {
			TextView label;
		}

		@Override
		public int getCount() {
			// Shows at most 15 rows; a query with 40 matches still lists 15.
			if(items.size() > 15){
				return 15;
			}else {
				return items.size();
			}
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			// Reuses rows through the tag holder; positions stay below getCount, so items.get
			// stays in range.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.area_name, null);
				holder.label = (TextView) view.findViewById(R.id.list_txt);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.label.setText(items.get(position));

			return view;
		}

		// Filter the list by the given text
		public void filter(String charText) {
			// Both sides are lowercased in the default locale and matched as substrings, so "PUN"
			// matches "Pune". The shared list is cleared first, then refilled.
			charText = charText.toLowerCase(Locale.getDefault());

			items.clear();
			// An empty query restores the full snapshot. Only a non-empty query notifies the view
			// and updates the section's visibility.
			if (charText.length() == 0) {
				items.addAll(allItems);
			} else {
				for (String wp : allItems) {
					if (wp.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						items.add(wp);
					}
				}
				notifyDataSetChanged();

				try {
					// The city section is shown only when at least one name matches.
					if (items.size() > 0) {
						cityLayout.setVisibility(View.VISIBLE);
					}
					else {
						cityLayout.setVisibility(View.GONE);
					}
				}
				catch (Exception e){
					cityLayout.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * Same scheme as the city adapter, but over the "locality, city" list, with a 50-row cap. When
	 * nothing matches, it brings back the current-location row.
	 */
	public class ListViewAdapter extends BaseAdapter {

		// Declare Variables
		Context context;
		LayoutInflater inflater;
		private List<String> items = null;
		private ArrayList<String> allItems;

		public ListViewAdapter(Context context, List<String> eventlist) {
			this.context = context;
			items = eventlist;
			inflater = LayoutInflater.from(this.context);
			allItems = new ArrayList<String>();
			allItems.addAll(eventlist);
		}

		public class ViewHolder {
			TextView label;
		}

		@Override
		public int getCount() {
			// Shows at most 50 rows; matches beyond that are not listed.
			if(items.size() > 50){
				return 50;
			}else {
				return items.size();
			}
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.area_name, null);
				holder.label = (TextView) view.findViewById(R.id.list_txt);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.label.setText(items.get(position));

			return view;
		}

		// Filter the list by the given text
		public void filter(String charText) {
			// Same lowercase substring match as the city filter; "baner" matches "Baner, Pune".
			charText = charText.toLowerCase(Locale.getDefault());

			items.clear();
			if (charText.length() == 0) {
				items.addAll(allItems);
			} else {
				for (String wp : allItems) {
					if (wp.toLowerCase(Locale.getDefault())
							.contains(charText)) {
						items.add(wp);
					}
				}
				notifyDataSetChanged();

				try {
					if (items.size() > 0) {
						// With matches the locality section is shown. With none, for example
						// "zzz", the current-location row returns and the section is hidden.
						localLayout.setVisibility(View.VISIBLE);
					}
					else {
						currentLayout.setVisibility(View.VISIBLE);
						localLayout.setVisibility(View.GONE);
					}
				}
				catch (Exception e){
					localLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Parses the saved area the way the locality click does. "Baner, Pune" gives locality "Baner"
	 * and city "Pune", and "Pune" alone gives only the city. An empty or null value leaves both
	 * empty.
	 */
	private void loadSavedArea() {
		//Load saved location from preferences
		String savedArea = PrefsHelper.readString(Area_list.this, PrefsHelper.Doctor_area, "");
		if (savedArea != null) {
			if (!savedArea.equals("")) {
				try {
					String location = "";
					String city = "";
					final String[] splitsty = savedArea.split(", ");
					if (splitsty.length > 1) {
						location = splitsty[0];
						city = splitsty[1];
						selectedCity = city;
						selectedLocality = location;
					}
					else if (splitsty.length == 1) {
						selectedCity = splitsty[0];
					}
				} catch (Exception e) {
					// even do nothing here
				}

			}
		}
	}

	private void loadCities() {

		// Same attempt counting as loadLocalities, with its own counter.
		cityLoadRetries++;

		// While loading, only the progress row shows; the search view and the top-city section are
		// hidden.
		progressLayout.setVisibility(View.VISIBLE);
		cityScroll.setVisibility(View.GONE);
		topCityLayout.setVisibility(View.GONE);

		Call<City_status> nrc = doctorApi.city_main();
		nrc.enqueue(new Callback<City_status>() {
			@Override
			public void onResponse(Call<City_status> call, Response<City_status> response) {
				if (response != null) {
					if (response.code() != 403) {
						City_status nr = response.body();
						if (nr != null) {
							String status = nr.getStatus();
							// Success shows the current-location row and the top-city section and
							// hides the search view. Any other status or a null body hides
							// everything, and a 403 leaves the progress row visible.
							if (status.equals("1")) {
								currentLayout.setVisibility(View.VISIBLE);
								cityScroll.setVisibility(View.GONE);
								topCityLayout.setVisibility(View.VISIBLE);
								progressLayout.setVisibility(View.GONE);
								if (nr.getCityesList() != null) {

									topCityEntries = nr.getCityesList();

									// A new adapter is set on every success, so a resume replaces
									// the whole top-city list.
									topCityList.setAdapter(new CityAdapter(getApplicationContext(), topCityEntries));

								}
							} else {
								cityScroll.setVisibility(View.GONE);
								topCityLayout.setVisibility(View.GONE);
								progressLayout.setVisibility(View.GONE);
							}
						}
						else {
							cityScroll.setVisibility(View.GONE);
							topCityLayout.setVisibility(View.GONE);
							progressLayout.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onFailure(Call<City_status> call, Throwable t) {
				// Same rule as loadLocalities: retry only while the counter is below 3 and the
				// device is online.
				if(cityLoadRetries < 3) {
					if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
					} else {
						loadCities();
					}
				}
				else {
					try {
						cityScroll.setVisibility(View.GONE);
						topCityLayout.setVisibility(View.GONE);
						progressLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						// even do nothing here
					}
					// Logs the request and cause with the tag "Aarea_lista", then cancels the
					// call.
					Erroor.Log_error(PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null), "Area_list", call.request() + ", " + t.getCause(), "Aarea_lista", "", "");
					try {
						nrc.cancel();
					} catch (Exception e) {
						// even do nothing here
					}
				}
			}
		});

	}

	/**
	 * Wraps the response list itself, with no cap and no filter, so row positions match
	 * topCityEntries.
	 */
	private class CityAdapter extends BaseAdapter {

		private List<CityesList> cities = new ArrayList<CityesList>();
		private Context context;
		private LayoutInflater inflater;

		public CityAdapter(Context context,List<CityesList> Bean) {
			this.context = context;
			this.cities = Bean;
			inflater = LayoutInflater.from(context);

		}

		private class ItemHolder {
			private TextView nameView;
			private View divider;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the index of the first element equal to this item, so equal duplicates share
			// the earlier index.
			return ((cities.indexOf(getItem(position))));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemHolder holder = null;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.area_name, null);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// Views are looked up again on every call, so recycled rows get fresh references. The
			// divider is hidden on every row, and a null entry or name keeps whatever text the row
			// already had.
			holder.nameView = (TextView) convertView.findViewById(R.id.list_txt);
			holder.divider = (View) convertView.findViewById(R.id.view);

			CityesList bean = (CityesList)getItem(position);

			holder.divider.setVisibility(View.GONE);

			if(bean != null) {
				if (bean.getCityName() != null) {
					holder.nameView.setText(bean.getCityName());
				}
			}

			return convertView;
		}

	}

	private void requestLocationPermission() {

		// Both coarse and fine location must be granted to start at once. Otherwise both are
		// requested together, and the answer arrives in onRequestPermissionsResult.
		int permissionCheckCoarse = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

		int permissionCheckFine = PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

		if (permissionCheckCoarse == PermissionChecker.PERMISSION_GRANTED && permissionCheckFine == PermissionChecker.PERMISSION_GRANTED) {
			startLocationUpdates();
		} else {
			// Request permissions from the user
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
		}

	}

	private void stopLocationUpdates() {
		// Called from onPause and from updateLocation. removeUpdates drops the listener from every
		// provider it was registered with.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	private void refreshCities(){
		// With no saved area, it loads top cities whenever online. With a saved area, it loads
		// them only after a current-location tap. For example, a saved "Baner, Pune" without a tap
		// loads nothing here, though onResume still calls loadCities itself.
		String doctorAreaValue = PrefsHelper.readString(Area_list.this, PrefsHelper.Doctor_area, "");
		if(doctorAreaValue != null) {
			if (doctorAreaValue.equals("")) {
				try {
					if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
					} else {
						loadCities();
					}
				} catch (Exception e) {
					// even do nothing here
				}
			}
			else {
					if (locationRequestFlag.equals("1")) {
						if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
						} else {
							loadCities();
						}
					}
			}
		}
		else {
			if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
			} else {
				loadCities();
			}
		}
	}

	private void openSelectedSearch() {

		// A "come_on" entry reopens Doctor_New_Search with city and locality; any other entry
		// opens Doctor_sp with comingFor and "new_search" set to "clear_all".
		if (entryPoint.equals("come_on")) {
			try {
				Doctor_New_Search.fa.finish();
			} catch (Exception e) {
				// even do nothing here
			}
			try {
				Doctor_More.fa.finish();
			} catch (Exception e) {
				// even do nothing here
			}

			// The analytics label puts the city first, so picking "Baner, Pune" sends "Pune,
			// Baner".
			GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", selectedCity + ", " + selectedLocality);
			Intent intent = new Intent(getApplicationContext(), Doctor_New_Search.class);
			intent.putExtra("city_name", "" +selectedCity);
			intent.putExtra("locality", "" + selectedLocality);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
			finish();


		} else {
			try {
				doctorSpRef.fa.finish();
			} catch (Exception e) {
				// even do nothing here
			}
			try {
				Doctor_More.fa.finish();
			} catch (Exception e) {
				// even do nothing here
			}

			GAUtils.sendEvent(getApplicationContext(), "Doctor Area", "Click for Doctor Details", selectedCity + ", " + selectedLocality);
			Intent intent = new Intent(getApplicationContext(), Doctor_sp.class);
			intent.putExtra("city_name", "" + selectedCity);
			intent.putExtra("locality", "" + selectedLocality);
			intent.putExtra("comming_for", comingFor);
			intent.putExtra("new_search", "clear_all");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_bottom_to_top_in, R.anim.slide_bottom_to_top_out);
			finish();
		}
	}

	private void refreshOnResume(){
		// With no saved area, it asks for location and shows progress. With a saved area, it asks
		// again only if a location was chosen earlier. Otherwise it calls refreshCities, which
		// loads nothing unless locationRequestFlag is "1", and loadLocalities, which prefilters by
		// the saved city.
		String doctorAreaValue = PrefsHelper.readString(getApplicationContext(), PrefsHelper.Doctor_area, "");
		if(doctorAreaValue != null) {
			if (doctorAreaValue.isEmpty()) {
				if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
				} else {
					requestLocationPermission();
					progressLayout.setVisibility(View.VISIBLE);
				}
			} else {
					if (locationSelected.equals("yes")) {
						requestLocationPermission();
						progressLayout.setVisibility(View.VISIBLE);
					} else {
						if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
							Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
						} else {
							refreshCities();
							loadLocalities();
						}
					}
			}
		}
		else {
			if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
			} else {
				requestLocationPermission();
				progressLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
