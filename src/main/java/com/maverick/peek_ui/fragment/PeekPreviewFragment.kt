/*
 * Shows a horizontal, non-swipeable list of peek previews, seeded from fragment arguments into a
 * PeekPlayerViewModel that the adapter and the UI controller both read. onFirstViewCreated2 does
 * all the setup. It copies the argument list and the clicked position into the view model,
 * registers both controllers as lifecycle observers, wires the adapter callbacks, and subscribes
 * to bus events for the fragment's lifetime. Closing goes through hidePreview, which either slides
 * the list away and then runs a close runnable, or ends at once. onViewCreated and onDestroyView
 * post matching show and hide keyboard events, and onDestroyView also deletes local video files
 * for old-peek sources.
 */
package com.maverick.peek_ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.peek_ui.FromSourceEnum
import com.maverick.base.modules.peek_ui.isFromExplore
import com.maverick.base.modules.peek_ui.isFromOldPeek
import com.maverick.base.modules.peek_ui.isFromPeekSendTo
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.FileImageUtil
import com.maverick.base.util.FileUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.tools.PreEnterRoomEvent
import com.maverick.common.chat.delegate.ChatMsgHandleDelegate
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.common.picture.widget.ScrollLinearLayoutManager
import com.maverick.lobby.R
import com.maverick.peek_ui.adapter.PeekPreviewAdapter
import com.maverick.peek_ui.controller.PeekPreviewUIController
import com.maverick.peek_ui.controller.PeekSharedRecordController
import com.maverick.peek_ui.viewmodel.PeekPlayerViewModel
import com.maverick.peek_ui.widget.PeekShareView
import events.SendToCaptionEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

class PeekPreviewFragment : BaseSwipeBackFragment() {

    companion object {
        internal val TAG: String? = PeekPreviewFragment.javaClass.canonicalName
    }

    internal val playerViewModel: PeekPlayerViewModel by viewModels()

    internal val chatMsgHandleDelegate = ChatMsgHandleDelegate()

    internal var index = 0

    internal var optionDialogFragment : PeekOptionDialogFragment? = null

    /**
     * This argument is required: if the arguments or this key are missing, casting null to the
     * non-null enum throws on first access.
     */
    internal val fromSource  by lazy {
        arguments?.getSerializable("arg_preview_from_source") as FromSourceEnum
    }

    internal val sendToDataEntity by lazy {
        arguments?.getParcelable<SendToDataEntity?>("arg_send_to_data_entity")
    }
    /**
     * May be null; setup then leaves the view model's bean list empty.
     */
    internal val previewList by lazy {
        arguments?.getParcelableArrayList<PeekPreviewBean>("arg_preview_list")
    }
    /**
     * Throws if the fragment has no arguments; with arguments but no key, getInt yields 0, so the
     * first item is used.
     */
    private val clickIndex by lazy {
        arguments?.getInt("arg_preview_click_index")!!
    }

    /**
     * Looks up the root on first access, so the first read must come after the view exists; an
     * earlier read would cache a null root for good.
     */
    internal val previewController by lazy {
        PeekPreviewUIController(view?.findViewById<View>(R.id.viewRoot), playerViewModel)
    }

    /**
     * Built when the fragment is constructed and bound to the fragment's lifecycleScope, not the
     * view's.
     */
    private var sharedRecordController = PeekSharedRecordController(lifecycleScope)

    override fun getLayoutId() = R.layout.fragment_peek_preview

    lateinit var peekPreviewAdapter : PeekPreviewAdapter

    override val isGestureEnabled = false

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtil.debug("fromSource=======>${fromSource.name}")
        val list = previewList
        playerViewModel.currentIndex = clickIndex
        // Clearing first makes the view model hold exactly the argument list, with no beans left
        // over from an earlier fill.
        playerViewModel.previewBeans.clear()
        if (list != null) {
            playerViewModel.previewBeans.addAll(list)
        }
        sharedRecordController.initForPlaceholderBg()
        // This is the first read of previewController, after the view exists, so its root view is
        // found.
        lifecycle.addObserver(previewController)
        lifecycle.addObserver(sharedRecordController)

