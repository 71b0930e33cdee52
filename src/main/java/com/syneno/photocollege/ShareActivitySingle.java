/*
 * Shows one saved image over a blurred backdrop and offers ways to share it, edit it, send
 * feedback or rate the app, with native ads loaded into a scrolling strip. onCreate reads the
 * ImagePath extra into imagePath, which each share button and the edit menu item turn into a file
 * URI. The edit item starts the filter screen with request code 0; onActivityResult shows the
 * returned image and copies its bytes over imagePath, so later shares send the edited file. The
 * Facebook button sends the file to the app when its package is installed and otherwise falls back
 * to a store link in the SDK share dialog. Ad loading reports back through the
 * NativeAdsManager.Listener callbacks.
 */
package com.syneno.photocollege;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syneno.photocollege.edit.FilterActivity;
import com.syneno.photocollege.common.CollageResources;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements the listener so the ads manager created in onCreate reports back through onAdsLoaded
 * and onAdError.
 */
public class ShareActivitySingle extends AppCompatActivity implements NativeAdsManager.Listener{

    ImageView backgroundBlurLayer;
    CardView shareCard;
    ImageView facebookButton, whatsappButton, instagramButton, moreButton;
    File imageFile;
    Toolbar toolbar;

    ImageView sharedImageView;
    /**
     * Local file path of the shown image, taken from the ImagePath extra; it is the target that
     * onActivityResult overwrites and the source of every image share URI.
     */
    String imagePath;
    Button feedbackButton, rateNowButton;
    NativeAdsManager nativeAdsManager;
    NativeAdScrollView nativeAdScrollView;
    /**
     * Replaced by a new instance, along with callbackManager, on each call to
     * shareLinkWithFacebook.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    /**
     * setPackage limits the send intent to the Instagram package, so the chooser offers only that
     * app's share activities; the text extra is built here from the app name.
     */
    private void shareToInstagram(String type, Uri media, String shareCaption) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, media);
        intent.putExtra(Intent.EXTRA_TEXT,"Made with #"+getResources().getString(R.string.app_name)+" android app");
        intent.setPackage("com.instagram.android");


        startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Counts the package as installed when the package manager returns info for its name;
     * NameNotFoundException is the only case mapped to false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Builds a readable device label. Manufacturer "acme" with model "acme x1" passes the
     * case-sensitive prefix test, so only the model is used, giving "Acme X1"; with model "Z2" the
     * capitalized manufacturer is joined to the unchanged model, giving "Acme Z2".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        }
        else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }


    /**
     * Uppercases the first letter at the start and the first letter after each whitespace, and
     * keeps every other character as it is. Non-letters don't clear the flag, so "2nd gen" becomes
     * "2Nd Gen". Null or empty input is returned unchanged.
     */
    private static String capitalizeWords(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            }
            else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }


    /**
     * Unlike the Instagram and Facebook helpers, the caption passed in by the caller becomes the
     * text extra.
     */
    private void shareToWhatsapp(String type, Uri media, String shareCaption) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, media);
        intent.putExtra(Intent.EXTRA_TEXT, shareCaption);
        intent.setPackage("com.whatsapp");


        startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Same pattern as shareToInstagram, bound to the Facebook app package; used only when
     * isAppInstalled finds that package.
     */
    private void shareToFacebook(String type, Uri media, String shareCaption) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, media);
        intent.putExtra(Intent.EXTRA_TEXT,  "Made with #"+getResources().getString(R.string.app_name)+" android app");
        intent.setPackage("com.facebook.katana");


        startActivity(Intent.createChooser(intent, "Share to"));
    }


    /**
     * Shows the SDK share dialog with a title and a store-page link, but only when the dialog
     * reports it can show link content. The callback manager is created and the callback
     * registered whether or not the dialog was shown.
     */
    public void shareLinkWithFacebook(){
        shareDialog = new ShareDialog(this);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("Photo Collage")
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.syneno.photocollege&hl=en"))
                    .build();
            shareDialog.show(linkContent);
        }
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Object>() {});

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        // Only request code 0, which the edit menu item uses, is handled; a cancelled result
        // leaves the image and the file untouched.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (resultCode == RESULT_OK) {

                Uri uri = Uri.parse(data.getStringExtra("ImageUri"));
                // Clearing the drawable first resets the view, so setImageURI loads the new image
                // even when the URI matches the one shown before.
                sharedImageView.setImageDrawable(null);
                sharedImageView.setImageURI(uri);

                // The copy below writes the edited file over imagePath with append false,
                // truncating it first, so shares made after an edit send the edited bytes.
                String path = uri.getPath();

                try {
                    inputStream = new BufferedInputStream(new FileInputStream(path));
                    outputStream = new BufferedOutputStream(new FileOutputStream(imagePath, false));

                    // Copies in 1024-byte chunks until read returns -1 at end of stream; only
                    // count bytes are written, since the last chunk is usually short.
                    byte[] buf = new byte[1024];
                    int count;
                    while ((count = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, count);
                    }

                } catch (IOException ex) {
                } finally {
                    // Closes whichever streams were opened; closing the buffered output flushes
                    // its last partial buffer to the file.
                    try {
                        if (inputStream != null)
                            inputStream.close();

                        if (outputStream != null)
                            outputStream.close();
                    } catch (IOException ex) {
                    }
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
        // The SDK is initialized before the layout is set and before any share dialog can be built
        // from a click.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_share_single);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        com.facebook.ads.AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // Requests up to 2 native ads for the placement id from resources; this activity is
        // registered as listener before loadAds, so onAdsLoaded or onAdError receives the outcome.
        nativeAdsManager = new NativeAdsManager(ShareActivitySingle.this,getResources().getString(R.string.ad_native) , 2);
        nativeAdsManager.setListener(ShareActivitySingle.this);
        nativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);



        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);
        shareCard = (CardView) findViewById(R.id.CardViewShare);
        feedbackButton = (Button) findViewById(R.id.btn_feedbak);
        rateNowButton = (Button) findViewById(R.id.btn_ratenow);


        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(CollageResources.blurBackgroundResId);
        sharedImageView = (ImageView) findViewById(R.id.img_share_single);
        // A missing ImagePath extra gives null here, and new File then throws
        // NullPointerException.
        imagePath = getIntent().getStringExtra("ImagePath");
        imageFile = new File(imagePath);
        // The bare path parses to a URI with no scheme, which ImageView decodes as a file path.
        sharedImageView.setImageURI(Uri.parse(imagePath));


        // The card shares plain text, not the image: a short pitch built from the app name and a
        // store link built from this package name.
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Check out "+getResources().getString(R.string.app_name)+", the free app for edit your photo with "+getResources().getString(R.string.app_name)+"."+" https://play.google.com/store/apps/details?id="+getPackageName());


                Intent shareIntent = Intent.createChooser(share, "Share "+getResources().getString(R.string.app_name));
                startActivity(shareIntent);


            }
        });


        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // With the Facebook app installed, the image file goes to it; otherwise only a
                // store link can be shared, through the SDK dialog.
                if(isAppInstalled("com.facebook.katana")) {
                    Uri uri = Uri.fromFile(new File(imagePath));
                    String TagString = "Made with #" + getResources().getString(R.string.app_name) + " android app";
                    shareToFacebook("image/*", uri, TagString);
                } else {
                    shareLinkWithFacebook();
                }

            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.fromFile(new File(imagePath));
                String TagString = "Made with #" + getResources().getString(R.string.app_name) + " android app";
                shareToInstagram("image/*", uri, TagString);

            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Uri uri = Uri.fromFile(new File(imagePath));
                String TagString = "Made with #" + getResources().getString(R.string.app_name) + " android app";
                shareToWhatsapp("image/*", uri, TagString);

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.fromFile(new File(imagePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                // The text extra here is just the app name, unlike the fuller caption the other
                // image shares send.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                startActivity(Intent.createChooser(shareIntent, "Share photo"));

            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View v) {

                // Collects the screen size in pixels, the SDK level and the device label for the
                // email body; the version name is appended to the app name in the subject with no
                // separator, so "App" and "1.2" give "App1.2".
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int HEIGHT = displayMetrics.heightPixels;
                int WIDTH = displayMetrics.widthPixels;
                Context context = getApplicationContext();
                PackageManager manager = context.getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(
                            getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e3) {
                    e3.printStackTrace();
                }
                String version = info.versionName;

                String emailbody = "\n Device :" + getDeviceName() + "\n SystemVersion:" + Build.VERSION.SDK_INT + "\n Display Height  :" + HEIGHT + "px" + "\n Display Width  :" + WIDTH + "px" + "\n\n Please write your problem to us we will try our dslerrrrr to solve it ..\n";
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to email apps; the recipient comes
                // from the email string resource.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
                intent.putExtra(Intent.EXTRA_TEXT, emailbody);
                startActivity(Intent.createChooser(intent, "Send Email"));
            }
        });


        rateNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tries the market scheme first; when no app handles it,
                        // ActivityNotFoundException leads to the same details page over http. The
                        // flags keep the store page out of this task's history and open it as a
                        // separate document.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }

                    }
                }
        );

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home)
            finish();
        else if (id == R.id.action_edit) {

            // Sends the image as a file URI string under ImageUri with request code 0, the code
            // onActivityResult checks.
            Intent filterIntent = new Intent(getApplicationContext(), FilterActivity.class);
            Uri uri = Uri.fromFile(new File(imagePath));
            filterIntent.putExtra("ImageUri", uri.toString());
            startActivityForResult(filterIntent, 0);

        }
        // Both handled ids also fall through to super, whose return value is the one the framework
        // sees.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAdsLoaded() {
        // When a scroll view from an earlier call exists, it is removed from the container before
        // a new one is built, so the container holds at most one.
        if (nativeAdScrollView != null) {
            LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.NativeAdContainer);
            nativeAdContainer.setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.NativeAdContainer)).removeView(nativeAdScrollView);
        }
        // Builds a scroll view over the manager's loaded ads using 300-height native views, then
        // makes the container visible and adds the view.
        nativeAdScrollView = new NativeAdScrollView(ShareActivitySingle.this, nativeAdsManager, NativeAdView.Type.HEIGHT_300);
        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.NativeAdContainer);
        nativeAdContainer.setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.NativeAdContainer)).addView(nativeAdScrollView);

    }

    /**
     * Load failures are ignored, so the container keeps the visibility set by the layout or by an
     * earlier successful load.
     */
    @Override
    public void onAdError(AdError adError) {

    }
}
