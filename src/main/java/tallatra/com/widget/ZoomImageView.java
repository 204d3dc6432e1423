/*
 * Shows an image with ScaleType.MATRIX and keeps one Matrix, drawMatrix, as its only transform.
 * fitImage resets it to fit and centre the image and records that scale as baseScale, and it runs
 * on each new image and each size change. Touches go to a pinch detector and, when no pinch is in
 * progress, to a drag detector; both post changes onto drawMatrix and then call applyMatrix, which
 * shifts the image back so that no gap opens at an edge.
 */
package tallatra.com.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image can be zoomed with a pinch (1x to 5x of the fitted size) and moved with
 * a drag while zoomed. A new image starts fitted and centred in the view.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Upper zoom bound as a multiple of baseScale, so the absolute cap moves with the fitted size.
     */
    private static final float MAX_SCALE = 5f;

    private Matrix drawMatrix;
    /**
     * Scale of the fitted image; it is also the lower zoom bound, and it is 1 when there is
     * nothing to fit.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        drawMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamp the new scale to the range baseScale to 5×baseScale, then recompute the
                // factor that reaches it. Example: baseScale 0.5, current 2.4 and pinch factor
                // 1.25 give 3.0, which is capped to 2.5, so the factor becomes 2.5/2.4 ≈ 1.04.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
                factor = target / current;
                // Scaling about the pinch focus keeps the point under the fingers in place.
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so negating them moves
                // the image with the finger.
                drawMatrix.postTranslate(-distanceX, -distanceY);
                // applyMatrix undoes any part of the drag that would uncover an edge, so dragging
                // an image that fits has no visible effect.
                applyMatrix();
                return true;
            }
        });
        // The view has no size yet at this point, so this call only resets the matrix; the real
        // fit comes from onSizeChanged.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new image starts again from the fitted state, and any zoom is dropped.
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit scale, so the current zoom is discarded and the image is
        // fitted again.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without an image there is nothing to zoom, so the default touch handling applies.
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // The drag detector is skipped during a pinch, so moving fingers don't also pan the image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While zoomed past the fit, the parent is asked not to intercept the touch; at the
            // fit scale it may intercept again.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > baseScale);
        }
        return true;
    }

    /** Scales the image to fit inside the view, centred, and makes that the 1x zoom. */
    private void fitImage() {
        // The super constructor may set an image before init has created drawMatrix; the call is
        // skipped then, and init runs it again.
        if (drawMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        // Padding is taken off, so the fit uses only the content area.
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        drawMatrix.reset();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // With no image, no size or no intrinsic size, the identity matrix is used and the
            // zoom bounds start from 1.
            baseScale = 1f;
            setImageMatrix(drawMatrix);
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit. Example: a 1000×500 image in a 400×400 area
        // gives min(0.4, 0.8) = 0.4, so the image is drawn 400×200 and moved down by (400−200)/2 =
        // 100.
        baseScale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        drawMatrix.postScale(baseScale, baseScale);
        drawMatrix.postTranslate((viewWidth - imageWidth * baseScale) / 2f,
                (viewHeight - imageHeight * baseScale) / 2f);
        setImageMatrix(drawMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        // Only the x scale is read; drawMatrix only ever gets equal x and y scaling plus
        // translation, so this one value stands for the zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the image covering the view where it is larger than it, and centred where smaller. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image bounds are mapped through the transform to find where the image is drawn
        // within the content area.
        drawMatrix.mapRect(rect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            // An image no wider than the area is centred; a wider one has any gap at its left or
            // right edge pulled back. Example: an area 400 wide and an image 600 wide whose left
            // edge sits at 30 give dx −30.
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        // The same rule applies vertically.
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The correction is posted after the gesture's own change, so the edge clamp takes
        // precedence.
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
