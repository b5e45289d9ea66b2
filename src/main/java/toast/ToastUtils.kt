/*
 * Every public method funnels into post, which drops null or blank text, resolves a context and
 * shows the toast on the main thread. Failures and throwables are first turned into text by
 * messageOf, falling back to common_connection_failed. Most names differ only in name. The
 * duration is LENGTH_SHORT except in showToastLong and the three-argument show.
 */
package toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.maverick.base.component.ApiResult
import com.maverick.base.util.AppContext
import com.maverick.lobby.R

/**
 * Short on-screen messages. Every call may come from any thread: the toast is posted to the main
 * thread when needed. A null context falls back to the application context; a null or blank text
 * shows nothing.
 */
object ToastUtils {

    /**
     * Created on first use and bound to the main looper, so posted runnables run on the UI thread
     * whatever thread called.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Prefers the given context's applicationContext, so a queued runnable holds the application
     * context rather than an Activity. With null it reads AppContext.context, and any exception
     * there gives null.
     */
    private fun appContext(context: Context?): Context? =
        context?.applicationContext ?: runCatching { AppContext.context }.getOrNull()

    private fun post(context: Context?, text: CharSequence?, duration: Int) {
        // Checked before the context is resolved, so blank text never touches AppContext.
        if (text.isNullOrBlank()) return
        // With no reachable context the toast is dropped without notice.
        val ctx = appContext(context) ?: return
        val block = Runnable { Toast.makeText(ctx, text, duration).show() }
        // On the main thread the toast shows at once. From any other thread it is queued, so it
        // appears after the main thread's earlier work.
        if (Looper.myLooper() == Looper.getMainLooper()) block.run() else mainHandler.post(block)
    }

    /** The text a failed call shows: the server's desc or the error's message, else the generic one. */
    internal fun messageOf(failure: ApiResult.Failure): String? {
        // For example, a failure whose getErrorMessage returns "   " counts as having no message
        // and gets the generic text.
        val message = failure.getErrorMessage()
        if (!message.isNullOrBlank()) return message
        // Returns null when no application context is reachable, and post then shows nothing.
        return appContext(null)?.getString(R.string.common_connection_failed)
    }

    /**
     * A null throwable, or one whose message is null or blank, gets the generic connection-failed
     * text.
     */
    private fun messageOf(error: Throwable?): String? {
        val message = error?.message
        if (!message.isNullOrBlank()) return message
        return appContext(null)?.getString(R.string.common_connection_failed)
    }

    @JvmStatic
    fun show(context: Context?, errorMsg: CharSequence?) = post(context, errorMsg, Toast.LENGTH_SHORT)

    /**
     * duration goes straight to Toast.makeText and is not checked against LENGTH_SHORT or
     * LENGTH_LONG.
     */
    @JvmStatic
    fun show(context: Context?, errorMsg: CharSequence?, duration: Int) = post(context, errorMsg, duration)

    @JvmStatic
    fun showToast(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShortToast(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun toast(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    /**
     * The only named variant that uses LENGTH_LONG.
     */
    @JvmStatic
    fun showToastLong(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_LONG)

    @JvmStatic
    fun showAppToast(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showMessage(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showInfo(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showNotice(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showToastTip(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showWarning(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showSuccessToast(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    /** Debug-only text (missing files and the like); shown the same way. */
    @JvmStatic
    fun showDebugToast(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showError(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    /**
     * No context is passed, so the application context is used. The message is resolved on the
     * calling thread before posting.
     */
    @JvmStatic
    fun showError(failure: ApiResult.Failure) = post(null, messageOf(failure), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showError(error: Throwable?) = post(null, messageOf(error), Toast.LENGTH_SHORT)

    @JvmStatic
    fun showErrorToast(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showErrorToast(message: CharSequence?) = post(null, message, Toast.LENGTH_SHORT)

    /**
     * The failure and throwable overloads of showErrorToast and showFailure delegate to showError
     * and share its fallback text.
     */
    @JvmStatic
    fun showErrorToast(failure: ApiResult.Failure) = showError(failure)

    @JvmStatic
    fun showErrorToast(error: Throwable?) = showError(error)

    @JvmStatic
    fun showFailure(context: Context?, message: CharSequence?) = post(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showFailure(failure: ApiResult.Failure) = showError(failure)

    @JvmStatic
    fun showFailure(error: Throwable?) = showError(error)

    /** The "network unavailable" message. */
    @JvmStatic
    fun showNetworkError(context: Context?) {
        // Resolved here because the string lookup needs a context. Without one, nothing is shown.
        // post then takes applicationContext of the resolved context again.
        val ctx = appContext(context) ?: return
        post(ctx, ctx.getString(R.string.Error_NetworkUnvailable), Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showNoNetwork(context: Context?) = showNetworkError(context)

    @JvmStatic
    fun showNoNetworkToast(context: Context?) = showNetworkError(context)
}
