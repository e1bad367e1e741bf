package app.res;

/**
 * ida to idc are three consecutive values, 0x7F0A0004 to 0x7F0A0006.
 */
public abstract class ResourceIdsSecond {
    public static int ida = 2131361796;

    public static int idb = 2131361797;

    public static int idc = 2131361798;
}
