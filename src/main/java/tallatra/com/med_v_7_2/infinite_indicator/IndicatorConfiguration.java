/*
 * Holds the image loader, dot position and page-click listener of an InfiniteIndicator, filled in
 * through Builder and fixed once built. Builder starts from a fresh UILoader and Center_Bottom.
 * Each setter returns the builder so calls can be chained before build copies the values.
 */
package tallatra.com.med_v_7_2.infinite_indicator;

import tallatra.com.med_v_7_2.infinite_indicator.slider.UILoader;

/**
 * Settings of an InfiniteIndicator: the image loader, where the page dots sit and who gets page
 * clicks.
 */
public class IndicatorConfiguration {

    public enum IndicatorPosition {
        Center_Bottom
    }

    private final UILoader imageLoader;
    private final IndicatorPosition position;
    private final OnPageClickListener onPageClickListener;

    private IndicatorConfiguration(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.position = builder.position;
        this.onPageClickListener = builder.onPageClickListener;
    }

    public UILoader getImageLoader() {
        return imageLoader;
    }

    public OnPageClickListener getOnPageClickListener() {
        return onPageClickListener;
    }

    public static class Builder {

        /**
         * Default loader; InfiniteIndicator also builds its own UILoader when this ends up null.
         */
        private UILoader imageLoader = new UILoader();
        private IndicatorPosition position = IndicatorPosition.Center_Bottom;
        /**
         * When this is left null, InfiniteIndicator uses each page's own listener instead.
         */
        private OnPageClickListener onPageClickListener;

        public Builder imageLoader(UILoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder position(IndicatorPosition position) {
            this.position = position;
            return this;
        }

        public Builder onPageClickListener(OnPageClickListener onPageClickListener) {
            this.onPageClickListener = onPageClickListener;
            return this;
        }

        public IndicatorConfiguration build() {
            return new IndicatorConfiguration(this);
        }
    }
}
