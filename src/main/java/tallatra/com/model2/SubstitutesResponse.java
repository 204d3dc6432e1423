package tallatra.com.model2;

import tallatra.com.med_v_7_2.Detail_Main;

/**
 * Gson reply of product_substitutes.json: a status and a list of products, the same record as
 * med_v_7_2.Detail_Main.
 */
public class SubstitutesResponse extends Detail_Main {
}
