/*
 * Builds a country and phone-code list from a string resource inside a coroutine on the app scope,
 * sorts it and publishes it through cityInfos. selectedCity is another LiveData held here but not
 * set by this object.
 */
package com.maverick.common.manager

import androidx.lifecycle.MutableLiveData
import com.maverick.base.entity.CityBean
import com.maverick.base.kotlin_ext.appScope
import com.maverick.lobby.R
import com.maverick.base.util.ViewUtils
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.AppState
import com.maverick.base.util.CityBeanComparator
import java.util.Collections
import kotlinx.coroutines.launch

object CityManager {

    /**
     * Observers get the sorted list only after getCityInfos finishes; until then this LiveData
     * holds no value.
     */
    @JvmField
    var cityInfos = MutableLiveData<ArrayList<CityBean>>()

    @JvmField
    var selectedCity = MutableLiveData<CityBean>()

    /**
     * 国家和其电话区号
     */
    @JvmStatic
    fun getCityInfos() {
        // The function returns at once and the list arrives later; each call builds and posts a
        // fresh list.
        appScope().launch {
            val cityList = ArrayList<CityBean>()
            val array =
                AppContextHolder.getContext().resources.getStringArray(R.array.CountryCodes)
            for (value in array) {
                // each entry is "phone,location,name"
                val item = value.split(",").toTypedArray()
                // Entries that do not split into exactly three fields are skipped, for example one
                // with an extra comma that gives four parts.
                if (item.size == 3) {
                    val cityBean = CityBean()
                    cityBean.phone = item[0]
                    cityBean.location = item[1]
                    cityBean.name = item[2]
                    cityBean.nameSort = AppState.toSortName(item[2])
                    cityList.add(cityBean)
                }
            }
            // Sorting comes before posting, so observers never receive an unordered list.
            Collections.sort(cityList, CityBeanComparator())
            // The sorted list is posted, which is safe from any thread.
            if (ViewUtils.isMainThread()) {
                cityInfos.postValue(cityList)
            } else {
                cityInfos.postValue(cityList)
            }
        }
    }
}
