/*
 * Draws one bitmap through a Matrix. Dragging the body moves it; dragging the bottom-right handle
 * scales and rotates it about its center; tapping the top-left handle removes the view from its
 * parent. The bitmap is centered only once both the bitmap and a non-zero size are known, so
 * placeBitmap runs from setWaterMark and from onSizeChanged. Focusable doubles as the selected
 * state: only then are the frame and handles drawn and the handles hit-tested.
 */
package com.syneno.photocollege.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class StickerView extends View {

    public interface OnStickerDeleteListener {
        void onDelete(StickerView view);
    }

    /**
     * Gesture state set on ACTION_DOWN and read on ACTION_MOVE.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp in pixels: at density 3 this is 36px, which makes the frame stroke 6px.
     */
    private final float radius;
    private Bitmap bitmap;
    /**
     * Once true, later size changes leave the user's moves alone. Only setWaterMark clears it.
     */
    private boolean placed;
    private OnStickerDeleteListener deleteListener;
    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(radius / 6);
        setFocusable(true);
    }

    /**
     * A new bitmap is re-centered. If the view has no size yet, centering waits for onSizeChanged.
     */
    public void setWaterMark(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        placeBitmap();
        invalidate();
    }

    public void setOnStickerDeleteListener(OnStickerDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Redraws at once so the frame and handles appear or vanish as selection changes.
     */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        invalidate();
    }

    /**
     * Axis-aligned bounds of the transformed bitmap. After a rotation these bounds are larger than
     * the image, so touches near its corners still count. A bitmap must be set before calling
     * this.
     */
    public RectF getContentRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private void placeBitmap() {
        int width = getWidth(), height = getHeight();
        if (placed || bitmap == null || width == 0 || height == 0) {
            return;
        }
        // The longer bitmap side is fitted to half the smaller view side, never enlarged. A
        // 1080x1920 view with an 800x400 bitmap gives 540/800 = 0.675 and offsets (1080-540)/2 =
        // 270 and (1920-270)/2 = 825.
        float scale = Math.min(1f, Math.min(width, height) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Ten values: four corners clockwise from the top-left, then the center at indices 8 and
        // 9, all mapped into view coordinates.
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!isFocusable()) {
            return;
        }
        float[] c = corners();
        framePaint.setColor(Color.WHITE);
        // i runs 0, 2, 4, 6 and joins each corner to the next; the modulo wraps the last edge back
        // to the top-left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
        }
        float r = radius / 2;
        // Handle circles at the top-left corner (delete, red cross) and the bottom-right corner
        // (scale and rotate, blue arrow).
        canvas.drawCircle(c[0], c[1], radius, framePaint);
        canvas.drawCircle(c[4], c[5], radius, framePaint);
        framePaint.setColor(Color.RED);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, framePaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, framePaint);
        framePaint.setColor(Color.BLUE);
        canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, framePaint);
        // These two short lines form an arrowhead at the lower-right end of the blue diagonal.
        canvas.drawLine(c[4] + r, c[5] + r, c[4], c[5] + r, framePaint);
        canvas.drawLine(c[4] + r, c[5] + r, c[4] + r, c[5], framePaint);
    }

    private boolean near(float x, float y, float px, float py) {
        // The hit area is one and a half radii, which is 54px when radius is 36px.
        return Math.hypot(x - px, y - py) <= radius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // ACTION_DOWN checks the delete handle first, then the scale handle, then the body.
        // Returning false on down means this view gets no more events for that gesture, so the
        // touch can reach views underneath.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isFocusable() && near(x, y, c[0], c[1])) {
                    ((ViewGroup) getParent()).removeView(this);
                    // The listener is called after the view has already left its parent.
                    if (deleteListener != null) {
                        deleteListener.onDelete(this);
                    }
                    return true;
                }
                if (isFocusable() && near(x, y, c[4], c[5])) {
                    mode = SCALE;
                    // Distance and angle are measured from the current center. The early return
                    // skips the lastX/lastY update, which SCALE does not use.
                    lastDistance = (float) Math.hypot(x - c[8], y - c[9]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - c[9], x - c[8]));
                    return true;
                }
                // The body can start a drag even when the view is not focusable.
                if (!getContentRect().contains(x, y)) {
                    return false;
                }
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the change since the previous event, recorded at the end of each
                    // call.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    float distance = (float) Math.hypot(x - c[8], y - c[9]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - c[9], x - c[8]));
                    // The zero check avoids dividing by zero or collapsing the scale to zero. A
                    // finger moving from 100px to 150px from the center scales by 1.5, and an
                    // angle change from 0° to 30° rotates by 30°. A jump from 179° to -179°
                    // rotates by -358°, which looks the same as +2°.
                    if (lastDistance > 0 && distance > 0) {
                        matrix.postScale(distance / lastDistance, distance / lastDistance, c[8], c[9]);
                    }
                    matrix.postRotate(angle - lastAngle, c[8], c[9]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                break;
            // Up, cancel and any other action, including a second finger going down, end the
            // gesture.
            default:
                mode = NONE;
                break;
        }
        // Stored for every event this view handles, so the next move delta is relative to it.
        lastX = x;
        lastY = y;
        return true;
    }
}
