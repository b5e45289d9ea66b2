/*
 * Opens a private SharedPreferences file whose name includes the current user's uid, so each
 * signed-in account gets a separate store.
 */
package app.chat.format

import android.content.Context
import android.content.SharedPreferences
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager

object ChatPreferences {

    // Preferences are kept per signed-in user.
    fun preferences(): SharedPreferences {
        return AppContext.getContext().getSharedPreferences("CHAT_${UserManager.currentUser().uid}", Context.MODE_PRIVATE)
    }
}
