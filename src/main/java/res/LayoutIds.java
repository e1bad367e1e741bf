/*
 * Maps each layout a view binding inflates to one constant, so the bindings read layout ids from
 * this package rather than from the generated R class. Each value is set when the class is
 * initialised and is the same id the resource system uses for that layout.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Layouts of the view bindings in app.ui.binding that name them here. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class LayoutIds {
    /**
     * Field names are the layout file names in camel case, so buttonBar holds the id of button_bar
     * and webViewScreen that of web_view_screen; a new layout gets its field here under the same
     * rule.
     */
    public static final int buttonBar = R.layout.button_bar;
    public static final int card = R.layout.card;
    public static final int cardItem = R.layout.card_item;
    public static final int datePicker = R.layout.date_picker;
    public static final int drawer = R.layout.drawer;
    public static final int galleryScreen = R.layout.gallery_screen;
    public static final int iconRow = R.layout.icon_row;
    public static final int iconText = R.layout.icon_text;
    public static final int journalDay = R.layout.journal_day;
    public static final int linearWrapper = R.layout.linear_wrapper;
    public static final int listScreen = R.layout.list_screen;
    public static final int loading = R.layout.loading;
    public static final int mainScreen = R.layout.main_screen;
    public static final int pagerScreen = R.layout.pager_screen;
    public static final int photoPage = R.layout.photo_page;
    public static final int placeDetail = R.layout.place_detail;
    public static final int scrollContent = R.layout.scroll_content;
    public static final int temperatureDetail = R.layout.temperature_detail;
    public static final int temperatureList = R.layout.temperature_list;
    public static final int textOnly = R.layout.text_only;
    public static final int textRoot = R.layout.text_root;
    public static final int textRow = R.layout.text_row;
    public static final int viewList = R.layout.view_list;
    public static final int webViewScreen = R.layout.web_view_screen;
    public static final int wheel = R.layout.wheel;
}
