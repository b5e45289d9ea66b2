package com.maverick.common.manager

import androidx.lifecycle.s_2
import com.maverick.base.entity.CityBean
import com.maverick.base.kotlin_ext.appScope
import com.maverick.lobby.R
import a8.ViewUtils
import h9.AppContextHolder
import h9.AppState
import h9.CityBeanComparator
import java.util.Collections
import kotlinx.coroutines.launch

object CityManager {

    @JvmField
    var cityInfos = s_2<ArrayList<CityBean>>()

    @JvmField
    var selectedCity = s_2<CityBean>()

    /**
     * 国家和其电话区号
     */
    @JvmStatic
    fun getCityInfos() {
        appScope().launch {
            // The list is built off the main thread and published once fully sorted, so observers
            // never see a partial list.
            val cityList = ArrayList<CityBean>()
            val array =
                AppContextHolder.getContext().resources.getStringArray(R.array.CountryCodes)
            for (value in array) {
                // each entry is "phone,location,name"
                val item = value.split(",").toTypedArray()
                // Entries that do not split into exactly three fields are skipped, including names
                // containing a comma.
                if (item.size == 3) {
                    val cityBean = CityBean()
                    cityBean.phone = item[0]
                    cityBean.location = item[1]
                    cityBean.name = item[2]
                    cityBean.nameSort = AppState.toSortName(item[2])
                    cityList.add(cityBean)
                }
            }
            Collections.sort(cityList, CityBeanComparator())
            // Main-thread and background calls publish through different methods; both pass the
            // same sorted list.
            if (ViewUtils.isMainThread()) {
                cityInfos.k(cityList)
            } else {
                cityInfos.i(cityList)
            }
        }
    }
}
