// Stand-in for the Facebook SDK (its share dialog, a service not rebuilt here): SDK initialisation, a no-op.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing here; the SDK's version initialises it with the context.
     */
    public static void sdkInitialize(Context context) {
    }
}
