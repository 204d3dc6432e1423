package tallatra.com.model2;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of add_error_log.json: a status and a message, the same record as payment.paytm_model.
 */
public class ErrorLogResponse extends paytm_model {
}
