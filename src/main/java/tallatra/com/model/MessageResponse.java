package tallatra.com.model;

import tallatra.com.payment.paytm_model;

/**
 * Status and message reply (order_rate_us, set_order_cancel.json, add_cart_prescription_info.json): a status and a message, the same record as payment.paytm_model.
 */
public class MessageResponse extends paytm_model {
}
