/*
 * Holds one city row, inflated from adp_city_item without attaching it to the parent. It also
 * performs the selection that every click listener in the adapter triggers: it logs the city,
 * stores it in CityManager.currentCity and finishes the hosting Activity.
 */
package app.login.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.maverick.base.entity.CityBean
import com.maverick.base.kotlin_ext.setValueIfMainOrPost
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.utils.manager.CityManager
import com.maverick.lobby.R

class CityViewHolder(
    val context: Activity,
    parent: ViewGroup,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.adp_city_item, parent, false)
) :
    BaseViewHolder(containerView) {

    val logTag = "CountryCityViewHolder"

    fun selectCity(city: CityBean) {
        LogUtil.d(logTag, "city.getName() = " + city.name + "city.getPhone() = " + city.phone + "city.getLocation() = " + city.location)
        // The city is stored before finish, so the choice is in place when the screen closes.
        CityManager.currentCity.setValueIfMainOrPost(city)
        context.finish()
    }

    companion object {
        const val TYPE_CITY = 0
    }
}
