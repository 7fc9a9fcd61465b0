// Stand-in for AppIntro (see AppIntro.java): the texts and image of one slide.
package com.github.paolorotolo.appintro.model;

/**
 * Holds only title, description and image, without AppIntro's colour settings.
 */
public class SliderPage {
    private CharSequence title;
    private CharSequence description;
    private int imageDrawable;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }
}
