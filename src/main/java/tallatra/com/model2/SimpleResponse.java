package tallatra.com.model2;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of contact_us.json and partner_with_us.json: a status and a message, the same record as payment.paytm_model.
 */
public class SimpleResponse extends paytm_model {
}
