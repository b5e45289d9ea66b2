/*
 * Screen for editing the user's bio, prefilled from the cached user with a character counter and
 * keyboard-aware layout. Done trims the text, shows a spinner and hands the save to the view
 * model. ModifyBriefWordHandler receives the result, restores the button and either closes the
 * activity or shows an error. The fragment is passed to BioTextWatcher and the handler, which read
 * and update its views.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.applySingleDebouncing
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.setting.viewmodel.SetUserInfoViewModel
import kotlinx.android.synthetic.main.fragment_set_bio.*
import app.ui.insets.ChildViewDelegate
import app.ui.insets.ListActionHandler

class SetBioFragment : BaseFragment(), ListActionHandler by ChildViewDelegate() {

    companion object {
        val TAG: String = SetBioFragment.javaClass.canonicalName
    }


    private val viewModel by viewModels<SetUserInfoViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_bio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets the delegate shift the Done footer and bio field when the keyboard height changes.
        onKeyboardHeightChanged(footer = viewDone, topBar = editSetBio)
        viewBack.applySingleDebouncing { requireActivity().finish() }
        viewDone.applySingleDebouncing { saveUserBio() }
        // The watcher is attached before setText, so it also sees the prefilled bio.
        editSetBio.addTextChangedListener(BioTextWatcher(this@SetBioFragment, this@SetBioFragment))
        editSetBio.setText(UserManager.currentUser.briefIntro)
        // Puts the cursor after the existing bio so typing appends to it.
        editSetBio.setSelection(editSetBio.length())
        // Sets the counter for the prefilled text, shown against a 280-character limit.
        textBriefWordCount.text = "${editSetBio.length()}/280"


        //建立焦点
        editSetBio.isFocusable = true
        editSetBio.isFocusableInTouchMode = true
        editSetBio.requestFocus()


    }

    /**
     * Hiding Done while loading blocks a second save until ModifyBriefWordHandler shows it again.
     */
    internal fun saveUserBio() {
        viewLoading.setVisible(true)
        textDone.setVisible(false)
        // Leading and trailing whitespace is trimmed before sending, so the saved bio may be
        // shorter than the count shown.
        viewModel.saveBriefWord(editSetBio.text.toString().trim(), ModifyBriefWordHandler(this))
    }
}
