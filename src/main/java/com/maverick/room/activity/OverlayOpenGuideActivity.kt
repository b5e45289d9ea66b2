/*
 * Hosts the overlay guide view and closes when either of its two buttons is tapped. The view is
 * added as a lifecycle observer so it follows this activity's lifecycle. The time the guide was
 * shown is saved on each onCreate, including a recreation after a configuration change.
 */
package com.maverick.room.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.lobby.R
import com.maverick.room.widget.OverlayOpenGuideView
import com.maverick.base.util.PreferenceUtils

@Route(path = "/room/act/overlay_guide")
class OverlayOpenGuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overlay_open_guide)
        lifecycle.addObserver(findViewById<OverlayOpenGuideView>(R.id.viewOverlayOpenGuide))
        findViewById<OverlayOpenGuideView>(R.id.viewOverlayOpenGuide).apply {
            onYesClick = { finish() }
            onNextTimeClick = {
                finish()
            }
        }
        PreferenceUtils.saveOverlayGuideTime()
    }

}
