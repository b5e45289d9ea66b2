/*
 * Lets the user pan, pinch-zoom and double-tap-zoom a drawable behind a fixed, centred 9:16 frame,
 * then crop the framed area to a WebP file. On the first global layout with a drawable,
 * configPosition sizes the frame and builds baseMatrix so the image covers the frame and is
 * centred. Gestures change only suppMatrix. getDisplayMatrix applies suppMatrix after baseMatrix,
 * and checkMatrixBounds then shifts suppMatrix so no image edge enters the frame. ZoomRunnable
 * animates double-tap zoom one step per frame. rectangleClip depends on the frame size that
 * configPosition sets.
 */
package com.maverick.custombg.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.maverick.base.util.ImageFileUtils;
import com.maverick.base.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image view used to position and clip a custom background.
 */
public class RoomBgClipImageView extends AppCompatImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private String TAG = "RoomBgClipImageView";
    // {min scale, mid scale, max scale}
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 2.0f;
    public static final float DEFAULT_MAX_SCALE = 4.0f;
    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    /**
     * Shared with RoomBgClipView, which uses the same width-minus-two-borders and 16:9 formula, so
     * the frame cropped here lines up with the frame that view draws.
     */
    private static final int BORDERDISTANCE = RoomBgClipView.BORDERDISTANCE;

    /**
     * Frame size in view pixels. Both are zero until configPosition has run with a drawable.
     */
    private int borderlengthW;
    private int borderlengthH;
    private MultiGestureDetector multiGestureDetector;
    /**
     * Set once the base matrix is built, so later layout passes do not wipe the user's pan and
     * zoom. It stays false while there is no drawable, so the setup is retried on the next layout.
     */
    private boolean isJusted = false;

    /**
     * Initial matrix that fits the image into the clip border
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Combined matrix used for drawing
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Matrix adjusted by touch gestures
     */
    private final Matrix suppMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer reused by getScale to avoid allocating on every gesture event.
     */
    private final float[] matrixValues = new float[9];

    public RoomBgClipImageView(Context context) {
        this(context, null);
    }

    public RoomBgClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBgClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //Set the zoom operation matrix within the image
        super.setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(this);

        multiGestureDetector = new MultiGestureDetector(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Only uniform scales and translations are applied to suppMatrix, so its x-scale entry is the
     * zoom relative to the base fit. A value of 1.0 means the image is exactly as configPosition
     * placed it.
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[0];
    }

    private void checkAndDisplayMatrix() {
        checkMatrixBounds();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Maps the drawable bounds through the display matrix, then computes the translation that
     * pulls back any image edge that has moved inside the frame. For example, with view height
     * 1600 and borderlengthH 1280 the frame top is at 160; if rect.top is 200, deltaY is -40.
     * suppMatrix is applied last, so this translation is in view pixels.
     */
    private void checkMatrixBounds() {
        final RectF rect = getDisplayRect(getDisplayMatrix());
        if (rect == null) {
            return;
        }

        float deltaX = 0, deltaY = 0;

        float viewHeight = getHeight();
        float viewWidth = getWidth();

        // Handling Vertical Shifting (Height Checks); the bottom check wins if both apply
        if (rect.top > (viewHeight - borderlengthH) / 2) {
            deltaY = (viewHeight - borderlengthH) / 2 - rect.top;
        }
        if (rect.bottom < (viewHeight + borderlengthH) / 2) {
            deltaY = (viewHeight + borderlengthH) / 2 - rect.bottom;
        }

        // Processing Horizontal Movement (Width Checks); the right check wins if both apply
        if (rect.left > (viewWidth - borderlengthW) / 2) {
            deltaX = (viewWidth - borderlengthW) / 2 - rect.left;
        }
        if (rect.right < (viewWidth + borderlengthW) / 2) {
            deltaX = (viewWidth + borderlengthW) / 2 - rect.right;
        }

        suppMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public void onGlobalLayout() {
        if (!isJusted) {
            configPosition();
        }
    }

    /**
     * Needs a measured view and a drawable, because it reads getWidth and the drawable's intrinsic
     * size.
     */
    private void configPosition() {
        // Listen for picture measurements and re-measure picture position
        //The Image View zoom operation adopts the Matrix mode
        super.setScaleType(ImageView.ScaleType.MATRIX);
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();

        // For example, a 1080 px wide view with a 180 px BORDERDISTANCE gives a 720 x 1280 frame.
        borderlengthW = (int) (viewWidth - BORDERDISTANCE * 2);
        borderlengthH = (int) (borderlengthW * 16 / 9f);

        LogUtil.info(TAG, "configPosition()---    viewWidth = " + viewWidth + " && viewHeight = " + viewHeight
                + " && drawableWidth = " + drawableWidth + " && drawableHeight = " + drawableHeight
                + " && borderlengthW = " + borderlengthW + " && borderlengthH = " + borderlengthH);

        baseMatrix.reset();

        final float scaleW = (float) borderlengthW / (float) drawableWidth;
        final float scaleH = (float) borderlengthH / (float) drawableHeight;

        // Takes the larger ratio so the image fills both frame dimensions. For a 1000 x 1000
        // drawable in a 720 x 1280 frame, scaleW is 0.72 and scaleH is 1.28, so 1.28 is used and
        // the image becomes 1280 x 1280.
        float scaleS = scaleW > scaleH ? scaleW : scaleH;

        // The base scale is never below minScale, so a large image is never shrunk
        // below its intrinsic size. Such an image may be bigger than needed, but it still covers
        // the frame.
        final float tempScale = scaleS < minScale ? minScale : scaleS;

        final float finalScale = tempScale;

        baseMatrix.postScale(finalScale, finalScale);

        LogUtil.info(TAG, "configPosition()---    "
                + " && scaleW = " + scaleW + " && scaleH = " + scaleH + " && scale = " + finalScale);

        // Centres the scaled image in the view. The frame is also view-centred, so the image
        // centre sits on the frame centre.
        baseMatrix.postTranslate((viewWidth - drawableWidth * finalScale) / 2F, (viewHeight - drawableHeight * finalScale) / 2F);

        // Discards any earlier gesture transform, so the display starts at the base fit with scale
        // 1.
        resetMatrix();

        isJusted = true;
    }

    private void resetMatrix() {
        suppMatrix.reset();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Runs the runnable on the next animation frame, which is how ZoomRunnable paces its steps.
     */
    @TargetApi(16)
    private void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    /**
     * Always returns true, so this view keeps receiving the rest of each gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return multiGestureDetector.onTouch(event);
    }

    /**
     * Returns the single shared drawMatrix, which is overwritten on every call, so callers must
     * not hold on to it.
     */
    public Matrix getDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Returns the rectangle the image currently occupies under the given matrix,
     * or null when there is no drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    /**
     * Handles drag, pinch-zoom and double-tap gestures for the image view
     */
    public class MultiGestureDetector extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        public final ScaleGestureDetector scaleDetector;
        public final GestureDetector gestureDetector;

        public VelocityTracker velocityTracker;

        public boolean isDragging;

        public float lastFocusX;
        public float lastFocusY;

        public final float touchSlop;

        /**
         * Stored as a float only so it can be compared with the pointer count computed below.
         */
        public float lastPointerCount;

        public MultiGestureDetector(Context context) {
            //Handling zoom operations
            scaleDetector = new ScaleGestureDetector(context, this);
            //Handling double taps
            gestureDetector = new GestureDetector(context, this);

            gestureDetector.setOnDoubleTapListener(this);

            final ViewConfiguration configuration = ViewConfiguration
                    .get(context);

            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * If the gesture detector consumes the event, for example as part of a double tap, the
         * scale and drag handling is skipped for that event. Dragging follows the average position
         * of all pointers, so moving two fingers together also pans.
         */
        public boolean onTouch(MotionEvent event) {
            //double tap detection
            if (!gestureDetector.onTouchEvent(event)) {
                //zoom operation callback function
                scaleDetector.onTouchEvent(event);

                final int action = event.getAction();

                final float count = event.getPointerCount();

                //Average to calculate the x and y focuses generated by multiple fingers in scaling operations
                float x = 0, y = 0;
                for (int i = 0; i < count; i++) {
                    x += event.getX(i);
                    y += event.getY(i);
                }

                x /= count;
                y /= count;


                // reset the focus when the number of pointers changes
                if (count != lastPointerCount) {
                    isDragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                    lastFocusX = x;
                    lastFocusY = y;
                }

                lastPointerCount = count;

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(event);

                        lastFocusX = x;
                        lastFocusY = y;

                        isDragging = false;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        final float dx = x - lastFocusX, dy = y - lastFocusY;

                        //The drag must exceed the touch slop before it is carried out
                        if (!isDragging) {
                            // The last focus is not updated until dragging starts, so the distance
                            // is measured from where the touch began. For example, dx 6 and dy 8
                            // give 10, which starts a drag if touchSlop is 10 or less.
                            isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                        }

                        if (isDragging) {
                            //Dragging and updating matrices to refresh view
                            if (getDrawable() != null) {
                                suppMatrix.postTranslate(dx, dy);
                                checkAndDisplayMatrix();
                            }

                            lastFocusX = x;
                            lastFocusY = y;

                            if (velocityTracker != null) {
                                velocityTracker.addMovement(event);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Zeroed so the next down event counts as a pointer change and resets the
                        // focus.
                        lastPointerCount = 0;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        break;
                }
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            // Only a zoom in below maxScale or a zoom out above minScale is applied. The factor is
            // then clamped so the result lands exactly on the bound. For example, at scale 3.8 a
            // factor of 1.1 would give 4.18, so it becomes 4 / 3.8 ≈ 1.053 and the scale ends at
            // 4.0.
            float scaleFactor = detector.getScaleFactor();

            if (getDrawable() == null) {
                return true;
            }

            // Intercept other scenes and constrain minimum zoom (<1) and maximum zoom (>4)
            if ((scale < maxScale && scaleFactor > 1.0f)
                    || (scale > minScale && scaleFactor < 1.0f)) {
                //Correct minimum zoom
                if (scaleFactor * scale < minScale) {
                    scaleFactor = minScale / scale;
                }

                //Correct maximum zoom
                if (scaleFactor * scale > maxScale) {
                    scaleFactor = maxScale / scale;
                }
                // Pivots on the view centre, which is also the frame centre, rather than on the
                // pinch focus.
                suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);

                checkAndDisplayMatrix();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale events.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            try {
                // Cycles the zoom through the steps: from 1 it goes to midScale 2, from 2 to
                // maxScale 4, and from 4 back to minScale 1. Every zoom is centred on the view.
                float scale = getScale();
                float x = getWidth() / 2;
                float y = getHeight() / 2;

                if (scale < midScale) {
                    // The runnable applies one step per frame and reposts itself until the snap in
                    // run() reaches the target.
                    post(new ZoomRunnable(scale, midScale, x, y));
                } else if (scale >= midScale && scale < maxScale) {
                    post(new ZoomRunnable(scale, maxScale, x, y));
                } else {
                    post(new ZoomRunnable(scale, minScale, x, y));
                }

            } catch (Exception e2) {
            }

            return true;

        }

    }

    /**
     * Animates the zoom by multiplying suppMatrix by a fixed factor each frame. The first step
     * runs through post, and each later step through postOnAnimation.
     */
    public class ZoomRunnable implements Runnable {

        public final float targetScale;

        public final float tempScale;

        public final float focusX;

        public final float focusY;

        public ZoomRunnable(float currentScale, float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;

            if (currentScale < targetScale) {
                // A 7% step per frame. Zooming from 1 to 2 takes 11 steps, because 1.07^10 ≈ 1.967
                // and 1.07^11 ≈ 2.105. Zooming out from 4 to 1 by 0.93 takes about 20 steps.
                this.tempScale = 1.07f;
            } else {
                this.tempScale = 0.93f;
            }
        }

        @Override
        public void run() {
            suppMatrix.postScale(tempScale, tempScale, focusX, focusY);
            checkAndDisplayMatrix();

            final float currentScale = getScale();

            // Snap to the target scale once the step has reached or passed it
            if (!((tempScale > 1f && currentScale < targetScale)
                    || (tempScale < 1f && targetScale < currentScale))) {
                // Corrects the overshoot of the last step. After reaching 2.105 on the way to 2,
                // deltaScale is about 0.95, which brings the scale back to exactly 2.
                final float deltaScale = targetScale / currentScale;
                suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                checkAndDisplayMatrix();
            } else {
                postOnAnimation(RoomBgClipImageView.this, this);
            }
        }
    }

    /**
     * Renders the view with its current matrix into a view-sized bitmap, then cuts out the centred
     * frame rectangle. It must run after configPosition has set the frame size, since createBitmap
     * rejects a zero width or height. The path passed in is returned unchanged.
     */
    public String rectangleClip(String filepath) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        Bitmap bm = Bitmap.createBitmap(bitmap, (getWidth() - borderlengthW) / 2, (getHeight() - borderlengthH) / 2, borderlengthW, borderlengthH);

        ImageFileUtils.saveBitmapAsWebp(bm, filepath, 80);
        return filepath;
    }

    /**
     * Returns true once the bytes are written. It returns false if the write throws, or if closing
     * a stream throws, in which case the false from the finally block overrides the earlier true.
     */
    public boolean getFileFromBytes(byte[] b, String outputFile) {
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            File file = new File(outputFile);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (fstream != null) {
                    fstream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return false;
    }

}
