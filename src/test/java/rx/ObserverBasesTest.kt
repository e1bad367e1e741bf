/*
 * Checks that subclasses of BaseObserver and BaseSingleObserver, subscribed to RxJava 2 and RxJava
 * 3 sources alike, take an error in their own onError and don't pass it on to RxJavaPlugins.
 * Before each test, both versions' plugin error handlers are set to collect into undelivered;
 * after it, both are reset, so an empty list shows that nothing escaped. Each version's
 * onSubscribe is the one called for a source of that version.
 */
package rx

import io.reactivex.disposables.Disposable as Disposable2
import io.reactivex.rxjava3.disposables.Disposable as Disposable3
import io.reactivex.plugins.RxJavaPlugins as RxJavaPlugins2
import io.reactivex.rxjava3.plugins.RxJavaPlugins as RxJavaPlugins3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Robolectric because the default onError logs through android.util.Log.
@RunWith(RobolectricTestRunner::class)
class ObserverBasesTest {

    /**
     * Errors that either RxJava version could not hand to an observer and sent to its plugin error
     * handler instead.
     */
    private val undelivered = mutableListOf<Throwable>()

    @Before
    fun catchUndeliverable() {
        RxJavaPlugins2.setErrorHandler { undelivered += it }
        RxJavaPlugins3.setErrorHandler { undelivered += it }
    }

    @After
    fun reset() {
        RxJavaPlugins2.reset()
        RxJavaPlugins3.reset()
    }

    @Test
    fun singleErrorIsSwallowedOnBothRxVersions() {
        io.reactivex.Single.error<String>(IllegalStateException("v2"))
            .subscribe(object : BaseSingleObserver<String>() {
                override fun onSuccess(t: String) = throw AssertionError("no value expected")
            })
        io.reactivex.rxjava3.core.Single.error<String>(IllegalStateException("v3"))
            .subscribe(object : BaseSingleObserver<String>() {
                override fun onSuccess(t: String) = throw AssertionError("no value expected")
            })

        assertTrue(undelivered.isEmpty())
    }

    @Test
    fun observerErrorIsSwallowedAfterTheValuesBeforeIt() {
        val seen = mutableListOf<Int>()
        // 1 and 2 arrive before the error, so seen must hold both and the error must stop at
        // onError.
        io.reactivex.rxjava3.core.Observable.just(1, 2)
            .concatWith(io.reactivex.rxjava3.core.Observable.error(IllegalStateException("v3")))
            .subscribe(object : BaseObserver<Int>() {
                override fun onNext(t: Int) {
                    seen += t
                }
            })

        assertEquals(listOf(1, 2), seen)
        assertTrue(undelivered.isEmpty())
    }

    @Test
    fun subscriptionReachesTheOnSubscribeOfItsRxVersion() {
        var v2: Disposable2? = null
        var v3: Disposable3? = null
        io.reactivex.Observable.just("a").subscribe(object : BaseObserver<String>() {
            // Overriding only this v2 overload is enough to receive the v2 Disposable.
            override fun onSubscribe(d: Disposable2) { v2 = d }
            override fun onNext(t: String) {}
        })
        io.reactivex.rxjava3.core.Single.just("b").subscribe(object : BaseSingleObserver<String>() {
            override fun onSubscribe(d: Disposable3) { v3 = d }
            override fun onSuccess(t: String) {}
        })

        assertNotNull(v2)
        assertNotNull(v3)
    }

    @Test
    fun overriddenOnErrorCanStillLogThroughTheBase() {
        var handled: Throwable? = null
        val error = RuntimeException("read failed")
        io.reactivex.Single.error<Long>(error).subscribe(object : BaseSingleObserver<Long>() {
            override fun onError(e: Throwable) {
                handled = e
                // Handing the error to the base after handling it still sends nothing to the
                // plugins.
                super.onError(e)
            }
            override fun onSuccess(t: Long) {}
        })

        assertEquals(error, handled)
        assertTrue(undelivered.isEmpty())
    }
}
