/*
 * Builds a settings screen where a checkbox and a row of buttons, each paired with a text field,
 * expose values from DockSideConstants and the floating overlay. onCreate fills every text field
 * once from its DockSideConstants entry and gives each button its own listener, built with the
 * same argument pattern and this activity as context. The checkbox starts from
 * DecorViewPlugin.isOverlayOpen and reports changes to FloatingWindowOpenCheckedListener. Results
 * for request code 1 are handled by re-checking the overlay permission, and closing plays a
 * slide-out animation.
 */
package com.maverick.room.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.lobby.R
import config.DockSideConstants
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import floating.DecorViewPlugin
import listeners.AgoraIntervalClickListener
import listeners.AgoraVolumeClickListener
import listeners.FloatingIntervalClickListener
import listeners.FloatingStickTypeClickListener
import listeners.FloatingWindowOpenCheckedListener
import listeners.FloatingWindowSettingClickListener
import listeners.ViewAudioProfileClickListener
import listeners.ViewScenarioClickListener
import toast.ToastHelper

@Route(path = "/room/act/qa")
class QaActivity : BaseActivity() {

    /**
     * Handles only request code 1, which is treated as the return from the overlay permission
     * screen; a toast is shown only when drawing over other apps is now allowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (1 == requestCode) {
            // The permission is read again on return instead of trusting resultCode, and nothing
            // is shown when it is still denied, so the NoneState branch below is never reached here.
            if (Settings.canDrawOverlays(this)) {
                val result = if (Settings.canDrawOverlays(this)) Present("成功") else NoneState
                val text = when (result) {
                    is NoneState -> "失败"
                    is Present -> result.value
                }
                ToastHelper.show(
                    this,
                    "授权$text",
                )
            }
        } else {
            // Every other request code goes to the base class, so other results started from this
            // activity still reach it.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qa)

        // Opaque status bar drawn by the window, content kept below it
        val statusBarColor = ContextCompat.getColor(this, R.color.colorBlack)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        // getChildAt(0) returns null when the content frame has no children yet, so the inset
        // calls are skipped rather than crashing.
        val childView = (window.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        if (childView != null) {
            // Fitting system windows pads the layout by the status bar height, and
            // requestApplyInsets makes the insets be dispatched again now that the window flags
            // have changed.
            ViewCompat.setFitsSystemWindows(childView, true)
            ViewCompat.requestApplyInsets(childView)
        }
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        // The checked state is set before the listener is attached further down, so this initial
        // assignment does not reach FloatingWindowOpenCheckedListener.
        val viewFloatingWidnowOpen = findViewById<CheckBox>(R.id.floatingWidnowOpen)
        viewFloatingWidnowOpen.isChecked = DecorViewPlugin.isOverlayOpen

        val viewAgoraIntervalBtn = findViewById<Button>(R.id.agoraIntervalBtn)
        viewAgoraIntervalBtn.setOnClickListener(
            AgoraIntervalClickListener(false, viewAgoraIntervalBtn, 500L, false, this)
        )

        val viewAgoraVolumeBtn = findViewById<Button>(R.id.agoraVolumeBtn)
        viewAgoraVolumeBtn.setOnClickListener(
            AgoraVolumeClickListener(false, viewAgoraVolumeBtn, 500L, false, this)
        )

        val viewFloatingWidnowSetting = findViewById<Button>(R.id.floatingWidnowSetting)
        viewFloatingWidnowSetting.setOnClickListener(
            FloatingWindowSettingClickListener(false, viewFloatingWidnowSetting, 500L, false, this)
        )

        // Attached only after the initial isChecked value is in place, so only user toggles reach
        // this listener.
        viewFloatingWidnowOpen.setOnCheckedChangeListener(FloatingWindowOpenCheckedListener)

        val viewFloatingStickTypeBtn = findViewById<Button>(R.id.floatingStickTypeBtn)
        viewFloatingStickTypeBtn.setOnClickListener(
            FloatingStickTypeClickListener(false, viewFloatingStickTypeBtn, 500L, false, this)
        )

        val viewFloatingIntervalClickBtn = findViewById<Button>(R.id.floatingIntervalClickBtn)
        viewFloatingIntervalClickBtn.setOnClickListener(
            FloatingIntervalClickListener(false, viewFloatingIntervalClickBtn, 500L, false, this)
        )

        val viewScenarioBtn = findViewById<Button>(R.id.viewScenarioBtn)
        viewScenarioBtn.setOnClickListener(
            ViewScenarioClickListener(false, viewScenarioBtn, 500L, false, this)
        )

        val viewAudioProfileBtn = findViewById<Button>(R.id.viewAudioProfileBtn)
        viewAudioProfileBtn.setOnClickListener(
            ViewAudioProfileClickListener(false, viewAudioProfileBtn, 500L, false, this)
        )

        // Each field shows the value its DockSideConstants entry holds at creation time, converted
        // with toString; these fields are not refreshed anywhere in this class.
        findViewById<EditText>(R.id.agoraIntervalEt)
            .setText(DockSideConstants.AGORA_QUALITY_INTERVAL.toString())

        findViewById<EditText>(R.id.agoraVolumeEt)
            .setText(DockSideConstants.AGORA_NO_SPEAKING_VOLUME
                .toString())

        findViewById<EditText>(R.id.viewFloatingStickEt)
            .setText(DockSideConstants.DEFAULT_SNAP_MODE.toString())

        findViewById<EditText>(R.id.viewFloatingClickIntervalEt)
            .setText(DockSideConstants.SNAP_DURATION.toString())

        findViewById<EditText>(R.id.viewScenarioEt)
                .setText(DockSideConstants.SCENARIO_TYPE
                    .toString())

        findViewById<EditText>(R.id.viewAudioProfileEt)
                .setText(DockSideConstants.AUDIO_PROFILE_TYPE
                    .toString())
    }

    /**
     * The transition is set after super.finish so it applies to this activity closing: no enter
     * animation for the screen below, and this one slides out right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.app_right_out)
    }
}
