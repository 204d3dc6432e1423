package tallatra.com.model;

import tallatra.com.payment.paytm_model;

/**
 * Gson reply of reopen_order_ticket.json: a status and a message, the same record as payment.paytm_model.
 */
public class CashUsageResponse extends paytm_model {
}
