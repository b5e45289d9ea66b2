package toast

import android.content.Context
import com.maverick.base.component.ApiResult

/** Shows [message] as a short toast from this context. */
fun Context.showToast(message: CharSequence?) = ToastUtils.showToast(this, message)

/** Shows the failure's message (server desc, error message, or the generic one). */
fun ApiResult.Failure.toastMessage() = ToastUtils.showError(this)

/** Short toast from the application context. */
fun showDefaultToast(message: CharSequence?) = ToastUtils.showToast(null, message)

/** Short toast from the application context for a completed action. */
fun showSuccessToast(message: CharSequence?) = ToastUtils.showSuccessToast(null, message)
