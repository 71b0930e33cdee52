/*
 * Collects text and a colour chosen from swatches built in code, then returns the text rendered as
 * PNG bytes in the result Intent. Taps on a swatch update both the preview and textColor, and
 * drawText reads only textColor. Empty or blank input shows a toast and keeps the activity open.
 */
package com.syneno.photocollege;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class TextFormatActivity extends AppCompatActivity {

    /**
     * Each entry becomes one tappable swatch, in this order.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private EditText editText;
    private int textColor = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_format);
        editText = (EditText) findViewById(R.id.edit_text);

        LinearLayout swatches = (LinearLayout) findViewById(R.id.swatches);
        int size = getResources().getDimensionPixelSize(R.dimen.swatch_size);
        for (final int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each side margin is a sixth of the swatch size, so a 48px swatch gets 8px on the
            // left and 8px on the right.
            params.setMargins(size / 6, 0, size / 6, 0);
            swatches.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textColor = color;
                    editText.setTextColor(color);
                }
            });
        }

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty and drops the outer spaces
                // from the drawn text.
                String text = editText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                // The "Bitmap" extra holds compressed PNG bytes, not a Bitmap object.
                data.putExtra("Bitmap", drawText(text));
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        });
    }

    private byte[] drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        // 48 scaled by density: on a 2.0 density screen the text size is 96px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured advance and height runs from ascent to descent, both rounded up.
        // With ascent -90 and descent 24 the height is 114px.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Ascent is negative, so a baseline at -ascent puts the top of the tallest glyphs at y=0.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the transparent ARGB_8888 background; the quality value has no effect on PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
