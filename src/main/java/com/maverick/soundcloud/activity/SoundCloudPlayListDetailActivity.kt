/*
 * Shows one SoundCloud playlist: it parses the playlist JSON from the arg_media_list intent extra,
 * maps it with TrackMapper into the form PlaylistDetailFragment.newInstance takes, and adds that
 * fragment to the content container. A completed pull on viewPullDismissLayout closes the screen
 * with no transition, while finish slides it down with the center-to-bottom animation.
 */
package com.maverick.soundcloud.activity

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.soundcloud.SoundCloudPlayListData
import com.maverick.base.util.JsonUtils
import com.maverick.base.widget.PullDismissLayout
import com.maverick.lobby.R
import com.maverick.soundcloud.fragment.PlaylistDetailFragment
import kotlinx.android.synthetic.main.activity_playlist_detail.*
import app.mapper.TrackMapper
import statusbar.StatusBarHelper

@Route(path = "/soundcloud/act/playlistd")
class SoundCloudPlayListDetailActivity : BaseActivity() {

    private lateinit var playlistFragment: PlaylistDetailFragment

    /**
     * overridePendingTransition comes after super.finish() so the center-to-bottom animation
     * applies to this exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_center_to_bottom_anim)
    }

    /**
     * Calls super.finish() so the overridden finish and its animation are bypassed, then clears
     * the transition with (0, 0).
     */
    fun finishWithoutAnim() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist_detail)

        StatusBarHelper().run {
            setStatusBarColor(
                this@SoundCloudPlayListDetailActivity,
                resources.getColor(R.color.search_title_color),
                1
            )
            setLightMode(this@SoundCloudPlayListDetailActivity, false)
        }

        // onDismissed routes to finishWithoutAnim rather than finish, so no exit transition plays
        // after the pull has dismissed the layout.
        viewPullDismissLayout.setListener(object : PullDismissLayout.Listener {
            override fun onDismissed() {
                finishWithoutAnim()
            }

            override fun onShouldInterceptTouchEvent(): Boolean {
                return false
            }
        })

        // A missing extra becomes an empty string, so a missing or an empty extra both take the
        // else branch and close the screen at once with the normal exit animation.
        val playListSourceData = intent.getStringExtra("arg_media_list") ?: ""
        if (!TextUtils.isEmpty(playListSourceData)) {
            val playList = JsonUtils.fromJson(playListSourceData, SoundCloudPlayListData::class.java)
            val mediaListData = TrackMapper.playListDataToPlaylist(playList)
            playlistFragment = PlaylistDetailFragment.newInstance(mediaListData, "")
            val transaction = supportFragmentManager.beginTransaction()
            // operation 1 adds the fragment to the container
            transaction.add(R.id.content, playlistFragment, "SoundCloudPlayListDetailFragment")
            transaction.commit()
        } else {
            finish()
        }
    }
}
