/*
 * Shows a room snapshot on a black background. updateRoomSeatContent loads an image file from a
 * local path through Glide and puts it into the inflated ImageView. updateView keeps the room data
 * wrapped as ShareRoomInfo. Image loading blocks the calling thread and hands the result to the
 * view through post.
 */
package com.maverick.room_photo.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.lobby.R
import room.photo.model.ShareRoomInfo

class RoomShareContainerView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, -1)

    /**
     * Both other constructors end here, so the layout is always inflated into this view before the
     * black background is set.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_room_share_container, this, true)

        background = ColorDrawable(ContextCompat.getColor(context, R.color.colorBlack))
    }

    /**
     * Resolved on every access, so it only finds the view after the constructor's inflation.
     */
    private val imageShareContent: ImageView
        get() = findViewById(R.id.imageShareContent)

    private var shareRoomInfo: ShareRoomInfo? = null

    fun calculateSeatContainerSize() {

    }

    fun updateRoomSeatContent(roomSeatPhotoLocalPath: String) {
         // Loads the bitmap synchronously; on any failure the fallback drawable is shown
         try {
             val target = GlideUtils.with(context)
                 .asBitmap()
                 .load(roomSeatPhotoLocalPath)
                 .apply(
                     RequestOptions()
                         .error(whiteOverlayDrawable())
                 )
                 .submit()
             // get() blocks until the load finishes or fails, so this method has to run off the
             // main thread.
             val bitmap = target.get()

             // post moves the view update back onto the UI thread, because the load ran on the
             // caller's thread.
             post { imageShareContent.setImageBitmap(bitmap) }

         } catch (e: Throwable) {
             post { imageShareContent.setImageDrawable(whiteOverlayDrawable()) }
         }
    }

    fun updateView(roomPB: LobbyProto.RoomPB) {
        shareRoomInfo = ShareRoomInfo(roomPB)
    }

    companion object {
        const val TAG = "RoomShareContainerView"
    }
}
