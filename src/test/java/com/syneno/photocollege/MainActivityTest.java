/*
 * Robolectric tests of the main screen's buttons. Each frame-count button must start the matching
 * collage grid activity. The saved-collages button must either start ShareActivity with the saved
 * files listed, or show a toast and start nothing when there are none. Each test gets a freshly
 * set-up activity from the field initialiser, and tearDown clears Picasso's static singleton
 * through TestSupport so one test's image loader does not carry over into the next.
 */
package com.syneno.photocollege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import com.syneno.photocollege.collage.FiveCollageGrid;
import com.syneno.photocollege.collage.FourCollageGrid;
import com.syneno.photocollege.collage.OneCollageGrid;
import com.syneno.photocollege.collage.SixCollageGrid;
import com.syneno.photocollege.collage.ThreeCollageGrid;
import com.syneno.photocollege.collage.TwoCollageGrid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance of the class for every test method, so setup() runs once per test
     * and takes this activity through create, start and resume before the test body runs.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void eachFrameButtonOpensItsLayoutGrid() {
        int[] buttons = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six};
        // The two arrays are matched by index, so button i must start grids[i]; reordering one
        // array without the other breaks the test.
        Class<?>[] grids = {OneCollageGrid.class, TwoCollageGrid.class, ThreeCollageGrid.class,
                FourCollageGrid.class, FiveCollageGrid.class, SixCollageGrid.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent started by that pass's click.
            assertEquals(grids[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myCollagesOpensTheSavedCollages() throws Exception {
        // The folder the saved-collages button is expected to list, under the external storage
        // root rather than under DCIM where photo() writes.
        File dir = new File(Environment.getExternalStorageDirectory(), "PIPCollage");
        File second = new File(dir, "2.jpeg");
        File first = new File(dir, "1.jpg");
        // The files are created in the reverse of the order asserted below, so the assertion
        // checks that the listing follows the file names and not the order of writing; both the
        // .jpg and .jpeg extensions are expected to be picked up.
        TestSupport.photo("b.jpg", Color.BLUE).renameTo(second);
        TestSupport.photo("a.jpg", Color.RED).renameTo(first);

        activity.findViewById(R.id.btn_saved).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{first.getAbsolutePath(), second.getAbsolutePath()},
                intent.getStringArrayExtra("FilePathStrings"));
        assertArrayEquals(new String[]{"1.jpg", "2.jpeg"}, intent.getStringArrayExtra("FileNameStrings"));
        // The -1 default makes a missing extra fail the check rather than pass as 0.
        assertEquals(0, intent.getIntExtra("current", -1));
    }

    @Test
    public void myCollagesWithNoneSavedOnlySaysSo() {
        activity.findViewById(R.id.btn_saved).performClick();

        assertEquals("No saved collage yet", ShadowToast.getTextOfLatestToast());
        // Null here means the click started no activity at all, not merely a different one.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
