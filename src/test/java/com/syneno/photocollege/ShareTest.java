/*
 * Robolectric tests of the two share screens: ShareActivitySingle for one image path and
 * ShareActivity paging over a list of saved images. Each share button is checked through the
 * chooser Intent it starts, whose wrapped Intent must name the right package and carry the image
 * as a file URI. The edit menu must start FilterActivity, and a returned result must overwrite the
 * shared file with the edited one. NATIVE graphics mode makes Robolectric decode and draw real
 * bitmaps, which pageColours needs in order to read pixel colours from the pager.
 */
package com.syneno.photocollege;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.syneno.photocollege.edit.FilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Fails unless the next started activity is an ACTION_CHOOSER, then returns the Intent wrapped
     * inside it; the started intent is consumed, so later calls see only later clicks.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertShares(Activity activity, int button, String app, File file) {
        activity.findViewById(button).performClick();
        Intent sent = chosen(activity);
        assertEquals(app, sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Checks that FilterActivity receives the image as a file URI string under ImageUri. It then
     * builds the result Intent FilterActivity sends back, pointing at the edited file, and leaves
     * delivering it to the caller.
     */
    private static Intent editThenReturn(Activity activity, File image, File edited) {
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(image).toString(), edit.getStringExtra("ImageUri"));
        return new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString());
    }

    /**
     * This screen takes a plain path under ImagePath, not a URI.
     */
    private static ShareActivitySingle single(File photo) {
        return Robolectric.buildActivity(ShareActivitySingle.class,
                new Intent().putExtra("ImagePath", photo.getPath())).setup().get();
    }

    @Test
    public void shareSingleSendsAndEditsTheImage() throws Exception {
        File photo = TestSupport.photo("single.jpeg", Color.RED);
        File edited = TestSupport.photo("edited.jpeg", Color.GREEN);
        ShareActivitySingle activity = single(photo);
        assertShares(activity, R.id.instagram, "com.instagram.android", photo);
        assertShares(activity, R.id.whatsapp, "com.whatsapp", photo);
        assertShares(activity, R.id.more, null, photo);

        // This button shares the app itself as plain text; only the Play Store details link is
        // checked, not the rest of the message.
        activity.findViewById(R.id.CardViewShare).performClick();
        Intent app = chosen(activity);
        assertEquals("text/plain", app.getType());
        assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.syneno.photocollege"));

        activity.findViewById(R.id.btn_feedbak).performClick();
        Intent mail = chosen(activity);
        assertEquals("message/rfc822", mail.getType());
        // The mail address is read from the app's string resources, so changing R.string.email
        // needs no change here.
        assertArrayEquals(new String[]{activity.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.btn_ratenow).performClick();
        assertEquals("market://details?id=com.syneno.photocollege",
                shadowOf(activity).getNextStartedActivity().getDataString());

        Intent result = editThenReturn(activity, photo, edited);
        // Robolectric matches this request Intent, which names FilterActivity, to the earlier
        // startActivityForResult from the menu click, then delivers RESULT_OK with the edited
        // file's URI.
        shadowOf(activity).receiveResult(new Intent(activity, FilterActivity.class), Activity.RESULT_OK, result);
        // Equal bytes show the activity copied the edited file over the original path rather than
        // keeping both.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(photo.toPath()));
    }

    /**
     * With the Facebook app not installed, the button must open the web sharer page with
     * ACTION_VIEW. After the package is installed, the same button must share to the app like the
     * other buttons.
     */
    @Test
    public void facebookUsesTheAppOrTheSharePage() throws Exception {
        File photo = TestSupport.photo("fb.jpeg", Color.RED);
        ShareActivitySingle activity = single(photo);
        activity.findViewById(R.id.facebook).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering the package with the shadow PackageManager makes the app look installed, so
        // the next click takes the app path.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertShares(activity, R.id.facebook, "com.facebook.katana", photo);
    }

    /**
     * Runs the main looper so the pages finish loading, then samples the centre pixel of each page
     * the ViewPager has created. Masking with 0xC0C0C0 keeps the top two bits of each channel and
     * drops alpha, which absorbs JPEG error. For example, red decoded as 0xFFFD0101 masks to
     * 0xC00000, and Color.BLUE masks to 0x0000C0.
     */
    private static Set<Integer> pageColours(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        Set<Integer> colours = new HashSet<>();
        // This loop covers the pager's child views, not the adapter's items; with two items, both
        // pages exist under ViewPager's default offscreen limit of one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Assumes each page is an ImageView holding a BitmapDrawable; any other page view
            // throws ClassCastException.
            Bitmap page = ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap();
            colours.add(page.getPixel(page.getWidth() / 2, page.getHeight() / 2) & 0xC0C0C0);
        }
        return colours;
    }

    @Test
    public void shareSavedSendsAndEditsTheCurrentPage() throws Exception {
        File first = TestSupport.photo("first.jpeg", Color.RED);
        File second = TestSupport.photo("second.jpeg", Color.BLUE);
        File edited = TestSupport.photo("edited.jpeg", Color.GREEN);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, new Intent()
                .putExtra("FilePathStrings", new String[]{first.getPath(), second.getPath()})
                .putExtra("FileNameStrings", new String[]{first.getName(), second.getName()})
                .putExtra("current", 0)).setup();
        ShareActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // A set, so the test does not depend on the order in which the pager adds its children.
        assertEquals(new HashSet<>(Arrays.asList(0xC00000, 0x0000C0)), pageColours(pager));

        // Moving to page 1 makes every following share and edit act on the second file.
        pager.setCurrentItem(1);
        assertShares(activity, R.id.facebook, "com.facebook.katana", second);
        assertShares(activity, R.id.instagram, "com.instagram.android", second);
        assertShares(activity, R.id.whatsapp, "com.whatsapp", second);
        assertShares(activity, R.id.more, null, second);

        Intent result = editThenReturn(activity, second, edited);
        // Pausing before the result and resuming after it follows Android's order, where
        // onActivityResult arrives while the activity is paused and just before onResume.
        controller.pause();
        shadowOf(activity).receiveResult(new Intent(activity, FilterActivity.class), Activity.RESULT_OK, result);
        controller.resume();
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(second.toPath()));
        // The blue page has become green (0x00C000) after the edit, while the red page is
        // untouched.
        assertEquals(new HashSet<>(Arrays.asList(0xC00000, 0x00C000)), pageColours(pager));
    }
}
