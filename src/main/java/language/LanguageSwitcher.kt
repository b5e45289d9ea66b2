package language

import android.content.Context
import app.prefs.LanguageSwitcher as LanguagePrefs

/*
 * The app language chosen in the settings (a language code such as "en", "de", "es"), and the
 * Facebook name shown there, reached through the class name. Both are kept where
 * app.prefs.LanguageSwitcher stores them, so every reader sees the same values. Until a language
 * is chosen, the device language is used.
 */
object LanguageSwitcher {

    /** The Facebook name is stored under "FACEBOOK_NAME_<uid>". */
    const val KEY_FACEBOOK_NAME = "FACEBOOK_NAME"

    /** The chosen language code (the device language until one is chosen). */
    @JvmStatic
    fun getLanguage(context: Context?): String = LanguagePrefs.getLanguage2(context)

    @JvmStatic
    fun getSavedLanguage(context: Context?): String = LanguagePrefs.getLanguage2(context)

    @JvmStatic
    fun getCurrentLanguage(context: Context?): String = LanguagePrefs.getLanguage2(context)

    /** The language reported to the server with the client info. */
    @JvmStatic
    fun getLanguageTag(context: Context?): String = LanguagePrefs.getLanguage2(context)

    /** The language sent in the Client-Language header of every request. */
    @JvmStatic
    fun getClientLanguage(context: Context?): String = LanguagePrefs.getLanguage2(context)

    /** Stores the chosen language code; screens created afterwards use it. */
    @JvmStatic
    fun setLanguage(language: String?) = LanguagePrefs.setLanguage(language)

    @JvmStatic
    fun switchLanguage(language: String?) = LanguagePrefs.setLanguage(language)

    /** Stores the Facebook name of the signed-in user. */
    @JvmStatic
    fun saveFacebookName(name: String?) = LanguagePrefs.saveFacebookName(name)

    @JvmStatic
    fun updateFacebookName(name: String?) = LanguagePrefs.saveFacebookName(name)

    @JvmStatic
    fun update(facebookName: String?) = LanguagePrefs.saveFacebookName(facebookName)
}
