/*
 * Mutable holder for one effect choice: a thumbnail drawable id for lists, the full image drawable
 * id, an availability flag and a type string. Unset ids stay 0, which is never a valid resource
 * id.
 */
package com.syneno.photocollege.adapter;

public class EffectItem {

    private String type;
    private boolean available;
    private int thumbnail;
    private int image;

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
