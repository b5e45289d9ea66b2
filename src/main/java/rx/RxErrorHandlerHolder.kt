package rx

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/**
 * Holds RxJava's global error handler, which receives errors that no subscriber can take (for
 * example ones thrown after a stream was disposed). Assigning installs it; null restores RxJava's
 * default, which crashes the app on such errors.
 */
object RxErrorHandlerHolder {
    var handler: Consumer<in Throwable>? = null
        set(value) {
            field = value
            RxJavaPlugins.setErrorHandler(value)
        }
}
