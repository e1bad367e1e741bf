/*
 * Stand-in for pengrad's MapScaleView (a map's scale bar), which is not on Maven Central: a blank
 * view that layouts can inflate. The app calls none of its members.
 */
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
