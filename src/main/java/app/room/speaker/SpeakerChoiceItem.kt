/*
 * Base list entry whose itemType returns the constructor's type, letting a multi-type adapter pick
 * each row's layout.
 */
package app.room.speaker

import com.chad.library.adapter.base.entity.MultiItemEntity

open class SpeakerChoiceItem(val type: Int) : MultiItemEntity {
    override val itemType: Int
        get() = type

    companion object
}
