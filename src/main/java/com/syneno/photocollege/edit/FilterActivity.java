/*
 * Shows a photo passed as a URI string in the "ImageUri" extra, adds one button per colour matrix,
 * and returns the filtered picture as a new JPEG. onCreate decodes the photo once into
 * sourceBitmap. Each button redraws that bitmap through its matrix into a fresh filteredBitmap.
 * The save menu item writes filteredBitmap to the app's external cache and returns it under the
 * same "ImageUri" key with RESULT_OK. Filters do not stack, since each one starts again from
 * sourceBitmap.
 */
package com.syneno.photocollege.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syneno.photocollege.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilterActivity extends AppCompatActivity {

    /**
     * Names pair by index with FILTERS rows; the button loop reads a name at each FILTERS index,
     * so both arrays need the same length and order.
     */
    private static final String[] FILTER_NAMES = {"Original", "Grey", "Sepia", "Invert", "Bright"};
    /**
     * Each row is a 4x5 ColorMatrix in row-major order: output R, G, B and A are each a weighted
     * sum of the input channels plus an offset, clamped to 0..255. For Invert, R' = -R + 255, so
     * 200 becomes 55. For Bright, 220 + 60 clamps to 255.
     */
    private static final float[][] FILTERS = {
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            {.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0},
            {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0}};

    private String imagePath;
    /**
     * filteredBitmap starts as the source itself, so saving before any button is pressed writes
     * the unfiltered photo.
     */
    private Bitmap sourceBitmap, filteredBitmap;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        // Only the URI's path is used, so the extra must name a local file.
        imagePath = Uri.parse(getIntent().getStringExtra("ImageUri")).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // The bounds-only pass reads the size without pixels, to pick a sample size that keeps the
        // longer side near 2048. Integer division: 4000 px gives 1 (full size) and 5000 gives 2.
        // The decoder rounds other values down to a power of two, so 6144 gives 3, used as 2. A
        // failed bounds read leaves sizes of -1, which still yields 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
        options.inJustDecodeBounds = false;
        sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
        // A missing or undecodable file closes the screen without calling setResult, so the caller
        // gets the default cancelled result.
        if (sourceBitmap == null) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        filteredBitmap = sourceBitmap;
        imageView = (ImageView) findViewById(R.id.filter_image);
        imageView.setImageBitmap(sourceBitmap);

        LinearLayout filterRow = (LinearLayout) findViewById(R.id.filter_row);
        for (int i = 0; i < FILTERS.length; i++) {
            // Copies the loop index into a final local so each listener keeps its own filter
            // index.
            final int filter = i;
            Button button = new Button(this);
            button.setText(FILTER_NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyFilter(filter);
                }
            });
            filterRow.addView(button);
        }
    }

    private void applyFilter(int filter) {
        // A new ARGB_8888 bitmap the size of the source on each click; the matrix never writes
        // into sourceBitmap.
        filteredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(FILTERS[filter]));
        // Draws at the origin with the matrix paint, so every source pixel passes through the
        // filter once.
        new Canvas(filteredBitmap).drawBitmap(sourceBitmap, 0, 0, paint);
        imageView.setImageBitmap(filteredBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.save)
            return super.onOptionsItemSelected(item);

        // Strips the last extension: "IMG3.jpeg" becomes "IMG3", and a name without a dot stays
        // unchanged.
        String name = new File(imagePath).getName().replaceFirst("\\.[^.]*$", "");
        // The millisecond timestamp gives repeated saves of the same photo distinct names.
        File outFile = new File(getExternalCacheDir(), name + "_filtered_" + System.currentTimeMillis() + ".jpeg");
        try {
            FileOutputStream outputStream = new FileOutputStream(outFile);
            filteredBitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
            outputStream.close();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Returns the new file under the same extra key the caller used to pass the photo in.
        setResult(RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(outFile).toString()));
        finish();
        return true;
    }
}
