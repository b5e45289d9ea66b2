/*
 * Captures the generic type ArrayList<ChoseSchoolBean> so Gson can deserialize a JSON array into
 * it.
 */
package com.maverick.profile.fragment

import com.google.gson.reflect.TypeToken
import com.maverick.base.entity.profile.ChoseSchoolBean

class ChoseSchoolListTypeToken : TypeToken<ArrayList<ChoseSchoolBean>>()
