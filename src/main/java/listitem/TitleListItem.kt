package listitem

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A section title row in a member picker list. Type 0 keeps it apart from the user (1) and
 * speaker (2) rows of the same list.
 */
class TitleListItem(val title: String) : MultiItemEntity {
    override val itemType: Int
        get() = 0
}
