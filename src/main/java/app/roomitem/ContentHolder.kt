package app.roomitem

import android.view.View
import app.roomitem.LobbyItem as ContentItem

/**
 * The content item is accepted but not stored; only the view is kept.
 */
class ContentHolder(item: ContentItem, val itemView: View)
