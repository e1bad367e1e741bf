package flights;

public abstract class FlightsViewModelKey implements hf.a_2 {

    public static String getKey() {
        // The result of ee.d_2.d is cast, so it must be a String for this name.
        return (String) ee.d_2.d(
                FlightsViewModelName.getName());
    }
}
