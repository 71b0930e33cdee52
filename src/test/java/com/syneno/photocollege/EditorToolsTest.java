/*
 * Robolectric tests of the two-photo collage's editing tools: background, overlay, stickers and
 * text. Each test opens a frame with a green and a blue photo in layout 3. It then taps the tool
 * card, a category in the gridviewForBOSTCatagory strip and an item in gridviewForBOSTItem. The
 * result is checked through resource ids, colours or the sticker layer's children.
 */
package com.syneno.photocollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syneno.photocollege.collage.TwoCollageFrame;
import com.syneno.photocollege.common.CollageResources;
import com.syneno.photocollege.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    private TwoCollageFrame frame;

    @Before
    public void openEditor() throws Exception {
        String[] paths = {TestSupport.photo("a.jpg", Color.GREEN).getPath(), TestSupport.photo("b.jpg", Color.BLUE).getPath()};
        Intent intent = new Intent().putExtra("Path", paths).putExtra("Position", 3);
        frame = Robolectric.buildActivity(TwoCollageFrame.class, intent).setup().get();
        TestSupport.idle();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Clicks, then advances the main looper by half a second so delayed work and short animations
     * finish.
     */
    private void click(int id) {
        frame.findViewById(id).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Taps the item-th child of a strip; strips are plain view groups, so the index is the child
     * order.
     */
    private void tap(int stripId, int item) {
        ((ViewGroup) frame.findViewById(stripId)).getChildAt(item).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The drawable resource the image view was last set from, as recorded by Robolectric.
     */
    private int resId(int imageId) {
        return shadowOf(((ImageView) frame.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Coordinates are relative to the sticker layer and are shifted by its position in the window,
     * because the event goes to the whole activity.
     */
    private void touch(int action, float x, float y) {
        int[] at = new int[2];
        frame.findViewById(R.id.StickerLayout).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    @Test
    public void backgroundPresetColourAndGallery() {
        click(R.id.card_view_unselect1);
        // Category 2 opens a preset list; item 1 is expected to map to backgroundImages1[1].
        tap(R.id.gridviewForBOSTCatagory, 2);
        tap(R.id.gridviewForBOSTItem, 1);
        assertEquals(CollageResources.backgroundImages1[1], resId(R.id.img_blur));

        click(R.id.back);
        tap(R.id.gridviewForBOSTCatagory, 1);
        // The colour picker is shown as a DialogFragment tagged "d".
        AlertDialog dialog = (AlertDialog) ((DialogFragment) frame.getFragmentManager().findFragmentByTag("d")).getDialog();
        List<SeekBar> bars = new ArrayList<>();
        seekBars(dialog.getWindow().getDecorView(), bars);
        // Only the first bar is raised to 255; the assertion expects that this gives opaque red,
        // so the image is cleared and the colour set as background.
        bars.get(0).setProgress(255);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ImageView blur = (ImageView) frame.findViewById(R.id.img_blur);
        assertNull(blur.getDrawable());
        assertEquals(Color.RED, ((ColorDrawable) blur.getBackground()).getColor());

        // Category 0 opens the gallery; picking the green photo fills the background with it.
        tap(R.id.gridviewForBOSTCatagory, 0);
        TestSupport.pick(0);
        Bitmap picked = ((BitmapDrawable) blur.getDrawable()).getBitmap();
        int centre = picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
        assertTrue(Color.green(centre) > 200 && Color.blue(centre) < 50);
    }

    /**
     * Collects bars depth-first in child order, so index 0 is the first bar in the view tree.
     */
    private static void seekBars(View view, List<SeekBar> out) {
        if (view instanceof SeekBar) {
            out.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void overlaySetAndNone() {
        click(R.id.card_view_unselect2);
        tap(R.id.gridviewForBOSTCatagory, 1);
        // Category 1, item 0 is expected to show overlayImages1[0]; category 0 clears it to the
        // none drawable.
        tap(R.id.gridviewForBOSTItem, 0);
        assertEquals(CollageResources.overlayImages1[0], resId(R.id.Overlay));
        click(R.id.back);
        tap(R.id.gridviewForBOSTCatagory, 0);
        assertEquals(R.drawable.none, resId(R.id.Overlay));
    }

    @Test
    public void stickerDragsAndDeletes() {
        click(R.id.card_view_unselect3);
        tap(R.id.gridviewForBOSTCatagory, 0);
        tap(R.id.gridviewForBOSTItem, 1);
        ViewGroup layer = (ViewGroup) frame.findViewById(R.id.StickerLayout);
        // The new sticker is added as the layer's last child.
        StickerView sticker = (StickerView) layer.getChildAt(layer.getChildCount() - 1);
        RectF start = sticker.getContentRect();
        // A new sticker is centred horizontally, within 1 px.
        assertEquals(layer.getWidth() / 2f, start.centerX(), 1);

        // A drag from the centre by (30, 20) must move the content rect by exactly that much.
        touch(MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        touch(MotionEvent.ACTION_MOVE, start.centerX() + 30, start.centerY() + 20);
        touch(MotionEvent.ACTION_UP, start.centerX() + 30, start.centerY() + 20);
        start.offset(30, 20);
        assertEquals(start, sticker.getContentRect());

        // A tap at the sticker's top-left corner is expected to remove it from the layer.
        touch(MotionEvent.ACTION_DOWN, start.left, start.top);
        touch(MotionEvent.ACTION_UP, start.left, start.top);
        assertEquals(-1, layer.indexOfChild(sticker));
    }

    @Test
    public void textBecomesSticker() {
        TextFormatActivity text = Robolectric.buildActivity(TextFormatActivity.class).setup().get();
        // Done with empty text must warn, stay open and set no result.
        text.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertNull(shadowOf(text).getResultIntent());

        ((EditText) text.findViewById(R.id.edit_text)).setText("Hello");
        ((ViewGroup) text.findViewById(R.id.swatches)).getChildAt(2).performClick();
        // With text and a colour swatch, done returns OK with the rendered text as PNG bytes under
        // "Bitmap".
        text.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        byte[] png = shadowOf(text).getResultIntent().getByteArrayExtra("Bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // A single short word renders wider than tall.
        assertTrue(bitmap.getWidth() > bitmap.getHeight());

        ViewGroup layer = (ViewGroup) frame.findViewById(R.id.StickerLayout);
        click(R.id.card_view_unselect4);
        // Card 4 is expected to open TextFormatActivity for a result.
        Intent opened = shadowOf(frame).getNextStartedActivityForResult().intent;
        assertEquals(TextFormatActivity.class.getName(), opened.getComponent().getClassName());
        // Feeding back the separately built text screen's result must add a new sticker on top of
        // the layer.
        shadowOf(frame).receiveResult(opened, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertTrue(layer.getChildAt(layer.getChildCount() - 1) instanceof StickerView);
    }
}
