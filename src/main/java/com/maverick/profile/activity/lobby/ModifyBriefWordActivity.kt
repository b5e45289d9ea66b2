/*
 * Screen for editing the user's brief text. It pre-fills the editor from the "briefWord" extra and
 * attaches cancel, submit and text-change listeners, each given this activity. It observes the
 * view model's profileResult through ModifyBriefWordResponseObserver, so the view model must exist
 * before the observer and listeners are attached. A DensityHolder is created on open, and
 * onDestroy writes its static values back into the holder's metrics.
 */
package com.maverick.profile.activity.lobby

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R
import com.maverick.profile.viewmodel.UpdateProfileViewModel
import density.DensityHolder
import kotlinx.android.synthetic.main.activity_modify_brief_word.*

class ModifyBriefWordActivity : BaseActivity() {
    internal lateinit var viewModel: UpdateProfileViewModel
    private var densityHolder: DensityHolder? = null

    companion object {
        const val UNSET_FLAG: Int = 0
    }

    override fun finish() {
        //关闭页面时发送键盘事件并收起键盘
        RxBus.getInstance().send(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.MODIFI_NICK_NAME_EDIT_HIDE))
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before setContentView, and read back in onDestroy.
        densityHolder = DensityHolder(this)
        setContentView(R.layout.activity_modify_brief_word)
        viewModel = ViewModelProvider(this).get(UpdateProfileViewModel::class.java)
        viewModel.profileResult.observe(this, ModifyBriefWordResponseObserver(this))
        (modifyBriefWordDone as ShapeView).setText(getString(R.string.common_done))
        modifyBriefWordPb.setVisible(false)

        val briefWord = intent.getStringExtra("briefWord") ?: "" //至少是个空码
        // The count label is written only for a non-empty extra; a 12-character text shows
        // "12/280", with the cursor placed after the last character.
        if (briefWord.isNotEmpty()) {
            modifyBriefWordEt.setText(briefWord)
            modifyBriefWordEt.setSelection(briefWord.length)
            briefWordCountTv.text =
                briefWord.length.toString() + "/280"
        }

        //取消按钮点击
        modifyBriefWordCancel.setOnClickListener(ModifyBriefWordBackClickListener(false, modifyBriefWordCancel, 500, false, this))

        //提交签名
        modifyBriefWordDone.setOnClickListener(ModifyBriefWordSubmitClickListener(false, modifyBriefWordDone, 500, false, this))

        modifyBriefWordEt.addTextChangedListener(ModifyBriefWordTextWatcher(this))

        // Focus is requested last, after the preset text and listeners are in place.
        modifyBriefWordEt.isFocusable = true
        modifyBriefWordEt.isFocusableInTouchMode = true
        modifyBriefWordEt.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        densityHolder?.let {
            // Only when the static density is nonzero: the callbacks are unregistered and the
            // three static values are copied into the holder's metrics.
            if (DensityHolder.density != 0f) {
                it.application.unregisterComponentCallbacks(it)
                val metrics = it.metrics
                metrics.density = DensityHolder.density
                metrics.scaledDensity = DensityHolder.scaledDensity
                metrics.densityDpi = DensityHolder.densityDpi
            }
        }
    }
}
