package tallatra.com.model;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of delete_saved_rx.json: a status and a message, the same record as payment.paytm_model.
 */
public class StatusResponse extends paytm_model {
}
