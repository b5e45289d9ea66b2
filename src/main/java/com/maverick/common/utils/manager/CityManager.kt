/*
 * Builds the country-code list from a string resource inside a coroutine and publishes it through
 * cityList. currentCity is a shared holder that is not written here, and cityList stays empty
 * until loadCityInfos has run.
 */
package com.maverick.common.utils.manager

import androidx.lifecycle.MutableLiveData
import com.maverick.base.entity.CityBean
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.util.AppContext
import com.maverick.base.util.CityBeanComparator
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Collections

object CityManager{
    var currentCity = MutableLiveData<CityBean>()
    var cityList = MutableLiveData<ArrayList<CityBean>>()

    fun loadCityInfos(){
        rxScope().launch {
            val cities = arrayListOf<CityBean>().let { list ->
                AppContext.getContext().resources.getStringArray(R.array.CountryCodes).forEach { city ->
                    if (city.split(",").size == 3) {
                        // Only entries with exactly three comma-separated fields are kept. For
                        // "x,y,z", phone becomes x, location y and name z; an entry with two or
                        // four fields is skipped.
                        list.add(CityBean().apply {

                            val cityText = city.split(",")
                            this.phone = cityText[0]
                            this.location = cityText[1]
                            this.name = cityText[2]
                            this.nameSort = StringUtils.sortKey(cityText[2])
                        })
                    }
                }
                // The list is sorted with CityBeanComparator before publishing, so observers
                // receive it already ordered.
                Collections.sort(list, CityBeanComparator())
                list
            }
            // setValue is only allowed on the main thread
            if (isMainThread()) {
                cityList.value = cities
            } else {
                // postValue hands the list to the main thread, so observers see it later, and a
                // newer post made before delivery replaces it.
                cityList.postValue(cities)
            }
        }
    }
}
