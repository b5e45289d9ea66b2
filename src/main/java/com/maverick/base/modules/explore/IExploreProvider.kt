/*
 * Declares the ARouter service contract for the explore area: a fragment to host, test-data
 * toggling, and post count and roll-call figures.
 */
package com.maverick.base.modules.explore

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

interface IExploreProvider : IProvider {
    fun addCampusTestData(isSelected: Boolean)

    fun numOfPostWithoutMe(): Int

    fun myRollCallRank(): Int
    fun rollCallIntervalTime(): Long
    fun getExploreFragment(): Fragment

    companion object {
        const val EXPLORE_SERVICE = "/explore/service"
    }
}
