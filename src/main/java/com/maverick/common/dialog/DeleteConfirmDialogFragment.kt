/*
 * Shows a bottom sheet that asks the user to confirm a deletion, with a cancel and a delete button
 * from dialog_delete_media. Each button gets a debounced listener that holds the fragment. Cancel
 * only dismisses, while delete first runs onConfirm and then dismisses. onConfirm must be assigned
 * before the delete button is tapped if the confirmation is to do more than close the sheet.
 */
package com.maverick.common.dialog

import com.maverick.base.util.ViewUtils
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker

class DeleteConfirmDialogFragment: BottomSheetDialogFragment() {

    companion object {
        /**
         * Wrapped in Lazy, so callers read TAG.value; it resolves to the canonical name of the
         * companion class, which ends in .Companion.
         */
        val TAG = lazy { DeleteConfirmDialogFragment.Companion::class.java.canonicalName }
    }

    /**
     * Left null, a confirm tap just closes the sheet.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_delete_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textCancel = this.view?.findViewById<View>(R.id.textCancel)
        textCancel!!.setOnClickListener(DismissClickListener(false, textCancel, 500L, false, this))
        val textDelete = this.view?.findViewById<View>(R.id.textDelete)
        textDelete!!.setOnClickListener(ConfirmClickListener(false, textDelete, 500L, false, this))
    }

    class DismissClickListener(flag: Boolean, private val target: View, delay: Long, flag1: Boolean, private val fragment: DeleteConfirmDialogFragment): View.OnClickListener {
        public override fun onClick(view: View) {
            val it = view.toString()
            val now = System.currentTimeMillis()

            // Ignores repeated clicks within 500 ms; checkable views always pass
            if (ClickTimeTracker.getLastClickTime(target, now) > 500L || target is Checkable) {
                ViewUtils.setLastClickTime(target, now)
                fragment.dismiss()
            }
        }

    }

    class ConfirmClickListener(flag: Boolean, private val target: View, delay: Long, flag1: Boolean, private val fragment: DeleteConfirmDialogFragment): View.OnClickListener {
        public override fun onClick(view: View) {
            val it = view.toString()
            val now = System.currentTimeMillis()

            // Ignores repeated clicks within 500 ms; checkable views always pass
            if (ClickTimeTracker.getLastClickTime(target, now) > 500L || target is Checkable) {
                ViewUtils.setLastClickTime(target, now)
                // Runs the callback before dismiss, while the fragment is still shown.
                fragment.onConfirm?.invoke()
                fragment.dismiss()
            }
        }

    }

}
