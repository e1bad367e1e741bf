/*
 * Field names need not match resource names: drawerHeaderBottomIcon points at
 * drawer_header_bottom_icon, while ic_bottom_menu_arrow keeps its file name. Search by the R name
 * when renaming a drawable.
 */
package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * Drawables of the app. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class AppDrawables {
    public static final int drawerHeaderBottomIcon = R.drawable.drawer_header_bottom_icon;
    public static final int drawerHeaderTopIcon = R.drawable.drawer_header_top_icon;
    public static final int drawerManageIcon = R.drawable.drawer_manage_icon;
    public static final int drawerOptionalIcon = R.drawable.drawer_optional_icon;
    public static final int ic_bottom_menu_arrow = R.drawable.ic_bottom_menu_arrow;
}
