/*
 * Builds RIPPLE_COUNT filled circle views at construction and centres them in the layout. Each
 * view has scale and alpha animators that repeat forever and start at staggered times, and all of
 * them play in one AnimatorSet. startRippleAnimation and stopRippleAnimation show or hide the
 * circles and start or end that set, and animationRunning makes a repeated start or stop do
 * nothing. In the layout editor nothing is built, so both calls return at once because animatorSet
 * stays null.
 */
package tallatra.com.medc_10;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Container that draws circles spreading out from its centre, behind its children, while a
 * recording runs.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 4;
    private static final int RIPPLE_DURATION = 3000;
    private static final float RIPPLE_SCALE = 6.0f;
    private static final float RIPPLE_RADIUS_DP = 32f;
    /**
     * Alpha 96 of 255, so the ripples are a see-through red.
     */
    private static final int RIPPLE_COLOR = Color.argb(96, 229, 57, 53);

    private final ArrayList<RippleView> rippleViews = new ArrayList<>();
    private AnimatorSet animatorSet;
    private boolean animationRunning = false;
    private Paint paint;
    /**
     * Starting radius of each ripple in pixels; the dp constant is converted in init.
     */
    private float rippleRadius;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        // Converts dp to pixels: with density 2, rippleRadius is 64 px, so each ripple view is 128
        // px square.
        rippleRadius = RIPPLE_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RIPPLE_COLOR);

        int side = (int) (2 * rippleRadius);
        LayoutParams params = new LayoutParams(side, side);
        params.addRule(CENTER_IN_PARENT, TRUE);

        ArrayList<Animator> animators = new ArrayList<>();
        // Gives a 750 ms stagger, so the four ripples begin at 0, 750, 1500 and 2250 ms and one
        // new ring starts every quarter cycle.
        int delay = RIPPLE_DURATION / RIPPLE_COUNT;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleView rippleView = new RippleView(context);
            rippleView.setVisibility(INVISIBLE);
            // Inserting at index i puts the ripples at the front of the child list, so they are
            // drawn before, and beneath, the other children.
            addView(rippleView, i, params);
            rippleViews.add(rippleView);
            // Scaling from 1 to 6 grows a 32 dp circle to a 192 dp one while alpha fades it from
            // opaque to invisible over the same 3 s.
            animators.add(rippleAnimator(rippleView, "scaleX", 1.0f, RIPPLE_SCALE, i * delay));
            animators.add(rippleAnimator(rippleView, "scaleY", 1.0f, RIPPLE_SCALE, i * delay));
            animators.add(rippleAnimator(rippleView, "alpha", 1.0f, 0f, i * delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    private ObjectAnimator rippleAnimator(View target, String property, float from, float to, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        // RESTART snaps each cycle back to scale 1 and full alpha.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // ValueAnimator applies the start delay only before the first run and not between repeats,
        // so the stagger set here lasts for as long as the set plays.
        animator.setStartDelay(delay);
        animator.setDuration(RIPPLE_DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        // animatorSet is null only when init returned early in edit mode.
        if (animatorSet == null || animationRunning) {
            return;
        }
        for (RippleView rippleView : rippleViews) {
            rippleView.setVisibility(VISIBLE);
        }
        animatorSet.start();
        animationRunning = true;
    }

    public void stopRippleAnimation() {
        if (animatorSet == null || !animationRunning) {
            return;
        }
        // Hiding the views after ending the set removes the circles, whatever values the animators
        // stopped on.
        animatorSet.end();
        for (RippleView rippleView : rippleViews) {
            rippleView.setVisibility(INVISIBLE);
        }
        animationRunning = false;
    }

    private class RippleView extends View {

        RippleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills the square view with a circle in the view's own coordinates; the scaleX and
            // scaleY animators enlarge it about the view's centre, its default pivot, using the
            // outer class's shared paint.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }
}
