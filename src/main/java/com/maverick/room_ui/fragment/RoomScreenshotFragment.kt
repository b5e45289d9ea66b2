/*
 * Shows who appears in a room screenshot, and makes non-premium users share the room photo before
 * the real list is shown. The arguments supply the room id, a serialized user list and optional
 * photo info. onFirstViewCreated2 fills one adapter with the real persons and another with the
 * same number of placeholder entries, then wires the back, share and premium handlers. Each
 * onResume decides which panel is visible. If the user returns more than five seconds after
 * lastSharedTime, that counts as a share: it logs an analytics event and stores a per-room,
 * per-user timestamp that keeps the real list open for 24 hours.
 */
package com.maverick.room_ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.widget.PremiumBottomTipView
import com.maverick.fsharethird.viewmodel.RoomPhotoVideoShareViewModel
import com.maverick.lobby.R
import com.maverick.room_ui.adapter.ScreenShooterAdapter
import app.mapper.ProtoMapper
import app.roomitem.UserWithIconInfo
import java.lang.System.currentTimeMillis
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * 房间内截屏页面
 */
class RoomScreenshotFragment : BaseSwipeBackFragment() {

    companion object {

        /**
         * Inside the lazy lambda, this is the companion object, so the tag is the companion's
         * canonical class name, not the fragment's.
         */
        val TAG: String by lazy { this::class.java.canonicalName }

        @JvmStatic
        fun RoomScreenshotFragment.getRoomPhotoInfo(): RoomPhotoInfo? {
            // Yields null both when the argument is absent and when it holds a different type.
            val info = arguments?.getSerializable("arg_room_group_pic_info")
            return if (info is RoomPhotoInfo) info else null
        }
    }

