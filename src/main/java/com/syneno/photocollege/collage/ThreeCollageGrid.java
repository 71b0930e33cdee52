/*
 * Lets the user choose one of eight three-photo collage layouts, then pick up to three gallery
 * photos, and passes both to ThreeCollageFrame. onCreate builds the full-screen toolbar screen,
 * the banner and interstitial ads, the GalleryFinal theme and function configs, and a thumbnail
 * grid backed by ImageGridAdapter. A grid tap stores the layout index in position, initialises
 * GalleryFinal with those configs and opens multi-select. resultListener then collects the photo
 * paths and starts ThreeCollageFrame with "Position" and "Path" extras, so a tap must set position
 * before the callback reads it.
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

public class ThreeCollageGrid extends AppCompatActivity {

    GalleryOptions pauseOnScrollListener;
    FunctionConfig galleryConfig;
    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    CoreConfig galleryCore;
    LinearLayout bannerContainer;
    Toolbar toolbar;
    Integer requestCode;
    Integer position;
    private List<PhotoInfo> selectedPhotos;
    ImageView backgroundView;
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds content, so the no-title
        // feature and the full-screen flag are set ahead of the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_three);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        // setSupportActionBar must come before the getSupportActionBar calls below, because the
        // title and up arrow are set on the bar installed here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Three Frame");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        backgroundView = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundView.setImageResource(CollageResources.blurBackgroundResId);
        bannerContainer = (LinearLayout) findViewById(R.id.BannerAd);
        // The placement id comes from the ad_banner string resource, and the view is attached to
        // the BannerAd container before it loads.
        bannerAd = new AdView(this, this.getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
        // Every gallery open passes this same code, and it comes back in the callback, which does
        // not check it.
        requestCode = 1000;
        themeConfig = new ThemeConfig.Builder()
                .a(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .b(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .a(R.color.transpent)
                .d(R.color.transpent)
                .b(R.color.transpent)
                .a(R.color.white)
                .g(R.color.transpent)
                .c(Color.BLACK)
                .build();
        // This loader is handed to CoreConfig on each grid tap, together with themeConfig and
        // galleryConfig.
        imageLoader = new GalleryEventListener();
        pauseOnScrollListener = new GalleryOptions(false, true);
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
        // The same list serves every gallery result, because each success clears it before copying
        // in the new list.
        selectedPhotos = new ArrayList<>();
        GridView gridView = (GridView) findViewById(R.id.art_grid_view);
        // Cell i shows thumbnails[i], so the tapped position is also the thumbnail index, from 0
        // to 7, sent on as the layout choice.
        gridView.setAdapter(new ImageGridAdapter(getApplicationContext(),thumbnails));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The outer instance is named because the position parameter shadows the field, so
                // a bare assignment would change only the parameter.
                ThreeCollageGrid.this.position = position;
                galleryCore = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(galleryConfig)
                        .setPauseOnScrollListener(new GalleryOptions(false, true))
                        .build();
                // GalleryFinal is configured through a static init, so it is set up again with
                // this screen's configs on every tap, just before opening.
                GalleryFinal.init(galleryCore);
                // Opens multi-select with 3 as the size limit, and the picked photos arrive in
                // resultListener.
                GalleryFinal.openGalleryMuti(requestCode, 3, resultListener);
            }
        });
        PhotoEditorApplication.loadInterstitialAd(getApplicationContext());
        // The interstitial is shown as soon as its listener reports it loaded, whenever that
        // happens while this screen is up.
        PhotoEditorApplication.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                PhotoEditorApplication.interstitialAd.show();
            }
        });
    }

    /**
     * Field initialisers run before onCreate, so the array is ready when the adapter is built, and
     * its eight entries make eight grid cells.
     */
    public Integer[] thumbnails={
            R.drawable.thumb_collage_3_1,
            R.drawable.thumb_collage_3_2,
            R.drawable.thumb_collage_3_3,
            R.drawable.thumb_collage_3_4,
            R.drawable.thumb_collage_3_5,
            R.drawable.thumb_collage_3_6,
            R.drawable.thumb_collage_3_7,
            R.drawable.thumb_collage_3_8,
    };

    private GalleryFinal.OnHanlderResultCallback resultListener = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

            // A null result starts nothing, while an empty list still opens the frame with a
            // zero-length path array.
            if (resultList != null) {
            selectedPhotos.clear();
            selectedPhotos.addAll(resultList);
                // The paths keep the gallery's order, so for three picks paths[0] to paths[2] hold
                // the first to third photo.
                String[] paths=new String[selectedPhotos.size()];
                for(int i=0; i < paths.length;i++)
                {
                    paths[i]=selectedPhotos.get(i).getPhotoPath();
                }
                Intent intent = new Intent(getApplicationContext(), ThreeCollageFrame.class);
                // position is an Integer, so Java picks the Serializable overload of putExtra here
                // rather than the int one.
                intent.putExtra("Position",position);
                intent.putExtra("Path",paths);
                startActivity(intent);
               }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // On failure the gallery's error text is shown briefly and the user stays on the grid.
            Toast.makeText(getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, and the home arrow below is the only action
        // handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow closes this screen, and the call still falls through to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
