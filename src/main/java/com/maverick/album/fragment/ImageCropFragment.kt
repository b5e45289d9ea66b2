/*
 * Shows a screen for cropping an image. onViewCreated shows a loading dialog, runs
 * ImageCropFragmentSetImageViewSourceClosure with this fragment on an IO coroutine in
 * lifecycleScope, and attaches throttled listeners to the cancel and choose texts. Cancel finishes
 * the host activity. Choose reads the clip from the crop view, posts it as a CropImageResultEvent
 * on RxBus, then finishes. Both listeners reach back into the fragment for its view and
 * loadingDialog, so they need onViewCreated to have run first.
 */
package com.maverick.album.fragment

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.crop.CropImageResultEvent
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.reportClick
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.cropimg.ClipRectangleOriginImageView
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageCropFragment : BaseFragment() {
	/**
	 * Public and mutable; nothing in this class reads it.
	 */
	var cropImageUri: Uri? = null

	/**
	 * Created in onViewCreated; reading it before then throws, as with any unset lateinit
	 * property.
	 */
	lateinit var loadingDialog: LobbyProgressDialog

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_image_crop, container, false)
	}

	override fun onDestroyView() {
		// Looked up before super.onDestroyView is called, while requireView still returns the
		// view.
		val cropView: ClipRectangleOriginImageView = requireView().findViewById(R.id.cropImageView)
		// Removing the drawable callback and clearing the image and background breaks the links
		// between the drawable and the view being destroyed.
		cropView.drawable?.callback = null
		cropView?.setImageDrawable(null)
		cropView?.background = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		loadingDialog = LobbyProgressDialog(context)
		loadingDialog.show()
		// The coroutine is tied to the fragment's lifecycle and runs its closure on the IO
		// dispatcher while the dialog is showing.
		lifecycleScope.launch(Dispatchers.IO, block = ImageCropFragmentSetImageViewSourceClosure(this))
		run {
			val textCancel = requireView().findViewById<View>(R.id.textCancel)
			// Logging and tracking are off, and clicks are throttled with a 500 ms interval.
			textCancel.setOnClickListener(CancelClickListener(false, textCancel, 500L, false, this))
		}
		run {
			val textChoose = requireView().findViewById<View>(R.id.textChoose)
			textChoose.setOnClickListener(ChooseClickListener(false, textChoose, 500L, false, this))
		}
	}

	/**
	 * Throttled click on the cancel text: closes the screen without a result.
	 */
	class CancelClickListener(
		private val enableLog: Boolean,
		private val targetView: View,
		private val intervalMillis: Long,
		private val enableTrack: Boolean,
		private val fragment: ImageCropFragment,
	) : View.OnClickListener {
		override fun onClick(it: View) {
			ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
			if (enableLog) reportClick()
			val now = SystemClock.uptimeMillis()
			// Goes ahead when the tracker's interval is above intervalMillis, or always when the
			// view is Checkable. For example, with 500, an interval of 600 goes ahead and an
			// interval of 300 does not.
			if ((ClickTimeTracker.intervalFor(targetView, now) > intervalMillis || targetView is Checkable)) {
				targetView.recordClick(now)
				if (enableTrack) reportClick()
				val view = targetView as TextView
				fragment.activity?.finish()
			}
		}
	}

	/**
	 * Throttled click on the choose text: posts the cropped bitmap and closes the screen.
	 */
	class ChooseClickListener(
		private val enableLog: Boolean,
		private val targetView: View,
		private val intervalMillis: Long,
		private val enableTrack: Boolean,
		private val fragment: ImageCropFragment,
	) : View.OnClickListener {
		override fun onClick(it: View) {
			ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
			if (enableLog) reportClick()
			val now = SystemClock.uptimeMillis()
			if ((ClickTimeTracker.intervalFor(targetView, now) > intervalMillis || targetView is Checkable)) {
				targetView.recordClick(now)
				if (enableTrack) reportClick()
				val view = targetView as TextView
				val cropView: ClipRectangleOriginImageView = fragment.requireView().findViewById(R.id.cropImageView)
				val rectangleClip = cropView.rectangleClip()
				// Showing the dialog, posting the event and dismissing the dialog all happen in
				// one pass on the click thread, before the activity finishes.
				fragment.loadingDialog.show()
				RxBus.getInstance().subject.onNext(CropImageResultEvent(rectangleClip))
				fragment.loadingDialog.dismiss()
				fragment.activity?.finish()
			}
		}
	}

	companion object
}
