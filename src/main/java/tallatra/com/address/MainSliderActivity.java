/*
 * Shows a five-page introductory slider with a row of dot indicators and a button that opens
 * MainActivity. onCreate sets a SliderAdapter on the pager and writes "yes" to the First_time
 * preference each time the screen is created. It also registers a page listener that recolours the
 * dots when a page is selected and makes the pager background transparent while the drag toward
 * the last page is in progress. setupIndicators must run after the adapter is set, because it and
 * highlightIndicator both size themselves from the adapter's count.
 */
package tallatra.com.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tallatra.com.R;
import tallatra.com.util.PrefsHelper;
import tallatra.com.util.ScrollSpeedViewPager;
import tallatra.com.orders.LayoutFragment;
import tallatra.com.cart.GAUtils;

public class MainSliderActivity extends AppCompatActivity {

    ScrollSpeedViewPager sliderPager;
    PagerAdapter sliderAdapter;
    LinearLayout indicatorLayout;
    private Button getStartButton;
    /**
     * Tracks whether the pager currently has its normal colour, so the colour is set only when
     * that state changes, not on every scroll frame.
     */
    boolean backgroundRestored = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A translucent status bar lets the layout draw beneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.main_slider);

        getStartButton = (Button) findViewById(R.id.get_start);

        sliderPager = (ScrollSpeedViewPager) findViewById(R.id.pager);

        sliderAdapter = new SliderAdapter(getSupportFragmentManager());

        sliderPager.setAdapter(sliderAdapter);

        // Written on every creation of this screen, not only the first.
        PrefsHelper.writeString(getApplicationContext(), PrefsHelper.First_time, "yes");

        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Position 3 with a positive offset means the view sits between page index 3 and
                // the last page, index 4. Once it settles on the last page, the callback reports
                // position 4 with offset 0, which falls to the else branch and restores the
                // colour.
                if (position == 3 && positionOffset > 0) {
                    if (backgroundRestored) {
                        // 0 is a fully transparent ARGB colour.
                        sliderPager.setBackgroundColor(0);
                        backgroundRestored = false;
                    }
                } else {
                    if (!backgroundRestored) {
                        sliderPager.setBackgroundColor(getResources().getColor(R.color.primary_material_light));
                        backgroundRestored = true;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlightIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must come after setAdapter, because setupIndicators reads the adapter's count.
        setupIndicators();

        getStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                GAUtils.sendEvent(getApplicationContext(), "Main Slider", "Click", "");
            }
        });

        GAUtils.sendScreenView(MainSliderActivity.this, "Main Slider");
    }

    /**
     * Supplies one fragment per slide, built from the layouts main_slider1 to main_slider5.
     * Because it is a FragmentStatePagerAdapter, pages moved out of range are destroyed and only
     * their saved state is kept.
     */
    private class SliderAdapter extends FragmentStatePagerAdapter {

        public SliderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // getCount limits positions to 0 through 4, and each of those positions maps to its
            // own slide layout.
            LayoutFragment fragment = null;

            switch (position) {
                case 0:
                    fragment = LayoutFragment.newInstance(R.layout.main_slider1);
                    break;
                case 1:
                    fragment = LayoutFragment.newInstance(R.layout.main_slider2);
                    break;
                case 2:
                    fragment = LayoutFragment.newInstance(R.layout.main_slider3);
                    break;
                case 3:
                    fragment = LayoutFragment.newInstance(R.layout.main_slider4);
                    break;
                case 4:
                    fragment = LayoutFragment.newInstance(R.layout.main_slider5);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Also sets how many dots setupIndicators creates and how many highlightIndicator
            // recolours.
            return 5;
        }
    }

    private void setupIndicators() {
        indicatorLayout = (LinearLayout) findViewById(R.id.circles);

        final float scale = getResources().getDisplayMetrics().density;

        // Converts 5 dp to pixels with rounding; at density 1.5 this gives (int)(7.5 + 0.5) = 8 px
        // of padding on each side.
        int pixels = (int) (5 * scale + 0.5f);

        int count = sliderAdapter.getCount();
        ImageView mImage;

        for (int i = 0; i < count; i++) {
            mImage = new ImageView(this);
            mImage.setImageResource(R.drawable.circle_indicator);
            mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mImage.setAdjustViewBounds(true);
            mImage.setPadding(pixels, pixels, pixels, pixels);
            // Dots are added in page order, so child i of indicatorLayout is the dot for page i,
            // which highlightIndicator relies on.
            indicatorLayout.addView(mImage);
        }
        // Highlights the first dot directly at startup.
        highlightIndicator(0);
    }

    private void highlightIndicator(int position) {
        int count = sliderAdapter.getCount(), highlightColor = getResources().getColor(R.color.colorPrimary),
                neutralColor = getResources().getColor(R.color.text_selected);

        // A position at or beyond the count is ignored; otherwise exactly one dot gets
        // highlightColor and every other dot gets neutralColor.
        if (position < count) {
            for (int i = 0; i < count; i++) {
                ImageView img = (ImageView) indicatorLayout.getChildAt(i);
                if (i == position) {
                    img.setColorFilter(highlightColor);
                } else {
                    img.setColorFilter(neutralColor);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (sliderPager != null) {
            // Removes the anonymous listener, which holds a reference to this activity.
            sliderPager.clearOnPageChangeListeners();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
