/*
 * Starts a coroutine in the fragment's lifecycleScope when the setting switch flips, so the work
 * is cancelled along with the fragment's lifecycle.
 */
package com.maverick.chat.fragment

import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ChatCucSettingCheckedListener(
    val fragment: ChatCucSettingFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked:
    Boolean) {
        if (isChecked) {
            // Switching on does nothing while settingBean is null, but switching off needs no
            // bean.
            fragment.settingBean?.let { bean ->
                fragment.lifecycleScope.launch(block = ChatCucSettingFragmentInitClickClosure1x1x1(bean))
            }
        } else {
            fragment.lifecycleScope.launch(block = ChatCucSettingFragmentInitClickClosure1x2(fragment))
        }
    }

}
