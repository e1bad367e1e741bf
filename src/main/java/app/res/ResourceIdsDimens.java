/*
 * Holds a single id, and the field keeps the resource's snake_case name rather than a camelCase
 * one.
 */
package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Dimensions read through this name. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceIdsDimens {
    public static final int bottom_menu_item_size = R.dimen.bottom_menu_item_size;
}
