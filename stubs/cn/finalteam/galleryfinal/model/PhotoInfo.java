// Stand-in for GalleryFinal's PhotoInfo (not served on Maven Central): one picked photo and its path.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
    private final String path;

    public PhotoInfo(String path) {
        this.path = path;
    }

    public String getPhotoPath() {
        return path;
    }
}
