/*
 * Checks the Room database behind chats, users, file caches and party states by calling its DAOs
 * and repositories directly, mostly from coroutines on Dispatchers.IO. signIn stores a user with a
 * uid and token in UserManager, and chats() asks AppRoomDatabase.getInstance again on every call,
 * so switching the signed-in user switches which rows the DAO sees. One test instead opens a bare
 * in-memory SQLite database and runs a single migration on it outside Room.
 */
package com.maverick.base.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.chat.format.ChatUtil
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.FileCache
import com.maverick.base.database.entity.PartyStateCache
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.PopupPartyStateRepository
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.UserManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The local database: chats and users stored and read back through AppRoomDatabase's DAOs the way
 * the send task, the chat screens and AppUserManager use them (off the main thread).
 */
@RunWith(RobolectricTestRunner::class)
class AppRoomDatabaseTest {

    /**
     * The application created for each test instance.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A saved user with a uid and access token is what counts as signed in here; the token is
     * derived from the uid so each account differs.
     */
    private fun signIn(uid: String) {
        UserManager.saveUser(User().apply {
            this.uid = uid
            accessToken = "token-$uid"
        })
    }

    /**
     * Fetched again on each call instead of cached, because the database returned follows the
     * signed-in account.
     */
    private fun chats() = AppRoomDatabase.getInstance(context).chatDao()

    /**
     * roomId holds the peer's uid for a private chat; messageIdClient is the client-side id that
     * findPrivate looks up.
     */
    private fun message(chatId: String, peer: String, id: String, from: String, text: String, at: Long) =
        Chat(chatId = chatId, roomId = peer, messageIdClient = id, fromUserId = from, text = text, sendAt = at)

    @Test
    fun conversationReadsBackNewestFirstAndASentMessageIsUpdatedInPlace() = runBlocking(Dispatchers.IO) {
        signIn("db-ann")
        val chatId = ChatUtil.buildPrivateChatId("db-ann", "db-bob")
        chats().insert(message(chatId, "db-bob", "c1", "db-ann", "hi", 1_000L))
        chats().insert(message(chatId, "db-bob", "c2", "db-bob", "hello", 2_000L))
        // The rows were inserted at 1000 and 2000 ms; queryAllByOwner returns the 2000 row first,
        // hence hello before hi.
        assertEquals(listOf("hello", "hi"), chats().queryAllByOwner(chatId).map { it.text })

        // the server acknowledged c1: the stored row gets the server id, no second row appears
        val sent = chats().findPrivate("c1")!!
        sent.messageIdServer = "s1"
        sent.hasSent = true
        // The row read back now has a server id and is marked sent; insertOrUpdate must replace
        // the row with client id c1, so the count stays at 2.
        chats().insertOrUpdate(sent)
        assertEquals(2, chats().queryAllByOwner(chatId).size)
        // findChat looks up by server id, and the row it finds still carries client id c1.
        assertEquals("c1", chats().findChat("s1")!!.messageIdClient)

        // clearUnread marks every message of the chat as read.
        chats().clearUnread(chatId)
        assertTrue(chats().queryAllByOwner(chatId).all { it.isRead })
    }

    @Test
    fun eachAccountHasItsOwnDatabase() = runBlocking(Dispatchers.IO) {
        // Client id c3 is written for one account, looked up under a second account, then again
        // under the first.
        signIn("db-cy")
        val chatId = ChatUtil.buildPrivateChatId("db-cy", "db-dee")
        chats().insert(message(chatId, "db-dee", "c3", "db-cy", "mine", 3_000L))
        signIn("db-eve")
        // Under a different signed-in uid the lookup returns null, so rows are not shared between
        // accounts.
        assertNull(chats().findPrivate("c3"))
        signIn("db-cy")
        assertEquals("mine", chats().findPrivate("c3")!!.text)
    }

