/*
 * Sets up the screen for choosing users, groups and roll-call entries to send content to, driven
 * by a SendToDataEntity read from the fragment arguments. onViewCreated seeds SendToViewModel from
 * that entity, adjusts colours and the keyboard spacer, wires the list and the click handlers, and
 * then asks the view model to load data. updateDoneState enables or disables Done by checking four
 * selection collections in the view model. The touchEnabled flag decides whether
 * cleanPeekSourceWhenDoNothing does anything, and the handler objects are built with this fragment
 * passed in.
 */
package com.maverick.sendto.fragment

import sendto.adapter.SendToAdapter
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.sentto.SendToRollCallData
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.isFromPeekSource
import com.maverick.base.entity.snapshot.isFromRollCallSource
import com.maverick.base.entity.snapshot.isFromRoomPhotoShareSource
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AccountManager
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.widget.CompositeOnTouchListener
import com.maverick.common.group.viewmodel.NewGroupChatViewModel
import com.maverick.common.rollcall.RollCallManager
import com.maverick.common.rollcall.RollCallViewModel
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_send_to.*

class SendToFragment : BaseSwipeBackFragment() {
    override fun getLayoutId() = R.layout.fragment_send_to
    var viewModel: SendToViewModel? = null
    var groupChatViewModel: NewGroupChatViewModel? = null
    var adapter: SendToAdapter? = null
    // Copied from the argument entity in onViewCreated, false when the entity is missing, and
    // later passed to loadData.
    private var hasPreview = false

    fun closeActivity() {
        activity?.let { KeyboardUtils.hideKeyboard(it) }
        activity?.finish()
    }

    fun getSendToData(): SendToDataEntity? {
        // Returns null when the fragment has no arguments or the key is absent, so callers handle
        // a missing entity.
        return arguments?.getParcelable("arg_send_to_data_entity")
    }

    // Makes Done unclickable, greys it and swaps the can-send indicator for the cannot-send one.
    fun setDoneDisabled() {
        viewDone.setClickable(false)
        viewDone.setBackgroundColor(context!!.getColor(R.color.color_FF3A3A3A))
        viewCanSend.setVisible(false)
        viewCannotSend.setVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataEntity = getSendToData()
        // The entity is read again further down instead of reusing this value, but every read uses
        // the same argument key.
        hasPreview = dataEntity?.hasPreview ?: false

        viewModel = ViewModelProvider(this).get(SendToViewModel::class.java)
        groupChatViewModel = ViewModelProvider(this).get(NewGroupChatViewModel::class.java)
        val rcViewModel = ViewModelProvider(this).get(RollCallViewModel::class.java)
        viewModel?.let { vm ->
            val sendData = getSendToData()
            // Resets per-session state on each view creation: the group is cleared, the four
            // cached paths are emptied and the start time is taken from now.
            vm.group = null
            vm.startTime = System.currentTimeMillis()
            vm.selectedItems = sendData?.userGroupList
            vm.sendData = sendData
            vm.source = sendData?.fromSource ?: SendToSource.DEFAULT
            vm.cachedRearVideoPath = ""
            vm.cachedRearCoverPath = ""
            vm.cachedFrontVideoPath = ""
            vm.cachedFrontCoverPath = ""
            vm.caption = sendData?.caption ?: ""
            if (sendData?.isFromRoomPhotoShareSource() == true) {
                // Room photo shares pick a random avatar index and copy the current room's
                // speakers, room id and song title into the view model.
                vm.groupAvatarIndex = vm.groupAvatarResIds.random()
                RoomModule.getService().getCurrentRoomSpeakers().forEach {
                    vm.roomMembers.add(it)
                }
                vm.roomId = RoomModule.getService().getCurrentRoomId()
                vm.songTitle = sendData?.songTitle ?: ""
            } else if (sendData?.isFromRollCallSource() == true &&
                !RollCallManager.isCurrentRollCallValid()
            ) {
                // A roll-call send with no valid current roll call adds an entry under the own
                // uid, so rollCallDataMap is non-empty and updateDoneState enables Done.
                vm.rollCallDataMap[AccountManager.instance.getUid()] = SendToRollCallData()
            }

            observe(viewModel?.isLoading ?: MutableLiveData(false), SendToFragmentInitViewModelClosure(this))
        }

        if (getSendToData()?.isFromRoomPhotoShareSource() == true) {
            viewRoot.setBackgroundColor(Color.parseColor("#222222"))
            textTips.setBackgroundColor(Color.parseColor("#222222"))
            recyclerView.setBackgroundColor(Color.parseColor("#222222"))
        }

        activity?.let { activity ->

            // Screens with an aspect ratio of at least 1.97 are detected once and the result is cached
            val isLongScreen: Boolean
            if (DensityUtil.isLongScreenChecked) {
                isLongScreen = DensityUtil.isLongScreen
            } else {
                // The checked flag is set before measuring, so a null WindowManager leaves false
                // cached and later calls never measure.
                DensityUtil.isLongScreenChecked = true
                DensityUtil.isLongScreen = false
                val windowManager = activity.getSystemService("window") as WindowManager?
                if (windowManager != null) {
                    val display = windowManager.defaultDisplay
                    val point = Point()
                    display.getRealSize(point)
                    val x = point.x
                    val y = point.y
                    val shortSide: Float
                    val longSide: Float
                    if (x < y) {
                        shortSide = x.toFloat()
                        longSide = y.toFloat()
                    } else {
                        longSide = x.toFloat()
                        shortSide = y.toFloat()
                    }
                    // For example 1080x2340 gives 2340/1080 ≈ 2.17, which counts as long, while
                    // 1080x1920 gives ≈ 1.78, which does not.
                    if (longSide / shortSide >= 1.97f) {
                        DensityUtil.isLongScreen = true
                    }
                }
                isLongScreen = DensityUtil.isLongScreen
            }

            if (isLongScreen) {
                DensityUtil.addKeyboardVisibilityListener(activity, FragmentKeyboardVisibilityListener(this))
            } else {
                // Only long screens register the keyboard listener; on other screens the spacer
                // view is hidden instead.
                spaceTv.setVisible(false)
            }
            viewModel?.let { vm ->
                adapter = SendToAdapter(activity, this, vm)
                recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                recyclerView.adapter = adapter

                touchListeners.addListener(touchListener)
                // The list gets the composite listener, so more listeners can be added to
                // touchListeners after this point.
                recyclerView.setOnTouchListener(touchListeners)
            }
        }
        topBar.setOnTouchListener(FragmentHideKeyboardOnTouchListener(this))
        icBack.setOnClickListener(FragmentImageClickListener(false, icBack, 500L, false, this))

        viewDone.setOnClickListener(FragmentDoneClickListener(false, viewDone, 1200L, false, this))

        textTips.setOnClickListener(FragmentTextClickListener(false, textTips, 500L, false))

        viewCreateGroupPb.setOnClickListener(FragmentFrameClickListener(false, viewCreateGroupPb, 500L, false))

        viewModel?.loadData(hasPreview, SendToFragmentInitDataClosure1x1(this))
    }

