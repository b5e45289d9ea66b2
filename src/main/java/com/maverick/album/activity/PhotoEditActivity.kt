/*
 * Hosts PhotoEditFragment full-screen with a transparent status bar, draws into the display notch
 * and passes notch info to PhotoEditNotchListener. The hosted fragment is exposed through the
 * fragment property.
 */
package com.maverick.album.activity

import android.os.Bundle
import app.album.listener.PhotoEditNotchListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.album.fragment.PhotoEditFragment
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.notch.NotchScreenManager
import com.maverick.lobby.R

@Route(path = "/album/act/photo_edit_info")
class PhotoEditActivity : BaseActivity() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: PhotoEditFragment

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentStatusBar()
        setContentView(R.layout.activity_photo_edit)
        overridePendingTransition(0, 0)
        val notchScreenManager = NotchScreenManager.instance
        notchScreenManager.notchScreen?.setDisplayInNotch(this)
        notchScreenManager.getNotchInfo(
                this,
                PhotoEditNotchListener(this))
        // After recreation the fragment manager has already restored the fragment, so it is
        // reused. Only a missing fragment is created and added, which avoids a duplicate in the
        // container.
        val restored = supportFragmentManager.findFragmentById(R.id.container) as? PhotoEditFragment
        fragment = restored ?: PhotoEditFragment()
        if (restored == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, fragment)
            fragmentTransaction.commit()
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
