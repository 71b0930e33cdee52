// Stand-in for the Facebook SDK (its share dialog, a service not rebuilt here): link content to share; the web share page takes only the link.
package com.facebook.d.b;

import android.net.Uri;

public class c {
    private final Uri contentUrl;

    private c(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static class a_2 {
        private Uri contentUrl;

        public a_2 d(String title) {
            return this;
        }

        public a_2 a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public c a() {
            return new c(contentUrl);
        }
    }
}
