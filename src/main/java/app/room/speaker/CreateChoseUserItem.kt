/*
 * Wraps a user choice as a list entry of view type 1.
 */
package app.room.speaker

class CreateChoseUserItem(data: CreateChoseUser) : SpeakerChoiceItem(1) {
    val data = data

}
