/*
 * Stand-in for the carousel library's CenterScrollListener (the app maker's own library, which no
 * registry here serves): when a CarouselLayoutManager's list stops scrolling, it scrolls on until
 * the centred item stands exactly in the middle.
 */
package com.pgssoft.carousel;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        if (recyclerView.getLayoutManager() instanceof CarouselLayoutManager) {
            int dx = ((CarouselLayoutManager) recyclerView.getLayoutManager()).offsetToCenter();
            if (dx != 0) recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
