/*
 * Holds two groups of static integer fields that other code reads through the class name, since
 * the class has no instance members. The first group, ida through ida1, is plain literals that
 * stay reassignable at run time. The second group copies layout ids out of R under the names the
 * code reads. No field's initializer reads another, so the textual order of static initialization
 * affects no value. Nothing here links any literal to any layout name.
 */
package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Being abstract and declaring no constructor, the class cannot be created with new, so its
 * members are reached statically rather than through an object.
 */
public abstract class ResourceIdsThird {
    /**
     * Not final, so Java does not inline this value into callers: each read fetches the field when
     * it runs, and code that assigns it changes what later reads return.
     */
    public static int ida = 2131492892;

    public static int idb = 2131492893;

    public static int idc = 2131492894;

    public static int idd = 2131492895;

    public static int ide = 2131492896;

    public static int idf = 2131492897;

    public static int idg = 2131492898;

    public static int idh = 2131492899;

    /**
     * The literals mostly rise by one but skip here, from 2131492899 to 2131492901; no code in
     * this file derives one value from its neighbour, so the gap changes nothing and a new entry
     * need not fill it.
     */
    public static int idi = 2131492901;

    public static int idj = 2131492902;

    public static int idk = 2131492903;

    public static int idl = 2131492904;

    public static int idm = 2131492905;

    public static int idn = 2131492906;

    public static int ido = 2131492907;

    public static int idp = 2131492909;

    public static int idq = 2131492910;

    public static int idr = 2131492911;

    public static int ids = 2131492912;

    public static int idt = 2131492913;

    public static int idu = 2131492914;

    public static int idv = 2131492915;

    public static int idw = 2131492916;

    public static int idx = 2131492917;

    public static int idy = 2131492918;

    public static int idz = 2131492920;

    public static int idA = 2131492921;

    public static int idB = 2131492922;

    public static int idC = 2131492923;

    public static int idD = 2131492924;

    public static int idE = 2131492925;

    /**
     * The step from 2131492925 to 2131492945 is one of the larger gaps, while the field names
     * carry on without a break, so a field's position in the list does not give its value.
     */
    public static int idF = 2131492945;

    public static int idG = 2131492946;

    public static int idH = 2131492948;

    public static int idI = 2131492949;

    public static int idJ = 2131492950;

    public static int idK = 2131492951;

    public static int idL = 2131492952;

    public static int idM = 2131492953;

    public static int idN = 2131492954;

    public static int idO = 2131492955;

    public static int idP = 2131492956;

    public static int idQ = 2131492957;

    public static int idR = 2131492958;

    public static int idS = 2131492959;

    public static int idT = 2131492960;

    public static int idU = 2131492961;

    public static int idV = 2131492962;

    public static int idW = 2131492963;

    public static int idX = 2131492967;

    public static int idY = 2131492968;

    public static int idZ = 2131492969;

    public static int ida0 = 2131492970;

    public static int idb0 = 2131492971;

    public static int idc0 = 2131492972;

    public static int idd0 = 2131492973;

    public static int ide0 = 2131492974;

    public static int idf0 = 2131492975;

    public static int idg0 = 2131492976;

    public static int idh0 = 2131492977;

    public static int idi0 = 2131492978;

    public static int idj0 = 2131492979;

    public static int idk0 = 2131492980;

    public static int idl0 = 2131492981;

    public static int idm0 = 2131492982;

    public static int idn0 = 2131492983;

    public static int ido0 = 2131492984;

    public static int idp0 = 2131492985;

    public static int idq0 = 2131492986;

    public static int idr0 = 2131492987;

    public static int ids0 = 2131492988;

    public static int idt0 = 2131492989;

    public static int idu0 = 2131492990;

    public static int idv0 = 2131492991;

    public static int idw0 = 2131492992;

    public static int idx0 = 2131492993;

    public static int idy0 = 2131492994;

    /**
     * From here the steps widen, for instance from 2131492994 to 2131493000 and then to
     * 2131493048, so values cannot be counted from a base by field position.
     */
    public static int idz0 = 2131493000;

    public static int idA0 = 2131493048;

    public static int idB0 = 2131493064;

    public static int idC0 = 2131493065;

    public static int idD0 = 2131493066;

    public static int idE0 = 2131493067;

    public static int idF0 = 2131493068;

    public static int idG0 = 2131493069;

    public static int idH0 = 2131493070;

    public static int idI0 = 2131493071;

    public static int idJ0 = 2131493072;

    public static int idK0 = 2131493094;

    public static int idL0 = 2131493095;

    public static int idM0 = 2131493096;

    public static int idN0 = 2131493098;

    public static int idO0 = 2131493099;

    public static int idP0 = 2131493102;

    public static int idQ0 = 2131493103;

    public static int idR0 = 2131493105;

    public static int idS0 = 2131493106;

    public static int idT0 = 2131493107;

    public static int idU0 = 2131493108;

    public static int idV0 = 2131493112;

    public static int idW0 = 2131493114;

    public static int idX0 = 2131493117;

    public static int idY0 = 2131493118;

    public static int idZ0 = 2131493119;

