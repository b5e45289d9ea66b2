/*
 * Shows the user's current school and lets them choose another. The row is first filled from the
 * school list stored on the current account. A school picked elsewhere arrives as a
 * ChoseSchoolEvent on RxBus, updates the row, and is kept in the activity-scoped
 * SearchSchoolViewModel. Tapping the row or Done hands off to separate click listener classes,
 * each given its own view and this fragment.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.profile.ChoseSchoolBean
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.visible
import com.maverick.base.kotlin_ext.visibleOrGone
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.common.profile.viewmodel.SearchSchoolViewModel
import com.maverick.lobby.R
import events.ChoseSchoolEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_set_school.*
import java.util.ArrayList

class SetSchoolFragment: BaseSwipeBackFragment() {
    internal lateinit var viewModel: SearchSchoolViewModel

    override fun getLayoutId(): Int = R.layout.fragment_set_school

    companion object{
        val TAG: String = javaClass.canonicalName

        fun getInstance() = SetSchoolFragment()
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity so that SearchSchoolFragment, added from here, can share the same
        // school list.
        viewModel= ViewModelProvider(requireActivity()).get(SearchSchoolViewModel::class.java)
        // Back closes the whole host activity instead of popping a back stack entry.
        viewBack.click { activity?.finish() }
        // Draws a ripple over the school row's content when it is tapped.
        viewSetSchoolClick.foreground=context!!.getDrawable(R.drawable.white_ripple)
        // The subscription is tied to this fragment's lifecycle, and events are handled on the
        // main thread because they update views. The chosen school is shown.
        RxBus.getInstance().toObservable(ChoseSchoolEvent::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                // set  school
                viewModel.schoolName=event.schoolId
                textSetSchoolSubtitle.visible(true)
                textSetSchoolSubtitle.text="${event.city},${event.state} "
                textSetSchool.text=event.schoolName
            }


        try {

            // An empty stored list is replaced by the JSON of an empty list so Gson gets valid
            // input, and a null result from Gson is handled by the isNullOrEmpty check below.
            var schoolString=AccountManager.currentUser().schoolList.toString()
            LogUtil.debug("schoolString===>$schoolString")
            if(schoolString.isEmpty()){
                schoolString= JsonUtils.toJson(ArrayList<String>())
            }
            val xx:ArrayList<ChoseSchoolBean>?= Gson().fromJson(schoolString,object : TypeToken<ArrayList<ChoseSchoolBean>>() {}.type)
            // Only the first school in the list is shown, with a subtitle of the form "city,
            // state".
            if(!xx.isNullOrEmpty()&&xx.size>0){
                textSetSchoolSubtitle.visibleOrGone(true)
                textSetSchoolSubtitle.text="${xx[0].city}, ${xx[0].state}"
                textSetSchool.text=xx[0].name
            }else{
                textSetSchoolSubtitle.visibleOrGone(false)
            }
        }catch (e:Throwable){
            // Any failure, such as malformed JSON, resets the account's school list to an empty
            // JSON array and saves it so the next read parses, while the row keeps its layout
            // defaults.
            val user=AccountManager.currentUser()
            user.schoolList=JsonUtils.toJson(ArrayList<String>())
            AccountManager.saveUser(user)
        }


        viewSetSchoolClick.setOnClickListener(SchoolSearchClickListener(false, viewSetSchoolClick, 500L, false, this))
        viewDone.setOnClickListener(SetSchoolClickListener(false, viewDone, 500L, false, this))

    }


}
