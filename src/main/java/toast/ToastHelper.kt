/*
 * Forwards each call unchanged to ToastUtils, so the threading, context fallback and blank-text
 * rules are those of ToastUtils.post.
 */
package toast

import android.app.Activity
import android.content.Context
import com.maverick.base.component.ApiResult

/** Second entry point to the same toasts as [ToastUtils], under the names its callers use. */
object ToastHelper {

    @JvmStatic
    fun show(context: Context?, message: CharSequence?) = ToastUtils.show(context, message)

    @JvmStatic
    fun show(context: Context?, message: CharSequence?, duration: Int) = ToastUtils.show(context, message, duration)

    @JvmStatic
    fun showToast(context: Context?, message: CharSequence?) = ToastUtils.showToast(context, message)

    /**
     * The activity only supplies its application context, so the toast is not tied to that
     * activity's window.
     */
    @JvmStatic
    fun showActivityToast(activity: Activity?, message: CharSequence?) = ToastUtils.showToast(activity, message)

    @JvmStatic
    fun showNetworkError(context: Context?) = ToastUtils.showNetworkError(context)

    /**
     * These three names all go to ToastUtils.showError(failure), which falls back to the generic
     * connection-failed text.
     */
    @JvmStatic
    fun showError(failure: ApiResult.Failure) = ToastUtils.showError(failure)

    @JvmStatic
    fun showErrorToast(failure: ApiResult.Failure) = ToastUtils.showError(failure)

    @JvmStatic
    fun toastError(failure: ApiResult.Failure) = ToastUtils.showError(failure)
}
