package preview

import com.maverick.base.entity.chat.SimpleChat

/**
 * The media a preview opens with: the previewable chats of a conversation in order, and the
 * position of the tapped one among them.
 */
data class PreviewMediaInfo(
    val index: Int,
    val list: List<SimpleChat>
)
