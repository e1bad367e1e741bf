package viewmodels;

import ee.d_2;

import hf.a_2;

public abstract class ViewModelResolver implements a_2 {

    /**
     * Passes that name through d_2.d and casts the result back to String.
     */
    public static String resolveInspirationsViewModel() {
        return (String) d_2.d(ViewModelNames.viewModelName());
    }
}
