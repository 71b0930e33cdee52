/*
 * Finds the launcher activity in the project's manifest, starts it under Robolectric with native
 * graphics, and renders its window to a PNG. The manifest is read with plain DOM, so the test
 * follows whichever activity declares the LAUNCHER category without naming it in code.
 */
package com.syneno.photocollege;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** Starts the app's launcher activity and writes a picture of its screen to target/app-start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
        NodeList activities = manifest.getElementsByTagName("activity");
        String launcher = null;
        // If several activities declare LAUNCHER, the last one in document order wins. If none
        // does, launcher stays null and the startsWith call below throws.
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    launcher = activity.getAttribute("android:name");
                }
            }
        }
        // A relative name such as ".Main" is completed with the manifest's package attribute.
        if (launcher.startsWith(".")) {
            launcher = manifest.getAttribute("package") + launcher;
        }
        Class<? extends Activity> cls = Class.forName(launcher).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so the window is
        // laid out before its size is read below.
        Activity activity = Robolectric.buildActivity(cls, new Intent(Intent.ACTION_MAIN)).setup().get();
        TestSupport.idle();

        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output folder comes from the build.dir system property and falls back to target.
        File out = new File(System.getProperty("build.dir", "target"), "app-start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("App start screen: " + out.getAbsolutePath());
    }
}
