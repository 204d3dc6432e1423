package tallatra.com.model;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of update_notifications.json: a status and a message, the same record as payment.paytm_model.
 */
public class StatusCheckResponse extends paytm_model {
}
