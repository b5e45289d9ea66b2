/*
 * Handles the next action on the rules screen. It hides the scroll and next prompts and shows the
 * waiting view. If CommunityCultureManager reports that signing is done, it posts one RxBus event,
 * chosen by the opener's from code, so that screen can carry on, then finishes the activity. The
 * last step, enableNextAction, runs either way.
 */
package com.maverick.main.rule

import android.view.View
import event.SignCommunityCultureEvent
import app.lobby.event.SignCommunityCultureJoinCampusRoomEvent
import app.lobby.event.SignCommunityCultureJoinRoomEvent
import app.lobby.event.SignCommunityCultureMatchGameEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.utils.manager.communnity.CommunityCultureManager
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope

internal class CommunityCultureFragmentHandleRuleActionClosure(
    private val fragment: CommunityCultureFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // view!! throws if the fragment's view no longer exists when this runs.
        fragment.view!!.findViewById<View>(R.id.viewScrollDown).setVisible(false)
        fragment.view!!.findViewById<View>(R.id.viewCantNextAction).setVisible(false)
        fragment.view!!.findViewById<View>(R.id.viewNextAction).setVisible(false)
        fragment.view!!.findViewById<View>(R.id.viewNextWaiting).setVisible(true)
        if (CommunityCultureManager.signCommunityCultureDone()) {
            fragment.cultureFrom?.let { from ->
                var gameId: Long = 3L
                fragment.cultureFrom?.gameId?.let {
                    gameId = it
                }
                // Continue with the action of the screen that opened the rules
                when (from.from) {
                    1 -> {
                        RxBus.getInstance().also { bus ->
                            bus.subject.onNext(SignCommunityCultureMatchGameEvent(gameId))
                        }
                    }
                    2 -> {
                        // Posts nothing when explorePublicRoom is null, though the activity still
                        // finishes.
                        CommunityCultureManager.explorePublicRoom?.let { exploreRoom ->
                            RxBus.getInstance().also { bus ->
                                bus.subject.onNext(SignCommunityCultureJoinRoomEvent(exploreRoom))
                            }
                        }
                    }
                    3 -> {
                        RxBus.getInstance().also { bus ->
                            bus.subject.onNext(SignCommunityCultureEvent())
                        }
                    }
                    4 -> {
                        RxBus.getInstance().also { bus ->
                            bus.subject.onNext(SignCommunityCultureJoinCampusRoomEvent(from.roomId?:"",gameId))
                        }
                    }
                    else -> {
                    }
                }
            }

            // Runs whenever signing is done, including when cultureFrom is null or its code
            // matches no branch. In those cases no event is posted.
            fragment.activity?.finish()
        }
        // Runs whether or not signing is done, so a second tap is possible after an unsigned
        // attempt.
        CommunityCultureFragment.enableNextAction(fragment)
    }
}
