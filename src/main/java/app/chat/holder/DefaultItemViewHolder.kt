/*
 * Plain holder for the default row, inflating item_at_default without attaching it to parent.
 */
package app.chat.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class DefaultItemViewHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_at_default, parent, false)
) : BaseViewHolder(containerView) {
}
