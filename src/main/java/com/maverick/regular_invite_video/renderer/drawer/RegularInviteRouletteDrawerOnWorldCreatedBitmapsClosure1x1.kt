/*
 * Builds every roulette card bitmap concurrently: one card per friend, then one local-avatar
 * placeholder card per remaining slot. Each card is started as an async in the given scope, and
 * the results are awaited in list order.
 */
package com.maverick.regular_invite_video.renderer.drawer

import android.graphics.Bitmap
import com.maverick.base.database.entity.User
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.chat.getProfilePhotoUrl

internal class RegularInviteRouletteDrawerOnWorldCreatedBitmapsClosure1x1(
    private val friends: List<User>,
    private val placeholderCount: AtomicReference<Int?>,
    private val drawer: RegularInviteRouletteDrawer
) : suspend (CoroutineScope) -> List<Bitmap> {

    override suspend fun invoke(scope: CoroutineScope): List<Bitmap> {
        val d1 = friends.map { friend ->
            val resultAsync = scope.async {
                // 获取朋友头像
                val avatarUrl = friend.getProfilePhotoUrl()
                // For a friend card, the index argument matters only if the friend's photo URL is
                // blank.
                drawer.createRouletteBitmap(avatarUrl, friend.nickname, RegularInviteRouletteDrawer.BASE_INDEX)
            }
            resultAsync
        }
        // A null count yields no placeholders. Indexes run 0 up to the count, which picks the
        // local avatars in order.
        val d2 = List(placeholderCount.get() ?: 0) { index ->
            val resultAsync = scope.async {
                drawer.createRouletteBitmap("", "", index)
            }
            resultAsync
        }
        val l = (d1 + d2)
        // Awaiting in list order keeps friends first and placeholders after, whichever job
        // finishes first.
        return l.map { it.await() }
    }
}
