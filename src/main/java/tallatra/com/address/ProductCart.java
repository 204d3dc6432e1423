/*
 * Holds the cart and NOTIFY ME steps that the product screens share, all as static helpers that
 * take the cart database, API service and product from the caller. Callers read the current
 * quantity with cartQty and check it against maxQty before they call setQty. add writes a fresh
 * row with quantity 1. notifyMe either sends the request at once for a logged-in user or first
 * collects a 10-digit phone number in a dialog. The request marks the product banned and runs the
 * caller's Runnable so the caller can redraw its button.
 */
package tallatra.com.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tallatra.com.R;
import tallatra.com.med_v_7_2.RelatedProduct;
import tallatra.com.medc_12.CartDatabase;
import tallatra.com.medc_12.prescription.Product;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.model2.NotifyResponse;
import tallatra.com.network.util.NetworkUtils;
import tallatra.com.util.PrefsHelper;

/**
 * The cart and NOTIFY ME steps that the product list and the product details share.
 */
class ProductCart {

    /**
     * Quantity of the product in the cart, or 0 when it is not there.
     */
    static int cartQty(CartDatabase cartManager, String productId) {
        // The cart is searched row by row and the first row whose product id equals productId
        // wins; a null list counts the same as an empty cart.
        List<Product> cartItems = cartManager.getmn_cartList();
        if (cartItems != null) {
            for (Product item : cartItems) {
                if (item.getTallatra_product_id() != null && item.getTallatra_product_id().equals(productId)) {
                    try {
                        // A stored quantity that does not parse as an int, for example "2.0" or
                        // null, is reported as 1 so the caller still treats the product as
                        // present.
                        return Integer.parseInt(item.getTallatra_product_qty());
                    } catch (Exception e) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Most units of the product one order may take; 30 without cartMaxQty.
     */
    static int maxQty(RelatedProduct product) {
        // A value that is null, empty or unparseable keeps this default. A decimal string is
        // truncated, so "12.9" gives 12.
        int max = 30;
        try {
            if (product.getCartMaxQty() != null && !product.getCartMaxQty().isEmpty()) {
                max = (int) Double.parseDouble(product.getCartMaxQty());
            }
        } catch (Exception e) {
        }
        return max;
    }

    /**
     * Adds one unit of the product as a new cart row, as SubstitutesActivity does.
     */
    static void add(Context context, CartDatabase cartManager, RelatedProduct product) {
        // Quantity goes in as "1" and the amount as the unit price, so the new row starts at one
        // unit; a medId that is not an integer throws NumberFormatException to the caller.
        cartManager.add_mn_cart(context, Integer.parseInt(product.getMedId()), product.getId(),
                product.getName(), product.getManufacturer(), "1", product.getOPrice(), "2",
                product.getPackSizeLabel(), product.getImgUrl(), product.getOPrice(),
                product.getPrescriptionRequired(), product.getPackForm(), product.getMrp(), product.getCartMaxQty());
    }

    /**
     * Stores the new quantity and its amount (unit price times quantity) in the cart.
     */
    static void setQty(CartDatabase cartManager, RelatedProduct product, int qty) {
        try {
            int medId = Integer.parseInt(product.getMedId());
            // Quantity and amount are two separate updates keyed by medId. If the unit price fails
            // to parse, the quantity is already stored but the amount is not; a non-numeric medId
            // stores neither. Both failures are silent.
            cartManager.update_byqty(medId, "" + qty);
            // With a unit price of "45.5" and qty 3 the amount stored is "136.50".
            cartManager.update_bymrp(medId, String.format("%.2f", Double.parseDouble(product.getOPrice()) * qty));
        } catch (Exception e) {
        }
    }

    /**
     * Sends a NOTIFY ME request for the product; a user who is not logged in gives a phone number
     * first. Once asked for, the product is marked so its button shows a disabled NOT AVAILABLE,
     * and asked runs to redraw it.
     */
    static void notifyMe(final Activity activity, final TallaTraApi apiService, final RelatedProduct product,
                         final Runnable asked) {
        // Without a connection nothing is sent, the product stays unmarked and asked is not run.
        if (!NetworkUtils.isInternetConnected(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PrefsHelper.readBoolean(activity.getApplicationContext(), PrefsHelper.KEY_LOGIN, false)) {
            // A logged-in user skips the dialog and the saved buyer phone is used, falling back to
            // an empty string.
            sendNotifyRequest(activity, apiService, PrefsHelper.readString(activity.getApplicationContext(), PrefsHelper.BuyerPhoneNo, ""), product, asked);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notify_me);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button notifyButton = (Button) dialog.findViewById(R.id.play_store);
        final EditText phoneNumber = (EditText) dialog.findViewById(R.id.pn_num);
        // The button starts disabled because the number field starts empty.
        notifyButton.setEnabled(false);
        notifyButton.setBackground(activity.getResources().getDrawable(R.drawable.banned));
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only at exactly 10 characters: 9 or 11 digits keep it
                // disabled and greyed with the banned drawable.
                notifyButton.setEnabled(s.length() == 10);
                notifyButton.setBackground(activity.getResources().getDrawable(s.length() == 10 ? R.drawable.button_bg : R.drawable.banned));
            }
        });
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so a failure shows only as a
                // toast.
                dialog.dismiss();
                sendNotifyRequest(activity, apiService, phoneNumber.getText().toString(), product, asked);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void sendNotifyRequest(final Activity activity, TallaTraApi apiService, String phone,
                                          final RelatedProduct product, final Runnable asked) {
        apiService.notify1(phone, product.getId()).enqueue(new Callback<NotifyResponse>() {
            @Override
            public void onResponse(Call<NotifyResponse> call, Response<NotifyResponse> response) {
                // Any HTTP response, including a 403 or one without a body, marks the product as
                // asked and redraws it; only onFailure leaves it unmarked.
                product.setIsBanned("1");
                asked.run();
                // The server message is toasted only for a non-403 response whose body has a
                // status.
                if (response != null && response.code() != 403 && response.body() != null
                        && response.body().getStatus() != null) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NotifyResponse> call, Throwable t) {
                Toast.makeText(activity, "Could not send request, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