        peekPreviewAdapter = PeekPreviewAdapter(playerViewModel)
        val layoutManager = ScrollLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerRollCallPreview).apply {
            adapter = peekPreviewAdapter
            setLayoutManager(layoutManager)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerRollCallPreview).addOnScrollListener(PreviewScrollListener(this))
        // With scrolling turned off, the user cannot swipe between rows; the list gets a single
        // empty-string item just below.
        layoutManager.setScrollEnable(false)
        peekPreviewAdapter.addData("")

        peekPreviewAdapter.onVideoClick = {
            hidePreview()
        }
        peekPreviewAdapter.onScrollProgress = {
            LogUtil.debug("viewPreviewBg===>${it}")
            requireActivity().runOnUiThread(SetPreviewBgAlphaRunnable(this, it))
        }
        // Sends the peek for userGroupList, computing the MD5 of each video file synchronously,
        // then closes without animation. If sendToDataEntity is null, nothing is sent, but the
        // preview still closes.
        peekPreviewAdapter.onCancelCountDown = {
            sendToDataEntity?.let {
                val createSnapshotParam = NewPeekParamInfo(
                        it.fromSource,
                        it.rollCallType,
                        it.rearVideoPath,
                        it.rearCoverPath,
                        it.frontVideoPath,
                        it.frontCoverPath,
                        "",it.width,it.height,FileUtils.getFileMD5(it.rearVideoPath)
                        ,FileUtils.getFileMD5(it.frontVideoPath),it.roomId,it.groupId,it.catchUpId,it.isPopupPartyRoom,it.popupPartyStartTime)
                createChatRepository().sendPeekMessage(it.userGroupList, createSnapshotParam)
            }
            hidePreview(false)

        }
        // Posting defers the refresh to a later turn of the main loop, after this setup has
        // finished.
        requireView().findViewById<RecyclerView>(R.id.recyclerRollCallPreview)
                .post(PeekPreviewRefreshRunnable(this))

        requireView().findViewById<PeekShareView>(R.id.viewRollCallPreviewShareRoot).bindTo(previewController,sharedRecordController)

        peekPreviewAdapter.setOnItemChildClickListener(PeekPreviewItemClickListener(this))

        observe(playerViewModel.indexLiveData) {
            LogUtil.debug("更新列表ui===》position=$it")
            peekPreviewAdapter.updateViewVisibility()
        }

        // Only true shows the share view; false leaves it unchanged.
        observe(playerViewModel.loadingLiveData) {
            LogUtil.debug("分享view===》autoDisplayShare=$it")
            if (it) {
                previewController.showShareView(true)
            }
        }

        // Every subscription is delivered on the main thread and bound to the fragment's
        // lifecycle, so its handler runs on the UI thread and stops with the fragment.
        RxBus.getInstance().toObservable(ReportResultEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReportResultConsumer(this)).bindToLifecycle(this)

        RxBus.getInstance().toObservable(DeleteRollCallOnlineEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteRollCallConsumer(this)).bindToLifecycle(this)

        RxBus.getInstance().toObservable(PreEnterRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PreEnterRoomConsumer(this)).bindToLifecycle(this)

        RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SnapFinishConsumer(this)).bindToLifecycle(this)

        RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LaunchRoomConsumer(this)).bindToLifecycle(this)

        RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PeekPreviewJoinRoomConsumer(this)).bindToLifecycle(this)

        RxBus.getInstance().toObservable(SendToCaptionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SendToCaptionConsumer(this)).bindToLifecycle(this)
    }

    /**
     * needAni defaults to true except for the send-to source. With animation, the list slides down
     * by the background alpha times the screen height: alpha 0.5 on a 2000 px screen gives 1000
     * px, and alpha 0 gives no movement; the close runnable then receives onClosed. Without
     * animation, explore sources only run onClosed and keep the activity, while other sources
     * finish the activity and never call onClosed.
     */
    fun hidePreview(needAni: Boolean = !playerViewModel.currentFromSource.isFromPeekSendTo, onClosed: (()->Unit)? = null) {
        if (needAni) {
            val targetValue = requireView().findViewById<View>(R.id.viewPreviewBg).alpha * AppContext.context.resources.displayMetrics.heightPixels
            requireView().findViewById<RecyclerView>(R.id.recyclerRollCallPreview)
                    .animate()
                    .translationY(targetValue)
                    .withStartAction(HidePreviewBgRunnable(this))
                    .withEndAction(ClosePreviewRunnable(this, onClosed))
                    .start()
        }else{
            if(playerViewModel.currentFromSource.isFromExplore) {
                onClosed?.invoke()
            }else{
                requireActivity().finishAfterTransition()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug("onDestroy  rollcallPreview")
    }

    override fun onDestroyView() {
        // For old-peek sources, the current preview's videos are local files, so both are deleted
        // here; empty or null paths are skipped.
        if (playerViewModel.currentFromSource.isFromOldPeek) {
            val localFrontVideoUrl = playerViewModel.currentFrontVideoUrl
            val localRearVideoUrl = playerViewModel.currentPreview.rearVideoUrl
            if (!TextUtils.isEmpty(localRearVideoUrl)) {
                FileImageUtil.deleteFile(File(localRearVideoUrl!!), true)
            }
            if (!TextUtils.isEmpty(localFrontVideoUrl)) {
                FileImageUtil.deleteFile(File(localFrontVideoUrl!!), true)
            }
        }
        // Animations are cancelled while the view still exists; a cancelled ViewPropertyAnimator
        // does not run its end action, so the close runnable cannot fire after the view is gone.
        requireView().findViewById<RecyclerView>(R.id.recyclerRollCallPreview).animate().cancel()
        requireView().findViewById<View>(R.id.viewPreviewBg).animate().cancel()
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Pairs with the show event posted in onViewCreated.
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.DM_ROLLCALL_PREVIEW_HIDE))
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Bottom alpha is 0 while paused and goes back to 1 in onResume.
        peekPreviewAdapter.setBottomAlpha(0F)
    }

    override fun onResume() {
        super.onResume()
        peekPreviewAdapter.setBottomAlpha(1F)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RxBus.getInstance().post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.DM_ROLLCALL_PREVIEW_SHOW))
        LogUtil.debug("sendToDataEntity====>previewListSize=${previewList?.size}----clickIndex=$clickIndex")
    }

    override fun onBackPressed(): Boolean {
        if (playerViewModel.isPaused) {
            // While playback is paused, back dismisses the share view instead of leaving; this
            // throws if the root or the share view is missing. Both branches return true, so back
            // is always consumed here.
            previewController.rootView?.findViewById<PeekShareView>(R.id.viewRollCallPreviewShareRoot)!!.dismiss()
        } else {
            navigateUp()
        }
        return true
    }

}
