/*
 * Pairs a stored user with an icon resource (blurpfp_5 by default) and a highlight flag defaulting
 * to false.
 */
package app.roomitem

import com.maverick.base.database.entity.User
import com.maverick.lobby.R

class UserWithIconInfo(
    val user: User,
    val iconRes: Int = R.drawable.blurpfp_5,
    val highlighted: Boolean = false
)
