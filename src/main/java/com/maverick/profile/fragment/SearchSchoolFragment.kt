/*
 * Provides a school search screen. It sets up the title, back view, search field and results list,
 * then listens on the RxBus for SearchSchoolEvent, which is debounced and passed to
 * SearchSchoolQueryConsumer. loadSchools queries the activity-scoped SearchSchoolViewModel with
 * the fields keyword and pageIndex, 20 per page, and hands the results to
 * SearchSchoolResultObserver. Those fields are plain public state, so whatever sets them before
 * loadSchools decides the query.
 */
package com.maverick.profile.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.KeyboardUtils
import com.maverick.common.profile.viewmodel.SearchSchoolViewModel
import com.maverick.lobby.R
import com.maverick.profile.adapter.SearchSchoolAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SearchSchoolFragment : BaseSwipeBackFragment() {

    /**
     * True only when arguments are missing; with a bundle that lacks the key, Bundle.getBoolean
     * returns false.
     */
    val isFromProfile: Lazy<Boolean> = lazy {
        arguments?.getBoolean("isFromProfile") ?: true
    }

    /**
     * Carries search text through the RxBus to the debounced subscription below.
     */
    data class SearchSchoolEvent(val content: String)

    lateinit var searchSchoolViewModel: SearchSchoolViewModel
    lateinit var searchSchoolAdapter: SearchSchoolAdapter

    // todo page and keyword should clear before each query or in viewmodel.
    var currentPage: Int = 0
    var keyword = ""
    val editorActionListener: TextView.OnEditorActionListener =
        SearchSchoolEditorActionListener(this)

    override fun getLayoutId(): Int = R.layout.fragment_search_school

    override fun onFirstViewCreated2(view: View, bundle: Bundle?) {

        // Scoped to the activity, so the view model and its state are shared with other fragments
        // of that activity and outlive this fragment.
        searchSchoolViewModel = ViewModelProvider(requireActivity()).get(SearchSchoolViewModel::class.java)

        val hint = if (isFromProfile.value) {
            resources.getString(R.string.setting_select_school_title)
        } else {
            resources.getString(R.string.signup_add_school_title_cap)
        }
        getView()!!.findViewById<TextView>(R.id.textSearchSchoolTitle).text = hint

        val viewBack = getView()!!.findViewById<View>(R.id.viewBack)
        viewBack.setOnClickListener(DebouncedClickListener(false, viewBack, 500L, false, this))

        getView()!!.findViewById<EditText>(R.id.editSearchSchool).requestFocus()
        // Posted to run later on the main thread's queue, after this setup has finished.
        getView()!!.findViewById<ImageView>(R.id.viewBack).post(HideKeyboardTask(this))


        searchSchoolAdapter = SearchSchoolAdapter(this)
        getView()!!.findViewById<RecyclerView>(R.id.viewSearchSchoolList).apply {
            adapter = this@SearchSchoolFragment.searchSchoolAdapter
            layoutManager = LinearLayoutManager(context)
        }

        getView()!!.findViewById<EditText>(R.id.editSearchSchool).setOnEditorActionListener(editorActionListener)
        getView()!!.findViewById<EditText>(R.id.editSearchSchool).addTextChangedListener(SearchSchoolTextWatcher())

        getView()!!.findViewById<SmartRefreshLayout>(R.id.viewSearchSchoolRefresh).setOnLoadMoreListener(SchoolLoadMoreListener(this))

        with(RxBus.getInstance()) {
            // Only an event followed by 400 ms with no further event reaches the consumer. Three
            // events 100 ms apart yield one query, for the last text. The subscription is disposed
            // when the fragment reaches DESTROY.
            toObservable(SearchSchoolEvent::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchSchoolQueryConsumer(this@SearchSchoolFragment))
        }
    }

    companion object {
        val TAG = SearchSchoolFragment::class.java.canonicalName
    }

    /**
     * The page that loadSchools sends; it is separate from currentPage, which loadSchools does not
     * read.
     */
    var pageIndex = 0

    fun loadSchools() {
        // Each call registers another observer on the returned LiveData with this fragment as
        // owner, so results are delivered only while the fragment is at least started.
        searchSchoolViewModel.searchSchool(keyword, pageIndex, 20).observe(this@SearchSchoolFragment, SearchSchoolResultObserver(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the soft keyboard that the focus request on the search field may have raised.
        KeyboardUtils.hideKeyboard(this)
    }
}
