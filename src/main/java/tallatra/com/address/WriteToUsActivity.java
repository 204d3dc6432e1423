/*
 * Collects a subject and a message, checks that neither is blank and posts them with the buyer and
 * order ids from the intent through send_message. A loading dialog covers the request. Status "1"
 * opens TicketChatActivity with the same ids and closes this form. Any other status shows the
 * server's message, and a null or 403 response, an empty body or a failed call shows a retry
 * toast. Every callback path dismisses the dialog, so the form becomes usable again after an
 * error.
 */
package tallatra.com.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import tallatra.com.R;
import tallatra.com.chat.TicketChatActivity;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.model.StatusMessageResponse;
import tallatra.com.cart.GAUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteToUsActivity extends AppCompatActivity {

    private Button submitButton;
    private EditText subjectInput,messageInput;
    private String savedSubject="",subject = "", message = "";

    /**
     * Stay "" without extras, but when extras exist and lack a key, getString leaves that id null
     * and it is sent as null.
     */
    String buyerId="",orderId="";
    TallaTraApi apiService;
    private Dialog loadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, which stays in place after this screen
        // closes.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(WriteToUsActivity.this));
        setContentView(R.layout.write_to_us);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("Write to us");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() follows onBackPressed, so the toolbar arrow closes the form even where
                // the back call alone would not.
                onBackPressed();
                finish();
            }
        });

        // Built once per activity and reused by every sendMessage call, whose callbacks all
        // dismiss it.
        loadingDialog = new Dialog(WriteToUsActivity.this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.loading_white);

        Bundle extra=getIntent().getExtras();
        if(extra!=null){
            buyerId=extra.getString("buyer_id");
            orderId=extra.getString("order_id");
        }

        GAUtils.sendScreenView(getApplicationContext(),"Write to us");

        apiService= RetrofitClients.getClient_user().create(TallaTraApi.class);

        subjectInput=(EditText)findViewById(R.id.sub_ed);
        messageInput=(EditText)findViewById(R.id.message_ed);
        submitButton=(Button)findViewById(R.id.submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank means empty after trimming, so "   " is rejected. The snackbar explains
                // the problem and focus moves to the field with the cursor at its start.
                if(subjectInput.getText().toString().trim().equals("")||subjectInput.getText().toString().equals(null)){
                    Snackbar.make(findViewById(android.R.id.content),"Enter your subject",Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    subjectInput.requestFocus();
                    subjectInput.setCursorVisible(true);
                    subjectInput.setSelection(0);
                }else if(messageInput.getText().toString().trim().equals("")||messageInput.getText().toString().equals(null)){
                    Snackbar.make(findViewById(android.R.id.content),"Enter your message",Snackbar.LENGTH_LONG).setActionTextColor(Color.RED).show();
                    messageInput.requestFocus();
                    messageInput.setCursorVisible(true);
                    messageInput.setSelection(0);
                }else {
                    // The text is sent as typed, without trimming, so " Hi " is posted with its
                    // spaces.
                    subject=String.valueOf(subjectInput.getText());
                    message=String.valueOf(messageInput.getText());
                    sendMessage(subject,message);
                }

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
    }

    void sendMessage(String subject,String message){
        // Shown before enqueueing, so the form is covered until a callback dismisses it.
        loadingDialog.show();
        Call<StatusMessageResponse> call = apiService.send_message(buyerId,orderId, subject, message
        );
        call.enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {

                // Rejects every unusable response up front, so the nested checks below only ever
                // see a non-null body with a non-null status under a code other than 403.
                if(response==null || response.code()==403 || response.body()==null || response.body().getStatus()==null){
                    try {
                        loadingDialog.dismiss();
                    }catch (Exception e){

                    }
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(response!=null){
                    if(response.code()!=403){
                        StatusMessageResponse serverResponse = response.body();

                        if(serverResponse!=null && serverResponse.getStatus()!=null){
                            if(serverResponse.getStatus().equals("1")){

                                try {
                                    loadingDialog.dismiss();
                                    // The chat screen gets the same buyer and order ids, and this
                                    // form finishes so back does not return to it.
                                    Intent intent=new Intent(getApplicationContext(), TicketChatActivity.class);
                                    intent.putExtra("buyer_id",buyerId);
                                    intent.putExtra("order_id",orderId);
                                    startActivity(intent);
                                    finish();
                                }catch (Exception e){
                                    loadingDialog.dismiss();
                                }
                            }

                            else{
                                // The server's message is shown as given, and a null message
                                // prints as the text "null".
                                Toast.makeText(WriteToUsActivity.this,""+ serverResponse.getMessage(),Toast.LENGTH_SHORT).show();
                                try {
                                    loadingDialog.dismiss();
                                }catch (Exception e){

                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                try {
                    loadingDialog.dismiss();
                }catch (Exception e){

                }

                try {
                    // The request is cancelled before the retry toast, and the dialog has already
                    // been dismissed above, so the user can submit again.
                    call.cancel();
                } catch (Exception e) {

                }

                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
