/*
 * Shows the first banner of a lobby banner list as one image card that opens that banner's web
 * page when tapped. The init block inflates the layout and sizes the image to the screen width
 * once. setData then loads the image and wires the click, and calling it again replaces both.
 */
package com.maverick.explore.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.maverick.base.kotlin_ext.clickWithTrigger
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.applyRippleBackground
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.layout_lobby_champion_entrance.view.*

@SuppressLint("UseCompatLoadingForDrawables")
class BannerController @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_lobby_champion_entrance, this, true)
        orientation = VERTICAL

        //根据屏幕宽度，调整控件高度
        val layoutWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(26f)
        val conditionLayoutParams = imageBanner.layoutParams
        conditionLayoutParams.let {
            it.width = layoutWidth
            // Keeps a 686:264 aspect ratio. For example, a 1080 px screen with a 26dp margin of 78
            // px at 3x density gives a width of 1002 and a height of 1002*264/686 = 385, with
            // integer division.
            it.height = layoutWidth * 264 / 686
        }
        imageBanner.layoutParams = conditionLayoutParams

        imageBanner.applyRippleBackground(12f)
    }

    fun setData(bannerList: LobbyProto.BannerListPB) {
        // Only the first banner is read, so the list must hold at least one entry.
        Glide.with(imageBanner)
            .load(bannerList.bannersList[0].image)
            .placeholder(R.drawable.ic_avater_white10_loading)
            .into(imageBanner)
        imageBanner.clickWithTrigger {
            GroupModule.service.launchGroupWeb(bannerList.bannersList[0].webUrl)
        }
    }
}
