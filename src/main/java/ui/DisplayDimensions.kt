package ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import logging.AppLogger

/**
 * Process-wide holder for the root view's pixel size. observeRootView attaches a global layout
 * listener that copies the root view's width and height into this singleton after a layout and
 * then removes itself. Until that happens, getWidth and getHeight return 0.
 */
object DisplayDimensions{
    val defaultSpacing = 8
    private var width: Int = 0
    private var height: Int = 0

    public fun setHeight(height: Int){
        this.height = height
    }

    public fun getHeight(): Int{
        return height
    }

    public fun setWidth(width: Int){
        this.width = width
    }

    public fun getDisplayMetrics2(context: Context): DisplayMetrics {
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics
    }

    public fun getWidth(): Int{
        return width
    }

    fun observeRootView(rootView: View) {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(RootViewLayoutListener(rootView))
    }

    class RootViewLayoutListener(private val rootView:View) :  ViewTreeObserver.OnGlobalLayoutListener{
        /**
         * Removes itself after the first layout, so later size changes are not recorded unless
         * observeRootView is called again.
         */
        override fun onGlobalLayout() {
            setWidth(rootView.width)
            setHeight(rootView.height)
            AppLogger.e(RootViewLayoutListener::class.java, "RootView dimens h=$height,w=$width")
            HtmlHelper.removeLayoutListener(rootView, this)
        }
    }
}
