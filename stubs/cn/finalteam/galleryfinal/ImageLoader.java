// Stand-in for GalleryFinal's ImageLoader (not served on Maven Central): how the picker draws a thumbnail.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView, int width, int height);
}
