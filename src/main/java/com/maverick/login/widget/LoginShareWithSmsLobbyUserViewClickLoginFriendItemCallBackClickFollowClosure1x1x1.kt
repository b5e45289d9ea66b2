/*
 * Callback that, when invoked, refreshes owner's follow UI for the captured userPB.
 */
package com.maverick.login.widget

import com.maverick.base.proto.LobbyProto

class LoginShareWithSmsLobbyUserViewClickLoginFriendItemCallBackClickFollowClosure1x1x1  constructor(
   private val owner: LoginShareWithSmsLobbyUserView,
   private val  userPB: LobbyProto.UserPB
): () -> Unit{
   override fun invoke() {
      owner.refreshFollowUI(userPB)
   }
}
