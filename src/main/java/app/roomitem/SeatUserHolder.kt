/*
 * Groups a user, their seat and the item view displaying them.
 */
package app.roomitem

import android.view.View
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

class SeatUserHolder(val user: LobbyProto.UserPB, val seat: Seat, val itemView: View)
