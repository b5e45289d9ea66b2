package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog

/**
 * The app's prompt popup (premium time, calendar): an optional icon, a title, a text and two
 * buttons. Each button runs its handler (the handlers dismiss the dialog themselves); a button
 * without a handler just closes it. The callers name the two handlers and the ways to fill the
 * popup differently; each group below does the same.
 */
class AdPopupDialog(val context: Context) {

    /** Run by the main button; same as [onConfirm]. */
    var onButtonClick: (() -> Unit)? = null

    /** Run by the second button; same as [onCancel]. */
    var onLaterClick: (() -> Unit)? = null

    var onConfirm: (() -> Unit)?
        get() = onButtonClick
        set(value) {
            onButtonClick = value
        }

    var onCancel: (() -> Unit)?
        get() = onLaterClick
        set(value) {
            onLaterClick = value
        }

    private var dialog: AlertDialog? = null

    fun show(title: String, content: String, buttonText: String, laterText: String, @DrawableRes icon: Int) {
        open(title, content, buttonText, laterText, icon, true)
    }

    /**
     * Shows the popup with [imgUrl] as its icon. [okBtnColor] was the main button's text colour
     * on the popup's coloured button; the plain dialog keeps the theme's button colours.
     */
    fun setContent(
        title: String,
        content: String,
        okStr: String,
        cancelStr: String,
        @ColorInt okBtnColor: Int,
        @DrawableRes imgUrl: Int
    ) {
        open(title, content, okStr, cancelStr, imgUrl, true)
    }

    /** Shows the popup without an icon; with [cancelable] false it closes only through a button. */
    fun init(
        title: String,
        content: String,
        okStr: String,
        cancelStr: String,
        @ColorInt okBtnColor: Int,
        cancelable: Boolean = true
    ) {
        open(title, content, okStr, cancelStr, 0, cancelable)
    }

    private fun open(
        title: String,
        content: String,
        okText: String,
        cancelText: String,
        @DrawableRes icon: Int,
        cancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(okText, null)
            .setNegativeButton(cancelText, null)
            .setCancelable(cancelable)
        if (icon != 0) builder.setIcon(icon)
        val d = builder.create()
        // Set on show so a click runs the handler instead of the builder's auto-dismiss.
        d.setOnShowListener {
            d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                onButtonClick?.invoke() ?: d.dismiss()
            }
            d.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener {
                onLaterClick?.invoke() ?: d.dismiss()
            }
        }
        dialog = d
        d.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
