/*
 * Wraps a RollCallPB with user and roll-call ids, reading its front and rear images.
 */
package app.chat

import android.text.TextUtils
import com.maverick.base.proto.LobbyProto

class RollCallItem(
    var userId: String,
    var rollCallId: String,
    var raw: LobbyProto.RollCallPB
) {
    var index = -1

    fun getFrontImage(): String = raw.frontMedia.image

    fun getRearImage(): String = raw.rearMedia.image

    /**
     * True for type 1, or when exactly one image is empty; otherwise false.
     */
    fun isMediaIncomplete(): Boolean =
        raw.type == 1 ||
        (!TextUtils.isEmpty(getRearImage()) && TextUtils.isEmpty(getFrontImage())) ||
        (TextUtils.isEmpty(getRearImage()) && !TextUtils.isEmpty(getFrontImage()))
}
