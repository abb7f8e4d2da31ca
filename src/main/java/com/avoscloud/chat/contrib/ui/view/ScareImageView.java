/*
 * Keeps all placement in one Matrix used as the image matrix: fit sets a centred scale whenever
 * the drawable or the view size changes, and zoomBy and drag post changes onto it, each followed
 * by keepInView. fitScale is both the lower limit of zooming and, when 0, the sign that nothing
 * can be zoomed or dragged. onTouchEvent feeds both detectors and reports touch start and end to
 * the moving listener.
 */
package com.avoscloud.chat.contrib.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that fits the view and can be pinched to zoom (up to 4 times), dragged while zoomed,
 * and double-tapped to zoom in or back. While a zoomed picture is being dragged it tells its
 * moving listener (the pager), so the pager does not turn the page; at the picture's side edge
 * the drag goes back to the pager.
 */
public class ScareImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public interface OnMovingListener {
        void startDrag();

        void stopDrag();
    }

    private static final float MAX_ZOOM = 4f;

    // Not initialised in place: ImageView's constructor may set an image before these exist.
    private Matrix matrix;
    /**
     * Scale at which the whole picture fits the view; 0 until a drawable and a non-zero size are
     * both known.
     */
    private float fitScale;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnSingleTapListener onSingleTapListener;
    private OnMovingListener onMovingListener;

    public ScareImageView(Context context) {
        this(context, null);
    }

    public ScareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture goes back to fit; a fitted one doubles around the tapped point,
                // still capped at MAX_ZOOM times fit.
                if (isZoomed()) {
                    fit();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isZoomed()) {
                    // The detector gives the distance as old position minus new, so it is negated
                    // to move the picture with the finger.
                    drag(-distanceX, -distanceY);
                }
                return true;
            }
        });
        // The view has no size yet, so this only sets fitScale to 0; onSizeChanged does the real
        // fit.
        fit();
    }

    public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
        this.onSingleTapListener = onSingleTapListener;
    }

    public void setOnMovingListener(OnMovingListener onMovingListener) {
        this.onMovingListener = onMovingListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new picture, and every new size below, starts fitted, dropping any zoom.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (onMovingListener != null) {
            int action = event.getActionMasked();
            // Only a touch that starts on a zoomed picture holds the pager; on a fitted picture
            // swipes go to the pager.
            if (action == MotionEvent.ACTION_DOWN && isZoomed()) {
                onMovingListener.startDrag();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onMovingListener.stopDrag();
            }
        }
        return true;
    }

    /**
     * Scales the picture to fit the view, centred.
     */
    private void fit() {
        if (matrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        // A zero size on either side would divide by zero or give a scale of 0 below.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // Nothing to fit yet: no zooming or dragging until there is.
            fitScale = 0;
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The smaller ratio makes both sides fit: a 2000 x 1000 picture in a 1000 x 1000 view gets
        // 0.5, is shown 1000 x 500 and is moved down by 250.
        fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Reads only the x scale, which stands for both axes because every scale posted here is
     * uniform.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% margin absorbs float rounding, so a picture zoomed back down to fit counts as not
        // zoomed.
        return fitScale > 0 && currentScale() > fitScale * 1.01f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (fitScale <= 0) {
            return;
        }
        float scale = currentScale();
        // Clamped between fit and 4 times fit: at fitScale 0.5 and scale 1.8, a factor of 1.5 asks
        // for 2.7 and gets 2.0, posted as the ratio 2.0 / 1.8 around the focus point.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * factor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        // Scaling around a point can open a gap at a side, so the picture is moved back before it
        // is shown.
        keepInView();
        setImageMatrix(matrix);
    }

    private void drag(float dx, float dy) {
        float before = imageRect().left;
        matrix.postTranslate(dx, dy);
        keepInView();
        setImageMatrix(matrix);
        // A sideways drag that could not move the picture has hit its edge: the pager takes over.
        if (onMovingListener != null && Math.abs(dx) > Math.abs(dy)
                && Math.abs(imageRect().left - before) < Math.abs(dx) / 2) {
            // For example, a 20 pixel sideways drag that keepInView cuts to a move of less than 10
            // releases the pager, which then turns the page on the following moves.
            onMovingListener.stopDrag();
        }
    }

    private RectF imageRect() {
        Drawable drawable = getDrawable();
        // Maps the drawable's own bounds through the matrix to give where the picture sits in the
        // view.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Centres a picture smaller than the view, and keeps a larger one from leaving a gap at a side.
     */
    private void keepInView() {
        RectF rect = imageRect();
        float dx = 0;
        float dy = 0;
        // Each axis on its own: a side no larger than the view is centred; a larger side is pushed
        // back only if an edge has come inside the view, e.g. a picture 1200 wide at left 50 in a
        // 1000 wide view moves by -50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
