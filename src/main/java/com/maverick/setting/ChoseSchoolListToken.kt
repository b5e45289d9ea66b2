/*
 * Gives Gson the full generic type for deserializing ChoseSchoolBean lists.
 */
package com.maverick.setting

import com.google.gson.reflect.TypeToken
import com.maverick.base.entity.profile.ChoseSchoolBean
import java.util.ArrayList

class ChoseSchoolListToken : TypeToken<ArrayList<ChoseSchoolBean>>() {
}
