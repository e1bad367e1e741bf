/*
 * Stand-in for the Mapbox Maps SDK's MapView, which is not on Maven Central: a blank view that
 * layouts can inflate. The members that hand out other Mapbox types (getMapboxMap,
 * getViewAnnotationManager, the plugins) belong with a stand-in of the rest of the SDK.
 */
package com.mapbox.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
