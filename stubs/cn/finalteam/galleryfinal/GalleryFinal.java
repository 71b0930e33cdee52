// Stand-in for GalleryFinal's picker (not served on Maven Central): opens PhotoSelectActivity and hands the picked photos to the callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {
    static CoreConfig config;
    static OnHanlderResultCallback callback;
    static int requestCode;
    static int max;

    public static void init(CoreConfig coreConfig) {
        config = coreConfig;
    }

    public static void openGalleryMuti(int code, int maxSize, OnHanlderResultCallback cb) {
        open(code, maxSize, cb);
    }

    public static void openGallerySingle(int code, OnHanlderResultCallback cb) {
        open(code, 0, cb);
    }

    /**
     * This stub ignores functionConfig; GalleryFinal applies the given FunctionConfig to the
     * picker it opens.
     */
    public static void openGallerySingle(int code, FunctionConfig functionConfig, OnHanlderResultCallback cb) {
        open(code, 0, cb);
    }

    private static void open(int code, int maxSize, OnHanlderResultCallback cb) {
        requestCode = code;
        max = maxSize;
        callback = cb;
        Intent intent = new Intent(config.context, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        config.context.startActivity(intent);
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
