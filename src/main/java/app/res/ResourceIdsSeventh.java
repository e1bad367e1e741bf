package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Single value 2131886082, which is 0x7F120002 in hex.
 */
public abstract class ResourceIdsSeventh {
    public static int ida = 2131886082;

    // The names the code reads, each the id of a resource in the linked resource table (R).
    public static final int CONFIG_RESOURCE = R.raw.ormlite_config;
}
