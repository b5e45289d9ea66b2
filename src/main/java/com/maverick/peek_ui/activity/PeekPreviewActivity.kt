/*
 * Hosts the preview fragment on a black status bar, passing it the bundle nested under the preview
 * data key, or an empty bundle when the intent lacks it.
 */
package com.maverick.peek_ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.addFragment
import com.maverick.lobby.R
import com.maverick.peek_ui.fragment.PeekPreviewFragment
import statusbar.StatusBarHelper

@Route(path = "/peek_ui/preview")
class PeekPreviewActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_peek_preview)
    StatusBarHelper.setStatusBarColor(this, Color.BLACK, 1)

    val imageBundle = intent?.getBundleExtra(
        "arg_preview_data_key") ?: bundleOf()
    addFragment(this, R.id.viewContainer, PeekPreviewFragment::class.java, imageBundle,
        PeekPreviewFragment.TAG)
  }

  /**
   * In-app notifications and swipe-back are both turned off, as on the camera page.
   */
  override fun isInAppNotificationEnabled() = false

  override fun isSwipeBackEnabled() = false
}
