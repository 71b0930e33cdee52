/*
 * Shows eight six-photo collage layouts in a grid; a tap opens a gallery that allows up to six
 * photos, and the picked paths plus the tapped index go to SixCollageFrame. onCreate prepares the
 * full-screen window, toolbar, blurred background and both ads, then builds the gallery theme,
 * loader and function configs that every tap reuses. Before each open, GalleryFinal is initialized
 * again with a core built from those configs, so the picker follows this screen's settings.
 * selectedPosition and selectedPhotos link the tap to the later asynchronous result, which becomes
 * the Position and Path extras.
 */
package com.syneno.photocollege.collage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.syneno.photocollege.ImageGridAdapter;
import com.syneno.photocollege.PhotoEditorApplication;
import com.syneno.photocollege.R;
import com.syneno.photocollege.common.CollageResources;
import com.syneno.photocollege.gallery.GalleryEventListener;
import com.syneno.photocollege.gallery.GalleryOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for Picture Grid of SixFrame.
 */

public class SixCollageGrid extends AppCompatActivity {

    /**
     * Receives the shared blurred background resource in onCreate.
     */
    ImageView backgroundBlurLayer;

    /**
     * Layout slot where the banner AdView is inserted.
     */
    LinearLayout bannerAdLayout;

    Toolbar toolbar;

        /**
         * Grid index of the last tap; null until a tap, and read by the success callback to tell
         * the frame which layout was chosen.
         */
        Integer selectedPosition;
        ImageLoader imageLoader;
        /**
         * Built again on each tap and passed to GalleryFinal.init.
         */
        CoreConfig galleryCore;
        ThemeConfig themeConfig;
        FunctionConfig galleryConfig;
        GalleryOptions pauseOnScrollListener;
        /**
         * Set to 1000 in onCreate and passed to every open; both callbacks accept it but do not
         * use it to branch.
         */
        Integer requestCode;
        /**
         * Cleared and refilled on each success so only the current pick is sent.
         */
        private List<PhotoInfo> selectedPhotos;
        private AdView adView;

    /**
     * Drawable ids of the eight six-photo layouts; the grid position of a tapped cell is an index
     * into this array, e.g. the fourth cell gives 3.
     */
    public Integer[] thumbnails = new Integer[]{
        R.drawable.thumb_collage_6_1,R.drawable.thumb_collage_6_2,
            R.drawable.thumb_collage_6_3, R.drawable.thumb_collage_6_4,
            R.drawable.thumb_collage_6_5, R.drawable.thumb_collage_6_6,
            R.drawable.thumb_collage_6_7, R.drawable.thumb_collage_6_8
    };

        @Override
        protected void onCreate (Bundle savedInstanceState){
            //hide title bar and status bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Comes before super.onCreate and setContentView because a window feature cannot be
            // requested once content is added.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.collage_grid_six);

            toolbar = (Toolbar) findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            // Relies on setSupportActionBar above; the up arrow enabled here is handled in
            // onOptionsItemSelected.
            getSupportActionBar().setTitle("Six Frame");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
            backgroundBlurLayer.setImageResource(CollageResources.blurBackgroundResId);
            bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
            // Add the ad view to your activity layout
            adView = new AdView(this, getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
            bannerAdLayout.addView(adView);
            // The banner is added to the layout before loadAd so it can fill in place once the ad
            // arrives.
            adView.loadAd();

            requestCode = 1000;
            //Default theme
            themeConfig = new ThemeConfig.Builder().a(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                    .b(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                    .a(R.color.transpent).d(R.color.transpent).b(R.color.transpent)
                    .a(R.color.white).g(R.color.transpent).c(Color.BLACK).build();

            //Image loader
            imageLoader = new GalleryEventListener();
            pauseOnScrollListener = new GalleryOptions(false, true);
            //Set config gallery, such as selection mode, selection number
            galleryConfig = new FunctionConfig.Builder()
                    .d(true)
                    .a(true)
                    .b(true)
                    .c(true)
                    .h(true)
                    .f(false)
                    .e(false)
                    .g(false)
                    .build();
            //Selected picture list
            selectedPhotos = new ArrayList<>();

            // Looked up after the gallery configs are built, but the grid only uses them once a
            // cell is tapped.
            GridView gridView = (GridView) findViewById(R.id.art_grid_view);
            //Assign Image Grid to activity
            gridView.setAdapter(new ImageGridAdapter(this.getApplicationContext(), thumbnails));

            //Item click actions
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Must be stored before the picker opens, since the result callback reads it
                    // later.
                    selectedPosition = position;

                    galleryCore = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                            .setFunctionConfig(galleryConfig)
                            .setPauseOnScrollListener(new GalleryOptions(false, true))
                            .build();
                    // Initialization has to happen before the open call, which relies on
                    // GalleryFinal's current configuration.
                    GalleryFinal.init(galleryCore);
                    // Multi-select picker limited to six photos, one per frame slot.
                    GalleryFinal.openGalleryMuti(requestCode, 6, resultCallback);

                }
            });

            //Interstitial ad, shown as soon as it has loaded
            PhotoEditorApplication.loadInterstitialAd(getApplicationContext());
            // The static interstitial is shared by all four grid screens, so this listener
            // replaces any earlier one, and the ad shows as soon as it has loaded.
            PhotoEditorApplication.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    PhotoEditorApplication.interstitialAd.show();
                }
            });
        }
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Returns true without adding items, so only the up arrow appears in the toolbar.
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Home closes this screen; super is still called for every item.
            if (item.getItemId() == android.R.id.home)
                finish();
            return super.onOptionsItemSelected(item);
        }

        /**
         * Initialized at construction and first invoked after a gallery open, when selectedPhotos
         * and selectedPosition are already set.
         */
        private GalleryFinal.OnHanlderResultCallback resultCallback = new GalleryFinal.OnHanlderResultCallback() {

            @Override
            public void onHanlderFailure(int reqeustCode, String errorMsg) {
                // Shows the failure text as a short toast; the grid stays usable.
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                // A null list starts nothing.
                if (resultList != null) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(resultList);
                    // One entry per returned photo, at most six; e.g. five picks give a
                    // five-element array, index 0 holding the first photo's path.
                    String[] path = new String[selectedPhotos.size()];
                    for (int i = 0; i < path.length; i++) {
                        path[i] = selectedPhotos.get(i).getPhotoPath();
                    }
                    Intent onThumbSelectedActivity = new Intent(getApplicationContext(), SixCollageFrame.class);
                    onThumbSelectedActivity.putExtra("Position", selectedPosition);
                    // Path is sent as a String array, as in the other grid screens.
                    onThumbSelectedActivity.putExtra("Path", path);
                    // The grid is not finished, so Back from SixCollageFrame returns here.
                    startActivity(onThumbSelectedActivity);
                }
            }
        };
}
