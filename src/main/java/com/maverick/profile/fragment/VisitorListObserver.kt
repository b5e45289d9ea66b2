/*
 * Shows each visitor list response. The loading view is hidden, and either the empty view or the
 * list is shown, depending on whether any persons came back. The adapter is then refilled.
 */
package com.maverick.profile.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.profile.entity.UserDataEntity

class VisitorListObserver(
    val fragment: VisitorFragment,
) : Observer<LobbyProto.UserList> {
    override fun onChanged(it: LobbyProto.UserList) {
        fragment.run {
            view?.findViewById<View>(R.id.viewVisitorLoading)!!.setVisible(false)

            if (it.personsList.isEmpty()) {
                view?.findViewById<View>(R.id.viewVisitorEmpty)!!.setVisible(true)
                view?.findViewById<View>(R.id.rvVisitorList)!!.setVisible(false)
            } else {
                view?.findViewById<View>(R.id.viewVisitorEmpty)!!.setVisible(false)
                view?.findViewById<View>(R.id.rvVisitorList)!!.setVisible(true)
            }

            val userList: MutableList<UserDataEntity> = mutableListOf()
            // Each person becomes one UserDataEntity, kept in the response's order.
            val responseUserDataList = it.personsList.map {
                UserDataEntity(it)
            }
            userList.addAll(responseUserDataList)
            // Clearing first makes each emission replace the list instead of appending to it, so
            // an empty response leaves the adapter empty.
            visitorAdapter.clear()
            visitorAdapter.addItems(userList)
        }
    }
}
