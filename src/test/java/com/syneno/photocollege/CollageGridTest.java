/*
 * Robolectric tests of the layout grids that start a collage. A test taps a layout, lets
 * TestSupport pick photos, and checks the frame activity the grid starts. The "Path" extra carries
 * the picked files' absolute paths in pick order, and "Position" carries the tapped layout's
 * index. An empty pick must show the picker's message and start nothing.
 */
package com.syneno.photocollege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;

import com.syneno.photocollege.collage.OneCollageFrame;
import com.syneno.photocollege.collage.OneCollageGrid;
import com.syneno.photocollege.collage.TwoCollageFrame;
import com.syneno.photocollege.collage.TwoCollageGrid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CollageGridTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Builds the grid through resume and clicks the given layout with a row view freshly made by
     * the grid's adapter, as a real tap would pass. The grid is returned so the started intent can
     * be read from it.
     */
    private static Activity tapLayout(Class<? extends Activity> grid, int position) {
        Activity activity = Robolectric.buildActivity(grid).setup().get();
        GridView layouts = (GridView) activity.findViewById(R.id.art_grid_view);
        layouts.performItemClick(layouts.getAdapter().getView(position, null, layouts), position, position);
        return activity;
    }

    @Test
    public void twoPickedPhotosOpenTheTwoFrameInTheChosenLayout() throws Exception {
        File first = TestSupport.photo("a.jpg", Color.RED);
        File second = TestSupport.photo("b.jpg", Color.BLUE);
        // Layout 5 is picked to check that the index travels unchanged to the frame.
        Activity grid = tapLayout(TwoCollageGrid.class, 5);

        TestSupport.pick(0, 1);

        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(TwoCollageFrame.class.getName(), intent.getComponent().getClassName());
        // Paths come back in pick order: entry 0, then entry 1.
        assertArrayEquals(new String[]{first.getAbsolutePath(), second.getAbsolutePath()},
                intent.getStringArrayExtra("Path"));
        assertEquals(5, intent.getIntExtra("Position", -1));
    }

    @Test
    public void onePickedPhotoIsSentAsAnArray() throws Exception {
        File photo = TestSupport.photo("a.jpg", Color.GREEN);
        Activity grid = tapLayout(OneCollageGrid.class, 2);

        TestSupport.pick(0);

        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(OneCollageFrame.class.getName(), intent.getComponent().getClassName());
        // Even a single photo is sent as a one-element array, which the frames read as "Path".
        assertArrayEquals(new String[]{photo.getAbsolutePath()}, intent.getStringArrayExtra("Path"));
        assertEquals(2, intent.getIntExtra("Position", -1));
    }

    @Test
    public void doneWithNothingPickedShowsThePickersMessage() throws Exception {
        TestSupport.photo("a.jpg", Color.RED);
        Activity grid = tapLayout(TwoCollageGrid.class, 0);

        // Done with nothing picked must show the toast and start no frame.
        TestSupport.pick();

        assertEquals("No photo selected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }
}
