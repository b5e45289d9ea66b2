/*
 * Shows an overlay-permission guide screen. The guide view observes this activity's lifecycle, and
 * both its yes and next-time actions just close the screen. Opening the screen records the overlay
 * permission request time.
 */
package com.maverick.room_ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.util.AppPrefs
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.activity_overlay_open_guide.*

@Route(path = "/room_ui/act/overlay_guide")
class OverlayOpenGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overlay_open_guide)
        lifecycle.addObserver(viewOverlayOpenGuide)
        viewOverlayOpenGuide.onYesClick = {
            finish()
        }
        viewOverlayOpenGuide.onNextTimeClick = {
            finish()
        }
        // This runs on every onCreate, so the time is recorded again when the activity is
        // recreated.
        AppPrefs.setOverlayPermissionRequestedTime()
    }

}