    /**
     * Zero means no share is pending. onResume only counts a share when this is above zero, and
     * resets it to zero after a return that comes too soon.
     */
    var lastSharedTime = 0L
    /**
     * Once set to true, nothing shown here sets it back to false, so later resumes keep showing
     * the real list.
     */
    var shared = false
    lateinit var dataAdapter: ScreenShooterAdapter
    lateinit var fakeDataAdapter: ScreenShooterAdapter
    var sharingFlag = AtomicBoolean(false)
    /**
     * Ten placeholder entries with blurred avatar drawables. Only the first personsCount of them
     * are displayed, so the fake list never exceeds ten rows.
     */
    val fakeUserList = listOf(
        UserWithIconInfo(
            User().apply {
                uid = "a"
                nickname = "Wren"
            }, R.drawable.blurpfp_1, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "b"
                nickname = "Dana Fields"
            }, R.drawable.blurpfp_2, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "c"
                nickname = "Casey Rowe"
            }, R.drawable.blurpfp_3, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "d"
                nickname = "Sam Porter"
            }, R.drawable.blurpfp_4, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "e"
                nickname = "Lena Brooks"
            }, R.drawable.blurpfp_5, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "f"
                nickname = "Nico Hale"
            }, R.drawable.blurpfp_6, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "g"
                nickname = "Tessa Moore"
            }, R.drawable.blurpfp_7, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "h"
                nickname = "Kai Winters"
            }, R.drawable.blurpfp_8, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "i"
                nickname = "Omar Reed"
            }, R.drawable.blurpfp_9, true
        ),
        UserWithIconInfo(
            User().apply {
                uid = "j"
                nickname = "Ada Lane"
            }, R.drawable.blurpfp_10, true
        ),
    )

    lateinit var viewModel: RoomPhotoVideoShareViewModel
    /**
     * Falls back to an empty string, which still ends up inside the preference key built below.
     */
    val roomId: String
        get() = arguments?.getString("arg_room_id") ?: ""

    /**
     * A missing or wrongly typed argument gives an empty UserList, so personsCount is 0 and both
     * adapters stay empty.
     */
    val userList: LobbyProto.UserList
        get() = (arguments?.getSerializable("arg_room_screenshot_userlist")).run {
            if (this is LobbyProto.UserList) this else null
        } ?: LobbyProto.UserList.newBuilder().build()

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_screenshot
    }

    override fun onResume() {
        super.onResume()
        val diff = abs(currentTimeMillis() - lastSharedTime)
        LogUtil.info(tagName, "checkIsShared()---   diffTime = $diff")
        // 离开超过 5 秒视为已分享
        if (lastSharedTime > 0 && diff > 5 * 1000L) {
            shared = true
            val count = userList.personsCount
            val propsObject = AmplitudeTracker.buildJson("numofpeople" to count)
            AmplitudeTracker.logEvent("UnlockWhoTookScreenshotUnlocked", propsObject)
            LogUtil.info(RoomAmp.TAG, "  unlockWhoTookScreenshotUnlockedReport  $propsObject")
            // The key joins roomId and the current uid, so the 24-hour unlock applies only to this
            // room and this account.
            AppPrefs.putLong(
                "key_room_photo_shared_ts_for_screenshot_" + roomId + "_" + AppPrefs.currentUid(),
                currentTimeMillis()
            )
        } else {
            lastSharedTime = 0
        }
        if (shared) {
            requireView().findViewById<View>(R.id.viewScreenShooters).setVisible(true)
            requireView().findViewById<View>(R.id.viewFakeScreenShooters).setVisible(false)
            requireView().findViewById<View>(R.id.viewSharingContainer).setVisible(false)
        } else {
            // Premium users never need to share. Others need to when their stored share time for
            // this room and account is more than 86,400,000 ms (24 hours) old.
            val needShare = if (!UserManager.isPremium()) {
                abs(
                    currentTimeMillis() - AppPrefs.getLong(
                        "key_room_photo_shared_ts_for_screenshot_" + roomId + "_" + AppPrefs.currentUid()
                    )
                ) > 24 * 60 * 60 * 1000
            } else {
                false
            }

            if (needShare) {
                // Only the sharing container is changed here; the real and fake lists keep
                // whatever visibility they already had.
                requireView().findViewById<View>(R.id.viewSharingContainer).setVisible(true)
            } else {
                requireView().findViewById<View>(R.id.viewScreenShooters).setVisible(true)
                requireView().findViewById<View>(R.id.viewFakeScreenShooters).setVisible(false)
                requireView().findViewById<View>(R.id.viewSharingContainer).setVisible(false)
            }
        }
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        dataAdapter = ScreenShooterAdapter().apply {
            setHasStableIds(true)
        }
        requireView().findViewById<RecyclerView>(R.id.viewScreenShooters).apply {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // Each proto person is converted to a User through ProtoMapper and wrapped without an icon
        // resource.
        dataAdapter.addItems(userList.personsList.map { UserWithIconInfo(ProtoMapper.toUser(it)) })

        fakeDataAdapter = ScreenShooterAdapter().apply {
            setHasStableIds(true)
        }
        requireView().findViewById<RecyclerView>(R.id.viewFakeScreenShooters).apply {
            adapter = fakeDataAdapter
            // This layout manager receives the fragment and the context, unlike the plain vertical
            // LinearLayoutManager used for the real list.
            layoutManager = RoomScreenshotFragmentInitFakeScreenShootersClosure2x1(
                this@RoomScreenshotFragment,
                context
            )
        }
        // take(personsCount) caps the placeholders at the real count. With 3 real persons, 3
        // placeholders are shown; with 15, all 10 are shown.
        fakeDataAdapter.addItems(fakeUserList.toList().take(userList.personsCount))
        // Scoped to this fragment, so the share state lives as long as the fragment.
        viewModel = ViewModelProvider(this)[RoomPhotoVideoShareViewModel::class.java]

        requireView().findViewById<PremiumBottomTipView>(R.id.viewPremiumBottomTip).onEnter = {
            GooglePayModule.getService().launchPremiumDetailHintDialog(
                requireActivity().supportFragmentManager,
                IGooglePayProvider.PayFromSource.Visitor
            )
        }

        val viewBack = requireView().findViewById<View>(R.id.viewBack)
        // Each click listener gets the same arguments plus this fragment, so it can reach the
        // fragment's state.
        viewBack.setOnClickListener(ScreenshotClickListener(false, viewBack, 500L, false, this))

        val btnInstagramShare = requireView().findViewById<View>(R.id.btnInstagramShare)
        btnInstagramShare.setOnClickListener(
            InstagramShareClickListener(false, btnInstagramShare, 500L, false, this)
        )

        val btnSnapchatShare = requireView().findViewById<View>(R.id.btnSnapchatShare)
        btnSnapchatShare.setOnClickListener(
            SnapchatShareClickListener(false, btnSnapchatShare, 500L, false, this)
        )
    }
}
