package tallatra.com.model2;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of update_profile.json: a status and a message, the same record as payment.paytm_model.
 */
public class ActionResponse extends paytm_model {
}
