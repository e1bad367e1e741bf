package app.res;

/**
 * ida to idg are seven consecutive values starting at 2131623936, which is 0x7F0E0000.
 */
public abstract class ResourceIdsFourth {
    public static int ida = 2131623936;

    public static int idb = 2131623937;

    public static int idc = 2131623938;

    public static int idd = 2131623939;

    public static int ide = 2131623940;

    public static int idf = 2131623941;

    public static int idg = 2131623942;
}
