/*
 * Mutable holder that pairs a drawable resource id with a string id and an availability flag; each
 * field keeps its default (0, null or false) until set.
 */
package com.syneno.photocollege.adapter;

public class CategoryItem {

    private int image;
    private boolean available;
    private String id;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
