package tallatra.com.model2;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of verify_referral.json: a status and a message, the same record as payment.paytm_model.
 */
public class BasicResponse extends paytm_model {
}
