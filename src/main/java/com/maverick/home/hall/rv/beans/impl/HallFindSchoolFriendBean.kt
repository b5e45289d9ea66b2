/*
 * Find-school-friend card of view type 36. shouldAdd parses the user's school list JSON again on
 * every read and combines the result with the closed flag, the show flag and isCanSetSchool.
 */
package com.maverick.home.hall.rv.beans.impl

import com.google.gson.Gson
import com.maverick.base.modules.HomeModule
import com.maverick.base.util.JsonUtils
import com.maverick.home.hall.rv.beans.BaseBean

import com.maverick.profile.fragment.ChoseSchoolListTypeToken
import com.maverick.base.util.UserManager

class HallFindSchoolFriendBean : BaseBean(36) {
    var closed = false
    val shouldAdd: Boolean
        get() {
            // Any exception thrown in this block, parsing included, gives false, which hides the
            // card.
            val schoolListEmpty = runCatching {
                var schoolListJson = UserManager.requireUser().schoolList
                // An empty string is swapped for the JSON of an empty list. The user then counts
                // as having no schools instead of ending in the false fallback.
                if (schoolListJson != null && schoolListJson.isEmpty()) {
                    schoolListJson = JsonUtils.toJson(ArrayList<Any>())
                }
                Gson().fromJson<ArrayList<Any>>(
                    schoolListJson,
                    ChoseSchoolListTypeToken().type
                ).isEmpty()
            }.getOrDefault(false)
            // All four conditions must hold. The JSON is parsed before closed is checked, so even
            // a closed card pays the parsing cost.
            return !closed && HomeModule.getService().getFindSchoolShowTime().show && UserManager.requireUser().isCanSetSchool && schoolListEmpty
        }
}
