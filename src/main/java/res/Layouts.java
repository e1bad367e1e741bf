/*
 * Exposes the id of the FAQ, terms and about screen's layout as a constant here.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Layouts read through this name. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class Layouts {
    public static final int activity_faq_terms_about = R.layout.activity_faq_terms_about;
}
