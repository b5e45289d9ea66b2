/*
 * Stateless singleton callback that does nothing when invoked.
 */
package com.maverick.login.widget

object LoginShareWithSmsLobbyUserViewClickLoginFriendItemCallBackClickFollowClosure1x1x2 : () -> Unit {
   override fun invoke() {
      // NO-OP
   }
}
