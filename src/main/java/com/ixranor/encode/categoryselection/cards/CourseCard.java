package com.ixranor.encode.categoryselection.cards;

import android.graphics.drawable.Drawable;

import com.ixranor.encode.data.model.AdapterItem;

/**
 * Adapter item for a course; getDisplayName and getTitle always return the same title.
 */
public class CourseCard implements AdapterItem {

    private Drawable illustration;

    private String title;

    public CourseCard(String title, Drawable illustration) {
        this.title = title;
        this.illustration = illustration;
    }

    public Drawable getIllustration() {
        return illustration;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getDisplayName() {
        return title;
    }

}
