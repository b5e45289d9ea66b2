/*
 * Settings screen for choosing among English, German, Italian, French and Spanish. On first view
 * creation it sets the title and back action, gives each language row its own listener, and marks
 * the current language. All five row listeners share one KillAppAction, so picking a language
 * leads into the same confirm-and-restart dialog.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import language.LanguageSwitcher
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.widget.BaseTitleView
import com.maverick.lobby.R
import java.util.Locale

class SwitchLanguageFragment : BaseSwipeBackFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
        fun getInstance() = SwitchLanguageFragment()

        /**
         * Fully qualified class name, usable as a fragment tag.
         */
        val TAG: String = SwitchLanguageFragment::class.java.name
    }


    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .setNavVisible(true, getString(R.string.settings_title), ContextCompat.getColor(AppContext.instance(), R.color.setting_title_color))
        // The back button pops this fragment off the back stack.
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).onBackClick = {
            popBack()
        }
        requireView().findViewById<LinearLayout>(R.id.viewSwitchLanguageRoot)
            .setOnClickListener (SwitchLanguageClickListener.instance)
        // A single action instance serves all five rows; it only holds this fragment and reads its
        // context when invoked.
        val killAppAction = KillAppAction(this)
        // Each row listener receives the row's own view, the value 500 and the shared restart
        // action.
        requireView().findViewById<View>(R.id.viewEnglish)
            .setOnClickListener( EnglishLanguageClickListener(false, requireView().findViewById<View>(R.id.viewEnglish), 500, false, killAppAction) )
        requireView().findViewById<View>(R.id.viewGerman)
            .setOnClickListener( GermanLanguageClickListener(false, requireView().findViewById<View>(R.id.viewGerman), 500, false, killAppAction) )
        requireView().findViewById<View>(R.id.viewItalian)
            .setOnClickListener( ItalianLanguageClickListener(false, requireView().findViewById<View>(R.id.viewItalian), 500, false, killAppAction) )
        requireView().findViewById<View>(R.id.viewFrench)
            .setOnClickListener( FrenchLanguageClickListener(false, requireView().findViewById<View>(R.id.viewFrench), 500, false, killAppAction) )
        requireView().findViewById<View>(R.id.viewSpanish)
            .setOnClickListener( SpanishLanguageClickListener(false, requireView().findViewById<View>(R.id.viewSpanish), 500, false, killAppAction) )

        // Every check mark is hidden first so that at most one is visible after the match below.
        requireView().findViewById<View>(R.id.imageEnglish).setVisible(false)
        requireView().findViewById<View>(R.id.imageFrench).setVisible(false)
        requireView().findViewById<View>(R.id.imageGerman).setVisible(false)
        requireView().findViewById<View>(R.id.imageItalian).setVisible(false)
        requireView().findViewById<View>(R.id.imageSpanish).setVisible(false)
        // The stored language code is compared against Locale language codes, for example
        // Locale.GERMANY.language is "de" and Locale.ENGLISH.language is "en".
        val lCode = LanguageSwitcher.getCurrentLanguage(context)
        when {
            lCode == Locale.GERMANY.language ->
                requireView().findViewById<View>(R.id.imageGerman).setVisible(true)

            lCode == Locale.FRENCH.language ->
                requireView().findViewById<View>(R.id.imageFrench).setVisible(true)

            lCode == Locale.ITALY.language ->
                requireView().findViewById<View>(R.id.imageItalian).setVisible(true)

            lCode == Locale.ENGLISH.language ->
                requireView().findViewById<View>(R.id.imageEnglish).setVisible(true)

            // Locale has no Spanish constant, so the code "es" is written out; any code not
            // matched here leaves all marks hidden.
            lCode == "es" ->
                requireView().findViewById<View>(R.id.imageSpanish).setVisible(true)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_switch_language

}
