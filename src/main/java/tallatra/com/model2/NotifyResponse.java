package tallatra.com.model2;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of notify_me.json: a status and a message, the same record as payment.paytm_model.
 */
public class NotifyResponse extends paytm_model {
}
