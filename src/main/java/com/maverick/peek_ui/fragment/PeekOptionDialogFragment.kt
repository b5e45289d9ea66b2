/*
 * Shows a bottom sheet of delete, report and cancel actions for one peek preview. newInstance
 * stores the preview, and onViewCreated uses it to pick delete for the viewer's own preview or
 * report otherwise, creates the RollCallViewModel the delete closure calls, and wires the buttons.
 * onCreateDialog installs a show listener that sets the sheet's peek height. The delete closure
 * shows a waiting view in place of the delete button, and hideWaitingDialog swaps them back; both
 * onDismiss and dismissAllowingStateLoss call it.
 */
package com.maverick.peek_ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.entity.peek.PeekPreviewBean
import com.maverick.base.kotlin_ext.setOnAvoidMultipleClickListener
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.rollcall.RollCallViewModel
import com.maverick.lobby.R
import kotlinx.coroutines.launch

class PeekOptionDialogFragment: BottomSheetDialogFragment() {
    companion object {
        val TAG: String by lazy { this::class.java.canonicalName }

        /**
         * Assigns preview directly on the new instance; onViewCreated and the delete closure read
         * it from this field.
         */
        fun newInstance(preview: PeekPreviewBean): PeekOptionDialogFragment =
            PeekOptionDialogFragment().apply { this.preview = preview }
    }

    var preview: PeekPreviewBean? = null
    /**
     * Null until onViewCreated, which sets it before attaching the delete listener that reads it.
     */
    var rollCallViewModel: RollCallViewModel? = null

    /**
     * Invoked from onDismiss before the waiting state is reset.
     */
    var onDismissCallback: (() -> Unit)? = null
    var onViewCreatedCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_peek_option, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Let the bottom sheet container show through behind the content
        (this.view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before any visibility or listener setup below.
        onViewCreatedCallback?.invoke()

        // isOwnPreview is false for a null preview, so the report action is shown in that case.
        requireView().findViewById<View>(R.id.viewDeleteRoot).setVisible(isOwnPreview())
        requireView().findViewById<View>(R.id.viewReport).setVisible(!isOwnPreview())

        // Scoped to this fragment, so the model lives as long as this dialog does.
        rollCallViewModel = ViewModelProvider(this).get(RollCallViewModel::class.java)

        requireView().findViewById<View>(R.id.viewDelete).setOnAvoidMultipleClickListener {
            PeekOptionDialogFragmentBindsClosure1x1x1x1(this@PeekOptionDialogFragment).invoke()
        }

        requireView().findViewById<View>(R.id.viewReport).let {
            it.setOnClickListener(PeekOptionReportClickListener(false, it, 500L, false, this))
        }

        requireView().findViewById<View>(R.id.viewCancel).setOnAvoidMultipleClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Holds no state, so one shared object can serve every dialog; it returns early if the dialog
     * is not a BottomSheetDialog or has no sheet view.
     */
    private object PeekOptionSheetShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {
            val bottomSheet = (dialog as? BottomSheetDialog)?.findViewById<View>(
                R.id.design_bottom_sheet
            ) ?: return
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Uses the full screen height in pixels as the peek height, e.g. 2400 on a
            // 2400-pixel-tall screen, so the collapsed state is never shorter than the screen.
            behavior.peekHeight = bottomSheet.resources.displayMetrics.heightPixels
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener(PeekOptionSheetShowListener)

        return dialog
    }

    override fun onStart() {
        super.onStart()

       // Posted to the view's message queue so it runs after the current layout pass; nothing is
       // posted while the view is null.
       view?.post(PeekOptionPeekHeightRunnable(this))
    }


    override fun onDismiss(dialog: DialogInterface) {
        onDismissCallback?.invoke()
        hideWaitingDialog()
        super.onDismiss(dialog)
    }

    override fun dismissAllowingStateLoss() {
        hideWaitingDialog()
        super.dismissAllowingStateLoss()
    }

    fun hideWaitingDialog() {
        // The launched block runs on the main thread; the safe calls skip it once the view is
        // gone.
        runCatching {
            lifecycleScope.launch {
                view?.findViewById<FrameLayout>(R.id.viewDeleteWaiting)?.setVisible(false)
                view?.findViewById<FrameLayout>(R.id.viewDelete)?.setVisible(true)
            }
        }
    }

    fun isOwnPreview(): Boolean {
        // Comparing with true turns a null preview into false.
        return preview?.let { LoginUtil.isCurrentUser(it.userId) } == true
    }

}
