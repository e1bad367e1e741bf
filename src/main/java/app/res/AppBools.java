/*
 * Holds ids, not values. Pass a field to Resources.getBoolean, which resolves the flag for the
 * current configuration, so isTablet or isLargeScreen can read differently across devices.
 */
package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Boolean flags of the app (some differ on large screens). Each field is the id of that resource in the linked resource table (R).
 */
public abstract class AppBools {
    public static final int colorLoginStatusBar = R.bool.colorLoginStatusBar;
    public static final int continueLoginDefault = R.bool.continueLoginDefault;
    public static final int isLargeScreen = R.bool.isLargeScreen;
    public static final int isTablet = R.bool.isTablet;
    public static final int showFirstOption = R.bool.showFirstOption;
    public static final int transparentStatusBar = R.bool.transparentStatusBar;
}