    /**
     * The largest literal, 2131493120, sits 15990527 below Integer.MAX_VALUE (2147483647); an int
     * literal beyond that limit fails to compile.
     */
    public static int ida1 = 2131493120;

    // The names the code reads, each the id of a resource in the linked resource table (R).
    public static final int addNote = R.layout.add_note;
    /**
     * Each final field takes the value of the R.layout entry it names, so renaming or deleting
     * that layout resource stops this line compiling. If R's field is itself a compile-time
     * constant, this one is too, and readers get the number inlined when they are compiled;
     * otherwise it is set once during class initialization.
     */
    public static final int banner_bottom_sheet = R.layout.banner_bottom_sheet;
    /**
     * The field name here is the camel-case form of the resource name, bottomMenu for bottom_menu,
     * while others such as banner_bottom_sheet keep the resource spelling unchanged; readers must
     * use the field name exactly as declared.
     */
    public static final int bottomMenu = R.layout.bottom_menu;
    public static final int constraintDividerTexts = R.layout.constraint_divider_texts;
    public static final int constraintImageTexts = R.layout.constraint_image_texts;
    public static final int coordinator = R.layout.coordinator;
    public static final int detail = R.layout.detail;
    public static final int detailPager = R.layout.detail_pager;
    public static final int details = R.layout.details;
    public static final int dialog_menu = R.layout.dialog_menu;
    public static final int dialog_message = R.layout.dialog_message;
    public static final int dialog_recycler_menu = R.layout.dialog_recycler_menu;
    public static final int dialog_search = R.layout.dialog_search;
    public static final int directoryDetailsScreen = R.layout.directory_details_screen;
    public static final int drawerScreen = R.layout.drawer_screen;
    public static final int editText = R.layout.edit_text;
    public static final int formScreen = R.layout.form_screen;
    public static final int fragment_data_map = R.layout.fragment_data_map;
    public static final int fragment_gallery_panel = R.layout.fragment_gallery_panel;
    public static final int fragment_list_panel = R.layout.fragment_list_panel;
    public static final int fragment_recycler_panel = R.layout.fragment_recycler_panel;
    public static final int framePager = R.layout.frame_pager;
    public static final int framePdf = R.layout.frame_pdf;
    public static final int frameRecycler = R.layout.frame_recycler;
    public static final int frameText = R.layout.frame_text;
    public static final int galleryCarousel = R.layout.gallery_carousel;
    public static final int galleryScreen = R.layout.gallery_screen;
    public static final int homeScreen = R.layout.home_screen;
    public static final int imageCard = R.layout.image_card;
    public static final int imageConstraint = R.layout.image_constraint;
    public static final int infoCard = R.layout.info_card;
    public static final int infoRow = R.layout.info_row;
    public static final int item_about = R.layout.item_about;
    public static final int item_weather = R.layout.item_weather;
    public static final int itemRow = R.layout.item_row;
    public static final int journalList = R.layout.journal_list;
    public static final int label = R.layout.label;
    public static final int linearButtons = R.layout.linear_buttons;
    public static final int linearImageText = R.layout.linear_image_text;
    public static final int linearScrollImage = R.layout.linear_scroll_image;
    public static final int listItem = R.layout.list_item;
    /**
     * Digits carry over unchanged, listScreen2 for list_screen2, and multi-word names map word by
     * word, as scrollViewForm does for scroll_view_form.
     */
    public static final int listScreen2 = R.layout.list_screen2;
    public static final int loaderLayout = R.layout.loader_layout;
    public static final int mapScreen = R.layout.map_screen;
    public static final int numberPicker = R.layout.number_picker;
    public static final int pagerLayout = R.layout.pager_layout;
    public static final int pagerScreen = R.layout.pager_screen;
    public static final int pdfView = R.layout.pdf_view;
    public static final int radioButton = R.layout.radio_button;
    public static final int recycler = R.layout.recycler;
    public static final int recyclerImage = R.layout.recycler_image;
    public static final int recyclerText = R.layout.recycler_text;
    public static final int recyclerView = R.layout.recycler_view;
    public static final int relativeLastUpdate = R.layout.relative_last_update;
    public static final int relativeScreen = R.layout.relative_screen;
    public static final int rootView = R.layout.root_view;
    public static final int scrollEdit = R.layout.scroll_edit;
    public static final int scrollForm = R.layout.scroll_form;
    public static final int scrollViewForm = R.layout.scroll_view_form;
    public static final int searchScreen = R.layout.search_screen;
    public static final int selectorItem = R.layout.selector_item;
    /**
     * selectorItem and selectorItemSelected point at two distinct layouts, selector_item and
     * selector_item_selected. The final modifier means no code can swap one for the other at run
     * time, unlike the literal fields above.
     */
    public static final int selectorItemSelected = R.layout.selector_item_selected;
    public static final int tags = R.layout.tags;
    public static final int textCard = R.layout.text_card;
    public static final int textView = R.layout.text_view;
    public static final int timePickerScreen = R.layout.time_picker_screen;
    public static final int timerCard = R.layout.timer_card;
    public static final int voice_guide = R.layout.voice_guide;
    public static final int watchHistory = R.layout.watch_history;
    public static final int webView = R.layout.web_view;
}
