package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Resource identifiers secondary class.
 */
public abstract class ResourceIdsSecondary {
	
	/**
	 * These ids start with 0x7f14, not the 0x7f13 of ResourceIdsPrimary.
	 */
	public static int a = 0x7f14000e;
	
	public static int b = 0x7f140327;

    // The names the code reads, each the id of a resource in the linked resource table (R).
    public static final int baseTheme = R.style.baseTheme;
    public static final int list_item_spacing = R.dimen.list_item_spacing;
}
