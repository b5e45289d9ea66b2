/*
 * Stores the chosen app language and a per-user name in preferences, and reads the language back
 * with the device language as the fallback.
 */
package app.prefs

import android.content.Context
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager
import java.util.Locale

// LanguageSwitcher是一个SharedPreferences工具
object LanguageSwitcher{

    @JvmStatic
    fun setLanguage(locale: String?) {
        val userS = AppContext.getContext()
            .getSharedPreferences("params_language", Context.MODE_PRIVATE).edit()
        userS.putString("APP_LANGUAGE", locale)
        // A null locale removes the key, so getLanguage2 then returns the device default.
        userS.commit()
    }


    @JvmStatic
    fun getLanguage2(context: Context?): String {
        return context?.getSharedPreferences("params_language", Context.MODE_PRIVATE)
            ?.getString("APP_LANGUAGE", Locale.getDefault().language) ?: Locale.getDefault().language
    }
    
    
    @JvmStatic
    fun saveFacebookName(name: String?) {
         // The key is scoped to the logged-in uid, e.g. uid 42 gives "FACEBOOK_NAME_42".
         AppPrefs.putString("FACEBOOK_NAME_${UserManager.getLoginUser().uid}", name)
        
    }
    
}
