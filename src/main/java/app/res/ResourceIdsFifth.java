/*
 * Holds one reassignable static integer, ida, read through the class name.
 */
package app.res;

public abstract class ResourceIdsFifth {
    public static int ida = 2131755008;
}
