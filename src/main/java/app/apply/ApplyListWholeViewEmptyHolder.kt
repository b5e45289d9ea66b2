/*
 * Wraps the item_apply_list_whole_view_empty layout in an open BaseViewHolder that adds no
 * behaviour of its own.
 */
package app.apply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

/**
 * Inflated with the parent's layout params, but attachToRoot false leaves it unattached.
 */
open class ApplyListWholeViewEmptyHolder(parent: ViewGroup,
                                         val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_apply_list_whole_view_empty, parent, false)) : BaseViewHolder(containerView) {
}
