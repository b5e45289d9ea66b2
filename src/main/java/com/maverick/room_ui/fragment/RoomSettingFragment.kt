/*
 * Shows a room's settings screen and keeps it current. refreshRoomInfo fills the title, the
 * lock-type badge and, through updateRoomBackground2, two background images, all read from the
 * RoomManagerImpl that the delegate supplies. onViewCreated fills the view first and then attaches
 * a listener to each of five rows, each listener receiving this fragment. It then subscribes to
 * three RxBus event types; each stream is bound to the lifecycle, moved to the main thread and
 * filtered before reaching a consumer. ActiveCallCounter is incremented at the end of
 * onViewCreated and decremented in onDestroyView, so each view pairs the two calls.
 */
package com.maverick.room_ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.room.manager.ActiveCallCounter
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.manager.RoomManagerImpl
import app.event.GroupRoomUpdate
import app.event.LockRoomEvent
import app.event.UpdateRoomBackgroundEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import lifecycle.bindLifecycle

class RoomSettingFragment : BaseSwipeBackFragment() {
    /**
     * Property delegation calls into this delegate on every read of roomManager, so the fragment
     * keeps no separate reference to the manager.
     */
    private val roomManagerDelegate: RoomManagerDelegate = RoomManagerDelegate()
    val roomManager: RoomManagerImpl by roomManagerDelegate

    override fun getLayoutId(): Int = R.layout.fragment_room_setting

    override fun navigateUp() {
        closeSettingFragment()
    }

    /**
     * Acts only when this fragment sits in its parent's child fragment manager under TAG; with no
     * parent or no match, nothing happens. commitAllowingStateLoss lets the removal run even after
     * the host state was saved, but the change may then be lost on restore.
     */
    fun closeSettingFragment() {
        parentFragment?.childFragmentManager?.findFragmentByTag(TAG)
            ?.let { fragment ->
                parentFragment?.childFragmentManager?.let { fragmentManager ->
                    fragmentManager.beginTransaction().apply {
                        setCustomAnimations(R.anim.app_right_in, R.anim.app_right_out)
                        remove(fragment)
                    }
                        .commitAllowingStateLoss()
                }
            }


    }

