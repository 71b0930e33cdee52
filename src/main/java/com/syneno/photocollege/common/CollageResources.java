/*
 * Static tables of drawable ids for collage backgrounds, overlays and stickers. Each kind has a
 * list of category icons and numbered pairs of thumbnail and full-image arrays. In each pair,
 * index i of the thumbs array previews index i of the images array, so both arrays of a pair must
 * keep the same length and order.
 */
package com.syneno.photocollege.common;

import com.syneno.photocollege.R;

public class CollageResources {

    public static int blurBackgroundResId = R.drawable.background_image;

    public static int[] backgroundCategoryIcons = {R.drawable.bg_cat_gallery, R.drawable.bg_cat_colour,
            R.drawable.bg_cat_set1, R.drawable.bg_cat_set2};
    /**
     * For example, backgroundThumbs1[1] is the preview shown for backgroundImages1[1].
     */
    public static int[] backgroundThumbs1 = {R.drawable.bg1_thumb_1, R.drawable.bg1_thumb_2};
    public static int[] backgroundImages1 = {R.drawable.bg1_1, R.drawable.bg1_2};
    public static int[] backgroundThumbs2 = {R.drawable.bg2_thumb_1, R.drawable.bg2_thumb_2};
    public static int[] backgroundImages2 = {R.drawable.bg2_1, R.drawable.bg2_2};

    /**
     * Three icons here but only two numbered overlay sets below, so icon positions do not map
     * one-to-one onto the numbered arrays.
     */
    public static int[] overlayCategoryIcons = {R.drawable.overlay_cat_none, R.drawable.overlay_cat_set1,
            R.drawable.overlay_cat_set2};
    public static int[] overlayThumbs1 = {R.drawable.overlay1_thumb_1, R.drawable.overlay1_thumb_2};
    public static int[] overlayImages1 = {R.drawable.overlay1_1, R.drawable.overlay1_2};
    public static int[] overlayThumbs2 = {R.drawable.overlay2_thumb_1, R.drawable.overlay2_thumb_2};
    public static int[] overlayImages2 = {R.drawable.overlay2_1, R.drawable.overlay2_2};

    /**
     * Two icons for the two numbered sticker sets below.
     */
    public static int[] stickerCategoryIcons = {R.drawable.sticker_cat_set1, R.drawable.sticker_cat_set2};
    public static int[] stickerThumbs1 = {R.drawable.sticker1_thumb_1, R.drawable.sticker1_thumb_2};
    public static int[] stickerImages1 = {R.drawable.sticker1_1, R.drawable.sticker1_2};
    public static int[] stickerThumbs2 = {R.drawable.sticker2_thumb_1, R.drawable.sticker2_thumb_2};
    public static int[] stickerImages2 = {R.drawable.sticker2_1, R.drawable.sticker2_2};
}
