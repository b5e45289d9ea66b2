/*
 * Row wrapping an optional game message; here the caller supplies the view type.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.BaseBean

class GamePbInfoBean(
    var gamePB: LobbyProto.GamePB? = null,
    vhType: Int
) : BaseBean(
    vhType
)
