/*
 * A bottom-sheet confirmation that inflates a delete layout with cancel and delete buttons. The
 * caller sets confirmAction before showing it. Delete runs that callback and then dismisses, while
 * cancel only dismisses. Both buttons use a debounced click listener.
 */
package com.maverick.common.utils.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.maverick.base.kotlin_ext.setOnDebounceClickListener
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R

class DeleteConfirmDialogFragment : BottomSheetDialogFragment() {
    companion object {
        val TAG by lazy {
            javaClass.canonicalName
        }
    }

    /**
     * Set by the caller before the user taps delete; if it is left null, tapping delete just
     * dismisses the sheet.
     */
    var confirmAction: (() -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the sheet's container transparent so that only the inflated layout paints a
        // background; view exists here because onCreateView has already run.
        view?.parent.let { it as View }
            .setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_delete_media, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ShapeView>(R.id.textCancel)
            .setOnDebounceClickListener {
                dismiss()
            }
        requireView().findViewById<ShapeView>(R.id.textDelete)
            .setOnDebounceClickListener {
                // The callback runs before dismiss, while the fragment is still attached.
                confirmAction?.invoke()

                dismiss()
            }
    }
}
