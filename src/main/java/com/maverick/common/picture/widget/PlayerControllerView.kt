package com.maverick.common.picture.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.maverick.lobby.R

/**
 * The bar under the media preview: a playback progress line (0..1000, thousandths of the video),
 * a loading spinner, and the save and forward buttons, which are declared as its children in the
 * layout (ids viewItemSaveRoot and viewItemForwardRoot). In picture mode only the buttons show.
 */
class PlayerControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val PROGRESS_MAX = 1000
    }

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = PROGRESS_MAX
        progress = 0
        visibility = View.GONE
    }

    private val loadingView = ProgressBar(context).apply {
        isIndeterminate = true
        visibility = View.GONE
    }

    private var isVideoMode = false
    private var downloadAllowed = false
    private var forwardAllowed = false

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyButtons()
    }

    /** Video mode shows the progress line (reset to 0); picture mode hides it and the spinner. */
    fun setPreviewModel(isVideo: Boolean) {
        isVideoMode = isVideo
        progressBar.progress = 0
        progressBar.visibility = if (isVideo) View.VISIBLE else View.GONE
        if (!isVideo) {
            loadingView.visibility = View.GONE
        }
    }

    fun showLoading(show: Boolean) {
        loadingView.visibility = if (show && isVideoMode) View.VISIBLE else View.GONE
    }

    /** Shows the save button; for a video it appears once the file can be saved. */
    fun showDownload(show: Boolean) {
        downloadAllowed = show
        applyButtons()
    }

    fun showForward(show: Boolean) {
        forwardAllowed = show
        applyButtons()
    }

    /** [progress] is in thousandths of the video; values outside 0..1000 (unknown length) are clamped. */
    fun updateProgressBar(progress: Int) {
        progressBar.progress = progress.coerceIn(0, PROGRESS_MAX)
    }

    private fun applyButtons() {
        findViewById<View>(R.id.viewItemSaveRoot)?.visibility = if (downloadAllowed) View.VISIBLE else View.GONE
        findViewById<View>(R.id.viewItemForwardRoot)?.visibility = if (forwardAllowed) View.VISIBLE else View.GONE
    }
}
