/*
 * Holds three reassignable static integers, ida through idc, read by class name.
 */
package app.res;

public abstract class ResourceIdsSixth {
    public static int ida = 2131820544;

    public static int idb = 2131820545;

    public static int idc = 2131820546;
}
