/*
 * Hosts the album screen and connects it to two asynchronous results. Crop results posted on RxBus
 * are handled on the main thread by CropResultConsumer until the activity is destroyed. The answer
 * to the storage permission request goes to AlbumPermissionListener. The activity finishes when
 * the swipe-back layout reports a finished swipe.
 */
package com.maverick.album.activity

import android.Manifest.permission
import android.os.Bundle
import app.album.listener.AlbumPermissionListener
import app.album.listener.CropResultConsumer
import app.crop.CropImageResultEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.widget.SwipeBackLayout
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers

@Route(path = "/album/act/album")
class AlbumActivity : BaseActivity(), SwipeBackLayout.SwipeBackListener {
    override fun onFinished() {
        finish()
    }

    override fun onScrollStateChange(zoomScale: Int, alpha: Float) {
        // The qualified super picks BaseActivity's version of this callback.
        super<BaseActivity>.onScrollStateChange(zoomScale, alpha)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        RxBus.getInstance()
                .toObservable(CropImageResultEvent::class.java)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CropResultConsumer(this))
        val permissionRequest = PermissionRequest(this)
        permissionRequest.request(
                permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE
        )
                .subscribe(AlbumPermissionListener(this))
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
