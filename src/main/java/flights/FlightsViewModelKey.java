package flights;

public abstract class FlightsViewModelKey implements dagger.internal.Factory {

    public static String getKey() {
        // The result of checkNotNullFromProvides is cast, so it must be a String for this name.
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(
                FlightsViewModelName.getName());
    }
}
