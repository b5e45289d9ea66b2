package com.maverick.chat.mutablechattool

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.component.BaseFragment
import com.maverick.base.http.ApiServices
import com.maverick.base.proto.Sticker
import com.maverick.base.util.ChatToolListener
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.ScrollOrNotRecyclerView
import com.maverick.chat.mutablechattool.present.StickerListPresenter
import com.maverick.chat.mutablechattool.present.StickerSection
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bottom sheet for picking a sticker or GIF to send in a chat: my favorites and the hot stickers
 * first, search results while a keyword is typed, paged as the list scrolls. The pick goes to
 * [callback]; resting a finger on a sticker shows it enlarged.
 */
class MutableChatToolFragment : BottomSheetDialogFragment(), StickerSection.StickerActionListener {

    /** Gets the picked sticker and the closing of the sheet. */
    var callback: ChatToolListener? = null

    /** The sheet's behavior, set once the sheet is laid out. */
    var behavior: BottomSheetBehavior<*>? = null

    /** Builds the sticker sections into the grid. */
    var presenter: StickerListPresenter? = null

    /** Set when the next result replaces the list (a new keyword) instead of adding a page. */
    var isReload = true

    /** The stickers in the list, by id; null until the first result came. */
    var stickerMap: MutableMap<String, Sticker>? = null

    /** Where the tool was opened from; picks the section header style. */
    private var source = 0

    /** Dragged all the way down, the sheet closes. */
    val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissAllowingStateLoss()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mutable_chat_tool, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stickerList = view.findViewById<ScrollOrNotRecyclerView>(R.id.rvSticker)
        presenter = StickerListPresenter(requireContext(), source, stickerList, this)
        stickerList.setTapListener(StickerTouchListener(this))

        view.findViewById<SmartRefreshLayout>(R.id.srlStickerRoot).apply {
            setEnableRefresh(false)
            setOnLoadMoreListener(LoadMoreStickerListener(this@MutableChatToolFragment))
        }
        view.findViewById<FrameLayout>(R.id.viewClearInput).let {
            it.setOnClickListener(ClearInputClickListener(false, it, 500L, false, this))
        }
        val inputAction = MutableChatToolFragmentInitInputActionClosure(this)
        view.findViewById<EditText>(R.id.etInput).doAfterTextChanged {
            inputAction(it?.toString() ?: "")
        }
        // Half the screen high at first; it can be dragged up to full height.
        view.post(BottomSheetSetupTask(view, this, resources.displayMetrics.heightPixels / 2))

        isReload = true
        querySticker2(0, "", false)
    }

    /**
     * Loads a page of stickers from [offset]: the hot stickers while the input is empty, else
     * the stickers found for it. [contactId] is the last sticker shown, only logged; [fromInput]
     * tells that typing caused the load.
     */
    fun querySticker2(offset: Int, contactId: String, fromInput: Boolean) {
        val keyword = view?.findViewById<EditText>(R.id.etInput)?.text?.toString()?.trim() ?: ""
        val reload = isReload
        LogUtil.info(TAG, "querySticker2()---  keyword = $keyword offset = $offset after = $contactId fromInput = $fromInput")
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    ApiServices.api.searchStickers(PAGE_SIZE, offset, keyword).execute().body()
                }.onFailure { LogUtil.info(TAG, "querySticker2()---  request failed: $it") }.getOrNull()
            }
            if (result == null) LogUtil.info(TAG, "querySticker2()---  no result for keyword = $keyword offset = $offset")
            val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.srlStickerRoot) ?: return@launch
            refreshLayout.finishLoadMore()
            // A keyword typed meanwhile starts its own load; this result is stale then.
            val current = view?.findViewById<EditText>(R.id.etInput)?.text?.toString()?.trim() ?: ""
            if (result == null || current != keyword) return@launch
            val stickers = result.stickersList.map { pb -> Sticker().also { it.parse(pb) } }
            refreshLayout.setEnableLoadMore(offset + stickers.size < result.total)
            if (reload) {
                showFirstPage(keyword, stickers)
            } else {
                val section = presenter?.adapter?.getSection(NORMAL_SECTION) as? StickerSection ?: return@launch
                section.stickers.addAll(stickers)
                presenter?.adapter?.notifyDataSetChanged()
            }
            val map = stickerMap ?: HashMap<String, Sticker>().also { stickerMap = it }
            stickers.forEach { map[it.id] = it }
        }
    }

    private fun showFirstPage(keyword: String, stickers: List<Sticker>) {
        val stickerList = view?.findViewById<ScrollOrNotRecyclerView>(R.id.rvSticker) ?: return
        stickerMap = HashMap()
        // A new presenter starts an empty grid.
        presenter = StickerListPresenter(requireContext(), source, stickerList, this).apply {
            if (keyword.isEmpty()) {
                addFavSection2()
                addNormalSection(true, stickers, stickers.size)
            } else {
                addNormalSection(false, stickers, stickers.size)
            }
        }
    }

    fun hideKeyboard() {
        val input = view?.findViewById<EditText>(R.id.etInput) ?: return
        val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }

    override fun onStickerClick(category: String, isRandom: Boolean, view: View, position: Int, sticker: Sticker) {
        val isGif = !sticker.origin?.gif.isNullOrEmpty()
        callback?.onStickerSelected(isGif, sticker)
        dismissAllowingStateLoss()
    }

    override fun onStickerLongPress(
        category: String,
        isRandom: Boolean,
        view: View,
        position: Int,
        sticker: Sticker,
        url: String?
    ) {
        presenter?.showPreview2(view, sticker.id, sticker, isRandom, url)
    }

    override fun onStickerMove(isRandom: Boolean, sticker: Sticker) {
    }

    override fun onStickerPress(isRandom: Boolean, sticker: Sticker) {
        lifecycleScope.launch(block = MutableChatToolFragmentMStickerItemClickListenerOnStickerClickDownClosure1x1(this))
    }

    override fun onStickerRelease(isRandom: Boolean, sticker: Sticker) {
        presenter?.dismissPreview()
    }

    override fun onDismiss(dialog: DialogInterface) {
        presenter?.dismissPreview()
        callback?.onStickerPanelDismissed(null)
        super.onDismiss(dialog)
    }

    companion object {
        const val TAG = "MutableChatToolFragment"
        private const val PAGE_SIZE = 30
        private const val NORMAL_SECTION = "普通表情"

        /** The tool to open over [fragment]; [source] tells where it was opened from. */
        fun newInstance(fragment: BaseFragment, source: Int): MutableChatToolFragment {
            LogUtil.info(TAG, "newInstance()---  over ${fragment.getTagName()} source = $source")
            return MutableChatToolFragment().also { it.source = source }
        }
    }
}
