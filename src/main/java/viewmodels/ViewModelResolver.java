package viewmodels;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class ViewModelResolver implements Factory {

    /**
     * Passes that name through checkNotNullFromProvides and casts the result back to String.
     */
    public static String resolveInspirationsViewModel() {
        return (String) Preconditions.checkNotNullFromProvides(ViewModelNames.viewModelName());
    }
}