    /**
     * Every value is read from roomManager at call time, so calling this again redraws the screen
     * from the manager's current state; requireView throws if the view does not exist yet.
     */
    fun refreshRoomInfo() {
        requireView().findViewById<TextView>(R.id.textRoomTitleContent).text = roomManager.getTitle()
        // Lock type: 0 public, 1 locked, 2 friends, 3 group
        when (roomManager.getRoomLock()) {
            0 -> {
                requireView().findViewById<TextView>(R.id.textRoomLockType).text = getString(
                    R.string.room_common_public)
                requireView().findViewById<CardView>(R.id.cardRoomLockType)
                    .setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_FF0091FF))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.textRoomLockType).text = getString(
                    R.string.room_common_locked)
                requireView().findViewById<CardView>(R.id.cardRoomLockType)
                    .setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_FFB620E0))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.textRoomLockType).text = getString(
                    R.string.room_common_friends)
                requireView().findViewById<CardView>(R.id.cardRoomLockType)
                    .setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_FF32C5FF))
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.textRoomLockType).text = getString(
                    R.string.groups_group_cap)
                requireView().findViewById<CardView>(R.id.cardRoomLockType)
                    .setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_FFF7B500))
            }
            else -> {
            }
        }
        // The room's own background is passed even when null or blank; the fallback is chosen
        // inside updateRoomBackground2.
        updateRoomBackground2(roomManager.room.background)
    }

    /**
     * For example, a blank room background with a non-blank group background loads the group
     * image; if both are blank, the game background is used without being checked.
     */
    fun updateRoomBackground2(backgroundUrl: String?) {
        var backgroundUrlVal = backgroundUrl;
        // Without a room background, fall back to the group background, then to the game's
        if (backgroundUrl.isNullOrBlank()) {
            if (roomManager.groupBackground.isBlank()) {
                backgroundUrlVal = roomManager.room.game.background
            } else {
                backgroundUrlVal = roomManager.groupBackground
            }
        }
        LogUtil.info(
            "GameRoomSettingFragment",
            "updateRoomBackground()--- " + "  backgroundUrl = $backgroundUrlVal"
        )
        val imageView = requireView().findViewById<ImageView>(R.id.imageRoomBgPhoto)
        // The same resolved URL feeds both this cropped photo and the screen background below.
        val requestBuilder = GlideUtils.with(imageView)
            .load(backgroundUrlVal)
            .centerCrop()
        // The transition is set before into, because into starts the load.
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
        requestBuilder.into(imageView)

        val imageViewBg = requireView().findViewById<ImageView>(R.id.imageRoomSettingBackground)
        // The loader is queued on the view's message queue and runs later on the main thread. The
        // safe call skips it when the lookup returns null.
        imageViewBg?.post(
            RoomBackgroundLoader(
                imageViewBg,
                backgroundUrlVal,
                this
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the increment at the end of onViewCreated. The two calls must stay paired.
        ActiveCallCounter.decrement()
    }

    /**
     * The Disposables returned by subscribe are not kept; bindLifecycle is what ties each stream
     * to this fragment.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshRoomInfo()
        // Captured once and may be null if the fragment is detached; the same value goes to the
        // title and background listeners.
        val context: Context? = context
        requireView()
            .findViewById<View>(R.id.viewBack)
            .let { viewBack ->
                viewBack.setOnClickListener(BackClickListener(false, viewBack, 500L, false, this))
            }
        requireView()
            .findViewById<View>(R.id.viewRoomTitleBg)
            .let { viewRoomTitleBg ->
                viewRoomTitleBg.setOnClickListener(
                    RoomTitleClickListener(false, viewRoomTitleBg, 500L, false, context, this)
                )
            }
        requireView().findViewById<View>(R.id.viewRoomLockTypeBg)
            .let { viewRoomLockTypeBg ->
                viewRoomLockTypeBg.setOnClickListener(
                    RoomLockTypeClickListener(false, viewRoomLockTypeBg, 500L, false, this)
                )
            }
        requireView()
            .findViewById<View>(R.id.viewRoomBackgroundBg)
            .let { viewRoomBackgroundBg ->
                viewRoomBackgroundBg.setOnClickListener(
                    RoomBackgroundClickListener(false, viewRoomBackgroundBg, 500L, false, this, context)
                )
            }
        requireView()
            .findViewById<View>(R.id.viewRoomReportBg)
            .let { viewRoomReportBg ->
                viewRoomReportBg.setOnClickListener(
                    RoomReportClickListener(false, viewRoomReportBg, 500L, false, this)
                )
            }

        // Because the filter comes after observeOn, each predicate runs on the main thread. Only
        // events that pass it reach the consumer.
        RxBus.getInstance().toObservable(
                GroupRoomUpdate::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(SettingRoomIdPredicate(this))
            .subscribe(RoomSettingUpdateConsumer(this))
        RxBus.getInstance().toObservable(
                LockRoomEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(RoomIdMatchPredicate(this))
            .subscribe(RoomSettingEventConsumer(this))
        RxBus.getInstance().toObservable(
                UpdateRoomBackgroundEvent::class.java)
            .bindLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(MessageRoomIdPredicate(this))
            .subscribe(RoomSettingStateConsumer(this))
        ActiveCallCounter.increment()
    }

    companion object {
        /**
         * Evaluated once, on first access. Inside the companion, javaClass is the companion's own
         * class, so the tag is that class's canonical name. Code that adds this fragment must use
         * this same TAG for closeSettingFragment to find it.
         */
        val TAG: String by lazy { javaClass.canonicalName }
    }
}
