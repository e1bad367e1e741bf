/*
 * Implementers supply only build; onNext is defined here and calls build once per emitted request.
 */
package observers

import rx.ImageLoadObserver

/**
 * An observer of image requests (RxJava 3): each request that arrives is handed to [build]; an
 * error is logged.
 */
interface ImageRequestBuilder<T : Any> : ImageLoadObserver<T> {

    fun build(fileDrawableRequestBuilder: T)

    override fun onNext(t: T) = build(t)
}
