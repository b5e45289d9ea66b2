/*
 * BadgeView is a LinearLayout that rebuilds its children from scratch on every call to
 * addBadgeView or setData. Each build clears the view and then takes one of two paths: it toggles
 * the visibility of images in a cached shadow layout, or it creates an image or text view for each
 * badge. Each per-badge view gets a debounced click listener that passes the view and its badge
 * index to onItemClickListener, and the premium image passes itself to onPremiumClickListener.
 * setData works out the badges and premium bean from a User, then runs the same build steps as
 * addBadgeView.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.thirdparty.GlideRequests
import com.maverick.base.util.FontUtil
import com.maverick.lobby.R
import app.chat.getActiveLobbyBadges
import app.chat.getPremiumBadgeBean
import app.chat.isLobbyChampion
import app.chat.isStringMatchDisabled
import app.chat.isVerifiedTag

class BadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Receives the clicked badge view and its index in the badge list from the latest build. It is
     * read when the click happens, so it can be assigned before or after building.
     */
    var onItemClickListener: ((View, Int) -> Unit)? = null
    /**
     * The shadow layout is inflated once, on the first shadow build, and reused after that. The
     * four image fields below point to children inside it.
     */
    private var shadowBadgeParent: View? = null
    private var imageBadgeVerified: View? = null
    private var imageBadgeChampion: View? = null
    private var imageBadgeNewbie: View? = null
    private var imageBadgePremium: View? = null
    var onPremiumClickListener: ((View) -> Unit)? = null
    /**
     * Children are added in this order: premium, mute-daily, extra call, then the badges. When
     * isExtra is true, each badge becomes a horizontal row (icon, then name) inside one vertical
     * column. Otherwise only badge icons are added, directly in this view's own row, and badge
     * names are not shown.
     */
    private fun addNormalBadge(
        isExtra: Boolean,
        lobbyBadges: List<LobbyBadgeBean>,
        containExtra: Boolean = false,
        containMuteDaily: Boolean = false,
        premiumData: PremiumData = PremiumData(),
        iconSize: Int = dp(14)
    ) {

        if (isExtra) {
            if (premiumData.showPremiumBadge && premiumData.badgeViewBean != null) {
                // The trailing margin is dp(4) only when another child follows the premium icon.
                // For example, premium alone with an empty list and both flags false gets a margin
                // of 0.
                addPremiumBadge(
                    premiumData,
                    if (lobbyBadges.isNotEmpty() || containMuteDaily || containExtra) dp(4) else 0
                )
            }
            if (containMuteDaily) {
                addMuteDailyCallBadge()
            }
            if (containExtra) {
                addExtraCallBadge()
            }
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.VERTICAL
            lobbyBadges.forEachIndexed { index, lobbyBadgeBean ->
                val layout = LinearLayout(context)

                layout.orientation = LinearLayout.HORIZONTAL
                val lp1 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                // Every row after the first gets 2dp of space above it.
                if (index != 0) {
                    lp1.topMargin = dp(2)
                }
                lp1.gravity = Gravity.CENTER_VERTICAL
                layout.layoutParams = lp1
                if (lobbyBadgeBean.icon.isNotEmpty()) {
                    ImageView(context).apply {
                        layoutParams = LayoutParams(
                            iconSize,
                            iconSize
                        ).also {
                            // Inside this branch isExtra is true, so each icon here gets a 4dp end
                            // margin that separates it from its name text.
                            if (isExtra) {
                                it.marginEnd = dp(4)
                            } else {
                                if (index != lobbyBadges.size - 1) {
                                    it.marginEnd = dp(4)
                                }
                            }
                            it.gravity = Gravity.CENTER_VERTICAL
                        }
                        (Glide.with(this@BadgeView) as GlideRequests)
                            .load(lobbyBadgeBean.icon).placeholder(R.drawable.frame_1)
                            .into(this)
                        // Clicks within 500 ms of the last accepted click on this icon are
                        // ignored, and the badge index is passed on to onItemClickListener.
                        setOnClickListener(
                            IconBadgeClickListener(
                                false,
                                this,
                                500L,
                                false,
                                this@BadgeView,
                                this,
                                index
                            )
                        )
                        layout.addView(this)
                    }

                }
                if (lobbyBadgeBean.name.isNotBlank()) {
                    TextView(context).apply {
                        val tp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        tp.gravity = Gravity.CENTER_VERTICAL
                        // Only the last badge's name has no trailing margin.
                        if (index != lobbyBadges.size - 1) {
                            tp.marginEnd = SizeUtils.dp2px(4f)
                        }
                        setTypeface(
                            FontUtil.getTypeface(com.maverick.mtask.R.font.sf_compact_rounded_medium),
                            Typeface.NORMAL
                        )
                        layoutParams = tp
                        text = lobbyBadgeBean.name
                        includeFontPadding = false
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        // The bean's color must be hex digits without the '#', for example FF8800
                        // or 80FF8800. Color.parseColor throws IllegalArgumentException for
                        // anything it cannot parse.
                        setTextColor(Color.parseColor("#${lobbyBadgeBean.color}"))
                        setOnClickListener(
                            NameBadgeClickListener(
                                false,
                                this,
                                500L,
                                false,
                                this@BadgeView,
                                this,
                                index
                            )
                        )
                        layout.addView(this)
                    }
                }
                linearLayout.addView(layout)
            }

            addView(linearLayout)

        } else {
            if (premiumData.showPremiumBadge && premiumData.badgeViewBean != null) {
                addPremiumBadge(
                    premiumData,
                    if (lobbyBadges.isNotEmpty() || containMuteDaily || containExtra) dp(4) else 0
                )
            }
            if (containMuteDaily) {
                addMuteDailyCallBadge()
            }
            if (containExtra) {
                addExtraCallBadge()
            }
            // In row mode a badge with no icon adds nothing at all.
            lobbyBadges.forEachIndexed { index, lobbyBadgeBean ->
                if (lobbyBadgeBean.icon.isNotEmpty()) {
                    ImageView(context).apply {
                        layoutParams = LayoutParams(
                            iconSize,
                            iconSize
                        ).also {
                            // The last icon has no trailing margin so the row ends flush. With
                            // three icons, only indices 0 and 1 get the 4px-converted margin.
                            if (index != lobbyBadges.size - 1) {
                                it.marginEnd = SizeUtils.dp2px(4f)
                            }
                            it.gravity = Gravity.CENTER_VERTICAL  //设置居中对齐
                        }
                        Glide.with(this).load(lobbyBadgeBean.icon)
                            .placeholder(R.drawable.frame_1).into(this)
                        setOnClickListener(
                            ListIconClickListener(
                                false,
                                this,
                                500L,
                                false,
                                this@BadgeView,
                                this,
                                index
                            )
                        )
                        addView(this)
                    }
                }

            }
        }

    }

    /**
     * A fixed 16dp icon with a 4dp trailing gap. It has no click listener.
     */
    private fun addMuteDailyCallBadge() {
        ImageView(context).apply {
            val lp = ViewGroup.MarginLayoutParams(
                dp(16), dp(16)
            ).also {
                it.marginEnd = dp(4)
            }
            Glide.with(this).load(R.drawable.ic_mute_dailycall).into(this)
            addView(this, lp)
        }
    }

    private fun addExtraCallBadge() {
        ImageView(context).apply {
            val lp = ViewGroup.MarginLayoutParams(
                dp(16), dp(16)
            ).also {
                it.marginEnd = dp(4)
            }
            Glide.with(this).load(R.drawable.ic_badge_extracall).into(this)
            addView(this, lp)
        }
    }

    /**
     * The icon is a square with premiumData.size as both width and height in pixels. The caller
     * chooses the trailing margin.
     */
    private fun addPremiumBadge(
        premiumData: PremiumData,
        marginEnd: Int = dp(4),
    ) {
        ImageView(context).apply {
            val lp = ViewGroup.MarginLayoutParams(
                premiumData.size,
                premiumData.size,
            ).also {
                it.marginEnd = marginEnd
            }
            Glide.with(this).load(R.drawable.ic_premium).into(this)
            setOnClickListener(PremiumBadgeClickListener(false, this, 500L, false, this@BadgeView))
            addView(this, lp)
        }
    }

    /**
     * On each call, verified shows if any badge name passes isVerifiedTag, and champion shows if
     * any name passes isLobbyChampion. Newbie is always hidden. Premium is changed only when a
     * bean is present; otherwise it keeps the visibility from an earlier call. The cached layout
     * is added again at the end, so callers must clear this view first, because addView throws
     * IllegalStateException for a view that still has a parent.
     */
    private fun addShadowBadge(
        lobbyBadges: List<LobbyBadgeBean>,
        premiumData: PremiumData = PremiumData()
    ) {
        if (shadowBadgeParent == null) {
            // Inflated with a null root, so the root layout params from the XML are dropped.
            // addView then uses this LinearLayout's default params.
            shadowBadgeParent = inflate(context, R.layout.layout_shadow_badge, null)
            imageBadgeVerified = shadowBadgeParent?.findViewById(R.id.imageBadgeVerified)
            imageBadgeChampion = shadowBadgeParent?.findViewById(R.id.imageBadgeChampion)
            imageBadgeNewbie = shadowBadgeParent?.findViewById(R.id.imageBadgeNewbie)
            imageBadgePremium = shadowBadgeParent?.findViewById(R.id.imageBadgePremium)
        }
        imageBadgeVerified?.setVisible(
            (lobbyBadges.find { isVerifiedTag(it.name) } != null)
        )
        imageBadgeNewbie?.let { newbieView ->
            lobbyBadges.forEach { it.name.isStringMatchDisabled() }
            // the newbie badge is always hidden
            newbieView.setVisible(false)
        }
        imageBadgeChampion?.setVisible(
            lobbyBadges.find { isLobbyChampion(it.name) } != null
        )
        // If there is no bean, the premium image is left as it was, not hidden.
        if (premiumData.badgeViewBean != null) {
            imageBadgePremium?.setVisible(premiumData.showPremiumBadge)
        }
        addView(shadowBadgeParent)
    }

    /**
     * Builds from a badge list supplied by the caller and returns this view so calls can be
     * chained. isVertical selects the column layout. isShadow selects the shadow path, which
     * ignores containExtra and containMuteDaily.
     */
    fun addBadgeView(
        lobbyBadges: List<LobbyBadgeBean> = listOf(),
        isVertical: Boolean = false,
        isShadow: Boolean = false,
        containExtra: Boolean = false,
        containMuteDaily: Boolean = false,
        premiumData: PremiumData = PremiumData()
    ): BadgeView {
        // showPremiumBadge defaults to true, so a default PremiumData makes the view visible even
        // when the list is empty and both flags are false. Without a bean, that view then has no
        // children.
        setVisible(!lobbyBadges.isNullOrEmpty() || containExtra || containMuteDaily || premiumData.showPremiumBadge)
        // Clearing first stops repeated calls from stacking badges. It is also required before
        // addShadowBadge adds the cached shadow layout again.
        removeAllViews()
        if (isShadow) {
            addShadowBadge(lobbyBadges, premiumData)
        } else {
            addNormalBadge(
                isVertical,
                lobbyBadges,
                containExtra,
                containMuteDaily,
                premiumData = premiumData,
            )
        }
        if (containExtra || containMuteDaily) {
            setVisible(true)
        }
        return this
    }

    /**
     * Badges come from getActiveLobbyBadges(usr). If isRefresh is false or usr is null, the list
     * is empty, and only the premium, extra-call and mute-daily elements can appear.
     */
    fun setData(
        usr: User? = null,
        isVertical: Boolean = false,
        isShadow: Boolean = false,
        isRefresh: Boolean = true,
        containExtra: Boolean = false,
        containMuteDaily: Boolean = false,
        premiumData: PremiumData = PremiumData()
    ) {
        val lobbyBadges = if (isRefresh) {
            usr?.let { getActiveLobbyBadges(it) } ?: listOf()
        } else {
            listOf()
        }

        // This is computed before the bean is filled in below, so the bean does not affect
        // visibility.
        val showBadge = !lobbyBadges.isNullOrEmpty() || containExtra || containMuteDaily
                || premiumData.showPremiumBadge
        // A bean supplied by the caller is kept. Otherwise it is filled in from usr by mutating
        // the caller's PremiumData object. With a null usr it stays null, and neither build path
        // draws the premium icon.
        if (premiumData.badgeViewBean == null) {
            premiumData.badgeViewBean = if (usr != null){
                usr.getPremiumBadgeBean()
            }else{
                null
            }
        }
        setVisible(showBadge)
        removeAllViews()
        if (isShadow) {
            addShadowBadge(lobbyBadges, premiumData)
        } else {
            addNormalBadge(
                isVertical,
                lobbyBadges,
                containExtra,
                containMuteDaily,
                premiumData = premiumData,
            )


        }
        if (containExtra || containMuteDaily) {
            setVisible(true)
        }
    }


    /**
     * badgeViewBean is a var so that setData can fill it in. size is the icon's width and height
     * in pixels. In the normal path the premium icon is drawn only when showPremiumBadge is true
     * and the bean is non-null.
     */
    data class PremiumData(
        var badgeViewBean: LobbyBadgeBean? = null,
        val size: Int = dp(16),
        val showPremiumBadge: Boolean = true

    )

    /**
     * vibrateBefore vibrates on every tap, and vibrateAfter vibrates only when the tap passes the
     * debounce. target is the view whose last accepted click time is tracked.
     */
    class IconBadgeClickListener(
        private val vibrateBefore: Boolean,
        private val target: View,
        private val debounce: Long,
        private val vibrateAfter: Boolean,
        private val badgeView: BadgeView,
        private val icon: ImageView,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBefore) {
                vibrate()
            }
            // Example with debounce 500: taps at 1000, 1300 and 1600 ms give intervals from the
            // last accepted tap (1000) of 300, which is dropped, and 600, which passes. The time
            // is recorded only on a tap that passes.
            val now = SystemClock.uptimeMillis()
            val interval = ClickTimeTracker.getClickInterval(target, now)
            // A Checkable target skips the debounce and reports every tap.
            if (interval > debounce || target is Checkable) {
                target.setClickTime(now)

                if (vibrateAfter) {
                    vibrate()
                }
                // target must be an ImageView, because this cast throws ClassCastException
                // otherwise.
                val imageView = (target as ImageView)
                badgeView.onItemClickListener?.invoke(icon, position)
            }
        }
    }

    /**
     * Uses the same debounce flow as IconBadgeClickListener, but passes the target ImageView to
     * onPremiumClickListener instead of the item callback.
     */
    class PremiumBadgeClickListener(
        private val vibrateBefore: Boolean,
        private val target: View,
        private val debounce: Long,
        private val vibrateAfter: Boolean,
        private val badgeView: BadgeView
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBefore) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            val interval = ClickTimeTracker.getClickInterval(target, now)
            if (interval > debounce || target is Checkable) {
                target.setClickTime(now)

                if (vibrateAfter) {
                    vibrate()
                }
                badgeView.onPremiumClickListener?.invoke((target as ImageView))
            }
        }
    }

    /**
     * Uses the same debounce flow for the name TextView in a column row. target must be a
     * TextView, because of the cast below.
     */
    class NameBadgeClickListener(
        private val vibrateBefore: Boolean,
        private val target: View,
        private val debounce: Long,
        private val vibrateAfter: Boolean,
        private val badgeView: BadgeView,
        private val icon: TextView,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBefore) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            val interval = ClickTimeTracker.getClickInterval(target, now)
            if (interval > debounce || target is Checkable) {
                target.setClickTime(now)

                if (vibrateAfter) {
                    vibrate()
                }
                val textView = (target as TextView)
                badgeView.onItemClickListener?.invoke(icon, position)
            }
        }
    }

    /**
     * Uses the same debounce flow for icons in the single-row layout. The reported index is the
     * badge's position in the list, including badges that have no icon.
     */
    class ListIconClickListener(
        private val vibrateBefore: Boolean,
        private val target: View,
        private val debounce: Long,
        private val vibrateAfter: Boolean,
        private val badgeView: BadgeView,
        private val icon: ImageView,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBefore) {
                vibrate()
            }
            val now = SystemClock.uptimeMillis()
            val interval = ClickTimeTracker.getClickInterval(target, now)
            if (interval > debounce || target is Checkable) {
                target.setClickTime(now)

                if (vibrateAfter) {
                    vibrate()
                }
                val imageView = (target as ImageView)
                badgeView.onItemClickListener?.invoke(icon, position)
            }
        }
    }
}
