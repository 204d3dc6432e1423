package tallatra.com.model2;

import tallatra.com.model.WalletResponse;

/**
 * Gson reply of get_mn_cash.json (form with rx_request_count): the same record as
 * model.WalletResponse, read for its counts and limits.
 */
public class DataResponse extends WalletResponse {
}
