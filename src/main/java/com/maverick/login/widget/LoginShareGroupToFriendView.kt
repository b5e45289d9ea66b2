/*
 * Runs an invite screen with three share slots, each offered in turn, that react to taps and then
 * show who was invited. initView wires touch and click handlers and adjusts the next button's
 * margin, and tapping a slot records its number in inviteBestFriendNo, checks contacts permission
 * and calls the host's callbacks. The host later calls updateSmsShared or
 * onAddToCatchUpShareDoneEvent, and both rely on inviteBestFriendNo to pick which slot to mark as
 * shared and which slot to reveal next. clickShareNum, which only the host raises through
 * updateShareNum, decides when the skip and next controls appear.
 */
package com.maverick.login.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.AddToCatchUpShareDoneEvent
import androidx.core.view.isVisible
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.base.util.permission.PermissionUtil
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.chat.controller.StickerImageLoader
import com.maverick.common.utils.step.ScreenMetrics
import com.maverick.lobby.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.atomic.AtomicReference

/**
 * Custom LinearLayout that inflates its own layout in init, so child lookups by id work right
 * after construction, but nothing is wired until initView runs.
 */
class LoginShareGroupToFriendView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null
) : LinearLayout(context, attributes) {
    private val TAG = "LoginShareGroupToFriendView"
    private var activity: BaseActivity? = null
    /**
     * Slot (1 to 3) of the last accepted share tap; 0 means none yet, and then updateSmsShared and
     * onAddToCatchUpShareDoneEvent change no slot views.
     */
    var inviteBestFriendNo = 0
    /**
     * Set after the first accepted tap on either path, so uploadContacts is invoked at most once
     * per view unless the host resets this flag.
     */
    var alreadyUploadContacts = false
    /**
     * Raised only by updateShareNum; showInviteDone compares it against 1 and 3.
     */
    var clickShareNum = 0
    var from = 0

    /**
     * Host-supplied hooks; each is called with a safe call, so an unset hook makes that step do
     * nothing.
     */
    var uploadContacts: (() -> Unit)? = null
    var requestContactsPermission: (() -> Unit)? = null
    var shareOneAction: (() -> Unit)? = null
    var shareTwoAction: (() -> Unit)? = null
    var shareThreeAction: (() -> Unit)? = null
    var inviteSkip: (() -> Unit)? = null
    var inviteDone: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_login_share_group_to_friend, this, true)
    }

    /**
     * Must run once before any interaction: it stores the activity and source code, attaches every
     * listener and applies the margin rules.
     */
    fun initView(activity: BaseActivity, from: Int) {
        this.activity = activity
        this.from = from

        //viewWaiting
        val viewWaiting = findViewById<FrameLayout>(R.id.viewWaiting)
        viewWaiting.setOnClickListener(ThrottledShareClickListener(false, viewWaiting, 1000L, false))

        // Touch state is shared between each touch listener and its click handler

        //viewShareOneClick.SingleScaleClick
        val viewShareOneClick = findViewById<FrameLayout>(R.id.viewShareOneClick)
        // Each slot and the next button get their own four references so one button's touch state
        // never leaks into another's.
        val oneTouchX = AtomicReference<Float?>(0f)
        val oneTouchY = AtomicReference<Float?>(0f)
        val oneDownTime = AtomicReference<Long?>(0L)
        val oneUpTime = AtomicReference<Long?>(0L)
        val oneClick = LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure(
            viewShareOneClick, viewShareOneClick, 1000L, oneTouchY, oneTouchX, this
        )
        viewShareOneClick.setOnTouchListener(
            ScaleTouchListenerOne(
                oneDownTime, oneTouchX, viewShareOneClick, true, oneTouchY, oneUpTime, viewShareOneClick, oneClick
            )
        )

        //viewShareTwoClick.SingleScaleClick
        val viewShareTwoClick = findViewById<FrameLayout>(R.id.viewShareTwoClick)
        val twoTouchX = AtomicReference<Float?>(0f)
        val twoTouchY = AtomicReference<Float?>(0f)
        val twoDownTime = AtomicReference<Long?>(0L)
        val twoUpTime = AtomicReference<Long?>(0L)
        val twoClick = LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure3(
            viewShareTwoClick, viewShareTwoClick, 1000L, twoTouchY, twoTouchX, this
        )
        viewShareTwoClick.setOnTouchListener(
            ScaleTouchListenerTwo(
                twoDownTime, twoTouchX, viewShareTwoClick, true, twoTouchY, twoUpTime, viewShareTwoClick, twoClick
            )
        )

        //viewShareThreeClick.SingleScaleClick
        val viewShareThreeClick = findViewById<FrameLayout>(R.id.viewShareThreeClick)
        val threeTouchX = AtomicReference<Float?>(0f)
        val threeTouchY = AtomicReference<Float?>(0f)
        val threeDownTime = AtomicReference<Long?>(0L)
        val threeUpTime = AtomicReference<Long?>(0L)
        val threeClick = LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure5(
            viewShareThreeClick, viewShareThreeClick, 1000L, threeTouchY, threeTouchX, this
        )
        viewShareThreeClick.setOnTouchListener(
            ScaleTouchListenerThree(
                threeDownTime, threeTouchX, viewShareThreeClick, true, threeTouchY, threeUpTime, viewShareThreeClick, threeClick
            )
        )

        //btnNext.SingleScaleClick
        val btnNext = findViewById<Button>(R.id.btnNext)
        val nextTouchX = AtomicReference<Float?>(0f)
        val nextTouchY = AtomicReference<Float?>(0f)
        val nextDownTime = AtomicReference<Long?>(0L)
        val nextUpTime = AtomicReference<Long?>(0L)
        val nextClick = LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure7(
            btnNext, btnNext, 1000L, nextTouchY, nextTouchX, this
        )
        btnNext.setOnTouchListener(
            ScaleTouchListenerFour(
                nextDownTime, nextTouchX, btnNext, true, nextTouchY, nextUpTime, btnNext, nextClick
            )
        )

        //textSkip.click
        val textSkip = findViewById<TextView>(R.id.textSkip)
        textSkip.setOnClickListener(InviteSkipClickListener(false, textSkip, 1000L, false, this))

        initHead()
        initTextView()

        adjustViewsMarginSize()
    }

    /**
     * Sets btnNext's bottom margin from screen height and density. Heights up to 1920 px always
     * get 8 dp. Taller screens change only at density 3.0: up to 2100 px gets 8 dp, and 2101 to
     * 2168 px is only logged. Any other case keeps the margin from the layout, so a 1080x2400
     * screen at density 3.0 is left as inflated.
     */
    private fun adjustViewsMarginSize() {
        val btnNext = findViewById<Button>(R.id.btnNext)
        val lp =
            btnNext.layoutParams as android.view.ViewGroup.MarginLayoutParams
        LogUtil.info(TAG, "adjustViewsMarginSize()---   Utils.screenH =${AppContext.context.resources.displayMetrics.heightPixels} && Utils.screenDensity = ${StringUtils.screenDensity}")
        // The first check reads AppContext display metrics, while the density 3.0 branch below
        // reads ScreenMetrics; both must agree for the thresholds to line up.
        if (AppContext.context.resources.displayMetrics.heightPixels <= 1920) {
            LogUtil.info(TAG, "adjustViewsMarginSize()---   Utils.screenH<=1920 ")
            if (StringUtils.screenDensity == 2.0f) {
                lp.bottomMargin = DensityUtil.dpToPx(8.0f)
            } else {
                lp.bottomMargin = DensityUtil.dpToPx(8.0f)
            }
        }else if (StringUtils.screenDensity == 3.0f) {
            if (ScreenMetrics.displayMetrics.heightPixels <= 2100) {
                LogUtil.info(TAG, "adjustViewsMarginSize()---   Utils.screenH<=2100 ")
                lp.bottomMargin = DensityUtil.dpToPx(8.0f)
            } else if (ScreenMetrics.displayMetrics.heightPixels <= 2168){
                LogUtil.info(TAG, "adjustViewsMarginSize()---   Utils.screenH<=2168 ")
            }
        }

        // Reassigning layoutParams makes the view request a new layout; changing lp in place alone
        // would not.
        btnNext.layoutParams = lp
    }

    /**
     * A slot whose already-shared frame is visible ignores taps, so a finished slot can't be
     * shared twice. The same sequence is repeated for slots two and three.
     */
    internal fun viewShareOneClick() {
        if (findViewById<FrameLayout>(R.id.viewAlreadyShareOne).isVisible) {
            return
        }
        // Set before the permission branch so the later share result is applied to this slot even
        // if the share goes through a permission prompt first.
        inviteBestFriendNo = 1
        // Without permission, only the permission request is triggered and no share action runs.
        // The flag is still set, so a later tap after permission is granted goes straight to the
        // share action without calling uploadContacts.
        if (!PermissionUtil.hasContactsPermission()) {
            requestContactsPermission?.invoke()
            alreadyUploadContacts = true
        } else {
            if (!alreadyUploadContacts) {
                uploadContacts?.invoke()
                alreadyUploadContacts = true
            }

            shareOneAction?.invoke()
        }

        // Reported on every tap that passes the already-shared check, whichever branch ran.
        LoginAmp.invite3friendsTapInviteReport()
    }

    internal fun viewShareTwoClick() {
        if (findViewById<FrameLayout>(R.id.viewAlreadyShareTwo).isVisible) {
            return
        }
        inviteBestFriendNo = 2
        if (!PermissionUtil.hasContactsPermission()) {
            requestContactsPermission?.invoke()
            alreadyUploadContacts = true
        } else {
            if (!alreadyUploadContacts) {
                uploadContacts?.invoke()
                alreadyUploadContacts = true
            }

            shareTwoAction?.invoke()
        }

        LoginAmp.invite3friendsTapInviteReport()
    }

    internal fun viewShareThreeClick() {
        if (findViewById<FrameLayout>(R.id.viewAlreadyShareThree).isVisible) {
            return
        }
        inviteBestFriendNo = 3
        if (!PermissionUtil.hasContactsPermission()) {
            requestContactsPermission?.invoke()
            alreadyUploadContacts = true
        } else {
            if (!alreadyUploadContacts) {
                uploadContacts?.invoke()
                alreadyUploadContacts = true
            }

            shareThreeAction?.invoke()
        }

        LoginAmp.invite3friendsTapInviteReport()
    }

    private fun initHead() {
    }

    private fun initTextView() {
    }

    /**
     * The waiting frame is shown and hidden only by the host through these two calls.
     */
    fun showWaiting() {
        val viewWaiting = findViewById<FrameLayout>(R.id.viewWaiting)
        viewWaiting?.isVisible = true
    }

    fun hideWaiting() {
        val viewWaiting = findViewById<FrameLayout>(R.id.viewWaiting)
        viewWaiting?.isVisible = false
    }

    /**
     * Marks the slot in inviteBestFriendNo as shared and, for slots one and two, reveals the
     * following slot's root. This is the path when no contact details are available.
     */
    fun updateSmsShared() {
        when (inviteBestFriendNo) {
            1 -> {
                findViewById<LinearLayout>(R.id.viewCanShareOne).isVisible = false
                findViewById<FrameLayout>(R.id.viewAlreadyShareOne).isVisible = true
                // The checkmark appears only if the contact row is not already visible, so a slot
                // that onAddToCatchUpShareDoneEvent filled in keeps its contact row and no
                // checkmark.
                if (!findViewById<LinearLayout>(R.id.viewAlreadyShareOneWhom).isVisible) {
                    findViewById<View>(R.id.viewAlreadyShareOneChecked).isVisible = true
                    findViewById<LinearLayout>(R.id.viewAlreadyShareOneWhom).isVisible = false
                }
                findViewById<FrameLayout>(R.id.viewShareTwoRoot).isVisible = true
            }
            2 -> {
                findViewById<LinearLayout>(R.id.viewCanShareTwo).isVisible = false
                findViewById<FrameLayout>(R.id.viewAlreadyShareTwo).isVisible = true
                if (!findViewById<LinearLayout>(R.id.viewAlreadyShareTwoWhom).isVisible) {
                    findViewById<View>(R.id.viewAlreadyShareTwoChecked).isVisible = true
                    findViewById<LinearLayout>(R.id.viewAlreadyShareTwoWhom).isVisible = false
                }
                findViewById<FrameLayout>(R.id.viewShareThreeRoot).isVisible = true
            }
            // Slot three reveals nothing further because it is the last slot.
            3 -> {
                findViewById<LinearLayout>(R.id.viewCanShareThree).isVisible = false
                findViewById<FrameLayout>(R.id.viewAlreadyShareThree).isVisible = true
                if (!findViewById<LinearLayout>(R.id.viewAlreadyShareThreeWhom).isVisible) {
                    findViewById<View>(R.id.viewAlreadyShareThreeChecked).isVisible = true
                    findViewById<LinearLayout>(R.id.viewAlreadyShareThreeWhom).isVisible = false
                }
            }
        }
    }

    /**
     * Marks the current slot as shared with the chosen contact's avatar and name instead of a
     * checkmark, and reveals the next slot. For slot three the contact row is shown only after its
     * data is filled.
     */
    fun onAddToCatchUpShareDoneEvent(event: AddToCatchUpShareDoneEvent) {
        when (inviteBestFriendNo) {
            1 -> {
                findViewById<LinearLayout>(R.id.viewCanShareOne).isVisible = false
                findViewById<FrameLayout>(R.id.viewAlreadyShareOne).isVisible = true
                findViewById<View>(R.id.viewAlreadyShareOneChecked).isVisible = false
                findViewById<LinearLayout>(R.id.viewAlreadyShareOneWhom).isVisible = true
                updateInviteWhomInfo(
                    event,
                    findViewById<CircleImageView>(R.id.imageInvited1Whom),
                    findViewById<TextView>(R.id.tvInvited1HeadLetter),
                    findViewById<TextView>(R.id.textInvited1Name)
                )
                findViewById<FrameLayout>(R.id.viewShareTwoRoot).isVisible = true
            }

            2 -> {
                findViewById<LinearLayout>(R.id.viewCanShareTwo).isVisible = false
                findViewById<FrameLayout>(R.id.viewAlreadyShareTwo).isVisible = true
                findViewById<View>(R.id.viewAlreadyShareTwoChecked).isVisible = false
                findViewById<LinearLayout>(R.id.viewAlreadyShareTwoWhom).isVisible = true
                updateInviteWhomInfo(
                    event,
                    findViewById<CircleImageView>(R.id.imageInvited2Whom),
                    findViewById<TextView>(R.id.tvInvited2HeadLetter),
                    findViewById<TextView>(R.id.textInvited2Name)
                )
                findViewById<FrameLayout>(R.id.viewShareThreeRoot).isVisible = true
            }

            3 -> {
                findViewById<LinearLayout>(R.id.viewCanShareThree).isVisible = false
                findViewById<FrameLayout>(R.id.viewAlreadyShareThree).isVisible = true
                findViewById<View>(R.id.viewAlreadyShareThreeChecked).isVisible = false
                updateInviteWhomInfo(
                    event,
                    findViewById<CircleImageView>(R.id.imageInvited3Whom),
                    findViewById<TextView>(R.id.tvInvited3HeadLetter),
                    findViewById<TextView>(R.id.textInvited3Name)
                )
                findViewById<LinearLayout>(R.id.viewAlreadyShareThreeWhom).isVisible = true
            }
        }

        // Runs for every event, even when inviteBestFriendNo matches no slot, so the skip and next
        // controls can still appear.
        showInviteDone()
    }

    /**
     * Fills one slot's contact row. If a display path is found for the phone number, the avatar
     * image is loaded with a loading placeholder and the letter badge is hidden. Otherwise the
     * image is hidden and a badge built from the first letter of the name is shown.
     */
    private fun updateInviteWhomInfo(
        event: AddToCatchUpShareDoneEvent,
        imageInvited: ImageView,
        textHeadLetter: TextView,
        textName: TextView
    ) {
        // A null phone becomes an empty string, so the lookup always receives a non-null value.
        val url = ContactsManager.getContactsDisplayPath(event.contactInfo.phone ?: "")

        if (!TextUtils.isEmpty(url)) {
            imageInvited.isVisible = true
            textHeadLetter.isVisible = false
            StickerImageLoader.loadWithPlaceholder(
                GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as RequestOptions,
                R.drawable.ic_avater_white10_loading,
                Glide.with(imageInvited).load(url),
                imageInvited
            )
        } else {
            imageInvited.isVisible = false
            textHeadLetter.isVisible = true
            textHeadLetter.text = StringUtils.toHeadLetter(
                StringUtils.getFirstLetter(event.contactInfo.name ?: "")
            )
        }
        // The name is set in both branches, after the avatar or letter is chosen.
        textName.text = event.contactInfo.name
    }

    /**
     * Counts slots whose already-shared frame is visible, which gives 0 to 3, but it never returns
     * 0: one shared slot gives 1, two give 2, and none also gives 1.
     */
    val invitedFriendsNum: Int
        get() {
            var num = 0
            if (findViewById<FrameLayout>(R.id.viewAlreadyShareOne).isVisible) {
                num++
            }
            if (findViewById<FrameLayout>(R.id.viewAlreadyShareTwo).isVisible) {
                num++
            }
            if (findViewById<FrameLayout>(R.id.viewAlreadyShareThree).isVisible) {
                num++
            }
            if (num > 3) {
                num = 3
            }
            // The zero case maps to 1, so callers can't tell "no friends invited" from "one friend
            // invited".
            return if (num > 0) num else 1
        }

    fun updateShareNum() {
        clickShareNum++
    }

    /**
     * Shows controls but never hides them: clickShareNum 1 or 2 reveals only skip, and 3 or more
     * also reveals next. Calling it again with a smaller count leaves earlier controls visible.
     */
    fun showInviteDone() {
        if (clickShareNum >= 1) {
            findViewById<TextView>(R.id.textSkip).isVisible = true
        }
        if (clickShareNum >= 3) {
            findViewById<Button>(R.id.btnNext).isVisible = true
        }
    }
}
