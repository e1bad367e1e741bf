/*
 * Holds ids, not colours. Each field must go through ContextCompat.getColor or Resources.getColor
 * before it is used as a colour, since the id itself is only an int that would draw as an
 * arbitrary colour. The class is abstract, so it cannot be instantiated directly, and its static
 * fields are listed by name rather than by screen.
 */
package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Colours of the app. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class AppColors {
    public static final int clusterColor = R.color.clusterColor;
    public static final int defaultBubble = R.color.defaultBubble;
    public static final int drawerDownloadableText = R.color.drawerDownloadableText;
    public static final int drawerProgressBackground = R.color.drawerProgressBackground;
    public static final int lastUpdateText = R.color.lastUpdateText;
    public static final int loginStatusBar = R.color.loginStatusBar;
    public static final int markerColor = R.color.markerColor;
    public static final int notificationLight = R.color.notificationLight;
    public static final int onPrimary = R.color.onPrimary;
    public static final int primary = R.color.primary;
    public static final int receivedBackground = R.color.receivedBackground;
    public static final int sentBackground = R.color.sentBackground;
    public static final int sentBubble = R.color.sentBubble;
    public static final int warningText = R.color.warningText;
}
