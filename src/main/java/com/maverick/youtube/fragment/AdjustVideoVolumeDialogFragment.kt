/*
 * Bottom sheet dialog with a volume seek bar and a Done button. The seek bar starts at the saved
 * YouTube volume, and VolumeSeekListener sends each change to the player of playerUiController and
 * saves it. DebounceClickListener dismisses the dialog when Done is pressed.
 */
package com.maverick.youtube.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import com.maverick.base.component.BottomSheetFragment
import com.maverick.base.util.AppPrefs
import com.maverick.lobby.R
import com.maverick.youtube.controller.YouTubePlayerUiController

class AdjustVideoVolumeDialogFragment : BottomSheetFragment() {

    private lateinit var contentView: View

    /**
     * Set by the caller; while it is null, seek bar changes are neither applied nor saved.
     */
    var playerUiController: YouTubePlayerUiController? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment must be attached to an activity when the dialog is built, or the !! throws.
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.fragment_adjust_video_volume, null)
        val seekBar = view.findViewById<AppCompatSeekBar>(R.id.seekVolume)
        seekBar.progress = AppPrefs.getYoutubeVideoVolume()
        seekBar.setOnSeekBarChangeListener(VolumeSeekListener(this))
        // Done may be absent from the layout; when present, its clicks are debounced at 500 ms
        // with no tracking events.
        view.findViewById<TextView>(R.id.textDone)?.let { textDone ->
            textDone.setOnClickListener(DebounceClickListener(false, textDone, 500L, false, this))
        }
        this.contentView = view
        val dialog = builder.setView(view).create()
        dialog.window?.apply {
            // A transparent window background and zero decor padding leave only the inflated
            // layout's own background visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }
}
