/*
 * Full-screen preview of one image whose path arrives as an intent extra set by start. Glide loads
 * the path into the photo view. The share menu item turns the same path into a file Uri, hands it
 * to ShareHelper and logs an analytics event. onResume logs a screen view each time the screen
 * becomes visible.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.bumptech.glide.Glide
import app.ui.binding.PhotoPageBinding
import java.io.File
import app.res.ResourceIdsFirst
import app.res.ResourceIdsFourth
import app.res.ResourceIdsPrimary
import app.share.ShareHelper
import base.BaseActivity

class ImagePreviewActivity:BaseActivity() {
    companion object {
        private val PHOTO_URL = "PHOTO_URL"

        /**
         * Callers pass the path as a string; it reaches both showImage and the share action
         * unchanged.
         */
        fun start(context: Context, path: String) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra(PHOTO_URL, path)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: PhotoPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PhotoPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.infoBinding.toolbar)

        val path = intent.getStringExtra(PHOTO_URL)
        // The extra may be absent, in which case showImage returns early.
        showImage(path)


    }

override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(ResourceIdsFourth.imagePreviewMenu, menu)
    return super.onCreateOptionsMenu(menu)
}

override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    // The analytics event is logged even when no path was passed and nothing is shared.
    return if (id == ResourceIdsFirst.shareMenuItem) {
        val path = intent.getStringExtra(PHOTO_URL)
        if (path != null) {
            // Sharing treats the path as a local file, so it is wrapped as a file Uri.
            val photo=Uri.fromFile(File(path))
            ShareHelper.shareImage(this, null, photo)
        }
        analyticsLogger.logEvent(ResourceIdsPrimary.shareEventCategory
            , ResourceIdsPrimary.shareImageEventAction,{it?.refNumber} )

        true
    } else super.onOptionsItemSelected(item)
}

    override fun onResume() {
        super.onResume()
        analyticsLogger.logScreenView(ResourceIdsPrimary.imagePreviewScreenCategory, ResourceIdsPrimary.imagePreviewScreenName, null)
    }

    private fun showImage(imageUrl: String?) {
        // With no path the photo view keeps whatever visibility the layout gives it.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return
        }
        val imageView = binding.photoView
        Glide.with(imageView).load(imageUrl).fitCenter().into(imageView)
        // The view is made visible once the load is requested, not after it completes.
        imageView.visibility = View.VISIBLE
    }
}
