/*
 * Shrinks a view on touch down and runs a callback on touch up, never sooner than 100 ms after the
 * press. Down and up times and y positions are written into Ref holders, so any code holding the
 * same refs sees the latest gesture's values.
 */
package com.maverick.fsharethird.activity

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import kotlin.jvm.internal.Ref

class ScaleTapTouchListener(private val downTime: Ref.LongRef, private val downY: Ref.FloatRef,
		private val scaleView: View, private val trackTouch: Boolean, private val upY: Ref.FloatRef,
		private val upTime: Ref.LongRef, private val delayView: View, private val callback: () -> Unit):
	SimpleMultiTouchListener(300L, 1){
	override fun onTouchDown(widget: View?, event: MotionEvent?){
		super.onTouchDown(widget, event)
		downTime.element = System.currentTimeMillis()
	      // A null event records y as 0.
	      downY.element = event?.y?: 0f
	      ViewScaleAnimator.animateScale(scaleView, 0.9f, 0.9f, 100L)
	      if(trackTouch){
			performClickFeedback()
	      }
	}
	
	override fun onTouchUp(widget: View?, event: MotionEvent?){
		super.onTouchUp(widget, event)
		upY.element = event?.y?: 0f
	      upTime.element = System.currentTimeMillis()
	      // Down at 1000 and up at 1040 gives 40, so the callback is posted 60 ms later on
	      // delayView; a gap of 150 runs it at once.
	      val delay = (upTime.element - downTime.element)
	      // A press shorter than 100 ms delays the callback by the rest of the 100 ms. Longer
	      // presses run it at once.
	      if(delay < 100){
			delayView.postDelayed({
				callback()
	          }, 100 - delay)
	      }else{
			callback()
	      }
	}
}
