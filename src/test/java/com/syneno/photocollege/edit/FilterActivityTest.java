/*
 * Robolectric tests of FilterActivity. Applying a filter and saving must finish with RESULT_OK and
 * an ImageUri pointing at a new file, while the source stays byte-for-byte unchanged. A file that
 * cannot be decoded must show a toast and finish as cancelled. NATIVE graphics mode lets the
 * filter run on real pixels so the colour of the output can be checked.
 */
package com.syneno.photocollege.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.syneno.photocollege.R;
import com.syneno.photocollege.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {

    @Test
    public void filterThenSaveReturnsANewFile() throws Exception {
        File photo = TestSupport.photo("filter.jpeg", Color.RED);
        byte[] original = Files.readAllBytes(photo.toPath());
        // A plain path is passed as ImageUri here, while the result comes back as a URI string and
        // is parsed below.
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("ImageUri", photo.getPath())).setup().get();

        ((ViewGroup) activity.findViewById(R.id.filter_row)).getChildAt(1).performClick();
        shadowOf(activity).clickMenuItem(R.id.save);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Uri.parse then getPath turns a file URI string back into a filesystem path.
        File saved = new File(Uri.parse(shadowOf(activity).getResultIntent().getStringExtra("ImageUri")).getPath());
        assertTrue(!saved.equals(photo) && saved.exists());
        // The original bytes are unchanged, so saving wrote a new file instead of overwriting the
        // source.
        assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
        Bitmap filtered = BitmapFactory.decodeFile(saved.getPath());
        // The centre of the 200x150 fixture.
        int pixel = filtered.getPixel(100, 75);
        // Red and green within 8 of each other, with red under 150, show that the pure red input
        // was moved toward grey. The test does not pin down which filter the second row item
        // applies.
        assertEquals(Color.red(pixel), Color.green(pixel), 8);
        assertTrue(Color.red(pixel) < 150);
    }

    @Test
    public void aFileThatIsNoPhotoClosesWithoutAResult() throws Exception {
        // photo() is called only to make sure the DCIM folder exists; the bad file sits beside it.
        File bad = new File(TestSupport.photo("filter.jpeg", Color.RED).getParentFile(), "bad.jpeg");
        Files.write(bad.toPath(), "not a photo".getBytes());
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("ImageUri", bad.getPath())).setup().get();
        assertEquals("Could not open the photo", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is also Android's default when setResult is never called, so this checks
        // that no OK result was set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
