package galsatia.pgs.com.galsatia.features.journals.view.activity

import app.base.LocalStoreComponent
import galsatia.pgs.com.galsatia.components.webview.openWebView

abstract class JournalBaseActivity : LocalStoreComponent() {

    /**
     * day is a dayNumber, not a page index.
     */
    fun openJournalDay(day: Int) {
        JournalActivity.start(this, day)
    }

    fun openWebpage(webpageUrl: String, name: String) {
        openWebView(this, webpageUrl, name)
    }

}
