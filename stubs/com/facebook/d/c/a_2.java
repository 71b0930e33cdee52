// Stand-in for the Facebook SDK (its share dialog, a service not rebuilt here): the share dialog, opening Facebook's web share page for the link.
package com.facebook.d.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.d.b.c;
import com.facebook.e;
import com.facebook.g;

public class a_2 {
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public static boolean a(Class<?> contentType) {
        return contentType == c.class;
    }

    public void a(c content) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(content.getContentUrl().toString()))));
    }

    public <T> void a(e callbackManager, g<T> callback) {
    }
}
