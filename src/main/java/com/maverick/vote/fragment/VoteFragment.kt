/*
 * Shows the vote list and sends the user's choices. onActivityCreated fills the RecyclerView with
 * placeholder header, other-game and footer rows, then replaces them with options loaded on the IO
 * dispatcher. Adapter callbacks reach selectionListener, which records choices in selectedVotes,
 * and every change calls refreshVoteAction to enable the vote button and show the count.
 * updateOtherGameItem takes a game name typed on the edit page and selects that row. voteAction
 * turns selectedVotes into an option-id string plus the typed game and passes the view model's
 * reply to VoteFragmentVoteActionClosure2.
 */
package com.maverick.vote.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseCachedViewFragment
import com.maverick.base.entity.VoteInfo
import com.maverick.base.event.EditOtherGameEvent
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.modules.VoteModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.vote.viewmodel.VoteViewModelGetVoteListClosure2
import com.trello.rxlifecycle3.android.FragmentEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.maverick.vote.adapter.VoteListAdapter
import com.maverick.vote.viewmodel.VoteViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

class VoteFragment : BaseCachedViewFragment() {

    companion object {
        val TAG by lazy { Companion::class.java.canonicalName }

        fun newInstance(): VoteFragment = VoteFragment()
    }

    lateinit var voteViewModel: VoteViewModel
    var adapter: VoteListAdapter? = null
    var items = arrayListOf<VoteInfo>()
    /**
     * Selected rows keyed by adapter position, with the other-game row under -999 so it never
     * collides with a position. Its size, including that row, is the count shown on the vote
     * button.
     */
    var selectedVotes = ConcurrentHashMap<Int, VoteInfo>()
    var currentGameId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_vote
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    val selectionListener = object : VoteListAdapter.VoteSelectionListener {
        override fun onItemSelected(position: Int, selected: Boolean, item: VoteInfo) {
            val oldValue = selectedVotes[position]
            when (selected) {
                true -> {
                    // Position 0 is the header row, so it is never stored, and an already stored
                    // position keeps its first item.
                    if (oldValue == null && position > 0) {
                        selectedVotes[position] = item
                    }
                }
                else -> {
                    if (oldValue != null) {
                        selectedVotes.remove(position)
                    }
                }
            }
            // Runs on both branches so the button state follows every tap, even one that changed
            // nothing.
            refreshVoteAction()

        }

        override fun onOtherGameClicked(isOtherGame: Boolean, selected: Boolean, item: VoteInfo) {
            // When isOtherGame is true the edit page opens and selectedVotes is left untouched;
            // otherwise only the -999 entry is toggled.
            if (isOtherGame) {
                activity?.let {
                    VoteModule.getService().launchEditOtherGame(it, currentGameId)
                }
            } else {
                updateOtherGameSelection(selected, item)
            }

        }
    }

    // -999 is the key of the "other game" option
    fun updateOtherGameSelection(selected: Boolean, item: VoteInfo) {
        val oldValue = selectedVotes[-999]
        when (selected) {
            true -> {
                // Unlike positional rows, a repeated selection overwrites the stored item, so a
                // renamed game replaces the old one.
                selectedVotes[-999] = item
            }
            else -> {
                if (oldValue != null) {
                    selectedVotes.remove(-999)
                }
            }
        }
        refreshVoteAction()
    }

    /**
     * Shows [game], typed on the edit page, in the other-game row and selects it (an empty game
     * deselects the row).
     */
    fun updateOtherGameItem(game: String) {
        // Only the first row of viewType 3 is changed; without one, nothing happens and the button
        // is not refreshed.
        val item = items.firstOrNull { it.viewType == 3 } ?: return
        item.name = game
        // A blank name deselects the row and removes the -999 entry; any other text selects it.
        item.slected = game.isNotBlank()
        updateOtherGameSelection(item.slected, item)
        lifecycleScope.launch(block = VoteFragmentUpdateOtherGameItemClosure(this))
    }