    @Test
    fun usersAreStoredOnlyForASignedInAccountAndNeverTheAccountItself() = runBlocking {
        signIn("db-fay")
        // Another user's record goes into the users table of the signed-in account.
        AppUserManager.insertOrUpdateUser(User().apply { uid = "db-gus"; nickname = "Gus" })
        assertEquals("Gus", AppUserManager.getRepository()!!.queryUserById("db-gus")!!.nickname)

        // the signed-in user's own record goes to the session, not to the users table
        AppUserManager.insertOrUpdateUser(User().apply { uid = "db-fay"; nickname = "Fay" })
        // The signed-in user's own record updates the session user in UserManager instead.
        assertEquals("Fay", UserManager.getCurrentUser().nickname)
        assertNull(AppUserManager.getRepository()!!.queryUserById("db-fay"))

        // signed out: nothing is written
        UserManager.saveUser(User())
        // With an empty User saved no account is signed in, so this insert writes nothing.
        AppUserManager.insertOrUpdateUser(User().apply { uid = "db-hal"; nickname = "Hal" })
        // Signs back in before the query, since the repository follows the signed-in account.
        signIn("db-fay")
        assertNull(AppUserManager.getRepository()!!.queryUserById("db-hal"))
    }

    @Test
    fun aFileCacheCleanRemovesTheExpiredEntriesWithTheirFiles() = runBlocking(Dispatchers.IO) {
        signIn("db-ida")
        val files = AppRoomDatabase.getInstance(context).fileCacheDao()
        // A real file is written so the check can see the cleaner delete the file, not only its
        // row.
        val shared = File(context.cacheDir, "shared-photo.jpg").apply { writeText("jpg") }
        // Stored with a time 1000 ms before now, which the clean treats as expired.
        files.insertOrUpdate(FileCache(shared.absolutePath, System.currentTimeMillis() - 1_000L))

        // The clean finishes in the background, so the result is polled instead of asserted right
        // away.
        FileCacheManager.clearFileCache()
        val end = System.currentTimeMillis() + 5_000L
        // Polls every 50 ms for at most 5 s until the table is empty, so a slow clean fails the
        // assertions instead of hanging the test.
        while (files.queryAll().isNotEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(files.queryAll().isEmpty())
        assertTrue(!shared.exists())
    }

    @Test
    fun theFeedTableMigrationKeepsTwoFeedsInTheSameState() {
        // A null name gives an in-memory database, created at version 43 with only a users table.
        val database = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(null)
                .callback(object : SupportSQLiteOpenHelper.Callback(43) {
                    override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE users (uid TEXT NOT NULL PRIMARY KEY)")
                    // No upgrade steps: the database is created fresh, and the migration is run by
                    // hand below.
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
                }).build()
        ).writableDatabase
        // Runs the 43-to-44 migration directly, without Room; it must create the feed table used
        // next.
        DatabaseMigrations.migration43To44.migrate(database)

        // two posted feeds, both in the default state
        database.execSQL("INSERT INTO feed (feedId, feedIdClient, createTime) VALUES ('f1', 'c1', 1000)")
        database.execSQL("INSERT INTO feed (feedId, feedIdClient, createTime) VALUES ('f2', 'c2', 2000)")
        // use closes the cursor even when an assertion inside fails.
        database.query("SELECT COUNT(*) FROM feed").use {
            assertTrue(it.moveToFirst())
            assertEquals(2, it.getInt(0))
        }
    }

    @Test
    fun purgingOldPartyStatesKeepsThisMonthsParties() = runBlocking(Dispatchers.IO) {
        signIn("db-jon")
        val parties = AppRoomDatabase.getInstance(context).partyStateCacheDao()
        // Party start times are kept in seconds, so milliseconds are divided by 1000.
        val nowSeconds = System.currentTimeMillis() / 1000
        // Started 3600 s (one hour) ago, so it is kept.
        parties.insert(PartyStateCache(groupIdRoomId = "g1r1", groupId = "g1", roomId = "r1", isJoined = true, partyStartTime = nowSeconds - 3_600L))
        // Started 40 × 24 × 3600 = 3,456,000 s (40 days) ago, before the current month, so the
        // purge removes it.
        parties.insert(PartyStateCache(groupIdRoomId = "g2r2", groupId = "g2", roomId = "r2", partyStartTime = nowSeconds - 40L * 24 * 3600))

        PopupPartyStateRepository(parties).deleteOldCache()
        // loadAll may return null, hence the !!; only the recent entry's key must remain.
        assertEquals(listOf("g1r1"), parties.loadAll()!!.map { it.groupIdRoomId })
    }
}
