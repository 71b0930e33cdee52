/*
 * Robolectric tests of the three-photo collage screen, plus one test of the one- and six-photo
 * screens, driven by the "Path" array and "Position" layout extras. Each test opens a frame with
 * solid-colour JPEGs made by TestSupport. It then checks which cells and placeholders are shown
 * and the copies written as IMG1..IMGn in a hidden external folder. Other tests cover the
 * long-press menu, the edit round trip, saving and the back-press dialog. TestSupport.reset runs
 * after each test.
 */
package com.syneno.photocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.syneno.photocollege.collage.OneCollageFrame;
import com.syneno.photocollege.collage.SixCollageFrame;
import com.syneno.photocollege.collage.ThreeCollageFrame;
import com.syneno.photocollege.edit.FilterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFrameTest {

    /**
     * Parallel to PLACEHOLDERS: index i pairs a photo view with the empty-cell view that replaces
     * it when the cell has no photo.
     */
    private static final int[] CELLS = {R.id.img_main1, R.id.img_main2, R.id.img_main3};
    private static final int[] PLACEHOLDERS = {R.id.img_main_select1, R.id.img_main_select2, R.id.img_main_select3};

    private ThreeCollageFrame frame;

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Red, green and blue photos go to cells 1 to 3 in that order, which the colour checks rely
     * on.
     */
    private void open(int position) throws Exception {
        String[] paths = {TestSupport.photo("a.jpg", Color.RED).getPath(), TestSupport.photo("b.jpg", Color.GREEN).getPath(),
                TestSupport.photo("c.jpg", Color.BLUE).getPath()};
        Intent intent = new Intent().putExtra("Path", paths).putExtra("Position", position);
        frame = Robolectric.buildActivity(ThreeCollageFrame.class, intent).setup().get();
        // Polls up to 50 rounds of a 20 ms sleep plus a main-looper idle, about one second, until
        // the third cell shows. On a timeout the loop just ends and the later assertions fail.
        for (int i = 0; i < 50 && frame.findViewById(R.id.img_main3).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Where the frame is expected to keep its copy of cell n's photo, numbered from 1.
     */
    private File temp(int n) {
        return new File(Environment.getExternalStorageDirectory(), ".pipcollagetemp/IMG" + n + ".jpeg");
    }

    /**
     * Samples the middle pixel, away from any edge effects, as the colour that stands for the
     * whole copy.
     */
    private int centre(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Long-presses the third photo and returns the menu it opens. */
    private ListView longPressThird() {
        // Sends only ACTION_DOWN and then advances the clock by a second, past the long-press
        // timeout, so the long-click fires without an ACTION_UP.
        long now = SystemClock.uptimeMillis();
        frame.findViewById(R.id.img_main3).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu is expected to be a support-library AlertDialog and the latest dialog shown.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * Finds the entry by exact text, clicks it with no row view, and lets queued work run. A
     * missing entry fails the test with its name.
     */
    private void choose(ListView menu, String item) {
        for (int i = 0; i < menu.getCount(); i++) {
            if (item.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
                TestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void showsEveryPickedPhotoInItsCell() throws Exception {
        open(0);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            assertTrue(temp(i + 1).exists());
            assertEquals(View.VISIBLE, frame.findViewById(CELLS[i]).getVisibility());
            assertEquals(View.GONE, frame.findViewById(PLACEHOLDERS[i]).getVisibility());
            int c = centre(temp(i + 1));
            // The 0xC0C0C0 mask keeps the top two bits of each colour channel and drops alpha,
            // tolerating JPEG error. Blue 0xFF0000FF masks to 0x0000C0, and so does a decoded
            // 0xFF0804F9.
            assertEquals(colours[i] & 0xC0C0C0, c & 0xC0C0C0);
        }
    }

    @Test
    public void framesOfOtherCountsShowTheirOwnCells() throws Exception {
        // One intent is reused below; putExtra overwrites both keys for the second frame.
        String path = TestSupport.photo("a.jpg", Color.RED).getPath();
        Intent intent = new Intent().putExtra("Path", new String[]{path}).putExtra("Position", 2);
        Activity one = Robolectric.buildActivity(OneCollageFrame.class, intent).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, one.findViewById(R.id.img_main1).getVisibility());
        // The one-photo layout has no second cell at all, so the lookup returns null.
        assertNull(one.findViewById(R.id.img_main2));

        // Four photos in a six-cell frame: cells 5 and 6 keep their placeholders, and no copy is
        // made for them.
        intent.putExtra("Path", new String[]{path, path, path, path}).putExtra("Position", 5);
        Activity six = Robolectric.buildActivity(SixCollageFrame.class, intent).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, six.findViewById(R.id.img_main4).getVisibility());
        assertEquals(View.GONE, six.findViewById(R.id.img_main_select4).getVisibility());
        assertEquals(View.GONE, six.findViewById(R.id.img_main5).getVisibility());
        assertEquals(View.VISIBLE, six.findViewById(R.id.img_main_select5).getVisibility());
        assertEquals(View.VISIBLE, six.findViewById(R.id.img_main_select6).getVisibility());
        assertTrue(temp(4).exists());
        assertFalse(temp(5).exists());
    }

    @Test
    public void longPressRotatesDeletesAndRepicksThatPhoto() throws Exception {
        open(3);
        SubsamplingScaleImageView third = (SubsamplingScaleImageView) frame.findViewById(R.id.img_main3);
        ListView menu = longPressThird();
        // Pins the third menu entry's text exactly as the menu shows it.
        assertEquals("Set as dslerrrrr background", menu.getItemAtPosition(2));
        choose(menu, "Rotate");
        // Rotate turns only the pressed cell; cell 1 keeps orientation 0.
        assertEquals(90, third.getOrientation());
        assertEquals(0, ((SubsamplingScaleImageView) frame.findViewById(R.id.img_main1)).getOrientation());

        choose(longPressThird(), "Delete");
        assertEquals(View.GONE, third.getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.img_main_select3).getVisibility());

        // Tapping the placeholder reopens the picker for that cell. The assertions expect entry 0
        // to give the red photo, so cells 3 and 1 end up the same colour.
        frame.findViewById(R.id.img_main_select3).performClick();
        TestSupport.pick(0);
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.img_main_select3).getVisibility());
        assertEquals(Color.RED & 0xC0C0C0, centre(temp(3)) & 0xC0C0C0);
        assertEquals(Color.RED & 0xC0C0C0, centre(temp(1)) & 0xC0C0C0);
    }

    @Test
    public void editReplacesThePhotoWithTheFilteredFile() throws Exception {
        open(0);
        ListView menu = longPressThird();
        // A four-entry menu when opened from a full frame.
        assertEquals(4, menu.getCount());
        choose(menu, "Edit");
        // Edit is expected to start FilterActivity for a result, passing the cell's own copy as a
        // URI.
        Intent edit = shadowOf(frame).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(temp(3).getPath(), Uri.parse(edit.getStringExtra("ImageUri")).getPath());

        File filtered = TestSupport.photo("filtered.jpg", Color.YELLOW);
        // Simulates FilterActivity returning a yellow file; only cell 3's copy changes.
        shadowOf(frame).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(filtered).toString()));
        assertEquals(Color.YELLOW & 0xC0C0C0, centre(temp(3)) & 0xC0C0C0);
        assertEquals(Color.GREEN & 0xC0C0C0, centre(temp(2)) & 0xC0C0C0);

        // Replacing the copy with a folder makes the next result fail to load, which must show a
        // toast instead of crashing.
        temp(3).delete();
        temp(3).mkdir();
        shadowOf(frame).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(filtered).toString()));
        assertEquals("Could not load the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheCollageAndOpensSharing() throws Exception {
        open(3);
        // The save target folder is created first, because without it saving fails, as the last
        // test shows.
        new File(Environment.getExternalStorageDirectory(), "PIPCollage").mkdirs();
        shadowOf(frame).clickMenuItem(R.id.save);
        Intent share = shadowOf(frame).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PIPCollage"), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode reads the saved file's type and size without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        View area = frame.findViewById(R.id.rlout_full_img);
        // The saved image must match the on-screen collage area pixel for pixel in size.
        assertEquals(area.getWidth(), options.outWidth);
        assertEquals(area.getHeight(), options.outHeight);
        assertTrue(frame.isFinishing());
    }

    @Test
    public void backAsksAndExitLeaves() throws Exception {
        open(0);
        // Back does not leave at once; it shows a confirmation dialog.
        frame.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(frame.isFinishing());
        // The dialog's cancel button is the one that leaves without saving.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertTrue(frame.isFinishing());
    }

    @Test
    public void photoThatCannotBeCopiedLeavesItsCellEmpty() throws Exception {
        // A folder at the copy's path makes the copy for cell 3 fail before the frame opens.
        temp(3).mkdirs();
        open(0);
        assertEquals(View.GONE, frame.findViewById(R.id.img_main3).getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.img_main_select3).getVisibility());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.img_main2).getVisibility());
        // The progress overlay must still close when one photo fails.
        assertEquals(View.GONE, frame.findViewById(R.id.processLout).getVisibility());

        // Picking again into the failed cell hits the same folder and is refused too.
        frame.findViewById(R.id.img_main_select3).performClick();
        TestSupport.pick(0);
        assertEquals("Could not load the photo", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, frame.findViewById(R.id.img_main_select3).getVisibility());
    }

    @Test
    public void photoThatCannotBeDecodedIsRefused() throws Exception {
        open(0);
        File bad = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "bad.jpg");
        // Text bytes under a .jpg name, so the file exists but cannot be decoded.
        Files.write(bad.toPath(), "not a photo".getBytes());
        choose(longPressThird(), "Change");
        TestSupport.pick(2);
        assertEquals("Could not load the photo", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves cell 3's earlier blue copy in place.
        assertEquals(Color.BLUE & 0xC0C0C0, centre(temp(3)) & 0xC0C0C0);

        Intent intent = new Intent().putExtra("Path", new String[]{bad.getPath()});
        Activity one = Robolectric.buildActivity(OneCollageFrame.class, intent).setup().get();
        View root = one.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws and idles for up to ten rounds, so work that waits on a draw pass or the main
        // looper can finish.
        for (int i = 0; i < 10 && one.findViewById(R.id.processLout).isShown(); i++) {
            root.draw(new Canvas(bitmap));
            TestSupport.idle();
        }
        // The progress overlay must close even when the only photo fails to decode.
        assertEquals(View.GONE, one.findViewById(R.id.processLout).getVisibility());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStays() throws Exception {
        open(0);
        // The save folder is not created in this test, so saving fails.
        shadowOf(frame).clickMenuItem(R.id.save);
        assertEquals("Could not save the collage", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        frame.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The confirm button saves before leaving; when that fails, the screen must stay open and
        // start nothing.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("Could not save the collage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertFalse(frame.isFinishing());
    }
}
