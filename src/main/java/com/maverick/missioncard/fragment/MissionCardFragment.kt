/*
 * Hosts the mission card screen. It reads MissionCardShareInfo from its arguments, builds and runs
 * a MissionCardSession with a MissionCardGraph on GraphExecutor.scope, animates the message and
 * interaction views, and attaches the back, skip and share listeners. graphManager is assigned
 * inside that coroutine, so it is set only after the coroutine runs; the share listeners read it
 * when tapped. onStart and onStop pass resume and pause to the surface view, and onDestroyView
 * stops and releases the graph.
 */
package com.maverick.missioncard.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.graph.executor.GraphExecutor
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.kotlin_ext.createCompatTypeface
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.missioncard.graph.MissionCardGraph
import com.maverick.missioncard.graph.MissionCardSession
import com.maverick.missioncard.widget.MissionCardSurfaceView
import kotlinx.coroutines.launch
import stats.FriendCountHolder

class MissionCardFragment : BaseFragment() {

    companion object {
        val TAG by lazy { javaClass.canonicalName }
    }

    lateinit var graphManager: MissionCardSession

    /**
     * Re-read from the arguments on every access. A missing bundle, a missing key or a value of
     * another type yields a new default MissionCardShareInfo each time.
     */
    val shareInfo: MissionCardShareInfo
        get() {
            val args = arguments
            val shareInfo = args?.getSerializable("ARG_MISSION_CARD_SHARE_INFO") as? MissionCardShareInfo
            return shareInfo ?: MissionCardShareInfo()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_mission_card, container, false)
        // Sets the global friend count before onViewCreated starts the session.
        FriendCountHolder.friendCount = shareInfo.friendCount
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown runs on GraphExecutor.scope in the order stop, shutdown, release. The view
        // animations below are cancelled straight away on the calling thread.
        GraphExecutor.scope.launch {
            graphManager.stop()
            graphManager.shutdown()
            graphManager.graph().release()
        }
        view?.findViewById<TextView>(R.id.textMessage)!!.animate()?.cancel()
        view?.findViewById<ConstraintLayout>(R.id.viewInteract)!!.animate()?.cancel()
    }

    override fun onStart() {
        super.onStart()
        view?.findViewById<MissionCardSurfaceView>(R.id.viewMissionCard)!!.run {
            onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        view?.findViewById<MissionCardSurfaceView>(R.id.viewMissionCard)!!.run {
            onPause()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The graph is attached and built before warmUp, and warmUp before start.
        GraphExecutor.scope.launch {
            graphManager = MissionCardSession()
            graphManager.run {
                attachGraph(MissionCardGraph(this))
                graph().build()
                graph()
            }
            graphManager.warmUp()
            graphManager.start()
        }

        // Exactly one of back and skip is visible: skip when logged in, back otherwise. Both get
        // the same BackClickListener below.
        this.view?.findViewById<View>(R.id.viewBack)!!.setVisible(!shareInfo.isLogin())
        this.view?.findViewById<View>(R.id.viewClickSkip)!!.setVisible(shareInfo.isLogin())

        if (shareInfo.isLogin()) {
            this.view?.findViewById<TextView>(R.id.textMessage)!!.typeface = Typeface.DEFAULT_BOLD.createCompatTypeface(600, false)

            this.view?.findViewById<TextView>(R.id.textMessage)!!.run {
                // Slides the message down by 80 dp over 750 ms, for logged-in users only.
                animate().translationY(80F.dpToPx())
                    .setDuration(750)
                    .start()
            }
        }

        // Fades the interaction panel to full opacity over 1000 ms after a 2000 ms delay.
        // ShowInteractRunnable makes it visible when the fade starts.
        this.view?.findViewById<ConstraintLayout>(R.id.viewInteract)!!
            .animate()
            .alpha(1F)
            .setDuration(1000)
            .setStartDelay(2000)
            .withStartAction(ShowInteractRunnable(this))
            .start()

        listOf(
            this.view?.findViewById<View>(R.id.viewClickSkip),
            this.view?.findViewById<View>(R.id.viewBack)
        ).forEach {
            // Each listener uses a 500 ms debounce with no tracking before or after the check.
            it!!.setOnClickListener(BackClickListener(false, it, 500, false, this))
        }

        this.view?.findViewById<View>(R.id.cardShareSnapchat)!!.let {
            it.setOnClickListener(SnapchatShareListener(false, it, 500, false, this))
        }
        this.view?.findViewById<View>(R.id.cardShareInstagram)!!.let {
            it.setOnClickListener(InstagramShareListener(false, it, 500, false, this))
        }

        LogUtil.info(javaClass.simpleName, "friendCount = ${shareInfo.friendCount}  isLogin = ${shareInfo.isLogin()}")
    }

}
