/*
 * Backs a list of documents, showing each document's name in a row built from TextViewBinding and
 * reacting to taps. A row is inflated only when the list supplies no recycled view, and its Holder
 * is kept in the view's tag for reuse. A tap logs a click event with the activity title, the
 * document name and its id. It then opens the document's web page, or hands the asset id to the
 * activity for sharing.
 */
package documents.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import app.documents.Document
import app.ui.binding.TextViewBinding
import injection.AnalyticsLogger.Event.DOCUMENTS_ITEM_CLICK
import injection.AnalyticsLogger.Param.DOCUMENT_ID
import injection.AnalyticsLogger.Param.LIST_LABEL
import injection.AnalyticsLogger.Param.NAV_LABEL
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity

class DocumentsAdapter(
        val activity: DocumentsActivity,
        val mDocumentList: List<Document>
) : BaseAdapter(), AdapterView.OnItemClickListener {

    override fun getCount() = mDocumentList.size
    override fun getItem(position: Int) = mDocumentList[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {

        val viewHolder: Holder
        val retView: View

        if (convertView == null) {
            viewHolder = Holder()

            val binding = TextViewBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            retView = binding.root
            viewHolder.label = binding.textView
            retView.tag = viewHolder

        } else {
            // This cast holds only because every recycled row was created by the branch above,
            // which stores a Holder in its tag.
            viewHolder = convertView.tag as Holder
            retView = convertView
        }

        viewHolder.label!!.text = getItem(position).name

        return retView
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = mDocumentList[position]

        activity.firebaseManager.logEvent(DOCUMENTS_ITEM_CLICK,
                LIST_LABEL to activity.title.toString(),
                NAV_LABEL to item.name,
                DOCUMENT_ID to item.id.toString())

        // A non-empty URL wins over an asset. A document with neither only gets the click event
        // logged.
        if (!item.webpageUrl.isNullOrEmpty()) {
            openUrl(activity, item.webpageUrl!!, item.name)

        } else if (item.asset != null) {
            activity.shareDocument(item.asset!!.id, item.name)
        }
    }

    /**
     * Holder for the list items.
     */
    private class Holder {
        internal var label: TextView? = null
    }
}
