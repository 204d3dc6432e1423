/*
 * Walks the drawer's information screens from a first start as a new user, with each test opening
 * one item through AccountSupport.drawer. home() clicks past the intro slider to reach the main
 * screen without logging in. The offers and FAQ tests wait for their adapters to fill from the
 * stub server, then check a single row. The About test taps its rows through clickUntil and fills
 * the partner and contact forms. Each form send is checked by the toast that names the sender.
 */
package tallatra.com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.AboutUsActivity;
import tallatra.com.address.ContactUsActivity;
import tallatra.com.address.FaqActivity;
import tallatra.com.address.MainActivity;
import tallatra.com.address.MainSliderActivity;
import tallatra.com.address.OfferDetailsActivity;
import tallatra.com.address.OffersListActivity;
import tallatra.com.address.PartnerWithUsActivity;
import tallatra.com.address.WebViewActivity;

/** The drawer's pages: offers and their details, FAQ, About with its web pages, partner and contact forms. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /** A new user's first start: slider, "get started", home. */
    private MainActivity home() {
        // On a first start the app opens the slider, so the intent startApp returns is opened as
        // that screen.
        MainSliderActivity slider = TestServer.open(TestServer.startApp());
        slider.findViewById(R.id.get_start).performClick();
        return TestServer.open(TestServer.nextStarted("home"));
    }

    @Test
    public void offersListThenDetailsWithTermsAndCode() {
        OffersListActivity offers = TestServer.open(AccountSupport.drawer(home(), R.id.nav_offer));
        ListView list = offers.findViewById(R.id.offerList);
        TestServer.waitFor("the offers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Clears earlier starts so nextStarted returns only what the item click opens.
        TestServer.drainStarted();
        // Position 1 is the second offer, expected to be the one with code FLAT50 and a
        // minimum-order term.
        shadowOf(list).performItemClick(1);
        OfferDetailsActivity details = TestServer.open(TestServer.nextStarted("the offer details"));
        assertEquals("FLAT50", ((TextView) details.findViewById(R.id.coupon_code)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.terms_text)).getText().toString().contains("Minimum order RS.500."));
    }

    @Test
    public void faqListExpands() {
        FaqActivity faq = TestServer.open(AccountSupport.drawer(home(), R.id.nav_faq));
        ExpandableListView list = faq.findViewById(R.id.listview);
        TestServer.waitFor("the FAQ", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 4);
        // Passing a null convertView makes the adapter build a fresh row. Group 1 is the second
        // question, and child 0 under it is its answer.
        View q = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        assertEquals("What is MN cash?", ((TextView) q.findViewById(R.id.text_brand)).getText().toString());
        View a = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertTrue(((TextView) a.findViewById(R.id.firsttext)).getText().toString().startsWith("MN cash is wallet money"));
    }

    @Test
    public void aboutRowsOpenPagesPartnerAndContactFormsSend() {
        AboutUsActivity about = TestServer.open(AccountSupport.drawer(home(), R.id.nav_about));
        // The terms row is tapped until its intent carries a url extra, and the web page must have
        // loaded a URL ending in pages/terms.
        Intent terms = clickUntil(about.findViewById(R.id.linear_terms), i -> i.getStringExtra("url") != null);
        WebViewActivity page = TestServer.open(terms);
        WebView web = page.findViewById(R.id.webView1);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("pages/terms"));

        // Clears the terms screen's start so nextStarted returns the partner form.
        TestServer.drainStarted();
        about.findViewById(R.id.linear_partner).performClick();
        PartnerWithUsActivity partner = TestServer.open(TestServer.nextStarted("the partner form"));
        ((EditText) partner.findViewById(R.id.con_name_med)).setText("Sri Medicals");
        ((EditText) partner.findViewById(R.id.con_city)).setText("Chennai");
        ((EditText) partner.findViewById(R.id.con_area)).setText("Adyar");
        ((EditText) partner.findViewById(R.id.con_name)).setText("Ravi");
        ((EditText) partner.findViewById(R.id.con_phone)).setText("9810000030");
        ((EditText) partner.findViewById(R.id.con_emai)).setText("ravi@example.com");
        partner.findViewById(R.id.send_msg).performClick();
        // The reply toast names the medical shop entered, so a match shows the form's fields
        // reached the server.
        TestServer.waitFor("the partner reply", () -> "Thank you. Our team will contact Sri Medicals soon".equals(ShadowToast.getTextOfLatestToast()));

        // The contact row counts as ready only when its intent carries the cus_title extra
        // Customer care.
        Intent contactIntent = clickUntil(about.findViewById(R.id.linear_contact), i -> "Customer care".equals(i.getStringExtra("cus_title")));
        assertEquals(ContactUsActivity.class.getName(), contactIntent.getComponent().getClassName());
        ContactUsActivity contact = TestServer.open(contactIntent);
        // Both phone numbers appear in one text, joined by a comma and space.
        assertEquals("04400000001, 04400000002", ((TextView) contact.findViewById(R.id.cus_ph)).getText().toString());
        assertEquals("media@healthway.example", ((TextView) contact.findViewById(R.id.media_email)).getText().toString());
        ((EditText) contact.findViewById(R.id.con_name)).setText("Meena");
        ((EditText) contact.findViewById(R.id.con_email)).setText("meena@example.com");
        ((EditText) contact.findViewById(R.id.con_phone)).setText("9810000031");
        ((EditText) contact.findViewById(R.id.con_message)).setText("Where is my order?");
        contact.findViewById(R.id.send_msg).performClick();
        TestServer.waitFor("the contact reply", () -> "Thank you, Meena. We will get back to you soon".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row (again, as a user would while the page loads) until the screen it opens has what the condition asks. */
    private static Intent clickUntil(View row, java.util.function.Predicate<Intent> ready) {
        // A one-slot array lets the lambda hand its intent out. Each poll clears older starts,
        // taps the row and takes the newest start. The intent returned is the one that passed the
        // check.
        Intent[] got = new Intent[1];
        TestServer.waitFor("the row's screen", () -> {
            TestServer.drainStarted();
            row.performClick();
            got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return got[0] != null && ready.test(got[0]);
        });
        return got[0];
    }
}
