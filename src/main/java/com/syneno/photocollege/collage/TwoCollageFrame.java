/*
 * Runs a collage editing screen. It inflates one of eight cell layouts, chosen by the "Position"
 * extra, copies the photos passed in "Path" into per-cell working JPEGs under .pipcollagetemp, and
 * shows them in zoomable image views. A bottom panel of four tabs drives two shared grids, a
 * category grid and an item grid, to change the background or overlay, add stickers, or open the
 * text editor, whose result comes back as a sticker. Long-pressing a cell opens a menu that edits,
 * replaces, rotates, deletes or blurs that cell's working copy, and request codes encode the cell
 * index. Saving renders the whole collage view into a JPEG under PIPCollage, broadcasts a media
 * scan and hands the path to the share screen. onCreate must run bindViews before the listeners,
 * the copy task and bindCell, because all of them read the arrays it builds.
 */
package com.syneno.photocollege.collage;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import afzkl.development.colorpickerview.dialog.ColorPickerDialogFragment;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.io.FileUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.syneno.photocollege.PhotoEditorApplication;
import com.syneno.photocollege.R;
import com.syneno.photocollege.ShareActivitySingle;
import com.syneno.photocollege.TextFormatActivity;
import com.syneno.photocollege.adapter.CategoryAdapter;
import com.syneno.photocollege.adapter.CategoryItem;
import com.syneno.photocollege.common.CollageResources;
import com.syneno.photocollege.adapter.EffectItem;
import com.syneno.photocollege.adapter.ItemAdapter;
import com.syneno.photocollege.gallery.GalleryEventListener;
import com.syneno.photocollege.gallery.GalleryOptions;
import com.syneno.photocollege.sticker.StickerView;
import com.syneno.photocollege.edit.FilterActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwoCollageFrame extends AppCompatActivity implements ColorPickerDialogFragment.ColorPickerDialogListener {

    /**
     * Indexed by the "Position" intent extra in onCreate, which defaults to index 0. fullPageFlags
     * uses the same index, so both arrays must keep eight entries in the same order. The chosen
     * layout decides how many cells bindViews finds.
     */
    public Integer[] layoutIds = {R.layout.two_collage_frame1, R.layout.two_collage_frame2,R.layout.two_collage_frame3,
            R.layout.two_collage_frame4, R.layout.two_collage_frame5,R.layout.two_collage_frame6,
            R.layout.two_collage_frame7,R.layout.two_collage_frame8};

    /**
     * Copies every incoming photo to its cell's working path off the main thread, then fills the
     * cells on the main thread. It reads imagePaths and tempImagePaths, so it may only be
     * constructed after onCreate has read the "Path" extra and bindViews has built the arrays.
     */
    public class CopyImagesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Sized when the task object is created, with one flag per incoming photo. A true entry
         * means that photo's copy threw, so its cell must stay on its placeholder.
         */
        boolean[] copyFailed = new boolean[imagePaths.length];

        /**
         * Each failure is caught per photo, so one unreadable file does not stop the remaining
         * copies. The caller must pass at most as many photos as the layout has cells, because
         * imagePaths[i] is always written to tempImagePaths[i].
         */
        protected Void doInBackground(Void... params) {

            for (int i = 0; i < imagePaths.length; ++i) {
                String sourceString = imagePaths[i];
                File sourceLocation = new File(sourceString);
                String targetString = tempImagePaths[i];
                File targetLocation = new File(targetString);
                try {
                    FileUtils.copy(sourceLocation, targetLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                    copyFailed[i] = true;
                }
            }
            return null;
        }

        /**
         * Walks every cell, but only the first imagePaths.length cells get a photo. With two
         * photos and three cells, cell 2 keeps its selection placeholder visible.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            for (int i = 0; i <  selectImages.length; ++i) {

                // A failed copy leaves the placeholder in place. If it was the last photo, no load
                // listener will ever be attached, so the progress overlay is hidden here instead.
                if (i < imagePaths.length && copyFailed[i]) {
                    Toast.makeText(getApplicationContext(), "Could not load the photo", Toast.LENGTH_SHORT).show();
                    if (i == imagePaths.length - 1) {
                        processLayout.setVisibility(View.GONE);
                    }
                } else if (i < imagePaths.length) {
                    // The view loads from the working copy, not the source, so later edits,
                    // rotations and blurs all act on the file in .pipcollagetemp.
                    mainImages[i].setImage(ImageSource.uri(tempImagePaths[i]));
                    mainImages[i].setVisibility(View.VISIBLE);
                    selectImages[i].setVisibility(View.GONE);
                    // Only the last cell's load event is watched and is treated as the end of
                    // loading. Ads are requested from there, so they start after the collage is
                    // shown.
                    if (i == imagePaths.length -1) {
                        mainImages[i].setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onPreviewLoadError(Exception e) {

                            }

                            @Override
                            public void onImageLoaded() {

                                // Stops the two gear rotations started in onPreExecute before
                                // hiding the overlay that holds them.
                                bigGearImage.clearAnimation();
                                smallGearImage.clearAnimation();
                                processLayout.setVisibility(View.GONE);
                                bannerAd.loadAd();
                                loadInterstitialAd();
                            }

                            @Override
                            public void onImageLoadError(Exception e) {
                                // A load error is handled like success, so the overlay is not left
                                // spinning over an image that failed.
                                onImageLoaded();
                            }

                            @Override
                            public void onTileLoadError(Exception e) {

                            }
                        });
                    }
                }


            }
        }

        /**
         * Runs on the main thread before the copies start. The overlay stays up until the last
         * cell reports a load result or its copy fails.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            processLayout.setVisibility(View.VISIBLE);
            Animation bigAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation smallAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGearImage.startAnimation(bigAnimation);
            smallGearImage.startAnimation(smallAnimation);
        }
    }


    /**
     * Turns the cell clockwise in 90 degree steps and wraps at 360: an image at 270 goes to (270 +
     * 90) % 360 = 0. Only the view's display orientation changes; the working file is untouched.
     */
    private void rotateImage(int index) {
        int currentOrientation = (mainImages[index].getOrientation() + 90) % 360;
        mainImages[index].setOrientation(currentOrientation);
    }

    /**
     * Request code for picking a background image; backgroundPickCallback ignores any other code.
     * It is not a multiple of firstPickCode (150 % 1000 is 150), so it never matches a cell's
     * code.
     */
    private static int galleryRequestCode = 150;

    /**
     * Source photo paths from the "Path" extra, read in onCreate before CopyImagesTask is created.
     */
    String[] imagePaths;

    /**
     * Handles a photo picked for one cell. The request code is firstPickCode * (cell + 1), so the
     * cell index is recovered by dividing it back out.
     */
    private GalleryFinal.OnHanlderResultCallback photoPickCallback =
            new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderFailure(int i, String s) {
                    Toast.makeText(TwoCollageFrame.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                    // Only the first photo of the result is used, and selectedPhotos is replaced
                    // on every callback rather than accumulated.
                    selectedPhotos.clear();
                    selectedPhotos.addAll(list);
                    String imagePath = selectedPhotos.get(0).getPhotoPath();
                    // Worked example: the third cell opens the gallery with 1000 * 3 = 3000. Since
                    // 3000 % 1000 is 0, the branch runs, and 3000 / 1000 - 1 gives index 2.
                    if (i % firstPickCode == 0) {
                        int index = i / firstPickCode - 1;

                        if (list != null) {
                            // Decoding first rejects files that are not readable images, before
                            // anything is written over the cell's working copy.
                            Bitmap bm = BitmapFactory.decodeFile(imagePath);
                            if (bm == null) {
                                Toast.makeText(getApplicationContext(), "Could not load the photo", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // mkdir creates only the last folder level under the external storage
                            // root, which is where every tempImagePaths entry lives.
                            String dir = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp";
                            File folder = new File(dir);
                            if (!folder.exists()) {
                                folder.mkdir();
                            }
                            // The new photo overwrites the cell's existing working copy, so the
                            // cell's previous image, including any edits, is replaced on disk.
                            File file = new File(tempImagePaths[index]);

                            FileOutputStream fOut = null;
                            try {
                                fOut = new FileOutputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Could not load the photo", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Re-encoding at JPEG quality 100 means the working file is always a
                            // JPEG, whatever the picked file's format, matching the .jpeg name
                            // built in bindViews.
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            try {
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            selectImages[index].setVisibility(View.GONE);
                            mainImages[index].setVisibility(View.VISIBLE);
                            // Recycling clears the view's previous image state before the
                            // replacement file, which has the same path, is loaded.
                            mainImages[index].recycle();
                            mainImages[index].setImage(ImageSource.uri(tempImagePaths[index]));


                        }
                    }


                }
            };

    /**
     * Handles an image picked for the background tab and draws it into blurImage. NO_CACHE keeps
     * Picasso from reading it from, or storing it in, its memory cache.
     */
    private GalleryFinal.OnHanlderResultCallback backgroundPickCallback =
            new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderFailure(int i, String s) {
                    Toast.makeText(TwoCollageFrame.this.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onHanlderSuccess(int i, List<PhotoInfo> list) {
                    selectedPhotos.clear();
                    selectedPhotos.addAll(list);
                    String imagePath = selectedPhotos.get(0).getPhotoPath();
                    if (i == galleryRequestCode) {

                        if (list != null) {
                            Picasso.with(getApplicationContext()).load(new File(imagePath))
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .into(blurImage);
                            // Records that the background is now an image rather than a solid
                            // color from the color picker.
                            hasColor = false;
                        }
                    }
                }
            };

    /**
     * Loads this screen's own interstitial, which is separate from
     * PhotoEditorApplication.interstitialAd; the back-press dialog shows it only if it has
     * finished loading.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd();
    }

    /**
     * Wires the four-tab panel. Each tab has a select card, visible while the tab is open, and an
     * unselect card, shown while it is closed. Which select card is visible is the only record of
     * the open tab, and both the back button and the grids depend on it.
     */
    private void setupClickListeners() {

        // Returns from the item grid to the category grid of whichever tab is open. Reloading that
        // tab's categories also reinstalls that tab's grid click listeners.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadBackgroundCategory();
                } else if (selectCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadOverlayCategory();
                } else if (selectCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadStickerCategory();
                }
            }
        });

        // Tapping an open tab's card closes it: both grids and the back button are hidden, and the
        // unselect cards are shown again.
        selectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundWithoutTextImage.startAnimation(backgroundAnimation);
                selectCard1.setVisibility(View.GONE);
                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);

                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        selectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlayWithoutTextImage.startAnimation(overlayAnimation);
                selectCard2.setVisibility(View.GONE);
                unselectCard2.setVisibility(View.VISIBLE);

                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);

                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        selectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerWithoutTextImage.startAnimation(stickerAnimation);
                selectCard3.setVisibility(View.GONE);
                unselectCard3.setVisibility(View.VISIBLE);

                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);

                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        // Opens the background tab. Any other open tab is animated shut and its select card
        // hidden, so after this handler only the background select card is visible.
        // loadBackgroundCategory then fills the shared category grid and claims both grid
        // listeners.
        unselectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectCard2.getVisibility() == View.VISIBLE) {
                    overlayWithoutTextImage.startAnimation(overlayAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerWithoutTextImage.startAnimation(stickerAnimation);
                }

                backgroundWithTextImage.startAnimation(backgroundAnimation);
                unselectCard1.setVisibility(View.GONE);
                selectCard1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadBackgroundCategory();

                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);

                selectCard2.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);

                unfocusStickers();
            }
        });

        // Opens the overlay tab in the same way as the background tab, closing whichever other tab
        // was open.
        unselectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                overlayWithoutTextImage.startAnimation(overlayAnimation);

                if (selectCard1.getVisibility() == View.VISIBLE) {
                    backgroundWithoutTextImage.startAnimation(backgroundAnimation);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    stickerWithoutTextImage.startAnimation(stickerAnimation);
                }

                overlayWithTextImage.startAnimation(overlayAnimation);
                unselectCard2.setVisibility(View.GONE);

                selectCard2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadOverlayCategory();

                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);

                selectCard1.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);

                unfocusStickers();
            }
        });

        // Opens the sticker tab. The item grid listener installed by loadStickerCategory adds
        // stickers instead of changing the background or overlay.
        unselectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stickerWithTextImage.startAnimation(stickerAnimation);

                if (selectCard1.getVisibility() == View.VISIBLE) {
                    backgroundWithoutTextImage.startAnimation(backgroundAnimation);
                }
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    overlayWithoutTextImage.startAnimation(overlayAnimation);
                }


                unselectCard3.setVisibility(View.GONE);

                selectCard3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadStickerCategory();


                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);

                selectCard1.setVisibility(View.GONE);
                selectCard2.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);

                unfocusStickers();
            }
        });

        // The text tab has no grid. It closes the other tabs and launches the text editor, whose
        // result arrives in onActivityResult with request code 1.
        unselectCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unselectCard4.startAnimation(unselectAnimation);

                // the text editor opens once the jump animation has finished
                unselectAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The grids are reset only when both are visible at once; otherwise their
                        // state is left as it is.
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }

                        unselectCard2.setVisibility(View.VISIBLE);
                        unselectCard3.setVisibility(View.VISIBLE);
                        unselectCard1.setVisibility(View.VISIBLE);

                        selectCard2.setVisibility(View.GONE);
                        selectCard3.setVisibility(View.GONE);
                        selectCard1.setVisibility(View.GONE);

                        openTextEditor();
                        unfocusStickers();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }
        });
    }



    /**
     * Builds the per-cell arrays by counting the cells present in the inflated layout: ids are
     * tried in order, and counting stops at the first missing one. For a layout containing
     * img_main1 and img_main2 but not img_main3, count is 2 and all three arrays get length 2.
     * Must run right after setContentView and before anything reads mainImages, selectImages or
     * tempImagePaths.
     */
    private void bindViews() {

        int count = 0;
        while (count < mainImageIds.length && findViewById(mainImageIds[count]) != null) {
            ++count;
        }
        mainImages = new SubsamplingScaleImageView[count];
        selectImages = new ImageView[count];
        tempImagePaths = new String[count];
        for (int i = 0; i < count; ++i) {
            mainImages[i] = (SubsamplingScaleImageView)findViewById(mainImageIds[i]);
            // selectImageIds is indexed with the same i, so a layout providing img_main3 must also
            // provide img_main_select3.
            selectImages[i] = (ImageView) findViewById(selectImageIds[i]);
            // Cell i works on IMG(i+1).jpeg, so cell 0 uses IMG1.jpeg. The names are fixed, so
            // each session overwrites the files of the previous one.
            tempImagePaths[i] = Environment.getExternalStorageDirectory() + File.separator + ".pipcollagetemp" + File.separator + "IMG" + (i + 1) + ".jpeg";
        }
        blurImage = (ImageView) findViewById(R.id.img_blur);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        backButton = (ImageView) findViewById(R.id.back);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rlout_background);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);
        processLayout = (RelativeLayout)findViewById(R.id.processLout);
        bigGearImage = (ImageView)findViewById(R.id.bigGear);
        smallGearImage = (ImageView)findViewById(R.id.smallGear);
        bannerAdContainer = (LinearLayout)findViewById(R.id.BannerAd);
        stickerWithoutTextImage = (ImageView)findViewById(R.id.ImageWithoutTextSticker);
        stickerWithTextImage = (ImageView)findViewById(R.id.ImageWithTextSticker);
        backgroundWithoutTextImage = (ImageView)findViewById(R.id.ImageWithoutTextBackground);
        backgroundWithTextImage = (ImageView)findViewById(R.id.ImageWithTextBackground);
        overlayWithoutTextImage = (ImageView)findViewById(R.id.ImageWithoutTextOverlay);
        overlayWithTextImage = (ImageView)findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Renders the collage, writes it as a timestamped JPEG, asks the media scanner to index it,
     * and moves on to the share screen, finishing this activity. Stickers are unfocused first, so
     * the capture shows every sticker in its unfocused state.
     */
    private void saveCollage()
    {
        unfocusStickers();

        FileOutputStream outStream;
        try {
            Bitmap collageBitmap = captureView(fullImageLayout);
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The file name has one-second resolution, so two saves within the same second write
            // to the same file. The PIPCollage folder is not created here; if it is missing,
            // opening the stream throws FileNotFoundException and the user sees the save error
            // toast.
            String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + formatter.format(date) + ".jpeg";

            outStream = new FileOutputStream(path);
            collageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            File file = new File(path);
            // The scan broadcast makes the new file visible to gallery apps without waiting for a
            // system rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            shareIntent.putExtra("ImagePath", path);
            startActivity(shareIntent);
            // Finishing here means that returning from the share screen does not land back in the
            // editor.
            finish();
            if (PhotoEditorApplication.interstitialAd.isLoaded() && PhotoEditorApplication.interstitialAd != null) {
                PhotoEditorApplication.interstitialAd.show();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the collage", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Toolbar toolbar;

    RelativeLayout backgroundLayout;
    ImageView backgroundBlurLayer;
    FrameLayout textLayout, stickerLayout;
    /**
     * Taken from fullPageFlags for the current layout. When true, a long press shows the five-item
     * menu that includes the background option; otherwise it shows the four-item menu.
     */
    Boolean menuEnabled;

    LinearLayout bannerAdContainer;

    ImageView stickerWithoutTextImage;
    ImageView stickerWithTextImage;
    ImageView backgroundWithoutTextImage;
    ImageView backgroundWithTextImage;
    ImageView overlayWithoutTextImage;
    ImageView overlayWithTextImage;

    /**
     * All six are loaded from the same jump animation resource but kept as separate instances, so
     * different tab images can animate at the same time without sharing one running animation.
     */
    Animation backgroundAnimation;
    Animation overlayAnimation;
    Animation stickerAnimation;
    Animation unselectAnimation;
    Animation extraAnimation1;
    Animation extraAnimation2;

    /**
     * Fills the shared category grid with background choices and takes over both grid click
     * listeners. Category 0 opens the gallery for a background image, 1 opens the color picker,
     * and 2 and 3 list built-in backgrounds from two resource sets. The item grid listener then
     * applies the chosen entry to blurImage.
     */
    private void loadBackgroundCategory()
    {
        categoryItems.clear();
        categoryEntries.clear();

        // Each category's id is its index as a string, so the first icon gets "0".
        for (int i=0; i<CollageResources.backgroundCategoryIcons.length; ++i)
        {
            categoryItem = new CategoryItem();
            categoryItem.setImage(CollageResources.backgroundCategoryIcons[i]);
            categoryItem.setAvailable(true);
            categoryItem.setId("" + i);
            categoryItems.add(categoryItem);
        }

        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), categoryItems));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                selectedIdText = (TextView)view.findViewById(R.id.IDText);
                categoryEntries.clear();
                // Every gallery open re-initialises the gallery library with a fresh configuration
                // before the picker is shown. The result reaches backgroundPickCallback under
                // galleryRequestCode.
                if (position == 0)
                {
                    galleryCore = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                            .setFunctionConfig(galleryConfig)
                            .setPauseOnScrollListener(new GalleryOptions(false, true))
                            .build();
                    GalleryFinal.init(galleryCore);
                    GalleryFinal.openGallerySingle(galleryRequestCode, galleryConfig, backgroundPickCallback);
                }
                else if (position == 1) {
                    ColorPickerDialogFragment dialog =
                            ColorPickerDialogFragment.newInstance(0, null, null, Color.BLACK, true);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    dialog.show(getFragmentManager(), "d");

                }else if (position == 2) {

                    // backgroundThumbs1 and backgroundImages1 are read with the same index, so the
                    // two arrays must have equal length.
                    for (int i=0; i<CollageResources.backgroundThumbs1.length; ++i) {
                        backgroundEntry = new EffectItem();
                        backgroundEntry.setType("0");
                        backgroundEntry.setAvailable(true);
                        backgroundEntry.setThumbnail(CollageResources.backgroundThumbs1[i]);
                        backgroundEntry.setImage(CollageResources.backgroundImages1[i]);
                        categoryEntries.add(backgroundEntry);
                    }

                    categoryGrid.setVisibility(View.GONE);
                    itemGrid.setAdapter(new ItemAdapter(getApplicationContext(), categoryEntries));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);

                }else if (position == 3) {

                    for (int i=0; i<CollageResources.backgroundThumbs2.length; ++i) {
                        backgroundEntry = new EffectItem();
                        backgroundEntry.setType("1");
                        backgroundEntry.setAvailable(true);
                        backgroundEntry.setThumbnail(CollageResources.backgroundThumbs2[i]);
                        backgroundEntry.setImage(CollageResources.backgroundImages2[i]);
                        categoryEntries.add(backgroundEntry);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new ItemAdapter(getApplicationContext(), categoryEntries));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);

                    }

                }
            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                // Clearing the drawable first drops any gallery image or blurred copy before the
                // built-in resource replaces it.
                if (categoryEntries.get(position).isAvailable()) {
                    blurImage.setImageDrawable(null);
                    blurImage.setImageResource(categoryEntries.get(position).getImage());
                }

            }
        });
    }

    /**
     * Same two-grid flow as the background tab, for the overlay layer. Category 0 clears the
     * overlay to the none drawable, and categories 1 and 2 list overlay entries; tapping an entry
     * sets overlayImage.
     */
    private void loadOverlayCategory() {
        effectItems.clear();
        effectEntries.clear();

        for (int i=0; i<CollageResources.overlayCategoryIcons.length; ++i)
        {
            effectItem = new CategoryItem();
            effectItem.setImage(CollageResources.overlayCategoryIcons[i]);
            effectItem.setAvailable(true);
            effectItem.setId("" + i);
            effectItems.add(effectItem);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), effectItems));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                selectedIdText = (TextView)view.findViewById(R.id.IDText);
                effectEntries.clear();
                if (position == 0)
                {
                    overlayImage.setImageResource(R.drawable.none);
                }
                else if (position == 1) {

                    for (int i=0; i<CollageResources.overlayThumbs1.length; ++i) {
                        overlayEntry = new EffectItem();
                        overlayEntry.setType("0");
                        overlayEntry.setAvailable(true);
                        overlayEntry.setThumbnail(CollageResources.overlayThumbs1[i]);
                        overlayEntry.setImage(CollageResources.overlayImages1[i]);
                        effectEntries.add(overlayEntry);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new ItemAdapter(getApplicationContext(), effectEntries));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);

                    }

                }else if (position == 2) {

                    for (int i=0; i<CollageResources.overlayThumbs2.length; ++i) {
                        overlayEntry = new EffectItem();
                        overlayEntry.setType("1");
                        overlayEntry.setAvailable(true);
                        overlayEntry.setAvailable(true);
                        overlayEntry.setThumbnail(CollageResources.overlayThumbs2[i]);
                        overlayEntry.setImage(CollageResources.overlayImages2[i]);
                        effectEntries.add(overlayEntry);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new ItemAdapter(getApplicationContext(), effectEntries));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);

                    }

                }
            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (effectEntries.get(position).isAvailable()) {
                    overlayImage.setImageResource(effectEntries.get(position).getImage());
                }

            }
        });
    }

    /**
     * Same two-grid flow for stickers. Categories 0 and 1 list sticker entries, and tapping an
     * entry adds a new StickerView to stickerLayout instead of replacing an image, so each tap
     * adds another sticker.
     */
    private void loadStickerCategory() {
        stickerItems.clear();
        stickerEntries.clear();

        for (int i=0; i<CollageResources.stickerCategoryIcons.length; ++i)
        {
            stickerItem = new CategoryItem();
            stickerItem.setImage(CollageResources.stickerCategoryIcons[i]);
            stickerItem.setAvailable(true);
            stickerItem.setId("" + i);
            stickerItems.add(stickerItem);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), stickerItems));

        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                selectedIdText = (TextView)view.findViewById(R.id.IDText);
                stickerEntries.clear();
                if (position == 0)
                {
                    for (int i=0; i<CollageResources.stickerThumbs1.length; ++i) {
                        stickerEntry = new EffectItem();
                        stickerEntry.setType("0");
                        stickerEntry.setAvailable(true);
                        stickerEntry.setThumbnail(CollageResources.stickerThumbs1[i]);
                        stickerEntry.setImage(CollageResources.stickerImages1[i]);
                        stickerEntries.add(stickerEntry);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new ItemAdapter(getApplicationContext(), stickerEntries));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1","1");
                    }
                }
                else if (position == 1) {

                    for (int i=0; i<CollageResources.stickerThumbs2.length; ++i) {
                        stickerEntry = new EffectItem();
                        stickerEntry.setType("1");
                        stickerEntry.setAvailable(true);
                        stickerEntry.setThumbnail(CollageResources.stickerThumbs2[i]);
                        stickerEntry.setImage(CollageResources.stickerImages2[i]);
                        stickerEntries.add(stickerEntry);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new ItemAdapter(getApplicationContext(), stickerEntries));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("2","2");

                    }
                }
            }
        });

        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

                // Earlier stickers lose focus before the new one is added.
                unfocusStickers();

                StickerView sticker = new StickerView(getApplicationContext());

                // The sticker fills stickerLayout, so its content rectangle, not its view bounds,
                // decides which sticker a touch selects in dispatchTouchEvent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);

                stickerLayout.addView(sticker, params);
                // The sticker bitmap is decoded from the chosen entry's resource each time one is
                // added.
                sticker.setWaterMark(BitmapFactory.decodeResource(getResources(), stickerEntries.get(position).getImage()));
                // Tracked in stickers, so that unfocusStickers and the touch hit-test can reach
                // it. The delete listener removes it again when the sticker reports its own
                // deletion.
                stickers.add(sticker);

                sticker.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onDelete(StickerView view) {
                        if (stickers.contains(view)) {
                            stickers.remove(view);
                        }
                    }
                });

            }
        });
    }

    TextView selectedIdText;

    RelativeLayout processLayout;
    ImageView bigGearImage;
    ImageView smallGearImage;
    LinearLayout selectCard1, selectCard2, selectCard3, selectCard4;
    LinearLayout unselectCard1, unselectCard2, unselectCard3, unselectCard4;
    /**
     * The last color chosen in the color picker; it is 0 until one is chosen.
     */
    int backgroundColor = 0;
    /**
     * True while the background is a solid picker color, and false after a gallery image is
     * chosen.
     */
    Boolean hasColor = false;

    /**
     * Multiplier for per-cell gallery request codes, where a cell's code is firstPickCode * (cell
     * + 1). It is set to 1000 in onCreate, before any cell can be tapped.
     */
    Integer firstPickCode;

    /**
     * Full display height in pixels, used to shift touch coordinates into stickerLayout's frame.
     */
    int screenHeight;

    RelativeLayout fullImageLayout;

    /**
     * One working JPEG path per cell, built in bindViews. All edits, replacements and blurs read
     * or write these files.
     */
    String[] tempImagePaths;

    /**
     * Indexed like layoutIds. The first three layouts are false, which hides backgroundLayout and
     * selects the compact menu; the last five are true.
     */
    Boolean[] fullPageFlags = {false, false, false, true, true, true, true,true};

    CategoryItem categoryItem;
    private ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();

    EffectItem backgroundEntry;
    private ArrayList<EffectItem> categoryEntries = new ArrayList<EffectItem>();

    CategoryItem effectItem;
    private ArrayList<CategoryItem> effectItems = new ArrayList<CategoryItem>();

    EffectItem overlayEntry;
    private ArrayList<EffectItem> effectEntries = new ArrayList<EffectItem>();

    CategoryItem stickerItem;
    private ArrayList<CategoryItem> stickerItems = new ArrayList<CategoryItem>();

    EffectItem stickerEntry;
    private ArrayList<EffectItem> stickerEntries = new ArrayList<EffectItem>();

    private TwoWayGridView categoryGrid, itemGrid;

    /**
     * At most six cells are supported, and bindViews reads only as many as the layout contains.
     */
    int[] mainImageIds = {R.id.img_main1, R.id.img_main2, R.id.img_main3, R.id.img_main4, R.id.img_main5, R.id.img_main6};
    int[] selectImageIds = {R.id.img_main_select1, R.id.img_main_select2, R.id.img_main_select3,
            R.id.img_main_select4, R.id.img_main_select5, R.id.img_main_select6};

    SubsamplingScaleImageView[] mainImages;

    private static ImageView blurImage;

    /**
     * Live stickers in creation order. dispatchTouchEvent scans them in this order, so the later
     * of two overlapping stickers wins a touch.
     */
    List<StickerView> stickers = new ArrayList<>();

    private List<PhotoInfo> selectedPhotos;

    ThemeConfig themeConfig;
    ImageLoader imageLoader;
    FunctionConfig galleryConfig;
    CoreConfig galleryCore;

    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    private ImageView[] selectImages;

    private static ImageView overlayImage;

    private static ImageView backButton;

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's current size, at four bytes per
     * pixel: a 1080 by 1080 collage takes 1080 * 1080 * 4 = 4,665,600 bytes. The view must already
     * be laid out, since Bitmap.createBitmap rejects a zero width or height.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Request code 1 routes the editor's result to the text branch of onActivityResult.
     */
    public void openTextEditor() {

        Intent textIntent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(textIntent, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        // No action required
    }

    /**
     * The drawable is cleared so that the new color is not hidden behind a previous background
     * image.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
        backgroundColor = color;
        hasColor = true;
    }

    /**
     * Long-press menu for layouts where menuEnabled is true. Each label's index is the which value
     * in the switch below, so inserting a label means renumbering the cases. Edit uses request
     * code 10 + position and Change uses firstPickCode * (position + 1), so both results can be
     * mapped back to the cell.
     */
    public void showFullMenu(final int position) {

        List<String> menuList = new ArrayList<>();
        menuList.add("Edit");
        menuList.add("Change");
        menuList.add("Set as dslerrrrr background");
        menuList.add("Delete");
        menuList.add("Rotate");
        CharSequence[] sequence = menuList.toArray(new String[menuList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(TwoCollageFrame.this);
        builder.setTitle("Choose Option");

        builder.setItems(sequence, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent;
                switch (which) {
                    case 0:
                        intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("ImageUri", tempImagePaths[position]);
                        // For cell 2 the code is 12, and onActivityResult subtracts 10 to find the
                        // cell again.
                        startActivityForResult(intent, 10 + position);
                        break;
                    case 1:
                        galleryCore = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                .setFunctionConfig(galleryConfig)
                                .setPauseOnScrollListener(new GalleryOptions(false, true))
                                .build();
                        GalleryFinal.init(galleryCore);
                        GalleryFinal.openGallerySingle(firstPickCode * (position + 1), galleryConfig, photoPickCallback);
                        break;
                    case 2:
                        // Uses a blurred version of this cell's working copy as the collage
                        // background. NO_CACHE keeps Picasso from reusing a memory-cached result
                        // for this path, which may have been edited since.
                        blurImage.setImageDrawable(null);
                        Picasso.with(getApplicationContext()).load(new File(tempImagePaths[position]))
                                .transform(new jp.wasabeef.picasso.transformations.BlurTransformation(getApplicationContext(), 5, 5))
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(blurImage);
                        break;
                    case 3:
                        // Deleting only hides the image and shows the placeholder again; the
                        // working file on disk is left in place.
                        mainImages[position].setVisibility(View.GONE);
                        selectImages[position].setVisibility(View.VISIBLE);
                        break;

                    case 4:
                        rotateImage(position);
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * Four-item variant used when menuEnabled is false. Without the background option, Delete
     * moves to index 2 and Rotate to index 3, so the case numbers differ from those in
     * showFullMenu.
     */
    public void showCompactMenu(final int position) {

        List<String> menuList = new ArrayList<>();
        menuList.add("Edit");
        menuList.add("Change");
        menuList.add("Delete");
        menuList.add("Rotate");
        CharSequence[] sequence = menuList.toArray(new String[menuList.size()]);


        AlertDialog.Builder builder = new AlertDialog.Builder(TwoCollageFrame.this);
        builder.setTitle("Choose Option");

        builder.setItems(sequence, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent;
                switch (which) {
                    case 0:
                        intent = new Intent(getApplicationContext(), FilterActivity.class);
                        intent.putExtra("ImageUri", tempImagePaths[position]);
                        startActivityForResult(intent, 10 + position);
                        break;
                    case 1:
                        galleryCore = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                                .setFunctionConfig(galleryConfig)
                                .setPauseOnScrollListener(new GalleryOptions(false, true))
                                .build();
                        GalleryFinal.init(galleryCore);
                        GalleryFinal.openGallerySingle(firstPickCode * (position + 1), galleryConfig, photoPickCallback);
                        break;
                    case 2:
                        mainImages[position].setVisibility(View.GONE);
                        selectImages[position].setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        rotateImage(position);
                        break;
                }
            }
        });

        builder.create().show();
    }

    /**
     * Clears focus on every tracked sticker. It is called before saving, before adding a sticker,
     * and whenever a tab is switched.
     */
    private void unfocusStickers() {

        for (StickerView stickerView : stickers) {
            stickerView.setFocusable(false);
        }
    }

    /**
     * On each finger-down anywhere in the window, picks the sticker under the finger, focuses only
     * that sticker and raises it. The event is then dispatched as normal, so the sticker still
     * receives the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x, y;
            x = (int) motionEvent.getX();
            // Converts window y to stickerLayout y by treating the layout as vertically centered
            // on the screen. With a screen 1920 pixels high and a layout 1080 high, the offset is
            // 960 - 540 = 420, so a touch at y 500 tests y 80; x is used unchanged.
            y = (int) motionEvent.getY() - (screenHeight / 2 - stickerLayout.getHeight() / 2);

            for (StickerView sticker : stickers) {

                // Every sticker under the finger is checked in list order, and each hit refocuses,
                // so the last matching sticker in stickers ends up focused and on top.
                if (sticker.getContentRect().contains(x, y)) {
                    unfocusStickers();
                    sticker.setFocusable(true);
                    sticker.bringToFront();
                }
            }

        }

        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Handles two kinds of result. Request code 1 carries a rendered text bitmap from the text
     * editor, and codes of 10 and above carry an edited image for cell requestCode - 10. Any
     * result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {

                if (resultCode == RESULT_OK) {


                    unfocusStickers();

                    // The text editor returns the rendered text as encoded image bytes under
                    // "Bitmap"; it becomes a sticker just like one chosen from the sticker grid.
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                    if (bmp != null) {

                        StickerView sticker = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);

                        stickerLayout.addView(sticker, params);
                        sticker.setWaterMark(bmp);
                        stickers.add(sticker);

                        sticker.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onDelete(StickerView view) {

                                if (stickers.contains(view)) {
                                    stickers.remove(view);
                                }
                            }
                        });

                    }

                    // Closes the panel and empties the category data, so the tabs start over after
                    // the text editor returns.
                    unselectCard1.setVisibility(View.VISIBLE);
                    unselectCard2.setVisibility(View.VISIBLE);
                    unselectCard3.setVisibility(View.VISIBLE);
                    unselectCard4.setVisibility(View.VISIBLE);

                    categoryEntries.clear();
                    categoryItems.clear();
                    effectEntries.clear();
                    effectItems.clear();
                    stickerEntries.clear();
                    stickerItems.clear();
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);

                }
            } else if (requestCode >= 10) {

                if (resultCode == RESULT_OK) {

                    // The editor returns a URI string, and only its path is used. The edited file
                    // is copied over the cell's working copy, so later menu actions see the edit.
                    Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                    String imagePath = uri.getPath();
                    File sourceLocation = new File(imagePath);
                    String targetString = tempImagePaths[requestCode - 10];
                    File targetLocation = new File(targetString);
                    try {
                        FileUtils.copy(sourceLocation, targetLocation);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not load the photo", Toast.LENGTH_SHORT).show();
                    }
                    // The cell reloads from the working path even when the copy failed, in which
                    // case it shows the previous working copy.
                    mainImages[requestCode - 10].setImage(ImageSource.uri(tempImagePaths[requestCode - 10]));
                }

            }
        }
    }

    /**
     * While this is true, the back button does nothing.
     */
    Boolean saving = false;

    /**
     * Back never closes the screen directly. It opens a dialog whose Save button saves the collage
     * and then offers sharing, and whose Exit button finishes without saving. In each path that
     * finishes, this screen's interstitial is shown if it has loaded.
     */
    @Override
    public void onBackPressed() {


        if (!saving) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            try
                            {
                                unfocusStickers();

                                // Same capture and write steps as saveCollage, but on success the
                                // dialog stays open and turns into a share prompt instead of
                                // starting the share screen right away.
                                Bitmap collageBitmap = captureView(fullImageLayout);

                                Date date = new Date();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                                final String path = Environment.getExternalStorageDirectory() + "/PIPCollage/" + formatter.format(date) + ".jpeg";

                                FileOutputStream outStream = null;
                                try {
                                    outStream = new FileOutputStream(path);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Could not save the collage", Toast.LENGTH_LONG).show();
                                    // Returning here leaves the warning dialog open, so the user
                                    // can still choose Exit.
                                    return;
                                }
                                collageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                try {
                                    outStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                File file = new File(path);
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(file);
                                mediaScanIntent.setData(contentUri);
                                sendBroadcast(mediaScanIntent);

                                Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                                // The same dialog object is reused. Changing its text and
                                // listeners and switching it to the success type replaces the
                                // Save/Exit choice with Share/Not now.
                                sDialog.setTitleText("Image Saved")
                                        .setContentText("Share Image?")
                                        .setConfirmText("Share")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sDialog.cancel();
                                                Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                                shareIntent.putExtra("ImagePath", path);
                                                startActivity(shareIntent);
                                                finish();
                                                if (interstitialAd.isAdLoaded()) {
                                                    interstitialAd.show();
                                                }
                                            }
                                        })
                                        .setCancelText("Not now")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                finish();
                                                if (interstitialAd.isAdLoaded()) {
                                                    interstitialAd.show();
                                                }
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setCancelText("Exit").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    }).show();

        }
    }

    /**
     * Order matters here. The window features are requested before setContentView, bindViews runs
     * right after the layout is set, and the arrays it builds are then used by
     * setupClickListeners, CopyImagesTask and bindCell.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // A missing "Position" extra falls back to layout 0, whose fullPageFlags entry is false.
        setContentView(layoutIds[getIntent().getIntExtra("Position", 0)]);

        menuEnabled = fullPageFlags[getIntent().getIntExtra("Position", 0)];

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Collage");

        PhotoEditorApplication.loadInterstitialAd(getApplicationContext());
        // The app-wide interstitial is shown as soon as it finishes loading, independent of this
        // screen's own interstitialAd.
        PhotoEditorApplication.interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                PhotoEditorApplication.interstitialAd.show();
            }
        });

        bindViews();
        setupClickListeners();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;


        // Tapping the background layer clears focus from all stickers.
        backgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfocusStickers();
            }
        });

        AdSettings.addTestDevice("b43c4737a146183675e01f4ab028ba9c");

        // Created here but not loaded. Loading waits until the last cell image has loaded in
        // CopyImagesTask.
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.ad_interstial));
        bannerAd = new AdView(getApplicationContext(), getResources().getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);

        bannerAdContainer.addView(bannerAd);

        // Must be read before CopyImagesTask is constructed below, since the task sizes copyFailed
        // from this array.
        imagePaths = getIntent().getStringArrayExtra("Path");

        backgroundBlurLayer.setImageResource(CollageResources.blurBackgroundResId);

        // Layouts flagged false hide the whole background layer.
        if (!fullPageFlags[getIntent().getIntExtra("Position", 0)])
        {
            backgroundLayout.setVisibility(View.GONE);
        }

        selectedPhotos = new ArrayList<>();
        selectedPhotos.clear();

        // The copy starts now. The rest of onCreate runs on the main thread before onPostExecute
        // can, so firstPickCode, the animations and the cell listeners are ready when the cells
        // fill.
        new CopyImagesTask().execute();

        // Set before any cell can start a gallery pick, because bindCell's listeners multiply by
        // it.
        firstPickCode = 1000;

        // The panel starts with every tab closed.
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);

        themeConfig = new ThemeConfig.Builder().a(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .b(getApplicationContext().getResources().getDrawable(R.drawable.background_image))
                .a(R.color.transpent)
                .d(R.color.transpent)
                .b(R.color.transpent)
                .a(R.color.white)
                .g(R.color.transpent)
                .c(Color.BLACK)
                .build();

        imageLoader = new GalleryEventListener();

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

        stickerAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        unselectAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        extraAnimation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        extraAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);


        // One bindCell call per cell found by bindViews.
        for (int i = 0; i < mainImages.length; ++i) {
            bindCell(i);
        }
    }

    /**
     * Attaches the cell's two inputs. Tapping the placeholder opens the gallery with the cell's
     * encoded request code, and a long press on the image opens the menu that matches menuEnabled.
     */
    private void bindCell(final int position) {
        selectImages[position].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                galleryCore = new CoreConfig.Builder(getApplicationContext(), imageLoader, themeConfig)
                        .setFunctionConfig(galleryConfig)
                        .setPauseOnScrollListener(new GalleryOptions(false, true))
                        .build();
                GalleryFinal.init(galleryCore);
                GalleryFinal.openGallerySingle(firstPickCode * (position + 1), galleryConfig, photoPickCallback);

            }
        });

        // Each cell gets its own detector, which captures the cell's position, so the long-press
        // callback knows which cell to act on.
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {

                if (menuEnabled) {
                    showFullMenu(position);
                } else {
                    showCompactMenu(position);
                }
            }
        });

        mainImages[position].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector reports the event as consumed, the image view's own touch
                // handling does not receive it.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                saveCollage();
                // Save reports the item as not consumed by returning false.
                returnValue = false;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    /**
     * Closes every tab and empties all category and item lists whenever the screen leaves the
     * foreground, for example while the gallery, filter screen or text editor is open.
     */
    @Override
    protected void onPause() {
        Log.i("ON_PAUSE", "CALLED" + "-------------------------");
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        categoryEntries.clear();
        categoryItems.clear();
        effectEntries.clear();
        effectItems.clear();
        stickerEntries.clear();
        stickerItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onPause();
    }


    /**
     * Applies the same reset when the screen returns, so after any other activity the panel
     * reappears with every tab closed.
     */
    @Override
    protected void onResume() {
        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        categoryEntries.clear();
        categoryItems.clear();
        effectEntries.clear();
        effectItems.clear();
        stickerEntries.clear();
        stickerItems.clear();
        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);
        super.onResume();
    }
}
