/*
 * Inflates the text-preview layout as a list row. The fragment and view model are plain
 * constructor parameters, not properties, so the holder has no state or binding logic of its own.
 */
package app.sendto

import android.view.View
import android.view.ViewGroup

import com.maverick.base.component.BaseFragment
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import com.maverick.album.adapter.LayoutInflateUtil
import kotlinx.android.extensions.LayoutContainer

class SendToPreviewTextViewHolder(
    fragment: BaseFragment,
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sendto_preview_text, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {

}
