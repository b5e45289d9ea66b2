/*
 * Holder that keeps a reference to one item's view.
 */
package app.roomitem

import android.view.View

class ItemViewHolder(
    val itemView: View
)
