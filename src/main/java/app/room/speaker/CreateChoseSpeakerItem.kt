/*
 * Wraps a seat choice as a list entry of view type 2.
 */
package app.room.speaker

class CreateChoseSpeakerItem(data: CreateChoseSpeaker) : SpeakerChoiceItem(2) {
    val data = data

}
