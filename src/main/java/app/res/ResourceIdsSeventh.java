package app.res;

/**
 * Single value 2131886082, which is 0x7F120002 in hex.
 */
public abstract class ResourceIdsSeventh {
    public static int ida = 2131886082;
}