    // Starts true; cleanPeekSourceWhenDoNothing returns at once when it is false.
    var touchEnabled = true

    // Internal, so other classes in the same module can add their subscriptions to this container.
    internal val disposables = CompositeDisposable()

    fun updateDoneState() = updateDoneState(this)

    /**
     * Leaving without pressing Done (touch is still enabled) hands the recorded peek files to the
     * file cache for removal, as a finished send task does with its files.
     */
    fun cleanPeekSourceWhenDoNothing() {
        if (!touchEnabled) {
            return
        }
        val sendData = getSendToData() ?: return
        if (!sendData.isFromPeekSource()) {
            return
        }
        // All four files are given the same timestamp.
        val now = System.currentTimeMillis()
        listOf(
            sendData.rearVideoPath,
            sendData.rearCoverPath,
            sendData.frontVideoPath,
            sendData.frontCoverPath
        ).filter { it.isNotBlank() }.forEach {
            FileCacheManager.updateFileCache(it, now)
        }
    }

    val touchListeners = CompositeOnTouchListener()

    private val touchListener: View.OnTouchListener = FragmentHideKeyboardOnActionListener(this)


    companion object {
        val tag: String by lazy {
            // Inside the companion object javaClass is the companion's own class, so this name
            // ends in Companion.
            javaClass.canonicalName
        }

        fun updateDoneState(fragment: SendToFragment) {
            fragment.viewModel?.let { vm ->
                if (vm.createGroupDataMap.isNotEmpty() ||
                    vm.selectedUsers.isNotEmpty() ||
                    vm.selectedGroups.isNotEmpty() ||
                    vm.rollCallDataMap.isNotEmpty()
                ) {
                    fragment.viewDone.setClickable(true)
                    fragment.viewDone.setBackgroundColor(
                        fragment.context!!.getColor(R.color.colorWhite)
                    )
                    fragment.viewCanSend.setVisible(true)
                    fragment.viewCannotSend.setVisible(false)
                } else {
                    fragment.setDoneDisabled()
                }
            } ?: let {
                fragment.setDoneDisabled()
            }
        }
    }
}
