package app.res;

import galsatia.pgs.com.galsatia.R;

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

    // The names the code reads, each the id of a resource in the linked resource table (R).
    public static final int doNotDisturbMenu = R.menu.do_not_disturb_menu;
    public static final int hotelInfoMenu = R.menu.hotel_info_menu;
    public static final int imagePreviewMenu = R.menu.image_preview_menu;
    public static final int itinerariesMenu = R.menu.itineraries_menu;
    public static final int messagesMenu = R.menu.messages_menu;
}
