/*
 * Checks the cart table's duplicate rule: a second add with product id P7, after the first row's
 * quantity became 3, leaves one row that still has quantity 3.
 */
package tallatra.com.medc_12;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {

    /**
     * Fills every other column with the same values, so only the row id and product id vary.
     */
    private void add(CartDatabase db, Context c, int id, String productId) {
        db.add_mn_cart(c, id, productId, "Paracetamol 500", "Acme", "1", "25.00", "0", "10 tablets",
                "img.png", "25.00", "0", "0", "30.00", "5");
    }

    @Test
    public void addingTheSameProductAgainKeepsTheFirstRow() {
        Context c = RuntimeEnvironment.getApplication();
        CartDatabase db = new CartDatabase(c);
        add(db, c, 7, "P7");
        db.update_byqty(7, "3");
        add(db, c, 8, "P7");
        assertEquals(1, db.getCount());
        assertEquals("3", db.getmn_cartList().get(0).getTallatra_product_qty());
    }
}
