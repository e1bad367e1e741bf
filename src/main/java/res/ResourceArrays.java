/*
 * Exposes the id of the photo source options string array as a constant here.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * String arrays read through this name. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceArrays {
    public static final int photo_source_options = R.array.photo_source_options;
}
