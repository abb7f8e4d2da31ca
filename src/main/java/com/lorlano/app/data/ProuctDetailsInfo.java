/*
 * Holds an int type, an imageData string, an editData string and a Bitmap, all set independently.
 * Nothing here chooses which of them applies for a given type.
 */
package com.lorlano.app.data;

import android.graphics.Bitmap;

public class ProuctDetailsInfo {
    private int type;
    private String imageData;
    private String editData;
    /**
     * Holding a Bitmap reference keeps its pixel memory alive for as long as this object stays
     * reachable.
     */
    private Bitmap bitmap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getEditData() {
        return editData;
    }

    public void setEditData(String editData) {
        this.editData = editData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
