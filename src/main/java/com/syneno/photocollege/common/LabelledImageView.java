/*
 * Draws a label under the drawn image on each draw pass. The label is placed from where the image
 * matrix puts the drawable, so it stays under the picture whatever the scale type.
 */
package com.syneno.photocollege.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image button that writes its content description as a word under its image, white edged in black. */
public class LabelledImageView extends ImageView {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw to hold the drawable's on-screen rectangle, so no rectangle is
     * allocated per frame.
     */
    private final RectF image = new RectF();

    public LabelledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels, so the label follows the user's font size setting.
        labelPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        // Copies size and alignment first, so the outline differs from the fill only in colour,
        // style and width.
        outlinePaint.set(labelPaint);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // 3 dp stroke centred on the glyph edges; the fill drawn over it hides the inner half.
        outlinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null && getDrawable() != null) {
            image.set(getDrawable().getBounds());
            // Maps the drawable's bounds through the image matrix, giving the picture's rectangle
            // relative to the padded content area.
            getImageMatrix().mapRect(image);
            // Puts the text's top at the image bottom, capped at the content height; ascent is
            // negative. With paddingTop 4, ascent -10, image.bottom 80, height 100 and
            // paddingBottom 4: min(80, 92) = 80, so the baseline is 94.
            float baseline = getPaddingTop() - labelPaint.ascent()
                    + Math.min(image.bottom, getHeight() - getPaddingTop() - getPaddingBottom());
            String label = getContentDescription().toString();
            // Outline first, then fill on top, giving white letters with a black edge.
            canvas.drawText(label, getWidth() / 2f, baseline, outlinePaint);
            canvas.drawText(label, getWidth() / 2f, baseline, labelPaint);
        }
    }
}
