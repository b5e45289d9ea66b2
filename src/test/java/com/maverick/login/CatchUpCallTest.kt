/*
 * Walks the sign-up path to the catch-up call page under Robolectric, with a fake contacts
 * provider. It checks that the page lists the provider's contacts, and that adding one stores it
 * on the test backend and opens an SMS invite. openCatchUpPage signs up, grants READ_CONTACTS and
 * registers PhoneBook under the contacts authority. It then launches the share screen through
 * LoginModule, taps its one-click share and builds the catch-up page from the intent that follows.
 * row and names lay out the RecyclerView at a fixed size, so view holders exist to be read.
 */
package com.maverick.login

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.LoginModule
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.login.activity.LoginAddToCatchUpCallActivity
import com.maverick.login.activity.LoginShareGroupWithSmsActivity
import kotlinx.android.synthetic.main.activity_login_share_group_to_friend.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sign-up's "add to catch-up call" page: the phone's contacts, and adding one of them. */
@RunWith(RobolectricTestRunner::class)
class CatchUpCallTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** The phone's address book, answering the two queries of the app's ContactsLoader. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Phone-number queries, recognised by a URI that starts with the Phone content URI, get
         * contact_id and data1 rows; every other URI gets _id and display_name rows. Both sets use
         * ids 1 and 2, so the loader can pair each number with a name.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
                /**
                 * One number is written with a dash and one with spaces; the add test expects the
                 * backend to hold 4155550102 for the second, so the separators are removed along
                 * the way.
                 */
                MatrixCursor(arrayOf("contact_id", "data1")).apply { addRow(arrayOf("1", "415-555-0101")); addRow(arrayOf("2", "415 555 0102")) }
            else
                MatrixCursor(arrayOf("_id", "display_name")).apply { addRow(arrayOf("1", "Nora Finch")); addRow(arrayOf("2", "Otto Gray")) }
        /**
         * Only query answers with data; the other provider methods return null or zero rows
         * changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Starts may be recorded on the activity's shadow or on the application's, and the activity is
     * checked first; each read consumes the intent.
     */
    private fun nextStarted(from: Activity): Intent? =
        shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Signs up with a phone book and taps the first invite slot of the share screen, as sign-up does. */
    private fun openCatchUpPage(nickname: String): LoginAddToCatchUpCallActivity {
        TestBackend.signUpAndSignIn(nickname)
        // Granted before the contacts page opens, so the page can query the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registers PhoneBook under ContactsContract.AUTHORITY, so the app's contact queries reach
        // it.
        Robolectric.buildContentProvider(PhoneBook::class.java).create(ContactsContract.AUTHORITY)
        // A plain AppCompatActivity serves only as the context that launches the share screen.
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        LoginModule.service.launchLoginShareGroupWithSms(from)
        val share = Robolectric.buildActivity(LoginShareGroupWithSmsActivity::class.java, nextStarted(from)).setup().get()
        // The catch-up page is not started at once by this tap, so the intent is polled for below.
        share.viewLoginShareBestFriends.viewShareOneClick()
        var next: Intent? = null
        // next keeps the first intent found, because a later read would return null once that
        // intent was consumed.
        assertTrue(TestBackend.idleUntil { next = next ?: nextStarted(share); next != null })
        assertEquals(LoginAddToCatchUpCallActivity::class.java.name, next!!.component!!.className)
        // One more idle pass lets the page load its contacts before the tests read its list.
        return Robolectric.buildActivity(LoginAddToCatchUpCallActivity::class.java, next).setup().get().also { TestBackend.idle(1) }
    }

    /** Scrolls the list to row [i] and returns it as shown. */
    private fun LoginAddToCatchUpCallActivity.row(i: Int): View {
        val list = findViewById<RecyclerView>(R.id.rvSearchResult)
        // A RecyclerView under Robolectric binds no rows until it is measured and laid out; the
        // fixed 1080 by 2000 size binds the rows around position i, so
        // findViewHolderForAdapterPosition can return it.
        list.scrollToPosition(i)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Reads every row's tvNick in adapter order; rows without a name give empty strings, which the
     * listing test filters out.
     */
    private fun LoginAddToCatchUpCallActivity.names(): List<String> =
        (0 until findViewById<RecyclerView>(R.id.rvSearchResult).adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.tvNick).text.toString() }

    @Test
    fun thePageListsThePhonesContacts() {
        val page = openCatchUpPage("Pia")
        assertEquals(Lifecycle.State.RESUMED, page.lifecycle.currentState)
        // Compared as a set, so the order of the rows does not matter.
        assertEquals(setOf("Nora Finch", "Otto Gray"), page.names().filter { it.isNotEmpty() }.toSet())
    }

    @Test
    fun addingAContactPutsItOnTheCatchUpListAndTextsThemAnInvite() {
        val page = openCatchUpPage("Quin")
        // The index is looked up by name, so the click reaches the second contact's row in
        // whatever order the page shows it.
        page.row(page.names().indexOf("Otto Gray")).findViewById<View>(R.id.viewAdd).performClick()
        // Polls the backend's catch-up list until it holds the number with its separators removed,
        // together with the contact's name.
        assertTrue("the stand-in holds the contact", TestBackend.idleUntil {
            runBlocking { ApiServices.api.getCatchUpCallList().body()?.personsList.orEmpty() }
                .any { it.phoneNumber == "4155550102" && it.contactName == "Otto Gray" }
        })
        var sms: Intent? = null
        // sms keeps the first intent found, since a later read would return null.
        assertTrue(TestBackend.idleUntil { sms = sms ?: nextStarted(page); sms != null })
        assertEquals(Intent.ACTION_SENDTO, sms!!.action)
        // The invite is an SMSTO intent addressed to the digits-only number.
        assertEquals("smsto:4155550102", sms!!.data.toString())
        // The page finishes itself once the invite has been sent.
        assertTrue(TestBackend.idleUntil { page.isFinishing })
    }
}
