/*
 * Holds a shared list of question/answer beans and uploads it. saveQa inserts or updates entries
 * keyed by questionDesc, and findQa and restoreQA look entries up by the same key. updateQuestion2
 * serializes qaList to JSON, records in UserManager whether any answers exist, then sends the
 * string from a viewModelScope coroutine. qaList lives in the companion, so every ChooseVM
 * instance shares it.
 */
package com.maverick.common.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.QABean
import com.maverick.base.util.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import com.maverick.base.http.ChatApiProvider

class ChooseVM(application: Application) : BaseViewModel(
    application
) {

    // Serializes qaList as a JSON array of {"q", "a"} objects and uploads it
    fun updateQuestion2() {
        val jsonArr = JSONArray()
        qaList.forEach {
            val obj = JSONObject()
            obj.put("q", it.questionDesc)
            obj.put("a", it.answer)
            jsonArr.put(obj)
        }
        val toString = jsonArr.toString()
        // The flag follows the local list and is set before the request, so it stays set this way
        // even if the upload fails.
        if (qaList.isNotEmpty()) {
            UserManager.setHasQuestion(true, "updateQuestion()---   ")
        } else {
            UserManager.setHasQuestion(false, "updateQuestion()---   ")
        }
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // The call runs on the IO dispatcher and its response is handled back on Main;
                // only IOException is caught here.
                withContext(Dispatchers.IO) {
                    ChatApiProvider.getInstance().updateQuestion(toString)
                }.let { response ->
                    LogUtils.d("debug", "  --> updateQuestion.code()  ${response.code()}")
                    if (response.isSuccessful) {
                        response.body()
                    } else {
                        Log.e(TAG, ": getInstagramData")
                    }
                }
            } catch (e: IOException) {
                Log.e(TAG, ": updateQuestion", e)
            }
        }
    }

    companion object {
        @JvmField
        var qaList = ArrayList<QABean>()

        @Synchronized
        fun saveQa(inputQB: QABean, baseList: ArrayList<QABean>) {
            var nofind = true
            // Every entry with the same questionDesc gets the new answer, so duplicates stay in
            // sync; e.g. saving (Q1, "b") into [(Q1, "a")] gives [(Q1, "b")], while (Q2, "c") is
            // appended.
            baseList.forEachIndexed { index, qaBean ->
                if (inputQB.questionDesc == qaBean.questionDesc) {
                    baseList[index].answer = inputQB.answer
                    nofind = false
                    LogUtils.d("changeQaBean", "存在() called + " + qaBean.questionDesc)
                }
            }
            if (nofind) {
                baseList.add(inputQB)
                LogUtils.d("changeQaBean", "不存在() called + " + inputQB.questionDesc)
            }
        }

        fun findQa(bean: QABean): QABean {
            //不存在就返回自己
            var ruturnBean = bean
            // The last matching entry wins, and it is the same instance held in qaList, so edits
            // to it change the list directly.
            qaList.forEach {
                if (bean.questionDesc.equals(it.questionDesc)) {
                    //存在返回自己的
                    ruturnBean = it
                }
            }
            return ruturnBean
        }

        // A copy of the stored entry for this question (or of the bean itself), so editing it
        // leaves ChooseVM.qaList unchanged until it is saved.
        fun restoreQA(bean: QABean): QABean = findQa(bean).copy()
    }

}
