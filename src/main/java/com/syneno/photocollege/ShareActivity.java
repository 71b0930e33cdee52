/*
 * Shows a swipeable set of saved images over a blurred backdrop with a banner ad, and hands the
 * page in view to a share target or to an editor. onCreate builds the static path list from the
 * launching intent, and each share button and the edit menu item read the pager's current item to
 * pick a file from it. An edit started from the menu comes back through onActivityResult, which
 * overwrites that same file with the edited bytes. onResume then rebinds the adapter and jumps to
 * currentIndex, which the click handlers record before leaving, so the pager lands on the page
 * just shared or edited.
 */
package com.syneno.photocollege;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syneno.photocollege.edit.FilterActivity;
import com.syneno.photocollege.common.CollageResources;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

    ImageView backgroundBlurLayer;
    /**
     * Static, so the list belongs to the class rather than this instance; it is replaced on every
     * onCreate. Its order is the pager's page order: page i always shows and shares the path at
     * index i.
     */
    static List<String> imagePaths;
    /**
     * Filled in onCreate from the FileNameStrings extra in both branches.
     */
    static String[] fileNames;
    ImagePagerAdapter adapter;
    ViewPager pager;
    /**
     * Page to restore when the pager is rebound; set first from the current extra, then updated by
     * each click handler and the edit menu item.
     */
    Integer currentIndex;
    ImageView moreButton,whatsappButton,instagramButton,facebookButton;
    Toolbar toolbar;

    LinearLayout adContainer;
    private com.facebook.ads.AdView adView;

    /**
     * setPackage limits the send intent to the Instagram package, so the chooser offers only that
     * app's share activities; the text extra is built here from the app name.
     */
    private void shareToInstagram(String type, Uri media, String shareCaption)
    {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, media);
        intent.putExtra(Intent.EXTRA_TEXT,  "Made with #"+getResources().getString(R.string.app_name)+" android app");
        intent.setPackage("com.instagram.android");


        startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Same pattern as shareToInstagram, bound to the Facebook app package, with the same app-name
     * text extra built here.
     */
    private void shareToFacebook(String type, Uri media, String shareCaption)
    {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, media);
        intent.putExtra(Intent.EXTRA_TEXT,  "Made with #"+getResources().getString(R.string.app_name)+" android app");
        intent.setPackage("com.facebook.katana");


        startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Unlike the other two helpers, the caption passed in by the caller becomes the text extra.
     */
    private void shareToWhatsapp(String type, Uri media, String shareCaption)
    {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, media);
        intent.putExtra(Intent.EXTRA_TEXT, shareCaption);
        intent.setPackage("com.whatsapp");


        startActivity(Intent.createChooser(intent, "Share to"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        // Only request code 0, which the edit menu item uses, is handled; a cancelled result or
        // any other code leaves the file untouched.
        if(resultCode == RESULT_OK && requestCode == 0){
            if(resultCode == RESULT_OK){
                // The editor returns its output as the string extra ImageUri; only the path part
                // is used, so it must name a local file.
                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                String path = uri.getPath();

                try {
                    inputStream = new BufferedInputStream(new FileInputStream(path));
                    // Append is false, so the current page's file is truncated and the edited
                    // bytes replace it in place; the pager's current item is read at this point,
                    // so it must still be the page that was sent to the editor.
                    outputStream = new BufferedOutputStream(new FileOutputStream(imagePaths.get(pager.getCurrentItem()), false));

                    // Copies in 1024-byte chunks until read returns -1 at end of stream; the last
                    // chunk is usually shorter, so only count bytes are written each time.
                    byte[] buf = new byte[1024];
                    int count;
                    while((count = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, count);
                    }

                }
                catch (IOException ex){}
                finally {
                    // Closes whichever streams were opened; closing the buffered output also
                    // flushes its last partial buffer to the file.
                    try{
                        if(inputStream != null)
                            inputStream.close();

                        if(outputStream != null)
                            outputStream.close();
                    }catch (IOException ex){}
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window feature and fullscreen flags are set before super.onCreate and setContentView,
        // because requestWindowFeature must be called before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);

        adContainer = (LinearLayout)findViewById(R.id.BannerAd);

        com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The banner's placement id comes from string resources; it is a 50-high banner added to
        // the BannerAd container before loading starts.
        adView = new com.facebook.ads.AdView(this, getResources().getString(R.string.ad_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(CollageResources.blurBackgroundResId);
        // Starting page; 0 when the extra is absent.
        currentIndex = getIntent().getIntExtra("current", 0);

        // With a new ImagePath, it is appended after the FilePathStrings entries and so becomes
        // the last page; a mutable ArrayList is needed for the add. Example: three existing paths
        // plus one new image give four pages, the new one at index 3.
        if(getIntent().hasExtra("ImagePath")){
            String imagePath = getIntent().getStringExtra("ImagePath");
            imagePaths = new ArrayList<>(Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings")));
            imagePaths.add(imagePath);
            fileNames = getIntent().getStringArrayExtra("FileNameStrings");

        }else {
            // Without ImagePath the list is a fixed-size view over the extra's array, so add or
            // remove on it would throw.
            imagePaths = Arrays.asList(getIntent().getStringArrayExtra("FilePathStrings"));
            fileNames = getIntent().getStringArrayExtra("FileNameStrings");
        }


        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Records the page before leaving so onResume can return to it.
                currentIndex = pager.getCurrentItem();
                Uri uri = Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem())));
                String TagString = "#"+getResources().getString(R.string.app_name);
                shareToFacebook("image/*", uri, TagString);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentIndex = pager.getCurrentItem();

                currentIndex = pager.getCurrentItem();
                Uri uri = Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem())));
                String TagString = "Made with #"+getResources().getString(R.string.app_name)+" android app";
                shareToInstagram("image/*", uri, TagString);

            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentIndex = pager.getCurrentItem();

                Uri uri = Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem())));
                String TagString = "Made with #"+getResources().getString(R.string.app_name)+" android app";
                shareToWhatsapp("image/*",uri,TagString);

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentIndex = pager.getCurrentItem();
                Uri uri = Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem())));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT,  "Made with #"+getResources().getString(R.string.app_name)+" android app");
                startActivity(Intent.createChooser(shareIntent, "Share photo"));

            }
        });


        // The listeners above read pager only when tapped, after onCreate has finished, so
        // assigning it here, after they are set, is enough.
        adapter = new ImagePagerAdapter(this, imagePaths);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Jumps to the page chosen by the current extra, with smooth scrolling.
        pager.setCurrentItem(currentIndex, true);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id == android.R.id.home)
            finish();
        else if(id == R.id.action_edit){

            // Sends the current page's file as a file URI string under ImageUri with request code
            // 0, the code onActivityResult checks; currentIndex keeps this page for onResume.
            Intent filterIntent = new Intent(this, FilterActivity.class);
            Uri uri = Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem())));
            Log.e("ImageUri",""+uri.toString());
            filterIntent.putExtra("ImageUri", uri.toString());
            startActivityForResult(filterIntent, 0);
            currentIndex = pager.getCurrentItem();
        }


        // Both handled ids also fall through to super, whose return value is the one the framework
        // sees.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // onActivityResult runs before onResume on return from the editor, so the file copy is
        // already done here; setting the adapter again makes the pager rebuild its pages, so a
        // rewritten file is shown, and the jump restores the saved page.
        adapter.notifyDataSetChanged();
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex, true);

    }

}
