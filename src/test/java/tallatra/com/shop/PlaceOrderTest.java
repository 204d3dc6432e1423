/*
 * Carries a logged-in user's cart through order details, a new address and the service check to
 * checkout, then changes the address twice. Each address step is checked against the stub's
 * deliveryAddress for the order, not against the screen. A typed address without coordinates must
 * come back with the stub's geocoded latitude and a filled state. A saved address picked from the
 * list must keep its state and country. An edited area and pincode must carry fresh coordinates.
 * The same orderIntent is reopened once and kept for the later address changes.
 */
package tallatra.com.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopRoutes;
import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.AddAddressActivity;
import tallatra.com.address.CheckoutActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.OrderDetailsActivity;
import tallatra.com.address.ProductDetailActivity;
import tallatra.com.cart.CartActivity;

/**
 * Checkout in the cart (add_cart.json) -> order details with its items and delivery day -> a
 * new address typed without coordinates (geocoded by the stub) -> confirm (service check) -> checkout;
 * then a saved address picked from the list is sent with its own state and country.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    @Test
    public void cartToOrderDetailsAddressAndServiceCheck() {
        String phone = "9820000021";
        // The user is already logged in, so checkout in the cart goes to order details rather than
        // login.
        MainActivity main = TestServer.open(ShopSupport.loggedIn(phone));
        ProductDetailActivity detail = TestServer.open(new Intent(main, ProductDetailActivity.class).putExtra("id", "p106"));
        ShopSupport.waitFor("details", () -> ((TextView) detail.findViewById(R.id.name)).getText().length() > 0);
        detail.findViewById(R.id.add_to_cart).performClick();
        // Called before each click whose started activity is then read with ShopSupport.next.
        TestServer.drainStarted();
        main.findViewById(R.id.cart_lay).performClick();
        CartActivity cart = TestServer.open(ShopSupport.next("the cart", CartActivity.class));
        TestServer.drainStarted();
        cart.findViewById(R.id.check_out).performClick();
        Intent orderIntent = ShopSupport.next("order details", OrderDetailsActivity.class);
        OrderDetailsActivity order = TestServer.open(orderIntent);
        ListView items = order.findViewById(R.id.list_item);
        // One item: p106, added once from its details page.
        ShopSupport.waitFor("the order's items", () -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        // Any delivery-day text passes; only an empty one fails.
        assertNotEquals("", ((TextView) order.findViewById(R.id.delivery_day)).getText().toString());
        ShopSupport.waitFor("no address yet", () -> order.findViewById(R.id.add_delivery_address_lay).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.confirm_order).performClick();
        // Confirming without an address stops with this toast, before the service check.
        assertEquals("Please add delivery address. ", ShadowToast.getTextOfLatestToast());

        // add an address without coordinates: it is geocoded through the stub, then saved on the order
        TestServer.drainStarted();
        order.findViewById(R.id.whole_addr_lay).performClick();
        AddAddressActivity add = TestServer.open(ShopSupport.next("the address form", AddAddressActivity.class));
        ((EditText) add.findViewById(R.id.address_name)).setText("Ravi");
        ((EditText) add.findViewById(R.id.address_no)).setText("4 Temple Street");
        ((EditText) add.findViewById(R.id.area_edt)).setText("Adyar");
        ((EditText) add.findViewById(R.id.city_edt)).setText("Chennai");
        ((EditText) add.findViewById(R.id.pincode_edt)).setText("600020");
        // Only name, street, area, city and pincode are typed, so the state and latitude asserted
        // below come from the stub.
        add.findViewById(R.id.address_done).performClick();
        // The form's finishing marks that the address was saved on the order.
        ShopSupport.waitFor("the address to be saved", add::isFinishing);
        String orderId = orderIntent.getStringExtra("OrderId");
        JsonObject address = ShopRoutes.of(TestServer.server()).order(orderId).getAsJsonObject("deliveryAddress");
        // Only the first seven characters are compared, so any further digits from the geocoder do
        // not matter.
        assertEquals("13.0012", address.get("shippingLatitude").getAsString().substring(0, 7));
        assertEquals("Tamil Nadu", address.get("shippingState").getAsString());

        // back on order details the address shows; confirm checks the service area and opens checkout
        OrderDetailsActivity again = TestServer.open(orderIntent);
        // The reopened screen must show the saved address and hide the add-address prompt.
        ShopSupport.waitFor("the address", () -> again.findViewById(R.id.delivery_address_lay).getVisibility() == View.VISIBLE
                && again.findViewById(R.id.add_delivery_address_lay).getVisibility() != View.VISIBLE);
        TestServer.drainStarted();
        // Confirm checks the pincode's service area before checkout starts.
        again.findViewById(R.id.confirm_order).performClick();
        Intent checkout = ShopSupport.next("checkout", CheckoutActivity.class);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(orderId, checkout.getStringExtra("OrderId"));
        assertEquals("600020", checkout.getStringExtra("shippingPincode"));
        // No MN cash was applied, so 0.00 is passed to checkout.
        assertEquals("0.00", checkout.getStringExtra("orderMNCashAmount"));

        // a saved address tapped in the list is sent as stored (state and country in their places)
        TestServer.drainStarted();
        again.findViewById(R.id.address_change).performClick();
        // address_change opens AddAddressActivity, here showing the saved addresses.
        AddAddressActivity edit = TestServer.open(ShopSupport.next("the address list", AddAddressActivity.class));
        ListView saved = edit.findViewById(R.id.savedaddress_list);
        // The list holds the one address saved above.
        ShopSupport.waitFor("saved addresses", () -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
        // Tapping the row sends that stored address to the order and finishes the form.
        ShopSupport.tapRow(saved, 0);
        ShopSupport.waitFor("the saved address to be sent", edit::isFinishing);
        address = ShopRoutes.of(TestServer.server()).order(orderId).getAsJsonObject("deliveryAddress");
        assertEquals("Tamil Nadu", address.get("shippingState").getAsString());
        assertEquals("India", address.get("shippingCountry").getAsString());

        // an edited area is sent with its own coordinates, not the stored ones
        TestServer.drainStarted();
        again.findViewById(R.id.address_change).performClick();
        // Only area and pincode are typed; the rest of the form is left as it opens.
        AddAddressActivity moved = TestServer.open(ShopSupport.next("the address form", AddAddressActivity.class));
        ((EditText) moved.findViewById(R.id.area_edt)).setText("Anna Nagar");
        ((EditText) moved.findViewById(R.id.pincode_edt)).setText("600040");
        moved.findViewById(R.id.address_done).performClick();
        ShopSupport.waitFor("the edited address to be saved", moved::isFinishing);
        address = ShopRoutes.of(TestServer.server()).order(orderId).getAsJsonObject("deliveryAddress");
        assertEquals("Anna Nagar", address.get("shippingArea").getAsString());
        // The latitude is also the assertion message, so a failure shows the value sent. It must
        // belong to the new area, not to the 13.0012 stored before.
        assertTrue(address.get("shippingLatitude").getAsString(), address.get("shippingLatitude").getAsString().startsWith("13.085"));
    }
}
