/*
 * Supplies the fully qualified class name of the inspirations view model as a fixed string.
 */
package viewmodels;

public abstract class ViewModelNames {
    public static String viewModelName() {
        return "galsatia.pgs.com.galsatia.features.inspirations.InspirationsViewModel";
    }
}
