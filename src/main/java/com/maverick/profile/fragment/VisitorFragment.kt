/*
 * Shows who visited a profile, and for non-premium users hides them behind a share panel that
 * unlocks the list after a share. In that case onFirstViewCreated2 fills the adapter with blank
 * placeholder rows and wires the Snapchat, Instagram and premium buttons. Each share stores a type
 * and a timestamp. onResume then checks how long the user was away: past that type's threshold it
 * posts VisitorShareEvent, reports analytics and calls getSharedItems. The real visitor data is
 * requested once through userVisitorViewModel, and refreshShareState re-reads premium status on
 * every resume.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.captureBitmap
import com.maverick.base.kotlin_ext.closeFragment
import com.maverick.base.kotlin_ext.feedPbToShareInfo
import com.maverick.base.kotlin_ext.inflateViewStub
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.kotlin_ext.setOnAntiViolenceClickListener
import com.maverick.base.kotlin_ext.toCaptureView
import com.maverick.base.kotlin_ext.updateShareVisibility
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ProfileAmp
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.call.widget.CallShareInfoFactory
import com.maverick.common.viewmodel.UserVisitorViewModel
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.VisitorListAdapter
import com.maverick.profile.entity.EmptyEntity
import com.maverick.profile.entity.UserDataEntity
import com.maverick.profile.extentions.VisitorSharingRequiredConsumer
import com.maverick.profile.listener.RecyclerItemClickListener
import com.maverick.profile.widget.ProfileVisitorShareView
import com.trello.rxlifecycle3.android.FragmentEvent
import video.event.VisitorShareEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.mapper.ProtoMapper
import community.banner.HomeNavigator
import kotlin.math.abs

class VisitorFragment : BaseSwipeBackFragment(), RecyclerItemClickListener<EmptyEntity> {

    /**
     * Created in onFirstViewCreated2, so it is null until the view exists.
     */
    var progressDialog: LobbyProgressDialog? = null
    /**
     * Only inflated for free users, so every use goes through a null-safe call and is skipped for
     * premium users.
     */
    var visitorShareView: ProfileVisitorShareView? = null
    var isBlurUpdated = false
    val userVisitorViewModel: UserVisitorViewModel by viewModels()
    lateinit var visitorAdapter: VisitorListAdapter
    val roomPhotoVideoShareViewModel: RoomPhotoVideoShareViewModel by viewModels()
    /**
     * Read from the "userId" argument on first access and cached; a missing bundle or key yields
     * an empty string.
     */
    private val userIdLazy: String by lazy { arguments?.getString("userId") ?: "" }
    /**
     * Zero means no share is pending; recordShareTime sets it and onResume clears it on both
     * branches.
     */
    var shareTimeMillis = 0L
    // 1 = feed photo share, 2 = home share
    var shareType = 2
    /**
     * Grabs the visitor list downsampled by sampleSize 3 and hands it to the share panel as its
     * blur background; requireView throws if the view is already gone.
     */
    val blurUpdateRunnable: () -> Unit = {
        val rvVisitorList = requireView().findViewById<View>(R.id.rvVisitorList)
        val bitmap = rvVisitorList.toCaptureView().captureBitmap(sampleSize = 3)
        Log.i(tagName, "getVisitor: visitorShareView = $visitorShareView  visitorTotal = $visitorCount")
        isBlurUpdated = true
        visitorShareView?.updateBlurView(bitmap)
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        val viewBack = requireView().findViewById<ImageView>(R.id.viewBack)
        viewBack.setOnAntiViolenceClickListener {
            closeFragment()
        }
        progressDialog = LobbyProgressDialog(context)
        // Premium status is sampled once here for setup; refreshShareState samples it again on
        // each resume.
        val isFreeUser = !UserManager.isPremium()
        updateTitle(isFreeUser)
        visitorAdapter = VisitorListAdapter(this, isFreeUser, userId)
        if (isFreeUser) {
            val feedPB = MemoryModule.getService().getLastedFeed()
            // The cast is to a nullable type, so a null inflate result leaves visitorShareView
            // null.
            visitorShareView = inflateViewStub(
                requireView(),
                requireView().findViewById<ViewStub>(R.id.viewStubNewVisitor),
                R.id.viewProfileVisitorShare
            ) as ProfileVisitorShareView?
            visitorShareView?.update(feedPB, visitorCount, userId)
            // A null feed means there is nothing of the user's own to share, so a generic share
            // info goes through HomeShareManager; otherwise the feed is converted and prepared
            // first.
            visitorShareView?.onShareSnapchatClick = { shareFeedPb ->
                if (shareFeedPb == null) {
                    HomeShareManager.shareToSnapchat(
                        HomeNavigator.activity,
                        CallShareInfoFactory.createShareInfo(401),
                        visitorPageSource
                    )
                    // Type 2 makes onResume wait more than 10000 ms before treating the share as
                    // done.
                    shareType = 2
                    recordShareTime()
                } else {
                    val shareInfo = shareFeedPb.feedPbToShareInfo(visitorPageSource)
                    val needWatermark = shareInfo.has1MinWaterMark
                    // The first callback toggles the waiting UI during preparation; the second
                    // runs only once preparation succeeds, so the share time is recorded only for
                    // a share that actually started.
                    this.roomPhotoVideoShareViewModel.onlineRoomPhotoSharePrepare(shareInfo,
                        {
                            showShareWaiting(it)
                        },
                        { roomPhotoShareInfo ->
                            RoomPhotoShareManager.roomPhotoShareWithSnapChat(HomeNavigator.activity, roomPhotoShareInfo)
                            // Type 1 selects the 5000 ms threshold in onResume.
                            shareType = 1
                            recordShareTime()
                        },
                        has1MinWaterMark = (needWatermark))
                }
            }
            visitorShareView?.onPremiumClick = {
                GooglePayModule.getService().launchPremiumDetailHintDialog(
                    requireActivity().supportFragmentManager,
                    IGooglePayProvider.PayFromSource.Visitor
                )
            }
            visitorShareView?.onShareInstagramClick = VisitorFragmentInflateBlurViewContainerClosure3(this)
            // One default UserPB per counted visitor fills the list before real data arrives; with
            // no "visitor_count" argument that is 3 rows.
            val list = ArrayList<UserDataEntity>().apply {
                for (i in 0 until visitorCount) {
                    add(UserDataEntity(LobbyProto.UserPB.getDefaultInstance()))
                }
            }
            visitorAdapter.addItems(list)
        }
        val rvVisitorList = requireView().findViewById<RecyclerView>(R.id.rvVisitorList)
        rvVisitorList.adapter = visitorAdapter
        // The layout manager depends on isFreeUser, so it must be built after that value is known.
        rvVisitorList.layoutManager = VisitorFragmentSetupViewClosure1x1(isFreeUser, this, rvVisitorList.context)
        LogUtil.debug("userId===>VisitorFragment=$userId----${UserManager.getMyUserId()}")
            // observeOnce hands only the first emission to VisitorListObserver, so later changes
            // to this LiveData are not applied.
            val observe = userVisitorViewModel.getVisitor(userId)
            observe.observeOnce(this, VisitorListObserver(this))

        // Events arrive on the main thread until DESTROY; onResume posts this same event type, so
        // this fragment also receives its own unlock signal.
        RxBus.getInstance().toObservable(VisitorShareEvent::class.java)
            .bindToLifecycle(this)
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VisitorSharingRequiredConsumer(this))
    }

    internal fun recordShareTime() {
        shareTimeMillis = System.currentTimeMillis()
    }

    internal fun showShareWaiting(show: Boolean) {
        // Launched in lifecycleScope, so the work is cancelled once the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch(block = VisitorFragmentShowShareWaitingClosure(show, this))
    }

    @get:Suppress("SameParameterValue")
    val visitorPageSource: String
        get() = if (UserManager.isMyself(userId)) "profile_myvisitors" else "profile_othersvisitors"
    val userId: String
        get() = userIdLazy

    val visitorCount: Int
        get() {
            // Falls back to 3 when the key or the whole bundle is missing.
            return arguments?.getInt("visitor_count", 3)
                    ?: 3
        }

    fun updateTitle(isShowBlur: Boolean) {
        // A blurred (free) view shows an empty title instead of the visitors string.
        requireView().findViewById<TextView>(R.id.titleTv).text =
            if (isShowBlur) "" else requireContext().getString(R.string.chat_profile_visitors)
    }

    override fun getLayoutId() = R.layout.fragment_visitor

    /**
     * On premium, turns off adapter anonymity, redraws every row and reports the visitors view;
     * for free users it only updates the share panel and title.
     */
    fun refreshShareState() {
        val isShowBlur = !UserManager.isPremium()
        visitorShareView?.updateShareVisibility(isShowBlur)
        if (!isShowBlur) {
            // visitorAdapter is lateinit, so this requires onFirstViewCreated2 to have run first.
            visitorAdapter.anonymous = false
            visitorAdapter.notifyDataSetChanged()
            val type = if (UserManager.isPremium()) {
                "premium"
            } else {
                "unlock"
            }
            val otherUser = AppUserManager.getCachedUser(userId)
            // Relationship falls back to 0 when the user is not in the cache.
            ProfileAmp.profileEnterVisitorsReport(userId, otherUser?.relationship ?: 0, type)
        }
        updateTitle(isShowBlur)
        LogUtil.debugWithTag(tagName, "updateUI()---   XXXYYY  isShowBlur = $isShowBlur")
    }

    override fun onResume() {
        super.onResume()
        // abs keeps the gap positive if the clock moved backwards; with no pending share the gap
        // is huge, but the shareTimeMillis > 0 check below rejects it.
        val diffTime = abs(System.currentTimeMillis() - shareTimeMillis)
        LogUtil.info(tagName, "checkIsShared()---   diffTime = $diffTime")
        // Example: a home share (type 2) followed by a return after 12000 ms passes the 10000 ms
        // threshold and unlocks. A return after 3000 ms only clears the timestamp, so the user
        // must share again.
        if (shareTimeMillis > 0 && diffTime > when (shareType) {
                1 -> {
                    5000
                }
                2 -> {
                    10000
                }
                else -> {
                    5000
                }
            }) {
            // Clears the flag in the arguments, so anything reading "sharing_required" later sees
            // the share as done.
            arguments?.putBoolean("sharing_required", false)
            shareTimeMillis = 0L
            RxBus.getInstance().post(VisitorShareEvent())
            val otherUser = AppUserManager.getCachedUser(userId)
            ProfileAmp.reportProfileUnlockVisitorsStart(otherUser?.relationship ?: 0, userId)
            // The server call runs off the main thread and its result is only logged; any
            // ApiResult other than Success or Failure is ignored.
            lifecycleScope.launch(Dispatchers.IO) {
                val response = processApiResponse(ApiServices.api.getSharedItems())
                when (response) {
                    is ApiResult.Success -> {
                        LogUtil.debugWithTag(tagName, "notifyShared success")
                    }
                    is ApiResult.Failure -> {
                        LogUtil.debugWithTag(tagName, "notifyShared failed: ${response.error}")
                    }
                    else -> {
                    }
                }
            }
        } else {
            shareTimeMillis = 0L
        }
        // Runs on every resume, whether or not a share was just counted.
        refreshShareState()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onChildViewClick(view: View, position: Int) {
    }

    override fun onRecyclerItemClick(position: Int, user: EmptyEntity, view: View) {
        // Nothing happens when the fragment is detached; only UserDataEntity items open a profile,
        // not other EmptyEntity rows.
        activity?.let {
            if (user is UserDataEntity) {
                val intent = UserProfileIntent(ProtoMapper.toUserWithFlag(user.data))
                ProfileModule.getService().toProfileAct(it, intent)
            }
        }
    }

    override fun onDestroyView() {
        // The share graph is released before super, while the view model is still in use.
        roomPhotoVideoShareViewModel.releaseRoomPhotoShareGraphManager()
        super.onDestroyView()
        val rvVisitorList = requireView().findViewById<RecyclerView>(R.id.rvVisitorList)
        rvVisitorList.removeCallbacks(blurUpdateRunnable)
    }

    companion object {
        val defaultIndex: Int = 0

        private val TAG: String = javaClass.canonicalName
    }
}
