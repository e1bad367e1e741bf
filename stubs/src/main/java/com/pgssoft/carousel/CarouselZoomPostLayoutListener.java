/*
 * Stand-in for the carousel library's CarouselZoomPostLayoutListener (the app maker's own library,
 * which no registry here serves): scales each item down by its distance from the centre, the
 * centred item at full size, each item further out a fifth smaller, down to a half.
 */
package com.pgssoft.carousel;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemsFromCenter) {
        float scale = Math.max(0.5f, 1f - 0.2f * Math.abs(itemsFromCenter));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
