/*
 * Opens each search screen through SearchModule.service from a bare AppCompatActivity, takes the
 * Intent it started from the Robolectric shadow, and builds the target activity from it. The
 * YouTube test checks that the source value passed reaches the come_from extra and that a fragment
 * resumes. The user test types a prefix and waits for the matching account in the page's view
 * model.
 */
package com.maverick.search

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.entity.search.SearchUserData
import com.maverick.base.modules.SearchModule
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.search.act.SearchUserOnServActivity
import com.maverick.search.act.SearchYoutubeInLobbyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search module (SearchModule -> SearchProviderImpl) opens the user search and the YouTube search page. */
@RunWith(RobolectricTestRunner::class)
class SearchProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun youtubeSearchOpensWithItsSource() {
        TestBackend.signUpAndSignIn("Jo")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SearchModule.service.launchSearchYoutube(from, 3)
        val next = shadowOf(from).nextStartedActivity
        assertEquals(SearchYoutubeInLobbyActivity::class.java.name, next.component!!.className)
        // getIntExtra falls back to 0 when the extra is absent, so reading 3 shows the value
        // passed was really put in.
        assertEquals(3, next.getIntExtra("come_from", 0))

        val search = Robolectric.buildActivity(SearchYoutubeInLobbyActivity::class.java, next).setup().get()
        TestBackend.idle(1)
        assertTrue(search.supportFragmentManager.fragments.any { it.isResumed })
    }

    @Test
    fun userSearchFindsAUserOnTheServer() {
        // The account to find signs up without signing in; the searching account signs up and
        // signs in after it, so the search runs as that second account.
        TestBackend.signUp("Quincy")
        TestBackend.signUpAndSignIn("Jo")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SearchModule.service.launchSearch(from)
        val search = Robolectric.buildActivity(SearchUserOnServActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        val page = search.searchFragment!!
        // Only a prefix of the nickname is typed, and no submit action follows, so the result must
        // come from the text change alone.
        page.requireView().findViewById<EditText>(R.id.etInput).setText("Quin")
        assertTrue(TestBackend.idleUntil {
            page.viewModel!!.displayItems.any { it is SearchUserData && it.user.nickname == "Quincy" }
        })
    }
}
