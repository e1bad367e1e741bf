/*
 * Loads each binding class in BINDINGS by name, builds its view tree through whichever static
 * factory the class exposes, and gathers every failure into one list, so a single run reports all
 * broken layouts at once. everyBindingInflatesItsLayout drives the loop. inflate picks the context
 * from HOLDS_FRAGMENT, tries the three inflate signatures in turn and otherwise calls bind on the
 * layout INCLUDED maps the name to. causes turns each exception chain into one report line, and
 * the assertion message carries the count of bindings that passed next to the failures.
 */
package app.ui.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import galsatia.pgs.com.galsatia.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Modifier

/**
 * Inflates the layout of every binding in app.ui.binding through the binding's own inflate (or,
 * for the bindings of included layouts, its bind on that layout) with the app theme, and fails when
 * a layout lacks a bound view, a view has another type than the binding casts to, or a resource is
 * missing. The bindings are reached by name, since the build still leaves some out (staged-out.txt):
 * one missing from the build is passed over only when that file names it.
 */
@RunWith(RobolectricTestRunner::class)
@Config
class BindingsInflateTest {

    /**
     * Wrapping the application context in R.style.AppTheme lets layouts that refer to theme
     * attributes resolve them during inflation.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)

    /** A layout that holds a fragment (a FragmentContainerView naming its class) needs an activity's inflater. */
    private val activityContext by lazy {
        // Lazy, so the activity is built and taken through setup only when a binding in
        // HOLDS_FRAGMENT is reached; wrapping it again applies AppTheme over the activity's own
        // theme.
        ContextThemeWrapper(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), R.style.AppTheme)
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        // Each line is trimmed, so entries with surrounding spaces still match. When the file is
        // not in the working directory the set is empty and every unloadable binding counts as a
        // failure. Entries are compared with source paths such as
        // app/ui/binding/AddNoteBinding.java, not with class names.
        val stagedOut = File("staged-out.txt").takeIf { it.exists() }?.readLines()?.map { it.trim() }.orEmpty().toSet()
        val failures = mutableListOf<String>()
        var checked = 0
        for (name in BINDINGS) {
            val type = try {
                // The class is resolved from its fully qualified name at run time rather than
                // referenced in code, so this file compiles whether or not each class exists.
                Class.forName("app.ui.binding.$name")
            } catch (e: ClassNotFoundException) {
                // A class that cannot be loaded is a failure unless staged-out.txt lists its
                // source path. Either way nothing else can be checked for it, so the loop moves
                // on.
                if ("app/ui/binding/$name.java" !in stagedOut) failures += "$name: not in the build"
                continue
            }
            try {
                val binding = inflate(type)
                requireNotNull(binding.root) { "no root" }
                // The public instance fields of a view binding hold the bound views, so one still
                // null after inflation means the layout produced no view for it. Static fields
                // belong to the class and are skipped. Class.fields returns only public fields, so
                // get needs no access change.
                val empty = type.fields.filter { !Modifier.isStatic(it.modifiers) && it.get(binding) == null }
                require(empty.isEmpty()) { "views missing: ${empty.joinToString { it.name }}" }
                // Counts only bindings that passed every check, for the assertion message.
                checked++
            } catch (e: Throwable) {
                // Catching Throwable also records Errors raised while a layout inflates, so one
                // bad binding does not stop the others from being checked.
                failures += "$name: ${causes(e)}"
            }
        }
        // Fails once, after every binding was tried, listing each failure on its own line.
        assertTrue("$checked bindings inflated; failed:\n" + failures.joinToString("\n"), failures.isEmpty())
    }

    /**
     * Tries the static factories from most to least specific. A plain layout's binding has
     * inflate(LayoutInflater, ViewGroup, boolean) and is called with attachToParent false. A merge
     * layout's binding has only the two-argument form and puts its views into parent. A class with
     * neither falls to the one-argument form, and a class with no inflate at all falls to bind.
     */
    private fun inflate(type: Class<*>): ViewBinding {
        // The class's simple name, not its full name, is what HOLDS_FRAGMENT and INCLUDED are
        // keyed by.
        val context = if (type.simpleName in HOLDS_FRAGMENT) activityContext else context
        val inflater = LayoutInflater.from(context)
        // The FrameLayout gives the inflated root its layout params. With attachToParent false the
        // root stays detached; for merge layouts it becomes the real parent.
        val parent = FrameLayout(context)
        val methods = type.methods.filter { Modifier.isStatic(it.modifiers) }
        // Boolean::class.java is the primitive boolean class, which matches the generated method's
        // boolean parameter; the boxed java.lang.Boolean would never match.
        methods.find { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)) }
            ?.let { return it.invoke(null, inflater, parent, false) as ViewBinding }
        // Merge layouts: inflated into the parent, which becomes the binding's root.
        methods.find { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java)) }
            ?.let { return it.invoke(null, inflater, parent) as ViewBinding }
        // Reached only when neither inflate overload with a parent exists.
        methods.find { it.name == "inflate" && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) }
            ?.let { return it.invoke(null, inflater) as ViewBinding }
        // Last resort: the layout comes from INCLUDED, and a class not listed there fails with
        // this message.
        val layout = requireNotNull(INCLUDED[type.simpleName]) { "no inflate and no layout to bind" }
        val view = inflater.inflate(layout, parent, false)
        // bind(View) looks up the binding's views inside the freshly inflated layout, so an absent
        // or wrongly typed view fails here just as it would in inflate.
        return type.getMethod("bind", View::class.java).invoke(null, view) as ViewBinding
    }

    /**
     * Walks the cause chain outward from e until a cause is null. Method.invoke wraps whatever the
     * factory throws in InvocationTargetException, so those links are dropped and the real errors
     * come first. Only each message's first line is kept, and a null message prints as null. For
     * example, InvocationTargetException, then InflateException, then ClassNotFoundException
     * becomes "InflateException: … <- ClassNotFoundException: …".
     */
    private fun causes(e: Throwable): String =
        generateSequence(e) { it.cause }.filter { it !is java.lang.reflect.InvocationTargetException }
            .joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message?.lineSequence()?.first()}" }

    /**
     * Name sets that steer inflate, and the full list of names the test walks.
     */
    companion object {
        /** Bindings whose layout holds a fragment. */
        val HOLDS_FRAGMENT = setOf("DrawerScreenBinding")

        /** The layouts of the bindings that only bind an included layout. */
        val INCLUDED = mapOf(
            "ButtonPanelBinding" to R.layout.button_panel,
            "CardTextsBinding" to R.layout.card_texts,
            "CenteringNamesBinding" to R.layout.centering_names,
            "FrameContainerBinding" to R.layout.frame_container,
            "HeaderBinding" to R.layout.header,
            "ImageOnlyBinding" to R.layout.tags,
            "LinearFormBinding" to R.layout.linear_form,
            "NavigationDrawerBinding" to R.layout.navigation_drawer,
            "TextBinding" to R.layout.label,
            "ToolbarBinding" to R.layout.toolbar_titled,
            "ToolbarBinding2" to R.layout.toolbar_icons,
            "ToolbarBinding3" to R.layout.toolbar_plain,
        )

        /**
         * Every name is tried in this order. A name may also appear in HOLDS_FRAGMENT or INCLUDED,
         * which changes how it is built. Some INCLUDED keys map to layouts named differently, such
         * as ImageOnlyBinding to tags, so the map, not the binding name, decides which layout is
         * bound.
         */
        val BINDINGS = listOf(
            "AddNoteBinding", "AddNoteBinding2", "BottomMenuBinding", "BottomMenuListBinding", "BottomMenuRecyclerBinding",
            "BottomMenuScrollBinding", "ButtonBarBinding", "ButtonPanelBinding", "CardBinding", "CardImagesBinding",
            "CardItemBinding", "CardTextsBinding", "CenteringNamesBinding", "ConstraintCardBinding",
            "ConstraintDividerTextsBinding", "ConstraintImageTextsBinding", "CoordinatorBinding", "DatePickerBinding",
            "DetailBinding", "DetailPagerBinding", "DetailsBinding", "DrawerBinding", "DrawerScreenBinding",
            "EditTextBinding", "FormScreenBinding", "FrameContainerBinding", "FramePagerBinding", "FramePdfBinding",
            "FrameRecyclerBinding", "FrameRecyclerBinding2", "FrameTextBinding", "GalleryPanelBinding",
            "GalleryScreenBinding", "GalleryScreenBinding2", "HeaderBinding", "HomeScreenBinding", "IconRowBinding",
            "IconTextBinding", "ImageBinding", "ImageCardBinding", "ImageConstraintBinding", "ImageOnlyBinding",
            "InfoCardBinding", "InfoRowBinding", "ItemRowBinding", "JournalDayBinding", "JournalListBinding",
            "LabelBinding", "LinearButtonsBinding", "LinearFormBinding", "LinearImageTextBinding",
            "LinearScrollImageBinding", "LinearWrapperBinding", "ListItemBinding", "ListPanelBinding",
            "ListScreenBinding", "ListScreenBinding2", "LoadingBinding", "MainScreenBinding", "MapScreenBinding",
            "NavigationDrawerBinding", "NumberPickerBinding", "PagerLayoutBinding", "PagerScreenBinding",
            "PagerScreenBinding2", "PdfViewBinding", "PhotoPageBinding", "PlaceDetailBinding", "RadioButtonBinding",
            "RecyclerBinding", "RecyclerBinding2", "RecyclerImageBinding", "RecyclerPanelBinding", "RecyclerTextBinding",
            "RecyclerViewBinding", "RelativeLastUpdateBinding", "RelativeScreenBinding", "RootViewBinding",
            "ScrollContentBinding", "ScrollEditBinding", "ScrollFormBinding", "ScrollViewFormBinding",
            "SearchBarBinding", "SearchScreenBinding", "TemperatureDetailBinding", "TemperatureListBinding",
            "TextBinding", "TextCardBinding", "TextOnlyBinding", "TextRootBinding", "TextRowBinding", "TextViewBinding",
            "TimePickerScreenBinding", "TimerCardBinding", "ToolbarBinding", "ToolbarBinding2", "ToolbarBinding3",
            "ViewListBinding", "WebViewBinding", "WebViewBinding2", "WheelBinding",
        )
    }
}
