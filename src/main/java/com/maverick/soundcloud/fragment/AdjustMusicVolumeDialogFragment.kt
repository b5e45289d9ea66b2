/*
 * Builds the volume dialog: a seek bar that starts at the stored music volume and sends each
 * change to the playback manager through AdjustVolumeSeekListener, and a Done text that closes it
 * through DismissClickListener. Both listeners read this fragment's fields, so uiController must
 * be set before the user drags the bar, or changes are dropped by the null-safe call.
 */
package com.maverick.soundcloud.fragment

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
import com.maverick.soundcloud.controller.SoundCloudUiController

class AdjustMusicVolumeDialogFragment : BottomSheetFragment() {

 /**
  * Holds the inflated dialog layout; null until onCreateDialog runs.
  */
 var contentView: View? = null

    var uiController: SoundCloudUiController? = null

    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached, so the dialog can only be built while it is
        // hosted.
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_adjust_music_volume, null)
        val seekVolume = view.findViewById<AppCompatSeekBar>(R.id.seekVolume)
        // The listener divides progress by 100, so a stored 60 starts the bar at 60 and a later
        // drag to 60 sets volume 0.6f.
        seekVolume.progress = AppPrefs.youtubeMusicVolume

        seekVolume.setOnSeekBarChangeListener(AdjustVolumeSeekListener(this))

        view.findViewById<TextView>(R.id.textDone)?.run { setOnClickListener(DismissClickListener(logClick = false, view = this, throttleMillis = 500, reportClick = false , this@AdjustMusicVolumeDialogFragment)) }
        contentView = view
        val dialog = builder.setView(view).create()

        // A transparent window background and zero decor padding leave only the inflated layout
        // visible.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }

        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }
}
