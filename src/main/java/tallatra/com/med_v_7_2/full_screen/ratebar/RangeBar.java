/*
 * Draws a horizontal track with two round thumbs and turns touches into tick indices. Each touch
 * down picks the nearer thumb. Every down, move and up then snaps that thumb to the tick nearest
 * the finger through indexOf, redraws, and reports through notifyListener only when its index
 * changed. xOf and indexOf map between indices and pixels over the same padded span, inset by the
 * thumb radius, so drawing and hit testing agree. setRangePinsByIndices moves both thumbs from
 * code, clamped, and always reports.
 */
package tallatra.com.med_v_7_2.full_screen.ratebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs on ticks from 0 to 1000 in steps of 10 (tick indices 0 to 100). Dragging a
 * thumb moves it to the nearest tick and reports both tick indices and values to the listener.
 * The thumbs move independently, so the left thumb may pass the right one.
 */
public class RangeBar extends View {

    /** Reports the thumb positions after every change. */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private static final int TICK_START = 0;
    private static final int TICK_END = 1000;
    private static final int TICK_INTERVAL = 10;
    /**
     * Ticks are counted inclusively at both ends: (1000 - 0) / 10 + 1 = 101, so indices run from 0
     * to 100.
     */
    private static final int TICK_COUNT = (TICK_END - TICK_START) / TICK_INTERVAL + 1;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private float defaultHeight;

    private int leftIndex = 0;
    /**
     * The thumbs start at the two ends of the bar.
     */
    private int rightIndex = TICK_COUNT - 1;
    /** 0 = none, 1 = left, 2 = right. */
    private int draggedThumb = 0;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        thumbRadius = dp(10);
        defaultHeight = dp(48);
        // Uses the given color when the theme has no usable color accent attribute.
        int accent = resolveColor(androidx.appcompat.R.attr.colorAccent, 0xFF1E88E5);
        trackPaint.setColor(0xFFCCCCCC);
        trackPaint.setStrokeWidth(dp(2));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(accent);
        rangePaint.setStrokeWidth(dp(4));
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(accent);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the thumbs on the given tick indices (0 to 100) and reports the change. */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        // Out-of-range indices are clamped, so -5 becomes 0 and 250 becomes 100.
        leftIndex = clampIndex(leftPinIndex);
        rightIndex = clampIndex(rightPinIndex);
        invalidate();
        notifyListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is always the spec's size, whatever its mode; height uses the 48dp default unless
        // the parent fixes it or allows less.
        int height = resolveSize((int) defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertical centre of the area inside the top and bottom padding.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(startX(), y, endX(), y, trackPaint);
        float leftX = xOf(leftIndex);
        float rightX = xOf(rightIndex);
        // min and max keep the highlighted segment between the thumbs even after they cross.
        canvas.drawLine(Math.min(leftX, rightX), y, Math.max(leftX, rightX), y, rangePaint);
        canvas.drawCircle(leftX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tie happens when both thumbs sit on the same tick. Then a touch left of the
                // left thumb picks it and any other touch picks the right one, so overlapping
                // thumbs can be pulled apart in either direction.
                float toLeft = Math.abs(x - xOf(leftIndex));
                float toRight = Math.abs(x - xOf(rightIndex));
                if (toLeft < toRight || (toLeft == toRight && x < xOf(leftIndex))) {
                    draggedThumb = 1;
                } else {
                    draggedThumb = 2;
                }
                if (getParent() != null) {
                    // Stops scrolling parents from taking over the gesture while a thumb is
                    // dragged; this is released again on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A tap alone already jumps the chosen thumb to the touched tick.
                moveDraggedThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDraggedThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final finger position is applied before the drag state is cleared.
                moveDraggedThumb(x);
                draggedThumb = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveDraggedThumb(float x) {
        if (draggedThumb == 0) {
            return;
        }
        int index = indexOf(x);
        // Only a change of tick index redraws and notifies, so moves within one tick produce no
        // callbacks.
        if (draggedThumb == 1 && index != leftIndex) {
            leftIndex = index;
        } else if (draggedThumb == 2 && index != rightIndex) {
            rightIndex = index;
        } else {
            return;
        }
        invalidate();
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueOf(leftIndex), valueOf(rightIndex));
        }
    }

    private static String valueOf(int index) {
        // Index 51 gives "510".
        return String.valueOf(TICK_START + index * TICK_INTERVAL);
    }

    private static int clampIndex(int index) {
        return Math.max(0, Math.min(TICK_COUNT - 1, index));
    }

    private float startX() {
        // The track ends are inset by the thumb radius so thumbs at index 0 or 100 are drawn
        // whole.
        return getPaddingLeft() + thumbRadius;
    }

    private float endX() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int index) {
        // With startX 20 and endX 420, index 50 gives 20 + 400 * 50 / 100 = 220.
        return startX() + (endX() - startX()) * index / (TICK_COUNT - 1);
    }

    private int indexOf(float x) {
        float length = endX() - startX();
        // Before layout the width is 0, so the span is empty; returning 0 avoids dividing by zero.
        if (length <= 0) {
            return 0;
        }
        // With the span above, x 223 gives 203 / 400 * 100 = 50.75, rounded to 51; touches past
        // either end clamp to 0 or 100.
        return clampIndex(Math.round((x - startX()) / length * (TICK_COUNT - 1)));
    }

    private float dp(float value) {
        // Converts dp to pixels with the display density, so dp(10) is 20 pixels at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int resolveColor(int attr, int fallback) {
        TypedValue value = new TypedValue();
        // Passing true resolves references to their final value, and only color types are
        // accepted, so a non-color resource takes the fallback.
        if (getContext().getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }
}
