/*
 * Copies the caption from the preview row's editCaption field into the shared SendToViewModel
 * after every edit, and leaves the two earlier TextWatcher callbacks empty.
 */
package app.sendto

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.maverick.lobby.R

class CaptionTextWatcher(val holder: SendToPreviewCaptionViewHolder) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val viewModel = holder.viewModel
        val editCaption = holder.containerView.findViewById<EditText>(R.id.editCaption)
        // The text is read back from the view rather than from s, and it is trimmed, so "  hi " is
        // stored as "hi".
        val caption = editCaption.text.toString().trim()
        viewModel.caption = caption
    }
}
