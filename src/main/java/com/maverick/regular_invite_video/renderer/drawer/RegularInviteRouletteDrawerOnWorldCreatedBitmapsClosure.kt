/*
 * Moves the friends' bitmap work onto Dispatchers.IO. This closure passes its friends list,
 * placeholder-count holder and drawer to a second closure, which withContext runs on that
 * dispatcher.
 */
package com.maverick.regular_invite_video.renderer.drawer

import android.graphics.Bitmap
import com.maverick.base.database.entity.User
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Builds the friends' bitmaps on a background dispatcher. */
internal class RegularInviteRouletteDrawerOnWorldCreatedBitmapsClosure(
    private val friends: List<User>,
    private val placeholderCount: AtomicReference<Int?>,
    private val drawer: RegularInviteRouletteDrawer
) : suspend (CoroutineScope) -> List<Bitmap> {

    /**
     * The caller suspends until the inner closure finishes on IO and then receives the list it
     * returns.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Bitmap> =
        withContext(
            Dispatchers.IO,
            RegularInviteRouletteDrawerOnWorldCreatedBitmapsClosure1x1(friends, placeholderCount, drawer)
        )
}
