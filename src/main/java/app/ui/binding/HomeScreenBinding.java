package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIdsFirst;
import app.res.ResourceIdsThird;

import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu;
import galsatia.pgs.com.galsatia.features.home.view.custom.TimerView;

public final class HomeScreenBinding implements ViewBinding {


    /**
     * Fields are final and set once, so a binding reflects the view tree as it was at bind time.
     */
    public final BottomMenu bottomMenu;
    public final LinearLayout container;
    public final FragmentContainerView fragmentContainer;
    public final ComposeView composeView;

    public final ConstraintLayout constraintLayout;
    public final DrawerLayout drawer;
    /**
     * These six fields are bindings over child subtrees rather than single views.
     */
    public final NavigationDrawerBinding navigationBar;
    public final TextBinding topBar;


    public final ImageOnlyBinding footer;
    public final ButtonPanelBinding status;
    public final LinearFormBinding fab;

    public final ToolbarBinding2 toolbar;
    public final ImageView icon;
    public final View divider;
    public final TextView title;
    public final TimerView timer;


    /**
     * root is the FrameLayout passed to bind, cast only when the binding is constructed.
     */
    public final FrameLayout root;

    public HomeScreenBinding(
             FrameLayout root,
             BottomMenu bottomMenu,
             LinearLayout container,
             FragmentContainerView fragmentContainer,
             ComposeView composeView,
             ConstraintLayout constraintLayout,
             DrawerLayout drawer,
             NavigationDrawerBinding navigationBar,
             TextBinding topBar,
             ImageOnlyBinding footer,
             ButtonPanelBinding status,
             LinearFormBinding fab,
             ToolbarBinding2 toolbar,
             ImageView icon,
             View divider,
             TextView title,
             TimerView timer
    ) {
        this.root = root;
        this.bottomMenu = bottomMenu;
        this.container = container;
        this.fragmentContainer = fragmentContainer;
        this.composeView = composeView;
        this.constraintLayout = constraintLayout;
        this.drawer = drawer;
        this.navigationBar = navigationBar;
        this.topBar = topBar;
        this.footer = footer;
        this.status = status;
        this.fab = fab;
        this.toolbar = toolbar;
        this.icon = icon;
        this.divider = divider;
        this.title = title;
        this.timer = timer;
    }


    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static HomeScreenBinding bind(@NonNull View view) {
        // id tracks the resource ID of the current lookup, so on a break it names the view that
        // was not found.
        int id;

        missingId:
        {
            // Plain views are checked for null and kept as found; the generic return type of
            // findChildViewById supplies the cast to the declared type.
            id = ResourceIdsFirst.bottomMenu;
            BottomMenu bottomMenu = ViewBindings.findChildViewById(view, id);
            if (bottomMenu == null) {
                break missingId;
            }
            id = ResourceIdsFirst.container;
            LinearLayout container = ViewBindings.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }
            id = ResourceIdsFirst.fragmentContainer;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = ResourceIdsFirst.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(view, id);
            if (composeView == null) {
                break missingId;
            }
            id = ResourceIdsFirst.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = ResourceIdsFirst.drawer;
            DrawerLayout drawer = ViewBindings.findChildViewById(view, id);
            if (drawer == null) {
                break missingId;
            }
            // For included subtrees the child is fetched as a plain View and then wrapped by that
            // type's own bind, which checks its own children.
            id = ResourceIdsFirst.navigationBar;
            View viewNavigationBar = ViewBindings.findChildViewById(view, id);
            if (viewNavigationBar == null) {
                break missingId;
            }
            // If the navigation subtree lacks one of its own required views, the exception comes
            // from NavigationDrawerBinding.bind, and topBar and every later lookup never run.
            NavigationDrawerBinding navigationBar = NavigationDrawerBinding.bind(viewNavigationBar);
            id = ResourceIdsFirst.topBar;
            View viewTopBar = ViewBindings.findChildViewById(view, id);
            if (viewTopBar == null) {
                break missingId;
            }
            TextBinding topBar = TextBinding.bind(viewTopBar);
            // Trace: if status is absent but footer is present, id is ResourceIdsFirst.status when
            // the break happens, and the message names that resource.
            id = ResourceIdsFirst.footer;
            View viewFooter = ViewBindings.findChildViewById(view, id);
            if (viewFooter == null) {
                break missingId;
            }
            ImageOnlyBinding footer = ImageOnlyBinding.bind(viewFooter);
            id = ResourceIdsFirst.status;
            View viewStatus = ViewBindings.findChildViewById(view, id);
            if (viewStatus == null) {
                break missingId;
            }
            ButtonPanelBinding status = ButtonPanelBinding.bind(viewStatus);
            id = ResourceIdsFirst.fab;
            View viewFab = ViewBindings.findChildViewById(view, id);
            if (viewFab == null) {
                break missingId;
            }
            LinearFormBinding fab = LinearFormBinding.bind(viewFab);
            id = ResourceIdsFirst.toolbar;
            View viewToolbar = ViewBindings.findChildViewById(view, id);
            if (viewToolbar == null) {
                break missingId;
            }
            ToolbarBinding2 toolbar = ToolbarBinding2.bind(viewToolbar);
            id = ResourceIdsFirst.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }
            // divider is held as a plain View, so no widget type is required for it.
            id = ResourceIdsFirst.divider;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }
            id = ResourceIdsFirst.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }
            // TimerView is looked up last; if it is absent, all earlier lookups and nested binds
            // have already run for nothing.
            id = ResourceIdsFirst.timer;
            TimerView timer = ViewBindings.findChildViewById(view, id);
            if (timer == null) {
                break missingId;
            }
            // The cast to FrameLayout happens only after all sixteen lookups succeed, so a wrong
            // root type surfaces as ClassCastException.
            return new HomeScreenBinding(
                    (FrameLayout) view,
                    bottomMenu,
                    container,
                    fragmentContainer,
                    composeView,
                    constraintLayout,
                    drawer,
                    navigationBar,
                    topBar,
                    footer,
                    status,
                    fab,
                    toolbar,
                    icon,
                    divider,
                    title,
                    timer
            );
        }

        // Handle missing view
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }


    @NonNull
    public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWith(inflater, null, false);
    }

    @NonNull
    public static HomeScreenBinding inflateWith(@NonNull LayoutInflater inflater,
         ViewGroup parent,
                                                boolean attach
    ) {

        // Passing false here keeps inflate from attaching the view, while the parent still
        // supplies layout params; addView below does the attaching when requested.
        View view = inflater.inflate(ResourceIdsThird.homeScreen, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }
}
