/*
 * Shows ImageCropFragment for the image whose uri arrives in the "arg_media_uri" extra. The uri is
 * set on the fragment as a property, not in its arguments. A custom FragmentFactory therefore
 * hands the uri again to every crop fragment the system recreates, and on a fresh start the
 * activity adds the fragment itself. The screen opens without a transition animation, draws into
 * the display notch and passes notch info to ImageCropNotchListener.
 */
package com.maverick.album.activity

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.album.listener.ImageCropNotchListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.album.fragment.ImageCropFragment
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.notch.NotchScreenManager
import com.maverick.lobby.R

@Route(path = "/album/act/image_crop")
class ImageCropActivity : BaseActivity() {
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be set before super.onCreate, which is where saved fragments are
        // rebuilt.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                val fragment = super.instantiate(classLoader, className)
                if (fragment is ImageCropFragment) {
                    intent.getParcelableExtra<Uri>("arg_media_uri")?.let { fragment.cropImageUri = it }
                }
                return fragment
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        overridePendingTransition(0, 0)
        val notchScreenManager = NotchScreenManager.instance
        notchScreenManager.notchScreen?.setDisplayInNotch(this)
        notchScreenManager.getNotchInfo(
                this,
                ImageCropNotchListener(this))
        val cropImageUri = intent.getParcelableExtra<Uri>("arg_media_uri")!!
        // When restoring, the fragment manager has already put the crop fragment back, so adding
        // one would stack a duplicate.
        if (savedInstanceState != null) return
        val cropFragment = ImageCropFragment()
        cropFragment.cropImageUri = cropImageUri
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.container, cropFragment)
        fragmentTransaction.commit()
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
