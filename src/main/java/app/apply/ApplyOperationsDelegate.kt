/*
 * Ties the generic item-operations helper to MentionItem lists shown by RoomApplyToSpeakAdapter.
 */
package app.apply

import app.lobby.model.MentionItem
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class ApplyOperationsDelegate : BaseItemOperationsDelegate<MentionItem, RoomApplyToSpeakAdapter>()
