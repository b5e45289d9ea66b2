/*
 * Finishes the add-school flow once the server returns the updated user. It shows a success toast
 * and swaps the loading view for done. It then rewrites and saves the stored current user's school
 * list from the response, reports the shown school name, and closes the activity.
 */
package com.maverick.profile.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.maverick.base.entity.profile.ChoseSchoolBean
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils
import java.util.ArrayList

class SchoolAddedObserver(val fragment: SetSchoolFragment) :
    Observer<LobbyProto.EnumResponse> {
    override fun onChanged(t: LobbyProto.EnumResponse) {
        ToastUtils.showSuccessToast(fragment.requireContext(), fragment.requireContext().getString(R.string.school_added_toast))
        fragment.requireView().findViewById<View>(R.id.viewLoading).setVisible(false)
        fragment.requireView().findViewById<View>(R.id.viewDone).setVisible(true)
        val user = UserManager.getCurrentUser()
        val updatedUser = t.user
        // Each response school becomes a ChoseSchoolBean with city, name, id, type and state. The
        // list is stored as JSON, replacing the previous value rather than merging with it.
        val schools = ArrayList<ChoseSchoolBean>()
        updatedUser.schoolList.schoolsList.forEach {
            schools.add(ChoseSchoolBean(it.city, it.name, it.schoolId, it.schoolType, it.state))
        }
        user.schoolList = JsonUtils.toJson(schools)

        val string = JsonUtils.toJson(schools).toString()
        val schoolsList = updatedUser.schoolList.schoolsList
        LogUtil.debug("string=====>$string\n$schoolsList")

        UserManager.saveCurrentUser(user)
        UserPropertyAmp.schoolNameReport(fragment.requireView().findViewById<TextView>(R.id.textSetSchool).text.toString())
        // activity is null once the fragment is detached, and then nothing is finished.
        fragment.activity?.finish()
    }

}
