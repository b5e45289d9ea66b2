/*
 * Holds the item view that belongs to a placeholder item.
 */
package app.roomitem

import android.view.View

class ItemHolder(item: PlaceholderItem, val itemView: View)
