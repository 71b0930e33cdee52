/*
 * While the picker grid scrolls or flings, as the two flags select, pauses Picasso requests
 * carrying GalleryEventListener's tag and resumes them afterwards. Requests with other tags are
 * not affected.
 */
package com.syneno.photocollege.gallery;

import android.content.Context;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.squareup.picasso.Picasso;

public class GalleryOptions extends PauseOnScrollListener {
    public GalleryOptions(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void pause(Context context) {
        Picasso.with(context).pauseTag(GalleryEventListener.TAG);
    }

    @Override
    public void resume(Context context) {
        Picasso.with(context).resumeTag(GalleryEventListener.TAG);
    }
}
