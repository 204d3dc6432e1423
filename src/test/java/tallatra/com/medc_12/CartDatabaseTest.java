package tallatra.com.medc_12;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tallatra.com.medc_12.prescription.Product;

@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {

    private void add(CartDatabase db, Context c, int id, String productId) {
        db.add_mn_cart(c, id, productId, "Paracetamol 500", "Acme", "1", "25.00", "0", "10 tablets",
                "img.png", "25.00", "0", "0", "30.00", "5");
    }

    @Test
    public void addChangeQuantityRemoveAndCount() {
        Context c = RuntimeEnvironment.getApplication();
        CartDatabase db = new CartDatabase(c);
        add(db, c, 7, "P7");
        add(db, c, 8, "P7");            // same product again: the first row stays
        add(db, c, 9, "P9");
        assertEquals(2, db.getCount());

        db.update_byqty(7, "3");
        List<Product> items = db.getmn_cartList();
        Product first = items.get(0);
        assertEquals("P7", first.getTallatra_product_id());
        assertEquals("3", first.getTallatra_product_qty());
        assertEquals("img.png", first.getTallatra_product_image());
        assertEquals("10 tablets", first.getTallatra_product_packsizelable());
        assertEquals("5", first.getTallatra_product_cartMaxQty());

        db.removeFav(7);
        assertEquals(1, db.getCount());
        assertEquals("P9", db.getmn_cartList().get(0).getTallatra_product_id());
    }
}
