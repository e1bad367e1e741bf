/*
 * Exposes plural ids for days, hours and minutes; Android picks each plural's form from the count
 * it is given.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Plurals of LastUpdateView. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceIdsPlurals {
    public static final int days = R.plurals.days;
    public static final int hours = R.plurals.hours;
    public static final int minutes = R.plurals.minutes;
}
