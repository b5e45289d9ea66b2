/*
 * A custom ConstraintLayout that shows a "roulette" pairing: a fixed left avatar and label, and a
 * vertical RecyclerView on the right that is smooth-scrolled from the top down through a list of
 * icons, with a right label that follows the last visible row. setData builds rightIcons and
 * rightTexts and fills the adapter, and updateView then resets counters, subscribes to heartbeat
 * events, refreshes avatar, text and background, and schedules scrollRunnable. When the list goes
 * idle at its bottom, another roll is posted after one second. Heartbeat ticks also restart
 * rolling after more than 3000 ms without a scroll state change. onDetachedFromWindow removes the
 * pending roll and drops the subscription.
 */
package com.maverick.common.widget.rouletteview

import app.adapter.ItemAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.call.widget.DragLogger
import com.maverick.common.StyleableIds
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.view_roulette_call_view.view.*

class RouletteCallView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    // Heartbeat subscription. initEvent subscribes only while this is null, and detaching disposes
    // it and sets it back to null, so the next updateView after reattaching subscribes again.
    private var disposable: Disposable? = null
    // Milliseconds counted from heartbeat ticks since the last scroll state change or updateView.
    // Each accepted tick adds 1000.
    private var stopScrollTime: Int = 0
    // Index into rightTexts used for the right label. It is set to the last visible row while
    // scrolling and reset to 0 at the bottom.
    private var currentScrollPosition: Int = 0
    // Built by setData together with rightIcons, but the two can differ in length (9 texts vs 7
    // icons for an empty friend list), so reads go through getOrElse/firstOrNull.
    private val rightTexts: MutableList<String> = mutableListOf()
    // Holds String image URLs and Int drawable ids side by side, hence Any.
    private val rightIcons: MutableList<Any> = mutableListOf()
    private val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
        false)

    // Invoked by ThrottleClickListener only for clicks that pass its throttle check.
    var onClickListener: (() -> Unit)? = null

    // 背景
    var rcvBg = 0

    // 盲盒滚动中
    var rollCover = 0

    // Type: 0 None; 1 Join; 2 Lonely
    var rcvType = RouletteType.None.value

    // Property initializers run in declaration order before init, so the adapter is created with
    // the None value. initialize later overwrites its rouletteType from the XML attribute.
    private val rouletteAdapter: ItemAdapter = ItemAdapter(rcvType)

    var rcvShowText = false

    // Gates the heartbeat restart and the roll in updateView. The repeat posted from the
    // bottom-idle scroll state does not check it.
    var rcvIsRoll = true

    // 滚动时间
    var rollTime = 1500

    // Left C 显示的头像和文字
    var leftIcon = ""
    var leftText = ""

    // Row height is taken to be the left avatar's height, or 100dp before layout. The list first
    // jumps to row 0, then scrolls rows × height over rollTime ms. For example, 7 icons at 300 px
    // scroll 2100 px in 1500 ms, and the list stops at its end if that is shorter.
    private val scrollRunnable = Runnable {
        // 向右run
        val currHeight = if (viewRouletteAvatarLeft.height <= 0) {
            dpToPx(100)
        } else {
            viewRouletteAvatarLeft.height
        }

        val distance = rightIcons.size * currHeight
        val distanceX = 0
        viewRouletteAvatarRight.scrollToPosition(0)
        viewRouletteAvatarRight.scrollBy(distanceX, 0)
        viewRouletteAvatarRight.smoothScrollBy(
            distanceX,
            distance,
            AccelerateDecelerateInterpolator(),
            rollTime
        )
    }

    // 8个随机显示的名字
    private val texts = listOf(
        context.resources.getString(R.string.roulette_random_name1),
        context.resources.getString(R.string.roulette_random_name2),
        context.resources.getString(R.string.roulette_random_name3),
        context.resources.getString(R.string.roulette_random_name4),
        context.resources.getString(R.string.roulette_random_name5),
        context.resources.getString(R.string.roulette_random_name6),
        context.resources.getString(R.string.roulette_random_name2),
        context.resources.getString(R.string.roulette_random_name3),
    )

    // For creation from code. With null attributes, every styled value falls back to the defaults
    // in initialize.
    constructor(context: Context) : this(context, null)

    init {
        // Inflation must come first because initialize reaches the synthetic child views, which
        // exist only after inflation.
        LayoutInflater.from(context).inflate(R.layout.view_roulette_call_view, this, true)
        initialize(context, attributeSet)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initialize(context: Context, attributeSet: AttributeSet?) {
        with(attributeSet) {
            // Attributes are read by position in StyleableIds.rouletteCallView: 0 background, 1
            // roll, 2 space, 3 padding, 4 show text, 5 type, 6 roll cover. The space default 7f is
            // raw pixels, while the padding default converts 8dp.
            val ta = context.obtainStyledAttributes(this, StyleableIds.rouletteCallView)
            val space =
                ta.getDimension(2, 7f).toInt()
            val padding =
                ta.getDimension(3, dpToPx(8f)).toInt()

            rcvShowText = ta.getBoolean(4, false)
            rcvIsRoll = ta.getBoolean(1, true)

            rcvBg = ta.getResourceId(
                0,
                R.drawable.bg_rcv_gray
            )

            rollCover = ta.getResourceId(
                6,
                R.drawable.ic_room_roulette_question
            )

            rcvType = ta.getInt(
                5,
                RouletteType.None.value
            )
            // Needed because the adapter was built before the attributes were read.
            rouletteAdapter.rouletteType = rcvType
            // The TypedArray must not be read after recycle, so every value is pulled out above.
            ta.recycle()

            // padding and space width
            viewRouletteAvatarParent.setPadding(padding, padding, padding, padding)

            viewRouletteSpace.apply {
                layoutParams = layoutParams.apply {
                    width = space
                }
            }
            viewRouletteTextSpace.apply {
                layoutParams = layoutParams.apply {
                    width = space
                }
            }

            // 背景
            setViewBg()

            // C位
            updateText()

            // At this point rightTexts is empty and leftText is "", so the labels stay blank until
            // setData and updateView run.
            updateAvatar()

            // 右侧列表初始化
            viewRouletteAvatarRight.apply {
                adapter = rouletteAdapter
                layoutManager = linearLayoutManager
                setHasFixedSize(true)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        val isTop = !recyclerView.canScrollVertically(-1)
                        val isBottom = !recyclerView.canScrollVertically(1)

                        "isBottom".apply {
                            LogUtil.debug("startRoulette=======》$this")
                        }

                        // Any state change resets the heartbeat counter, so the heartbeat restart
                        // fires only after more than 3 s without one.
                        stopScrollTime = 0
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                // Once the list settles at the bottom, the label goes back to the
                                // first text and another roll is queued 1 s later. scrollRunnable
                                // jumps back to row 0 itself.
                                if (isBottom) {
                                    currentScrollPosition = 0
                                    this@RouletteCallView.textRouletteAvatarRight.text =
                                        rightTexts.getOrElse(currentScrollPosition) { "" }
                                    postDelayed(scrollRunnable, 1000L)
                                }
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // The label tracks the row entering at the bottom. When row 3 becomes the
                        // last visible one, the label shows rightTexts[3], or "" if texts run
                        // short.
                        currentScrollPosition = linearLayoutManager.findLastVisibleItemPosition()

                        this@RouletteCallView.textRouletteAvatarRight.text =
                            rightTexts.getOrElse(currentScrollPosition) { "" }
                    }
                })
            }

            // 处理边界情况-left c - right 圆角
            viewRouletteAvatarBg.apply {
                // Clicks on the background go through a 500 ms throttle with no haptic feedback.
                RippleUtil.applyRippleBackground(this, 360f)
                setOnClickListener(
                    ThrottleClickListener(false, this, 500L, false, this@RouletteCallView)
                )
            }

            // Posted so the height is known after layout. Half the height gives round ends, and
            // 360dp is used if the height is still 0.
            viewRouletteAvatarRightParent.post {
                viewRouletteAvatarRightParent.apply {
                    radius = if (height == 0) dpToPx(360f) else height / 2f
                }
            }
        }
    }

    // Subscribes once and observes on the main thread. The filter passes only positive ticks that
    // are multiples of 1000: 2000 passes, while 0 and 1500 do not.
    private fun initEvent() {
        if (disposable == null) {
            disposable = RxBus.getInstance().toObservable(
                HeartBeatEvent::class.java
            ).observeOn(AndroidSchedulers.mainThread()).filter {
                val should = it.tick.rem(1000) == 0 && it.tick > 0
                should
            }.subscribe {
                onHeartBeatEvent(it)
            }
        }
    }

    // Starting from 0, the fourth accepted tick makes 4000 > 3000, which resets the counter and
    // rolls with the default 300 ms delay.
    private fun onHeartBeatEvent(tick: HeartBeatEvent) {
        stopScrollTime += 1000
        DragLogger.logDragState(stopScrollTime, "stopScrollTime===>")
        if (rcvIsRoll && stopScrollTime > 3000) {
            stopScrollTime = 0
            startRolling()
        }
    }

    // Only rebuilds the data and the adapter. Labels and rolling update when updateView is called
    // afterwards.
    fun setData(
        friendsList: List<User> = emptyList(),
        leftIcon: String = AccountManager.getAvatarUrl(),
        leftText: String = this.resources.getString(R.string.roulette_name_you),
    ) {
        rightIcons.clear()
        rightTexts.clear()
        // With no friends, texts get 8 placeholders plus name1 (9 entries), and icons get cover +
        // 5 blurred drawables + cover (7 entries).
        if (friendsList.isEmpty()) {
            rightTexts.addAll(texts)
            rightTexts.add(context.resources.getString(R.string.roulette_random_name1))
            rightIcons.add(rollCover)
            rightIcons.addAll(get5FadeBlurPfp())
            rightIcons.add(rollCover)
        } else {
            rightTexts.clear()

            // Duplicate uids are dropped. The nickname list is used only for its size, which picks
            // how many placeholder names to show.
            val friendsText = friendsList.distinctBy { it.uid }.map {
                it.nickname
            }
            val friendsAvatar = friendsList.distinctBy { it.uid }.map {
                it.profilePhoto
            }

            // 7 or more friends use 8 names, exactly 6 use 7, and fewer use 6.
            val textSize = when {
                friendsText.size >= 7 -> 8
                friendsText.size == 6 -> 7
                else -> 6
            }

            val texts = texts.take(textSize)
            // Five or fewer avatars are padded or repeated to exactly 5 by getRouletteData. More
            // than five keep up to 7 real avatars.
            val images = if (friendsAvatar.size <= 5) {
                getRouletteData(friendsAvatar).take(5)
            } else {
                friendsAvatar.take(7)
            }
            rightTexts.addAll(texts)
            rightTexts.add(context.resources.getString(R.string.roulette_random_name1))
            // Covers at both ends make each roll begin and end on the question image.
            rightIcons.add(rollCover)
            rightIcons.addAll(images)
            rightIcons.add(rollCover)
        }
        this.leftIcon = leftIcon
        this.leftText = leftText

        // The adapter content is replaced, not appended to.
        rouletteAdapter.clear()
        rouletteAdapter.addItems(rightIcons)
    }

    // None and Lonely use the styled background, and Join uses the chromatic one. Any other value
    // leaves the background unchanged.
    private fun setViewBg() {
        when (rcvType) {
            // None
            RouletteType.None.value -> {
                viewRouletteAvatarParent.setBackgroundResource(rcvBg)
            }
            // Join
            RouletteType.Join.value -> {
                viewRouletteAvatarParent.setBackgroundResource(R.drawable.bg_rcv_chromatic)
            }
            // Lonely
            RouletteType.Lonely.value -> {
                viewRouletteAvatarParent.setBackgroundResource(rcvBg)
            }
        }
    }

    // Removing the pending runnable first keeps two rolls from being queued. The post defers the
    // delayed post until after already-queued work. The view is returned for chaining.
    private fun startRolling(delayMillis: Long = 300L): RouletteCallView {
        removeCallbacks(scrollRunnable)
        this.post {
            LogUtil.debug("startRolling=========>")
            this.postDelayed(scrollRunnable, delayMillis)
        }
        return this
    }

    // Always loads the current account avatar, not leftIcon. Join does not set saturation, so it
    // keeps whatever None or Lonely last applied. Lonely greys the avatar out.
    private fun updateAvatar() {
        imageRouletteAvatarLeft.setImage(
            AccountManager.getAvatarUrl(),
            R.drawable.default_user_avatar_white15,
            R.drawable.default_user_avatar_white15,
        )

        when (rcvType) {
            RouletteType.None.value -> {
                imageRouletteAvatarLeft.imageView.setSaturation(1f)
                textRouletteAvatarLeftJoin.setVisible(false)
                imageRouletteAvatarLeft.setVisible(true)
                viewRouletteAvatarRight.setVisible(true)
            }
            RouletteType.Join.value -> {
                textRouletteAvatarLeftJoin.setVisible(true)
                imageRouletteAvatarLeft.setVisible(true)
                viewRouletteAvatarRight.setVisible(true)
            }
            RouletteType.Lonely.value -> {
                imageRouletteAvatarLeft.imageView.setSaturation(0f)
                textRouletteAvatarLeftJoin.setVisible(false)
                imageRouletteAvatarLeft.setVisible(true)
                viewRouletteAvatarRight.setVisible(true)
            }
        }
    }

    // The right label starts at the first text, or "" before setData.
    private fun updateText() {
        if (rcvShowText) {
            textRouletteAvatarLeft.setVisible(true)
            textRouletteAvatarRight.setVisible(true)
            textRouletteAvatarLeft.text = leftText
            textRouletteAvatarRight.text = rightTexts.firstOrNull() ?: ""
        } else {
            textRouletteAvatarLeft.setVisible(false)
            textRouletteAvatarRight.setVisible(false)
        }
    }

    // Main refresh entry after setData. It resets position and counter and ensures the heartbeat
    // subscription, and it rolls only if both rcvIsRoll and shouldRoll are true.
    fun updateView(delayMillis: Long = 0, shouldRoll: Boolean = true): RouletteCallView {
        currentScrollPosition = 0
        stopScrollTime = 0
        initEvent()
        updateAvatar()
        updateText()
        setViewBg()
        if (rcvIsRoll && shouldRoll) {
            startRolling(delayMillis)
        }
        return this
    }

    // Jumps to the top and drops a queued roll. The heartbeat subscription stays, so rolling can
    // restart later if rcvIsRoll is true.
    fun cancelRoll() {
        viewRouletteAvatarRight.scrollToPosition(0)
        removeCallbacks(scrollRunnable)
    }

    // Stops queued rolls and heartbeat callbacks once the view leaves the window.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(scrollRunnable)
        disposable?.dispose()
        disposable = null
    }

    fun setShowText(showText: Boolean): RouletteCallView {
        this.rcvShowText = showText
        updateText()
        return this
    }

    // The adapter is told to redraw all rows because it renders according to rouletteType.
    fun setType(type: RouletteType): RouletteCallView {
        this.rcvType = type.value
        updateAvatar()
        setViewBg()
        rouletteAdapter.rouletteType = type.value
        rouletteAdapter.notifyDataSetChanged()
        return this
    }

    // Pads a short avatar list. 1 avatar gives 1 + 4 drawables, 2 give 2 + 3, and other sizes are
    // doubled. For example, 3 avatars become [a,b,c,a,b,c], which setData cuts to [a,b,c,a,b].
    private fun getRouletteData(blurPfp: List<String>): List<Any> {
        val data = mutableListOf<Any>()
        when (blurPfp.size) {
            2 -> {
                data.addAll(blurPfp)
                data.addAll(
                    listOf(
                        R.drawable.blurpfp_1,
                        R.drawable.blurpfp_2,
                        R.drawable.blurpfp_3,
                    )
                )
            }
            1 -> {
                data.addAll(blurPfp)
                data.addAll(
                    listOf(
                        R.drawable.blurpfp_1,
                        R.drawable.blurpfp_2,
                        R.drawable.blurpfp_3,
                        R.drawable.blurpfp_4,
                    )
                )
            }
            else -> {
                data.addAll(blurPfp)
                data.addAll(blurPfp)
            }
        }

        return data
    }

    // The five blurred placeholders used when there are no friends.
    private fun get5FadeBlurPfp(): List<Int> {
        return listOf(
            R.drawable.blurpfp_1,
            R.drawable.blurpfp_2,
            R.drawable.blurpfp_3,
            R.drawable.blurpfp_4,
            R.drawable.blurpfp_5,
        )
    }

    // value matches the integer read from attribute index 5.
    enum class RouletteType(val value: Int) {
        None(0), Join(1), Lonely(2)
    }

    // Throttles clicks per targetView. A click is accepted when ClickTimeTracker's interval is
    // above throttleMillis, or always for Checkable views. Only accepted clicks store the new
    // click time. With 500 ms, an interval of 300 is ignored and 600 passes.
    class ThrottleClickListener(
        private val hapticBeforeClick: Boolean,
        private val targetView: View,
        private val throttleMillis: Long,
        private val hapticOnAccept: Boolean,
        private val owner: RouletteCallView,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")

            // Feedback here happens even for clicks the throttle then rejects.
            if (hapticBeforeClick) {
                clickFeedback()
            }

            val clickSt = SystemClock.uptimeMillis()
            val clickInterval = ClickTimeTracker.getClickInterval(targetView, clickSt)

            if (clickInterval > throttleMillis || targetView is Checkable) {
                targetView.setLastClickTime(clickSt)
                if (hapticOnAccept) {
                    clickFeedback()
                }
                owner.onClickListener?.invoke()
            }
        }
    }
}
