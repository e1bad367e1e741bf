/*
 * Turns each Glide request arriving from an Observable into one showDrawable call; errors are
 * logged by BaseObserver.
 */
package rx

import com.bumptech.glide.RequestBuilder

/** An observer of image requests: each one that arrives is shown through [showDrawable]. */
abstract class ImageTarget : BaseObserver<RequestBuilder<*>>() {

    abstract fun showDrawable(fileDrawableRequestBuilder: RequestBuilder<*>)

    override fun onNext(t: RequestBuilder<*>) = showDrawable(t)
}
