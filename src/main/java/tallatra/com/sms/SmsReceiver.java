/*
 * Reads incoming SMS broadcasts and forwards the start of each message part's body to a single
 * static SmsListener, but only while the KEY_LOGIN preference is false. Any failure, from a
 * missing extra to a short body, is caught and ignored.
 */
package tallatra.com.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import tallatra.com.util.PrefsHelper;

public class SmsReceiver extends BroadcastReceiver {
    
    /**
     * Static so the listener set through bindListener reaches whatever receiver instance the
     * system creates. While it is null, messages are dropped.
     */
    private static SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        
        try {
            Object[] pdus = (Object[]) data.get("pdus");
            if (pdus!=null){
                String format = data.getString("format");

                // Each PDU is decoded separately, so a multipart message can produce one callback
                // per part.
                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage smsMessage = null;
                    // From API 23 the "format" extra is passed so the PDU is decoded in its
                    // declared encoding.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                        try {
                            // the first seven characters of the body are passed on as the code
                            String otp = smsMessage.getMessageBody().substring(0, 7);
                            // An unset KEY_LOGIN reads as false, so codes are forwarded until that
                            // flag is stored as true.
                            Boolean ll = Boolean.valueOf(PrefsHelper.readBoolean(context,PrefsHelper.KEY_LOGIN,false));
                            if (!ll){
                                if (listener!=null){
                                    listener.messageReceived(otp);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        try {

                            String otp = smsMessage.getMessageBody().substring(0, 7);
                            if (!Boolean.valueOf(PrefsHelper.readBoolean(context,PrefsHelper.KEY_LOGIN,false))){
                                if (listener!=null){
                                    listener.messageReceived(otp);
                                }

                            }
                        } catch (Exception e) {
                        }
                    }
                    
                }
            }
            
        } catch (Exception e) {}
    }

    public static void bindListener(SmsListener listener1) {
        listener = listener1;
    }
}
