package app.room.speaker

import w7.BaseListItem

open class SpeakerChoiceItem(val type: Int) : BaseListItem(type) {
    /**
     * The item type is exactly the constructor type: 1 for users, 2 for speakers.
     */
    override fun getItemType(): Int {
        return type
    }

    companion object
}
