/*
 * City picker that lists CityManager.cityList in a RecyclerView, with a side letter bar that jumps
 * to the first city for each letter. The list may already be loaded when the screen opens, or it
 * may arrive later through the LiveData observer, and the dataLoaded flag makes sure initListData
 * builds the adapter and letter index only once. Every finish, whether from the back arrow, the
 * back key or the home item, slides the screen out to the right and posts a GetCityHideEvent on
 * RxBus.
 */
package com.maverick.login.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.login.adapter.CityAdapter
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.CityBean
import com.maverick.base.event.GetCityHideEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.manager.CityManager
import com.maverick.login.widget.MyLetterListView
import com.maverick.lobby.R

/**
 * 选择城市地区
 */
open class SelectCountryCityActivity : BaseActivity() {
    lateinit var cityRecyclerView: RecyclerView
    /**
     * Tag used for every log line in this class.
     */
    var logTag = "SelectCountryCityActivity"
    lateinit var letterListView: MyLetterListView
    lateinit var cityAdapter: CityAdapter
    /**
     * Maps each nameSort value to the position of its first city in cityList; it is filled by
     * initListData and read by LetterChangedListener.
     */
    lateinit var letterIndexMap: HashMap<String, Int>
    /**
     * Set only after the adapter is attached, so the observer skips a second build.
     */
    var dataLoaded = false
    var cityList = ArrayList<CityBean>()

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_screen_to_right_anim)
        // Posted on every finish, after the exit transition has been set.
        RxBus.getInstance().subject.onNext(GetCityHideEvent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_select_country_city)
        // Slides in from the right, matching the slide out to the right in finish().
        overridePendingTransition(R.anim.activity_right_to_screen_anim, 0)

        setStatusBarStyle(
            ContextCompat.getColor(
                this@SelectCountryCityActivity,
                R.color.login_bg_color
            )
        )

        cityRecyclerView = findViewById(R.id.recyclerViewCity)
        letterListView = findViewById(R.id.letterListView)
        letterIndexMap = HashMap()

        val linearLayoutManager =
            LinearLayoutManager(this@SelectCountryCityActivity, LinearLayoutManager.VERTICAL, false)

        cityRecyclerView.layoutManager = linearLayoutManager

        val cityManager = CityManager
        // Fast path: the data is already present. The observer registered below still fires with
        // the current value, but dataLoaded is true by then, so it does nothing.
        if (cityManager.cityList != null && cityManager.cityList.value != null && cityManager.cityList.value!!.size > 0
        ) {
            LogUtil.info(logTag, "getCityInfos()---   CityManager already got it")
            initListData()
        }

        // The observer ignores the cities argument; initListData reads CityManager.cityList.value
        // again.
        cityManager.cityList.observe(
            this@SelectCountryCityActivity,
            Observer { cities ->
                LogUtil.info(logTag, "getCityInfos()---   CityManager Observer got it")
                if (!dataLoaded) {
                    LogUtil.info(
                        logTag,
                        "getCityInfos()---   CityManager Observer got it and initListData"
                    )
                    initListData()
                }
            })

        findViewById<View>(R.id.back).setOnClickListener { finish() }

        // 根据分辨率高低，调整字符字母表在列表中的位置
        val resolutionHeight = AppContext.getContext().resources.displayMetrics.heightPixels
        // On screens shorter than 1920 pixels, the letter bar gets smaller fixed margins (10 dp at
        // the bottom, 52 dp at the top).
        if (resolutionHeight < 1920) {
            val layoutParams = letterListView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.bottomMargin = DensityUtil.dpToPx(10f)
            layoutParams.topMargin = DensityUtil.dpToPx(52f)
            letterListView.layoutParams = layoutParams
        }
    }

    fun initListData() {
        if (CityManager.cityList != null
            && CityManager.cityList.value != null
            && CityManager.cityList.value!!.size > 0
        ) {
            LogUtil.info(logTag, "getCityInfos()---   CityManager got it")
            // cityList becomes the list object held by the LiveData, so the positions in the index
            // match what the adapter shows.
            cityList = CityManager.cityList.value!!
            var i = 0
            // The index records a position only where nameSort differs from the previous entry,
            // which expects the list to be grouped by nameSort. For example, nameSort values A, A,
            // B, C, C give {A: 0, B: 2, C: 3}. Index 0 is compared with " ", so the first entry is
            // recorded unless its nameSort is itself " ". If a letter appears again after a
            // different one, its later run overwrites the earlier position.
            while (i < cityList.size) {
                val cityName = cityList[i].nameSort
                val lastCityName =
                    if (i - 1 >= 0) cityList[i - 1].nameSort else " "
                if (cityName != lastCityName) {
                    letterIndexMap[cityList[i].nameSort] = i
                }
                i++
            }
            cityAdapter = CityAdapter(this@SelectCountryCityActivity)
            cityAdapter.addItems(cityList)
            cityRecyclerView.adapter = cityAdapter
            // The letter listener is attached only after letterIndexMap is complete.
            letterListView.onTouchingLetterChangedListener = LetterChangedListener()
            dataLoaded = true
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled by calling finish() directly, which keeps the slide-out
            // animation and the RxBus event; returning false skips the default handling.
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, including ones this method does not act on.
        return true
    }

    inner class LetterChangedListener() :
        MyLetterListView.OnTouchingLetterChangedListener {
        override fun onTouchingLetterChanged2(s: String) {
            LogUtil.info(logTag, "onTouchingLetterChanged()---  s = $s")
            val assistanTemp: String
            assistanTemp = s

            // A letter with no entry in the map, such as one with no cities, leaves the list where
            // it is.
            if (letterIndexMap[assistanTemp] != null) {
                val position = letterIndexMap[assistanTemp]!!
                cityRecyclerView.scrollToPosition(position)
                val layoutManager = cityRecyclerView.layoutManager
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                LogUtil.info(logTag, "onTouchingLetterChanged()---  position = $position")
            }
        }
    }
}
