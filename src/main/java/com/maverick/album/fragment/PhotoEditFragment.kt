/*
 * Runs a two-column grid editor for the current user's pictures. Setup fills the adapter from
 * UserManager.currentUser.pictures and pads it with empty slots. It also attaches drag support and
 * listens for crop-result and picture-change events until the fragment is destroyed.
 * prepareMyPicture writes a cropped bitmap to app storage and then continues on IO.
 * uploadSelfPictures sends a picture string and reports back on the main thread. onStop copies the
 * adapter's URLs back to the user, and onDestroyView starts a save when shouldSaveOnDestroy is
 * set.
 */
package com.maverick.album.fragment

import pictures.DeleteMyPictureEvent
import pictures.PictureChangeEvent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.adapter.MediaEditAdapter
import com.maverick.album.viewmodel.MediaEditViewModel
import com.maverick.album.viewmodel.MediaEditViewModelFactory
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.upload.UploadResult
import com.maverick.base.util.ImageFileUtils
import com.maverick.base.util.UserManager
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.adapter.helper.OnStartDragListener
import com.maverick.base.widget.adapter.helper.SimpleItemTouchHelperCallback
import com.maverick.common.album.repository.MediaRepository
import com.maverick.common.utils.dialog.DeleteConfirmDialogFragment
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import app.crop.CropImageResultEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.edit.MediaToEdit

/**
 * Implements OnStartDragListener so that a drag requested for a row reaches this fragment's
 * ItemTouchHelper through onStartDrag.
 */
class PhotoEditFragment : BaseSwipeBackFragment(), OnStartDragListener {

    private lateinit var viewModel: MediaEditViewModel

    internal lateinit var mediaEditAdapter: MediaEditAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    internal lateinit var loadingDialog: LobbyProgressDialog
    /**
     * Read only in onDestroyView: when true, leaving the view saves the adapter's current
     * pictures.
     */
    internal var shouldSaveOnDestroy = false
    internal var mIsSavePhoto = false
    override fun getLayoutId() = R.layout.fragment_photo_edit

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        loadingDialog = LobbyProgressDialog(context)
        val factory = MediaEditViewModelFactory(MediaRepository())
        // Scoped to this fragment, so the view model survives configuration changes; the factory
        // supplies its MediaRepository.
        viewModel = ViewModelProvider(this, factory).get(MediaEditViewModel::class.java)
        mediaEditAdapter = MediaEditAdapter(this, viewModel, this)
        // The !! throws if the layout has no recyclerView. This must run before itemTouchHelper is
        // attached to the same view below.
        this.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            adapter = mediaEditAdapter
            layoutManager = GridLayoutManager(context, 2)
        }

        // 设置拖拽动作
        val callback = SimpleItemTouchHelperCallback(mediaEditAdapter)
        // The callback wraps the adapter, so completed drags reorder the adapter's items.
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(this.view?.findViewById(R.id.recyclerView))

        // 更新编辑页的数据
        RxBus.getInstance()
            .toObservable(CropImageResultEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CropImageResultConsumer(this))

        RxBus.getInstance()
            .toObservable(PictureChangeEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PictureChangeConsumer(this))

        // Each DeleteMyPictureEvent emitted by viewModel.pictures opens a delete confirmation
        // through onDeleteMyPicture.
        observe(viewModel.pictures, ::onDeleteMyPicture)
        val viewBack = this.view?.findViewById<View>(R.id.viewBack)!!
        viewBack.setOnClickListener(ViewBackClickListener(false, viewBack, 500L, false, this))

        val textDone = this.view?.findViewById<View>(R.id.textDone)!!
        textDone.setOnClickListener(TextDoneClickListener(false, textDone, 500L, false, this))

        // Each URL is paired with the text after its last '/': "u/x/a.png" gives "a.png", and a
        // URL with no '/' gives the whole string. With 3 pictures, 5 empty slots are added; with 8
        // or more, none are added.
        mediaEditAdapter.addItems(
            UserManager.currentUser.pictures
                .map { MediaToEdit(it, it.substring(it.lastIndexOf('/') + 1)) }
                .toMutableList()
                .apply {
                    // 用空位补足 8 格
                    while (size < 8) {
                        add(MediaToEdit())
                    }
                }
        )
    }

    /**
     * Any exception is swallowed by runCatching, including a null context or a failed save, and in
     * that case neither callback runs. The file lives under the app's external pictures directory,
     * under a generated PNG name.
     */
    internal suspend fun prepareMyPicture(
        bitmap: Bitmap,
        onSuccess: (String, UploadResult) -> Unit,
        onFailure: (UploadResult) -> Unit
    ) {
        runCatching {
            val context = context
            val fileName = ImageFileUtils.createImageFileName("png")
            val localPath = "${context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}${File.separator}$fileName"
            ImageFileUtils.saveBitmapAsPng(bitmap, localPath, 80)
            withContext(
                Dispatchers.IO,
                PhotoEditFragmentPrepareMyPictureClosure3x1(localPath, this, onSuccess, onFailure)
            )
        }
    }

    /**
     * The repository call runs on the caller's dispatcher. Callbacks run on Main: a Success goes
     * to the block given onSuccess and onFailure, and a Failure goes to the block given
     * onComplete. Any other ApiResult invokes no callback.
     */
    internal suspend fun uploadSelfPictures(
        selfPics: String,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit,
        onComplete: (Throwable) -> Unit
    ) {
        val result = MediaRepository().updateSelfPics(selfPics)
        when (result) {
            is ApiResult.Success -> {
                withContext(
                    Dispatchers.Main,
                    PhotoEditFragmentUploadSelfPicturesClosure5(result, onSuccess, onFailure, this)
                )
            }
            is ApiResult.Failure -> {
                withContext(
                    Dispatchers.Main,
                    PhotoEditFragmentUploadSelfPicturesClosure6(onComplete, result)
                )
            }
            else -> {
            }
        }
    }

    /**
     * A confirmed delete passes this event to the dialog's action. Exceptions while building or
     * showing the dialog are discarded.
     */
    private fun onDeleteMyPicture(event: DeleteMyPictureEvent) {
        runCatching {
            val dialog = DeleteConfirmDialogFragment()
            dialog.confirmAction = PhotoEditFragmentOnDeleteMyPictureClosure1x1x1(this, event)
            dialog.show(childFragmentManager, DeleteConfirmDialogFragment.TAG)
        }
    }

    /**
     * The picture list is read from the adapter before the save coroutine is launched in
     * rxJavaScope.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (shouldSaveOnDestroy) {
            val selfPictures = mediaEditAdapter.getSelfPictures()
            rxJavaScope().launch(block = PhotoEditFragmentSaveMyPicturesClosure(this, selfPictures))
        }
    }

    /**
     * Requires itemTouchHelper, which is set in onFirstViewCreated2.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    /**
     * Order follows the adapter, so drag reordering carries over. Slots with a null or blank url
     * are dropped: [a, empty, b] becomes [a, b].
     */
    override fun onStop() {
        super.onStop()
        // 更新全局实体
        UserManager.currentUser.pictures = mediaEditAdapter.items
            .filter { !it.url.isNullOrBlank() }
            .map { it.url!! }.toMutableList()
    }

    companion object
}
