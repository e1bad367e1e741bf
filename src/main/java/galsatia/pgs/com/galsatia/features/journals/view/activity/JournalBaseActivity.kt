/*
 * Gives journal screens shared helpers that open the journal at a day number or show a web page in
 * the in-app web view.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import base.BaseActivity
import galsatia.pgs.com.galsatia.components.webview.WebViewActivity

abstract class JournalBaseActivity : BaseActivity() {

    fun openJournalDay(day: Int) {
        JournalActivity.start(this, day)
    }

    fun openWebpage(webpageUrl: String, name: String) {
        WebViewActivity.launch(this, webpageUrl, name)
    }

}
