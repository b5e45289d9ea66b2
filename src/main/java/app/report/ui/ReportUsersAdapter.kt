/*
 * Binds report-user rows: each row shows the user's nickname, a Glide-loaded avatar and a check
 * icon chosen by the item's isChose flag. Taps on a row's root view are registered as child
 * clicks, so selection handling belongs to whoever listens on the adapter.
 */
package app.report.ui

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContext
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.common.utils.report.data.ReportUserData
import com.maverick.lobby.R

class ReportUsersAdapter : BaseQuickAdapter<ReportUserData, BaseViewHolder>(R.layout.item_report_users) {

    init {
        // Registers the root id so taps on it reach the adapter's child-click listener rather than
        // needing a listener per row.
        addChildClickViewIds(R.id.viewReportUserRoot)
    }

    override fun convert(holder: BaseViewHolder, item: ReportUserData) {
        val imageAvatar = holder.getView<ImageView>(R.id.imageReportUsersAvatar)
        val checkIcon = holder.getView<ImageView>(R.id.imageReportUsersCheck)
        val user = item.user
        holder.setText(R.id.imageReportUsersTitle, user.nickname)
        // A transparent placeholder and a transparent error image mean a recycled row shows
        // nothing while loading or after a failed load, instead of an earlier user's avatar.
        // dontAnimate avoids a fade when rows rebind.
        GlideUtils.with(AppContext.getContext()).load(user.profilePhoto).centerCrop().dontAnimate()
                .apply((GlideOptionsFactory.placeholderOptions(R.drawable.transparent) as RequestOptions).error(R.drawable.transparent))
                .into(imageAvatar)

        // Both branches set an image, so a recycled holder never keeps the previous row's check
        // state.
        if (item.isChose) {
            checkIcon.setImageResource(R.drawable.ic_report_success)
        } else {
            checkIcon.setImageResource(R.drawable.bg_report_uncheck)
        }
    }
}
