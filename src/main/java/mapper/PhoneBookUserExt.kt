package mapper

import app.chat.PhoneBookUserConverter
import com.maverick.base.database.entity.PhoneBookUser
import com.maverick.base.proto.LobbyProto

/** The contact fields of a phone-book user as a UserPB (see PhoneBookUserConverter). */
fun PhoneBookUser.toUserPB(): LobbyProto.UserPB = PhoneBookUserConverter.toUserPB(this)
