/*
 * Helpers for the Robolectric tests. photo writes solid-colour JPEG fixtures into the emulated
 * DCIM folder. pick drives the GalleryFinal PhotoSelectActivity the app has just started. idle
 * drains the main looper with real sleeps in between so background threads can post back. reset
 * clears Picasso's static singleton between tests. find is a depth-first search of a view tree
 * that pick uses to locate the picker's grid and Done button.
 */
package com.syneno.photocollege;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** Helpers shared by the app's tests. */
public final class TestSupport {

    /** Writes a 200x150 JPEG of one colour into DCIM. */
    public static File photo(String name, int color) throws Exception {
        // DCIM may not exist yet in a fresh test environment; if it already exists, mkdirs simply
        // returns false.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // Reusing a name overwrites the earlier fixture.
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At quality 90 the decoded pixels come out close to the colour but not exactly it,
            // which is why pageColours masks the low bits.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the picker the app just opened, taps the photos at these positions and, in multi mode, Done. */
    public static void pick(int... positions) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picker lists the files that exist when onCreate runs, so photos must be written
        // before pick is called.
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        View content = picker.findViewById(android.R.id.content);
        GridView grid = find(content, GridView.class, null);
        for (int pos : positions) {
            // Positions index the picker's sorted path list, so 0 is the file whose full path
            // sorts first across DCIM and Pictures.
            grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        }
        // Done exists only in multi mode; in single mode the first tap has already finished the
        // picker.
        Button done = find(content, Button.class, "Done");
        if (done != null && done.isShown()) {
            done.performClick();
        }
        idle();
    }

    /** Lets Picasso, AsyncTasks and posted work finish. */
    public static void idle() {
        // Twenty rounds advance the looper clock by 1 s in total and sleep 400 ms of real time,
        // letting background threads post their results before the looper is drained again.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Drops Picasso's singleton, which would otherwise outlive the test. */
    public static void reset() throws Exception {
        // The private static field is reached by reflection, so a Picasso version without a field
        // named singleton throws NoSuchFieldException here.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // A non-null text casts the view to Button, so text should only be given when type is
        // Button or a subclass; the first match in child order wins.
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TestSupport() {
    }
}
