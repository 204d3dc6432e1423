/*
 * Callback through which SmsReceiver hands on text taken from an incoming SMS body.
 */
package tallatra.com.sms;

public interface SmsListener {
    void messageReceived(String messageText);
}
