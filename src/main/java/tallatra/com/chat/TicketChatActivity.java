/*
 * Shows the message thread of a support ticket and lets the user reply to it. onCreate reads
 * buyer_id and order_id from the intent, then builds the loading dialog, the Retrofit api and the
 * ChatAdapter. It then calls loadHistory, which fetches the ticket and appends any messages the
 * adapter does not hold yet. The send button posts the typed text through sendMessage; on a status
 * of "1" that triggers loadHistory again, so the reply appears. Both requests share buyerId,
 * orderId, the adapter and the loading dialog, so onCreate must finish setting these up before
 * either runs.
 */
package tallatra.com.chat;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.model.TicketMessage;
import tallatra.com.model.CashUsageResponse;
import tallatra.com.model.SupportTicket;
import tallatra.com.model.TicketListResponse;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketChatActivity extends AppCompatActivity {
    /**
     * Both ids are sent with every request. They stay empty if the intent has no extras, and
     * become null if the extras lack a key.
     */
    String buyerId ="",orderId = "";
    private Toolbar toolbar;
    TallaTraApi api;
    private ListView chatList;
    private EditText messageInput;
    private ImageView sendButton;
    private TextView emptyView;
    private Dialog loadingDialog;
    private ChatAdapter adapter; //adapter used for dynamic chat
    /**
     * Both lists are replaced with new ones at the start of each loadHistory call and then
     * overwritten by the response.
     */
    List<SupportTicket> ticketData = new ArrayList<>();
    List<TicketMessage> messages = new ArrayList<>();
    /**
     * Last text read from the input, kept so that the analytics event after the click can report
     * it.
     */
    String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_chat);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Ticket Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                buyerId = bundle.getString("buyer_id");
                orderId = bundle.getString("order_id");
            } catch (Exception e) {
            }
        }

        // One dialog serves both requests: it is shown before each call and dismissed in the
        // callbacks, and every show and dismiss is wrapped in a try block that swallows
        // exceptions.
        loadingDialog = new Dialog(TicketChatActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);
        // The api must exist before loadHistory or sendMessage run, since both enqueue calls on
        // it.
        api = RetrofitClients.getClient_user().create(TallaTraApi.class);

        GAUtils.sendScreenView(getApplicationContext(),"MN Chat");


        /*
         * Get references to the views in the chat layout
         */
        chatList = (ListView)findViewById(R.id.chat_list);
        messageInput = (EditText)findViewById(R.id.re_message);
        sendButton = (ImageView)findViewById(R.id.send);
        emptyView = (TextView) findViewById(R.id.empty);

        /*
         * Create and set adapter to populate the ListView component
         */
        adapter = new ChatAdapter(getApplicationContext(), R.layout.mn_chat_incoming);

        /*
         * Here we enable TranscriptMode, setup an observer to listen for new data and
         * populate the ListView with the list of messages.
         */
        chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatList.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Runs after each adapter.add to keep the last message in view; the index is count
                // minus one, so with 4 messages it selects position 3.
                chatList.setSelection(adapter.getCount() - 1);
            }
        });

        /*
         * Click handler for the send button: sends the typed message as a reply
         * when a network connection is available.
         */
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TicketChatActivity","1");

                // The text is sent as typed, also when empty; the input is cleared only after a
                // later successful history reload.
                message = messageInput.getText().toString();



                if (!NetworkUtils.isInternetConnected(TicketChatActivity.this.getApplicationContext())) {
                    Toast.makeText(TicketChatActivity.this.getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage(message);
                }
                // The event is logged whether the message was sent or the network check failed.
                GAUtils.sendEvent(getApplicationContext(), "MN Chat", "Chat", message);

            }
        });

        //Load History


        if (!NetworkUtils.isInternetConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {

            // Without a connection the history is not loaded here, and nothing in this class
            // retries it later.
            loadHistory();
        }

    }


    private void sendMessage(String message) {
        try {
            loadingDialog.show();
        }catch (Exception x){}
        // Retrofit delivers these callbacks on the main thread, so the views can be touched
        // directly in them.
        api.reply_message(buyerId,orderId,message).enqueue(new Callback<CashUsageResponse>() {
            @Override
            public void onResponse(Call<CashUsageResponse> call, Response<CashUsageResponse> response) {
                // A null response or an HTTP 403 skips every branch below, so the loading dialog
                // stays shown in that case.
                if(response!=null && response.code() != 403) {
                    CashUsageResponse message_reply_response = response.body();
                    if (message_reply_response != null) {
                        // This local message holds the server's reply text shown in the toast; it
                        // shadows both the parameter and the field.
                        String message = message_reply_response.getMessage();
                        String status = message_reply_response.getStatus();

                        // Status "1" marks success; a null status throws here, since equals is
                        // called on it.
                        if (status.equals("1")) {
                            // After a successful send both views stop taking focus. The input is
                            // made focusable again once the reload is requested.
                            sendButton.setFocusableInTouchMode(false);
                            sendButton.setFocusable(false);
                            messageInput.setFocusableInTouchMode(false);
                            messageInput.setFocusable(false);
                            Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();

                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }

                            // loadHistory shows the dialog again and appends the new reply; the
                            // input text is cleared there, not here.
                            loadHistory();
                            messageInput.setFocusable(true);
                            messageInput.setFocusableInTouchMode(true);

                        } else {

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    } else {

                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }

                    }
                }
            }


            @Override
            public void onFailure(Call<CashUsageResponse> call, Throwable t) {

                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }

                try {
                    call.cancel();
                } catch (Exception e) {

                }

                Toast.makeText(getApplicationContext(), "Please try again",Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Fetches the ticket for buyerId and orderId. It sets whether replying is allowed from the
     * first ticket's status and appends that ticket's new messages to the adapter.
     */
    private void loadHistory() {

        // Resetting these lists does not touch the adapter, which keeps the messages already
        // shown.
        messages = new ArrayList<>();
        ticketData =  new ArrayList<>();

        try {
            loadingDialog.show();
        }catch (Exception e) {
        }
        api.getHistory(buyerId,orderId).enqueue(new Callback<TicketListResponse>() {
            @Override
            public void onResponse(Call<TicketListResponse> call, Response<TicketListResponse> response) {

                if(response!=null && response.code() != 403) {
                    TicketListResponse history = response.body();
                    // Only a body with status "1" is used; any other status just dismisses the
                    // dialog and leaves the list as it was.
                    if (history != null && history.getStatus().equals("1")) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }


                        // If the response gives a null list, the isEmpty check below throws.
                        ticketData = history.getTicketData();


                        // Only the first ticket is checked. A status of "Open" disables both the
                        // send button and the input. Any other non-null status enables them, and a
                        // null status leaves them as they were.
                        if(!ticketData.isEmpty() && ticketData.get(0).getTicketStatus() !=null ){
                            if( history.getTicketData().get(0).getTicketStatus().equals("Open")){
                                sendButton.setEnabled(false);
                                messageInput.setEnabled(false);
                            }else{
                                sendButton.setEnabled(true);
                                messageInput.setEnabled(true);
                            }
                        } else{
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }


                        // An empty ticket list yields null, which leads to the branch that only
                        // dismisses the dialog.
                        messages = ticketData.isEmpty() ? null : ticketData.get(0).getMessages();


                        if (messages != null) {

                            chatList.setVisibility(View.VISIBLE);

                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }

                            emptyView.setVisibility(View.GONE);
                            // Only the messages the adapter does not hold yet are added, so a
                            // reload after a reply appends the new ones. Each add notifies the
                            // observer, so the list scrolls to the bottom once per message.
                            for (int i = adapter.getCount(); i < messages.size(); i++) {
                                // For example, if the adapter holds 3 messages and the response
                                // lists 5, only indices 3 and 4 are added. This takes the first
                                // entries of the response to be the ones already shown.
                                adapter.add(new ChatMessage(messages.get(i).getBy(), messages.get(i).getMessage(), messages.get(i).getTime()));
                            }
                            chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                            // Setting the same adapter again makes the ListView rebuild its rows
                            // from it.
                            chatList.setAdapter(adapter);
                        } else {

                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }

                        }

                        // The keyboard is hidden and the input cleared on every status "1" reply,
                        // also when the ticket has no messages.
                        hideKeyboard();
                        messageInput.setText("");
                    } else {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TicketListResponse> call, Throwable t) {

                // On a failed request the list is hidden and the empty view shown, even if
                // messages were displayed before.
                chatList.setVisibility(View.GONE);

                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
                emptyView.setVisibility(View.VISIBLE);


                try {
                    call.cancel();
                } catch (Exception e) {
                }
                Toast.makeText(getApplicationContext(), "Please try again",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception is caught, so
     * the call then does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){

        }
    }
}
