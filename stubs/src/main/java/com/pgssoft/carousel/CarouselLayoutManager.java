/*
 * Stand-in for the carousel library's CarouselLayoutManager (the app maker's own library, which no
 * registry here serves). It has only the members the app calls: a horizontal layout of same-sized
 * items with the centred one in the middle of the list, at most maxVisibleItems laid out at once,
 * the centred position, and a listener called on each child after layout.
 */
package com.pgssoft.carousel;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    /** Called on each child after layout with its distance from the centre, in items (negative: left). */
    public interface PostLayoutListener {
        void transformChild(View child, float itemsFromCenter);
    }

    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems = 3;
    private int itemWidth;
    private int itemHeight;
    /** Horizontal scroll in pixels: item i is centred when it equals i * itemWidth. */
    private int scrollOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;

    public void setPostLayoutListener(PostLayoutListener listener) {
        postLayoutListener = listener;
        requestLayout();
    }

    public int getMaxVisibleItems() {
        return maxVisibleItems;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    /** The adapter position nearest the middle of the list (0 while the list is empty). */
    public int getCenteredPosition() {
        if (itemWidth == 0) return pendingPosition == RecyclerView.NO_POSITION ? 0 : pendingPosition;
        int position = Math.round(scrollOffset / (float) itemWidth);
        return Math.max(0, Math.min(position, getItemCount() - 1));
    }

    /** Pixels to scroll for the centred item to stand exactly in the middle. */
    int offsetToCenter() {
        return getCenteredPosition() * itemWidth - scrollOffset;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        // Every item takes the size of the first.
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        itemHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollOffset = Math.max(0, Math.min(scrollOffset, (state.getItemCount() - 1) * itemWidth));
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth == 0) return 0;
        int target = Math.max(0, Math.min(scrollOffset + dx, (state.getItemCount() - 1) * itemWidth));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0) return;
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        if (itemWidth == 0) {
            scrollToPosition(position);
        } else {
            view.smoothScrollBy(position * itemWidth - scrollOffset, 0);
        }
    }

    /** Lays out the centred item and up to maxVisibleItems / 2 on each side, the nearest drawn last. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int center = getCenteredPosition();
        for (int distance = Math.max(0, (maxVisibleItems - 1) / 2); distance > 0; distance--) {
            layOut(center - distance, recycler, state);
            layOut(center + distance, recycler, state);
        }
        layOut(center, recycler, state);
        for (RecyclerView.ViewHolder scrap : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(scrap.itemView);
        }
    }

    private void layOut(int position, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (position < 0 || position >= state.getItemCount()) return;
        View child = recycler.getViewForPosition(position);
        addView(child);
        measureChildWithMargins(child, 0, 0);
        int fromCenter = position * itemWidth - scrollOffset;
        int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - itemWidth) / 2 + fromCenter;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
        if (postLayoutListener != null) {
            postLayoutListener.transformChild(child, itemWidth == 0 ? 0f : fromCenter / (float) itemWidth);
        }
    }
}
