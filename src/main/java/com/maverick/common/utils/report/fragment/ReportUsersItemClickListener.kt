/*
 * Toggles a user's selection when a row's root view is tapped in the report-users list. It redraws
 * that row, rebuilds the fragment's selectedUsers from every chosen row, and then shows Next or
 * Skip. A tap on any other child view is ignored.
 */
package com.maverick.common.utils.report.fragment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.report.ui.ReportUsersAdapter
import com.maverick.base.kotlin_ext.visible
import com.maverick.common.utils.report.data.ReportUserData
import com.maverick.lobby.R
import app.mapper.ProtoMapper
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class ReportUsersItemClickListener(
    private val reportAdapter: ReportUsersAdapter,
    private val fragment: ReportUsersDialogFragment,
    private val rootView: View,
) :
    OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        if (v.id == R.id.viewReportUserRoot) {
            // The item at position must be a ReportUserData, otherwise the cast throws. Tapping
            // the same row twice returns it to its first state.
            val data = adapter.data[position] as ReportUserData
            data.isChose = !data.isChose
            reportAdapter.notifyItemChanged(position)
            // The list is cleared and rebuilt from all rows, rather than patched, so it follows
            // adapter order. Example: rows A (chosen), B, C; tapping C gives selectedUsers [A, C].
            fragment.selectedUsers.clear()
            fragment.selectedUsers.addAll(
                adapter.data.filterIsInstance<ReportUserData>()
                    .filter { it.isChose }.map { ProtoMapper.toUser(it.user) }
            )
            // If any user is selected, Skip is hidden and Next shown; with none selected, Skip is
            // shown and Next hidden.
            if (fragment.selectedUsers.isNotEmpty()) {
                val textSkip = rootView.findViewById<TextView>(R.id.textSkip)
                val textNext = visible(textSkip, "textSkip", textSkip, false, rootView, R.id.textNext) as TextView
                textNext.visible = true
            } else {
                val textSkip = rootView.findViewById<TextView>(R.id.textSkip)
                val textNext = visible(textSkip, "textSkip", textSkip, true, rootView, R.id.textNext) as TextView
                textNext.visible = false
            }
        }
    }
}
