// Stand-in for the Facebook SDK (its share dialog, a service not rebuilt here): the share dialog, opening Facebook's web share page for the link.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void show(ShareLinkContent content) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(content.getContentUrl().toString()))));
    }

    /**
     * Ignores the callback, so no share result is ever reported.
     */
    public <T> void registerCallback(CallbackManager callbackManager, FacebookCallback<T> callback) {
    }
}
