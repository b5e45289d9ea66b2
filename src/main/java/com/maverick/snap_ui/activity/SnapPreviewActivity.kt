/*
 * Shows a full-screen preview for the PeekPreviewData passed in the intent, built on a
 * SnapPreviewViewModel that gets the local showPath. The screen closes on a JoinRoomEvent or
 * LaunchRoomEvent from RxBus, when viewModel.ready emits, or when the drag delegate dismisses it.
 * Window transitions are turned off on open and close. When a peek preview is destroyed, its local
 * file is deleted and its download-cache entry is dropped, so the same peek is not served from
 * disk again.
 */
package com.maverick.snap_ui.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import app.preview.drag.DragImagePreviewDelegate
import com.maverick.base.entity.PeekPreviewData
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.FileImageUtil
import com.maverick.lobby.R
import com.maverick.snap.viewmodel.SnapPreviewViewModel
import com.maverick.snap_ui.base.BaseLobbyActivity
import databinding.SnapPreviewActivityBinding
import java.io.File

@Route(path = "/snap_ui/preview")
class SnapPreviewActivity : BaseLobbyActivity<SnapPreviewActivityBinding, SnapPreviewViewModel>() {

    val previewData by lazy {
        // A missing extra or one of another type yields a default PeekPreviewData instead of a
        // crash.
        intent?.getSerializableExtra("arg_preview_data") as? PeekPreviewData ?: PeekPreviewData()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int =
        R.layout.snap_preview_activity

    override fun getVariableId(): Int = 2

    override fun initViews() {
        // Both subscriptions are bound to the activity lifecycle, so they stop when the activity
        // goes away.
        RxBus.getInstance().toObservable(JoinRoomEvent::class.java).subscribe(JoinRoomConsumer(this)).bindToLifecycle(this)
        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java).subscribe(LaunchRoomConsumer(this)).bindToLifecycle(this)
    }

    override fun initListeners() {
        viewModel.ready.observe(this, SnapPreviewBackObserver(this))
        overridePendingTransition(0, 0)

        // init drag delegate
        val rootView = findViewById<ConstraintLayout>(R.id.viewSnapPreviewRoot)
        // A drag dismissal goes through onBackPressed, the same path as the back key and the ready
        // observer.
        val delegate = DragImagePreviewDelegate(rootView)
        delegate.onDismiss = {
            onBackPressed()
        }


    }

    override fun <T : ViewModel> createViewModel(activity: FragmentActivity, cls: Class<T>): T {
        return ViewModelProvider(activity, object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds SnapPreviewViewModel from showPath,
            // so this only works when cls is SnapPreviewViewModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SnapPreviewViewModel(previewData.showPath) as T
        }).get(cls)
    }

    override fun finish() {
        overridePendingTransition(0, 0)
        super.finish()
    }



    override fun onDestroy() {
        super.onDestroy()
        with(previewData) {
            // Only peek previews with a non-empty local path are cleaned up; other previews keep
            // their file and cache entry.
            if (!isPeekPreview || TextUtils.isEmpty(showPath)) {
                return@with
            }
            FileImageUtil.deleteFile(File(showPath), true)
            // Removing the cache entry keyed by onlinePath makes getDownloadFileByUrl return empty
            // for the deleted file.
            SnapUIModule.service.clearDownloadFileCache(onlinePath)
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
