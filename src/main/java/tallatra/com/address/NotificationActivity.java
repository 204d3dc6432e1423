/*
 * Shows the user's notifications in a list that loads one page at a time from the server. onCreate
 * asks for page 0 when online, and a scroll listener asks for the next page once scrolling stops
 * with the last row on screen. loadNotifications sends the member id from preferences with the
 * page index; its callback either builds the list from the first page, appends a later page, or
 * falls back to the empty view. The listener and the callback share canLoadMore, pageIndex,
 * loadMode and retryCount, so a scroll cannot start a second request while one is running.
 */
package tallatra.com.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.NotificationAdapter;
import tallatra.com.util.PrefsHelper;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.model.NotificationResponse;
import tallatra.com.model.NotifyItem;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity
{
    ListView listView;
    /**
     * emptyListLayout replaces listView when nothing can be shown; footerLayout is visible only
     * while a later page (loadMode "1") is loading.
     */
    LinearLayout emptyListLayout, footerLayout;
    TallaTraApi apiService;
    /**
     * Shown only for a first-page load (loadMode "0") and dismissed from the callback, and again
     * in onDestroy.
     */
    private Dialog loadingDialog;

    /**
     * Holds every loaded row. The first page replaces this list object, and later pages are
     * appended to it; it is the list the adapter was constructed with.
     */
    private List<NotifyItem> notifications = new ArrayList<>();
    /**
     * Stays null until a first page with at least one row arrives. The scroll listener and
     * refreshList both check it.
     */
    private NotificationAdapter notificationAdapter;
    /**
     * Used only by refreshList to reach runOnUiThread.
     */
    private Activity activity;
    private Context context;

    /**
     * Source of the page limit. While it is 0, the scroll listener leaves MaxPageCount unchanged.
     */
    public int count = 0;
    /**
     * Upper bound for pageIndex in the scroll listener. It is 500 from the initializer below until
     * count is nonzero, then count / 10 + 1; for example, count 37 gives 4.
     */
    public int MaxPageCount;
    /**
     * Kept as the strings "true" and "false". Only "true" lets a scroll start a request. It is
     * "false" while a request runs, and stays so after a non-"1" status, a 403, an empty body or
     * exhausted retries.
     */
    private String canLoadMore = "true";
    /**
     * "0" marks a first-page load: the loading dialog shows and the reply replaces the list. "1"
     * marks a later page: the footer shows and the reply is appended. It becomes "1" on the first
     * scroll-triggered load after an adapter exists and is never set back to "0".
     */
    private String loadMode = "0";
    /**
     * Sent to the server as a decimal string. It starts at 0 and is incremented before every
     * scroll-triggered load of a next page.
     */
    private int pageIndex = 0;
    /**
     * Counts the calls of loadNotifications since the last load a scroll started. onFailure only
     * retries while it is below 3.
     */
    private int retryCount = 0;

    {
        MaxPageCount = 500;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide handler for uncaught exceptions on every thread with one bound
        // to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(NotificationActivity.this));
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notifications");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        // getSupportActionBar() can return null. The empty catch then leaves the toolbar without
        // an up arrow, and the click listener below is never attached.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener((View v) ->
            {
                onBackPressed();
            });
        }
        catch (Exception e)
        {
        }

        //start retrofit client
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);

        // progress dialog for loading start-------------------------------------------------------
        context = this;
        // The dialog and the views below must exist before loadNotifications runs, because it
        // shows the dialog at once for the first page.
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the content of the loading_white layout
        // visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        //-----------------------------------------------------------------------------------------

        listView = findViewById(R.id.notification_listview);
        emptyListLayout = findViewById(R.id.linear_empty_list);
        footerLayout = findViewById(R.id.footer);

        activity = this;

        // When offline nothing is requested now. A later scroll to the end starts the first
        // request.
        if (!NetworkUtils.isInternetConnected(getApplicationContext()))
        {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            loadNotifications();
        }

        // Attached after the first request is sent. A scroll before that reply finds canLoadMore
        // "false" and does nothing.
        listView.setOnScrollListener(createScrollListener());

        GAUtils.sendScreenView(NotificationActivity.this, "Notifications");
    }

    private AbsListView.OnScrollListener createScrollListener()
    {
        return new AbsListView.OnScrollListener()
        {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Recomputed on every scroll state change, so a new count takes effect at the next
                // check.
                if (count != 0)
                {
                    MaxPageCount = (count / 10) + 1;
                }

                // threshold is the position of the last row, so loading starts only once the last
                // row is at least partly visible. With 10 rows, positions 0 to 9, threshold is 9.
                int visMax = listView.getCount();
                int prelast = visMax - 1;

                int threshold = prelast;
                // Reacts only when scrolling stops, not during a drag or a fling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    if (listView.getLastVisiblePosition() >= threshold)
                    {
                        // The check uses pageIndex before it is incremented. With MaxPageCount 4,
                        // a scroll at pageIndex 3 still passes and requests index 4.
                        if (pageIndex < MaxPageCount)
                        {
                            if (!NetworkUtils.isInternetConnected(getApplicationContext()))
                            {
                                Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                if (canLoadMore.equals("true"))
                                {
                                    // pageIndex and loadMode advance only when a request is sent,
                                    // and only once the first page has built the list.
                                    if (notificationAdapter != null)
                                    {
                                        pageIndex = pageIndex + 1;
                                        loadMode = "1";
                                    }
                                    // Gives this load a fresh retry budget; loadNotifications
                                    // raises it to 1 straight away.
                                    retryCount = 0;
                                    loadNotifications();

                                    GAUtils.sendEvent(getApplicationContext(), "Notification","Search", "Notification List");
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Sends one request for pageIndex and handles its reply. onFailure calls it again to retry, so
     * every attempt adds one to retryCount.
     */
    private void loadNotifications()
    {
        retryCount++;
        canLoadMore = "false";

        if (loadMode.equals("0"))
        {
            loadingDialog.show();
        }
        else
        {
            footerLayout.setVisibility(View.VISIBLE);
        }

        // An unset member id is sent as an empty string.
        String mnId = PrefsHelper.readString(getApplicationContext(),PrefsHelper.MnId, "");

        // The page index goes out as its decimal text, for example page 2 as "2".
        apiService.getCount(mnId, "" + pageIndex).enqueue(new Callback<NotificationResponse>()
        {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response)
            {
                // A reply arriving after the activity is destroyed is dropped, so no view or
                // dialog of a finished activity is touched.
                if (isDestroyed())
                    return;
                if (response != null)
                {
                    // A 403 is handled like a missing body: paging stops, and the empty view shows
                    // when nothing was loaded.
                    if (response.code() != 403)
                    {
                        NotificationResponse notificationResponse = response.body();

                        if (notificationResponse != null)
                        {
                            if (notificationResponse.getStatus().equals("1"))
                            {
                                loadingDialog.dismiss();

                                footerLayout.setVisibility(View.GONE);

                                // Any exception while building or filling the list is swallowed,
                                // yet canLoadMore is still set back to "true" below, so paging
                                // continues.
                                try
                                {
                                    // First page: the list object from the reply becomes
                                    // notifications, and a new adapter is built on it.
                                    if (loadMode.equals("0"))
                                    {
                                        if (notificationResponse.getNotifyDetails() != null)
                                        {
                                            if (notificationResponse.getNotifyDetails().size() > 0)
                                            {
                                                emptyListLayout.setVisibility(View.GONE);
                                                listView.setVisibility(View.VISIBLE);

                                                notifications = notificationResponse.getNotifyDetails();

                                                notificationAdapter = new NotificationAdapter(getApplicationContext(), notifications);
                                                listView.setAdapter(notificationAdapter);
                                            }
                                            else
                                            {
                                                emptyListLayout.setVisibility(View.VISIBLE);
                                                listView.setVisibility(View.GONE);
                                            }
                                        }
                                        else
                                        {
                                            emptyListLayout.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                        }
                                    }
                                    else
                                    {
                                        // Later page: the rows are appended even when the page is
                                        // empty. canLoadMore still returns to "true", so each
                                        // further idle scroll at the end asks for the next index
                                        // until pageIndex reaches MaxPageCount.
                                        if (notificationResponse.getNotifyDetails() != null)
                                        {
                                            notifications.addAll(notificationResponse.getNotifyDetails());
                                            refreshList();
                                        }
                                    }
                                }
                                catch (Exception ignored)
                                {
                                }

                                canLoadMore = "true";
                            }
                            else
                            {
                                // Any status other than "1" stops paging. Rows already loaded stay
                                // on screen, and the empty view appears only if nothing was
                                // loaded.
                                footerLayout.setVisibility(View.GONE);
                                canLoadMore = "false";

                                if (notifications != null)
                                {
                                    if (notifications.size() == 0)
                                    {
                                        loadingDialog.dismiss();

                                        emptyListLayout.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    loadingDialog.dismiss();

                                    emptyListLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            // A missing body is handled like an unsuccessful status, except that
                            // the dialog is always dismissed here.
                            footerLayout.setVisibility(View.GONE);
                            canLoadMore = "false";

                            loadingDialog.dismiss();

                            if (notifications.size() == 0)
                            {
                                emptyListLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    }
                    else
                    {
                        footerLayout.setVisibility(View.GONE);
                        canLoadMore = "false";

                        loadingDialog.dismiss();

                        if (notifications.size() == 0)
                        {
                            emptyListLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    // A null response shows the empty view even when rows are already loaded.
                    footerLayout.setVisibility(View.GONE);
                    canLoadMore = "false";

                    loadingDialog.dismiss();

                    emptyListLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t)
            {
                if (isDestroyed())
                    return;
                // retryCount is 1 after the first attempt. Failures at 1 and 2 retry, and the
                // failure at 3 gives up, which makes three attempts in all.
                if (retryCount < 3)
                {
                    if (!NetworkUtils.isInternetConnected(getApplicationContext()))
                    {
                        Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                        // A later scroll asks for this page again.
                        loadingDialog.dismiss();
                        footerLayout.setVisibility(View.GONE);
                        // Only a later-page load advanced pageIndex, so only then is it stepped
                        // back. For example, it goes from 3 to 2, and the next scroll raises it to
                        // 3 again.
                        if (loadMode.equals("1"))
                            pageIndex = pageIndex - 1;
                        canLoadMore = "true";
                    }
                    else
                    {
                        // Online: the same page is requested again without resetting retryCount.
                        loadNotifications();
                    }
                }
                else
                {
                    // The UI reset is wrapped so that an exception in it cannot stop the error log
                    // and toast that follow.
                    try
                    {
                        footerLayout.setVisibility(View.GONE);
                        canLoadMore = "false";

                        loadingDialog.dismiss();

                        if (notifications.size() == 0)
                        {
                            emptyListLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e)
                    {
                    }

                    // Read with a null default here, unlike the empty string sent with the
                    // request.
                    String userId = PrefsHelper.readString(getApplicationContext(), PrefsHelper.MnId, null);
                    String errCode = "A210";
                    // Joins the request's description with the failure cause, which prints as
                    // "null" when there is none.
                    String responce = call.request()+", " + String.valueOf(t.getCause());
                    Erroor.Log_error(userId,"activity_notification", responce, errCode, "","");

                    try
                    {
                        call.cancel();
                    }
                    catch (Exception ex)
                    {
                    }

                    Toast.makeText(getApplicationContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Both the system back key and the toolbar arrow lead here, so both close the screen with the
     * slide animation.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super.onBackPressed, which finishes the activity, so the slide replaces the
        // default exit animation.
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    /**
     * Tells the adapter that notifications has changed. runOnUiThread runs this at once on the UI
     * thread and posts it there otherwise. It does nothing before the first page has built an
     * adapter.
     */
    private void refreshList()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (notificationAdapter != null)
                    notificationAdapter.notifyDataSetChanged();
            }
        });
    }
}