    /**
     * Sends the selected options (comma separated option ids) and the typed other game; once the
     * vote is taken the result page opens (VoteFragmentVoteActionClosure2).
     */
    fun voteAction() {
        if (selectedVotes.isEmpty()) return
        // Example: {2→option 7, 3→option 9, -999→"Chess"} sends "7,9" and "Chess"; the id order
        // follows ConcurrentHashMap iteration, not row order.
        val optionIds = selectedVotes.filterKeys { it != -999 }.values.joinToString(",") { it.optionId.toString() }
        val others = selectedVotes[-999]?.name ?: ""
        // The observer is bound to viewLifecycleOwner, so a reply arriving after the view is
        // destroyed is not delivered.
        voteViewModel.vote(optionIds, others).observe(viewLifecycleOwner, Observer(VoteFragmentVoteActionClosure2(this)))
    }

    fun refreshVoteAction() {
        // Uses view!!, so it may only run while the fragment has a view.
        if (selectedVotes.size > 0) {
            view!!.findViewById<RelativeLayout>(R.id.viewVoteAction).isClickable = true
            view!!.findViewById<RelativeLayout>(R.id.viewVoteAction)
                .setBackgroundResource(R.drawable.bg_and_ripple_vote_gray_btn)
            view!!.findViewById<TextView>(R.id.tvVoteSelectedNum).text =
                getString(R.string.vote_vote_selected, selectedVotes.size.toString())
        } else {
            view!!.findViewById<RelativeLayout>(R.id.viewVoteAction).isClickable = false
            view!!.findViewById<RelativeLayout>(R.id.viewVoteAction)
                .setBackgroundResource(R.drawable.bg_vote_gray_btn)
            view!!.findViewById<TextView>(R.id.tvVoteSelectedNum)
                .setText(R.string.vote_list_select_at_least_one)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must be assigned before voteAction or the loader below touch this lateinit field.
        voteViewModel = ViewModelProvider(this).get(VoteViewModel::class.java)

        activity?.let {
            adapter = VoteListAdapter(it)

            // Placeholder rows shown until options load: header (1), other game (3) and footer
            // (4); this other-game row has no -999 optionId.
            items.add(VoteInfo().apply {
                viewType = 1
            })
            items.add(VoteInfo().apply {
                viewType = 3
            })
            items.add(VoteInfo().apply {
                viewType = 4
            })
            adapter?.setItems(items)
            adapter?.selectionListener = selectionListener


            view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
                adapter = this@VoteFragment.adapter
                layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            }

            // Replace the placeholder rows with the loaded vote options
            rxScope().launch {
                // The list is fetched on the IO dispatcher; an empty result keeps the placeholder
                // rows.
                val data = withContext(Dispatchers.IO, VoteViewModelGetVoteListClosure2(voteViewModel))
                if (data.isNotEmpty()) {
                    items.clear()
                    items.add(VoteInfo().apply {
                        viewType = 1
                    })
                    items.addAll(data)
                    items.add(VoteInfo().apply {
                        // The loaded other-game row carries -999, the same value used as its key
                        // in selectedVotes.
                        optionId = -999
                        viewType = 3
                    })
                    items.add(VoteInfo().apply {
                        viewType = 4
                    })
                    // The adapter is updated through lifecycleScope, which runs on the main
                    // thread.
                    lifecycleScope.launch {
                        adapter?.setItems(items)
                    }
                }
            }
        }

        // The vote button starts disabled until refreshVoteAction sees a selection.
        view!!.findViewById<RelativeLayout>(R.id.viewVoteAction).isClickable = false
        val viewBack = view!!.findViewById<View>(R.id.viewBack)
        viewBack.setOnClickListener(ThrottledClickListener(false, viewBack, 500L, false, this))
        val viewVoteAction = view!!.findViewById<View>(R.id.viewVoteAction)
        viewVoteAction.setOnClickListener(VoteActionClickListener(false, viewVoteAction, 500L, false, this))

        // Edit-page events are handled on the main thread, and the subscription ends when the
        // fragment is destroyed.
        RxBus.getDefault().toObservable(EditOtherGameEvent::class.java).compose(
            bindUntilEvent(
                FragmentEvent.DESTROY
            )
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(EditOtherGameConsumer(this))

    }

}
