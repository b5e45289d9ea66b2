/*
 * Draws the add-speaker tile in the room's speaker area. It sizes the tile's image from a
 * percentage manager and shows or hides itself based on the span strategy and the room's counts.
 * Taps are passed on to the room UI delegate. roomViewActionManager must be assigned before
 * bindTo, update or the derived getters run, because the size manager and the room manager are
 * both read through it. bindTo does a full refresh, while update only rechecks visibility.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.CoverView
import com.maverick.common.room.data.room_elements.AddSpeaker
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room.utils.RegularSpeakerSpanSizeStrategy
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import kotlinx.android.synthetic.main.add_speaker_view.view.*

class AddSpeakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoverView(context, attrs) {

    // Reading any of the getters below before this is set throws
    // UninitializedPropertyAccessException.
    lateinit var roomViewActionManager: RoomUiDelegate

    private val TAG = "AddSpeakerView"

    init {
        // Attaches the layout to this view, which is where the synthetic guidelineMiddle and
        // cardAdd references look up their views.
        LayoutInflater.from(context).inflate(R.layout.add_speaker_view, this, true)
    }

    private val speakerImageSizePercentageManager: SpeakerImageSizePercentageManager
        get() = roomViewActionManager.speakerImageSizePercentageManager
    val roomManager: RoomManagerImpl
        get() = roomViewActionManager.roomManager
    // Both counts are fetched from the room service on every access, so visibility reflects the
    // counts at the moment it is checked.
    val audiencesCount : Int
        get() = RoomModule.getService().getRoomAudiencesCount()
    val speakersCount : Int
        get() = RoomModule.getService().getRoomSpeakersCount()

    private fun updateImageConstraints(speaker: AddSpeaker) {
        var startToStartGuid =
            (guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams).guidePercent
        val newStartToStartGuid = speakerImageSizePercentageManager.computeImageSizePercent(speaker)
        var imageDimensionPercentage =
            (cardAdd.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth
        val newimageDimensionPercentage = speakerImageSizePercentageManager.computeStrategyPercent(speaker)
        if (newStartToStartGuid != startToStartGuid) {
            guidelineMiddle.setGuidelinePercent(newStartToStartGuid)
        }
        if (newimageDimensionPercentage != imageDimensionPercentage) {
            cardAdd.apply {
                (cardAdd.layoutParams as ConstraintLayout.LayoutParams).apply {
                    matchConstraintPercentWidth = newimageDimensionPercentage
                    matchConstraintPercentHeight = newimageDimensionPercentage
                    layoutParams = this
                }
            }
        }
    }

    private fun updateVisibility() {
        // With a regular span strategy the tile always shows. Otherwise it shows only with at
        // least one audience member and exactly one speaker. For example, 3 audience and 1 speaker
        // shows it, 3 audience and 2 speakers hides it, and 0 audience hides it.
        val regular = roomManager.spanSizeStrategy is RegularSpeakerSpanSizeStrategy
        if(regular){
            setVisible(true)
            return
        }

        if(audiencesCount > 0) {
            setVisible(speakersCount == 1)
        }else {
            setVisible(false)
        }
    }

    fun bindTo(addSpeaker: AddSpeaker) {
        updateVisibility()
        var startToStartGuid =
            (guidelineMiddle.layoutParams as ConstraintLayout.LayoutParams).guidePercent
        // The guideline position comes from computeImageSizePercent and the card size from
        // computeStrategyPercent, both computed for this addSpeaker.
        val newStartToStartGuid = speakerImageSizePercentageManager.computeImageSizePercent(addSpeaker)
        var imageDimensionPercentage =
            (cardAdd.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth
        val newimageDimensionPercentage = speakerImageSizePercentageManager.computeStrategyPercent(addSpeaker)
        // Each value is written only when it differs from the current one, so rebinding with
        // unchanged sizes does not request a new layout.
        if (newStartToStartGuid != startToStartGuid) {
            guidelineMiddle.setGuidelinePercent(newStartToStartGuid)
        }
        if (newimageDimensionPercentage != imageDimensionPercentage) {
            cardAdd.apply {
                (cardAdd.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Width and height take the same percentage of the parent. Assigning
                    // layoutParams back to cardAdd makes the view apply the changed params.
                    matchConstraintPercentWidth = newimageDimensionPercentage
                    matchConstraintPercentHeight = newimageDimensionPercentage
                    layoutParams = this
                }
            }
        }
        // Sets the click handler again on every bind; a tap asks the delegate to handle a change
        // of seats.
        singleClick {
            roomViewActionManager.onSeatsChanged()
        }
    }

    // Rechecks visibility only, without resizing the image or resetting the click handler.
    fun update(){
        updateVisibility()
    }
}
