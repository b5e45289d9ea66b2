package language

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

/**
 * Applies the language chosen in the settings (a code such as "en", "de" or a tag such as
 * "pt-BR") to a context: the locale becomes the default of the process and a context whose
 * configuration carries it is returned.
 */
object LocaleHelper {

    @JvmStatic
    fun wrap(context: Context, language: String): Context {
        val locale = Locale.forLanguageTag(language.replace('_', '-'))
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }
}
