/*
 * Ids, not sizes: Resources.getDimensionPixelSize turns each one into pixels for the current
 * density. Read that way, operatorCodeButtonTextSize is a pixel size, not an sp value.
 */
package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Dimensions read through this name. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceDimens {
    public static final int marginLarge = R.dimen.marginLarge;
    public static final int marginSmall = R.dimen.marginSmall;
    public static final int operatorCodeButtonTextSize = R.dimen.operatorCodeButtonTextSize;
    public static final int selectorItemPadding = R.dimen.selectorItemPadding;
}
