/*
 * Declares room, back-navigation and login actions for explore screens; enterRoom callers that
 * omit delay pass 1000L.
 */
package app.explore.listener

import android.content.Context
import com.maverick.common.explore.data.ExplorePublicRoom

interface ExploreActionDispatcher {

    fun openRoom(
        publicRoom: ExplorePublicRoom,
        context: Context
    )

    fun enterRoom(
        context: Context,
        ownerUid: Long,
        delay: Long = 1000L,
    )

    fun onBack()

    fun showLogin(context: Context)

}
