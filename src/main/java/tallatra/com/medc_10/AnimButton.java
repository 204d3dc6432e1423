/*
 * Draws a grey ring with a red mark inside, and one fraction, morph, sets the mark's shape between
 * round and square. goToState stores the new state and runs a ValueAnimator from the current morph
 * to 0 or 1. Each frame writes the value back into morph and calls invalidate, so onDraw repaints
 * the mark from it. The animation starts from the current fraction, so a state change in
 * mid-animation turns the mark back from where it is, with no jump.
 */
package tallatra.com.medc_10;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Record button of the voice recorder. State 1 (idle) shows a round record mark inside a ring,
 * state 2 (recording) a square stop mark; goToState animates between them.
 */
public class AnimButton extends View {

    private static final int STATE_IDLE = 1;
    private static final int STATE_RECORDING = 2;

    /**
     * Length of one morph animation, in milliseconds.
     */
    private static final long MORPH_DURATION = 250;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF markRect = new RectF();
    private int state = STATE_IDLE;
    // 0 = round record mark, 1 = square stop mark
    private float morph = 0f;
    private ValueAnimator animator;

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.GRAY);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.rgb(229, 57, 53));
        setClickable(true);
    }

    /**
     * Only STATE_RECORDING targets the square mark; any other value morphs to the round mark,
     * although state keeps the raw value.
     */
    public void goToState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        float target = state == STATE_RECORDING ? 1f : 0f;
        // Cancelling the running animator keeps two animators from writing morph at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // Starting from morph rather than from 0 or 1 keeps a reversal smooth: a change at 0.4
        // runs 0.4 to 0.
        animator = ValueAnimator.ofFloat(morph, target);
        animator.setDuration(MORPH_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                morph = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so the drawing fits a non-square view; it is 0 before layout, and
        // then nothing is drawn.
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        if (outer <= 0) {
            return;
        }
        float stroke = outer * 0.08f;
        ringPaint.setStrokeWidth(stroke);
        // The stroke is centred on the circle's path, so the ring stays inside the view: a 100 px
        // view gives outer 50, stroke 4 and radius 46, and the ring's outer edge sits at 48.
        canvas.drawCircle(cx, cy, outer - stroke, ringPaint);

        // The mark shrinks from a circle to a smaller rounded square as morph goes from 0 to 1.
        float half = outer * (0.62f - 0.22f * morph);
        // With outer 50, morph 0 gives half 31 and corner 31, a full circle; morph 1 gives half 20
        // and corner 5, a square with rounded corners.
        float corner = half * (1f - 0.75f * morph);
        markRect.set(cx - half, cy - half, cx + half, cy + half);
        canvas.drawRoundRect(markRect, corner, corner, markPaint);
    }
}
