package com.maverick.duo

import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager

/**
 * The locally held [DuoState] of the signed-in user, kept in the app preferences so the duo page
 * can show it at once, before the server answers. Nothing stored yet reads as no chances and no
 * reset time.
 */
object DuoStateProvider {

    private const val KEY_CHANCES_LEFT = "key_duo_chances_left_"
    private const val KEY_END_TIME = "key_duo_end_time_"

    private fun uid(): String = UserManager.currentUser().uid

    @JvmStatic
    fun get(): DuoState {
        val uid = uid()
        return DuoState(AppPrefs.getInt(KEY_CHANCES_LEFT + uid, 0), AppPrefs.getLong(KEY_END_TIME + uid, 0L))
    }

    @JvmStatic
    fun save(state: DuoState) {
        val uid = uid()
        AppPrefs.putInt(KEY_CHANCES_LEFT + uid, state.chancesLeft)
        AppPrefs.putLong(KEY_END_TIME + uid, state.endTime)
    }
}
