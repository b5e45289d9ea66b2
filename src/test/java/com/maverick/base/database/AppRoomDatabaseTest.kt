package com.maverick.base.database

import app.chat.format.ChatUtil
import com.maverick.base.database.entity.Chat
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.util.UserManager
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

    private val context = RuntimeEnvironment.getApplication()

    private fun signIn(uid: String) {
        UserManager.saveUser(User().apply {
            this.uid = uid
            accessToken = "token-$uid"
        })
    }

    private fun chats() = AppRoomDatabase.getInstance(context).chatDao()

    private fun message(chatId: String, peer: String, id: String, from: String, text: String, at: Long) =
        Chat(chatId = chatId, roomId = peer, messageIdClient = id, fromUserId = from, text = text, sendAt = at)

    @Test
    fun conversationReadsBackNewestFirstAndASentMessageIsUpdatedInPlace() = runBlocking(Dispatchers.IO) {
        signIn("db-ann")
        val chatId = ChatUtil.buildPrivateChatId("db-ann", "db-bob")
        chats().insert(message(chatId, "db-bob", "c1", "db-ann", "hi", 1_000L))
        chats().insert(message(chatId, "db-bob", "c2", "db-bob", "hello", 2_000L))
        assertEquals(listOf("hello", "hi"), chats().queryAllByOwner(chatId).map { it.text })

        // the server acknowledged c1: the stored row gets the server id, no second row appears
        val sent = chats().findPrivate("c1")!!
        sent.messageIdServer = "s1"
        sent.hasSent = true
        chats().insertOrUpdate(sent)
        assertEquals(2, chats().queryAllByOwner(chatId).size)
        assertEquals("c1", chats().findChat("s1")!!.messageIdClient)

        chats().clearUnread(chatId)
        assertTrue(chats().queryAllByOwner(chatId).all { it.isRead })
    }

    @Test
    fun eachAccountHasItsOwnDatabase() = runBlocking(Dispatchers.IO) {
        signIn("db-cy")
        val chatId = ChatUtil.buildPrivateChatId("db-cy", "db-dee")
        chats().insert(message(chatId, "db-dee", "c3", "db-cy", "mine", 3_000L))
        signIn("db-eve")
        assertNull(chats().findPrivate("c3"))
        signIn("db-cy")
        assertEquals("mine", chats().findPrivate("c3")!!.text)
    }

    @Test
    fun usersAreStoredOnlyForASignedInAccountAndNeverTheAccountItself() = runBlocking {
        signIn("db-fay")
        AppUserManager.insertOrUpdateUser(User().apply { uid = "db-gus"; nickname = "Gus" })
        assertEquals("Gus", AppUserManager.getRepository()!!.queryUserById("db-gus")!!.nickname)

        // the signed-in user's own record goes to the session, not to the users table
        AppUserManager.insertOrUpdateUser(User().apply { uid = "db-fay"; nickname = "Fay" })
        assertEquals("Fay", UserManager.getCurrentUser().nickname)
        assertNull(AppUserManager.getRepository()!!.queryUserById("db-fay"))

        // signed out: nothing is written
        UserManager.saveUser(User())
        AppUserManager.insertOrUpdateUser(User().apply { uid = "db-hal"; nickname = "Hal" })
        signIn("db-fay")
        assertNull(AppUserManager.getRepository()!!.queryUserById("db-hal"))
    }
}
