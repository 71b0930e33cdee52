/*
 * Serves as the gallery picker's image loader through Picasso. Each path is loaded as a file,
 * resized to the requested cell, center-cropped, and tagged so GalleryOptions can pause these
 * requests as a group.
 */
package com.syneno.photocollege.gallery;

import android.content.Context;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.squareup.picasso.Picasso;

import java.io.File;

public class GalleryEventListener implements ImageLoader {
    static final String TAG = "gallery";

    @Override
    public void displayImage(Context context, String path, ImageView imageView, int width, int height) {
        Picasso.with(context).load(new File(path)).resize(width, height).centerCrop().tag(TAG).into(imageView);
    }
}
