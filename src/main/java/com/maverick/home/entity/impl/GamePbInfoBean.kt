/*
 * Holds an optional GamePB; equality still compares only vhType, ignoring gamePB.
 */
package com.maverick.home.entity.impl

import com.maverick.base.proto.LobbyProto
import com.maverick.home.entity.BaseBean

class GamePbInfoBean(var gamePB: LobbyProto.GamePB? = null, vhtype: Int) : BaseBean(vhtype)
