package app.login.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.CityBean
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.utils.manager.CityManager
import com.maverick.lobby.R

class CityViewHolder(
    val context: Activity,
    parent: ViewGroup,
    val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.adp_city_item, parent, false, "<init>")
) :
    BaseViewHolder(containerView) {

    val logTag = "CountryCityViewHolder"

    /**
     * Publishes the choice to CityManager before finishing, so the previous screen reads the
     * update when it resumes.
     */
    fun selectCity(city: CityBean) {
        LogUtil.d(logTag, "city.getName() = " + city.name + "city.getPhone() = " + city.phone + "city.getLocation() = " + city.location)
        CityManager.currentCity.update(city)
        // Closes the picker screen; each tap ends the selection.
        context.finish()
    }

    companion object {
        /**
         * Sole view type produced by CityAdapter.
         */
        const val TYPE_CITY = 0
    }
}
