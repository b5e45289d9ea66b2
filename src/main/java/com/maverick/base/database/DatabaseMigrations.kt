/*
 * Upgrades the app's local SQLite database from one Room schema version to the next, with one
 * Migration object per step. In every object here the two constructor numbers are one apart. Room
 * chains the steps by those numbers, not by property names, when an older file is opened. For
 * example, a file at version 27 opened by a build expecting 30 runs 27→28, then 28→29, then 29→30
 * on the same open database. The steps create tables and indexes, add columns, drop two tables and
 * delete one set of chat rows. users, chats and file_uploads are only altered here, so they must
 * already exist in the starting file.
 */
package com.maverick.base.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A Kotlin object, so each Migration below is built once, on first access, and then shared. The
 * migrations keep nothing but their two version numbers, so the same instances can be passed to
 * any database builder.
 */
object DatabaseMigrations {
    /**
     * 3→4 adds two users columns and one chats column. SQLite rejects ADD COLUMN with NOT NULL
     * unless a non-null default is given, which is why banType carries DEFAULT 0. Every existing
     * users row gets 0 there, and existing rows get '' in the two nullable text columns.
     */
    val migration3To4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE users ADD COLUMN banType INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE users ADD COLUMN profilePictures TEXT DEFAULT ''")
            // The column name is written as a single-quoted string. SQLite accepts a quoted string
            // in this position as the column name, so the column is created as webMessage.
            database.execSQL("ALTER TABLE chats ADD COLUMN 'webMessage' TEXT DEFAULT ''")
        }
    }

    /**
     * 4→5 adds six media-related columns to chats, then creates three tables. ALTER TABLE ADD
     * COLUMN can run only once per column: running this step on a file that already has mediaInfo
     * throws a duplicate-column error. The CREATE TABLE IF NOT EXISTS statements would just do
     * nothing in that case.
     */
    val migration4To5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE chats ADD COLUMN mediaInfo TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN mediaDuration INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN mediaFilePathCopy TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN isMediaRead INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN isMediaDownloaded INTEGER NOT NULL DEFAULT 0")
            // Existing chats rows get 0 here. The chat_owner table created below declares a column
            // with the same name but defaults it to 1.
            database.execSQL("ALTER TABLE chats ADD COLUMN showProfileImprovement INTEGER NOT NULL DEFAULT 0")
            // gif_sticker and fav_sticker are declared with identical columns. id is INTEGER
            // PRIMARY KEY, so it aliases SQLite's rowid, and an insert without an id normally gets
            // one above the current largest. stickerPB is the only nullable column.
            database.execSQL("""CREATE TABLE IF NOT EXISTS gif_sticker (
    id INTEGER PRIMARY KEY NOT NULL,
    stickerId TEXT NOT NULL DEFAULT '',
    stickerPB TEXT,
    savedTime INTEGER NOT NULL DEFAULT 0,
    stickerType INTEGER NOT NULL DEFAULT 0
)
            """.trimIndent())
            database.execSQL("""CREATE TABLE IF NOT EXISTS fav_sticker (
    id INTEGER PRIMARY KEY NOT NULL,
    stickerId TEXT NOT NULL DEFAULT '',
    stickerPB TEXT,
    savedTime INTEGER NOT NULL DEFAULT 0,
    stickerType INTEGER NOT NULL DEFAULT 0
)
            """.trimIndent())
            // chat_owner keys rows by the integer id rather than by chatId, so nothing at the
            // schema level stops two rows from holding the same chatId.
            database.execSQL("""CREATE TABLE IF NOT EXISTS chat_owner (
    id INTEGER PRIMARY KEY NOT NULL,
    chatId TEXT NOT NULL DEFAULT '',
    showProfileImprovement INTEGER NOT NULL DEFAULT 1
)
            """.trimIndent())
        }
    }

    val migration5To6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 5→6: as with webMessage, the single-quoted name becomes the column
            // iceBreakerQuestion. It is nullable, and existing chats rows read ''.
            database.execSQL("ALTER TABLE chats ADD COLUMN 'iceBreakerQuestion' TEXT DEFAULT ''")
        }
    }

    val migration6To7: Migration = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 6→7: handle is nullable with an empty-string default. Rows that existed before the
            // upgrade read back '' rather than NULL, while later inserts may still store NULL
            // explicitly.
            database.execSQL("ALTER TABLE users ADD COLUMN handle TEXT DEFAULT ''")
        }
    }

    /**
     * 7→8 creates group_info, latest_read_chat and voice_file_caches, with unique indexes on the
     * first and last, then adds two chats columns. Every group_info column except groupId is NOT
     * NULL with a default, so a row can be inserted with only its groupId.
     */
    val migration7To8: Migration = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {

            database.execSQL(
                """CREATE TABLE IF NOT EXISTS group_info (
    groupId TEXT PRIMARY KEY NOT NULL,
    hostId TEXT NOT NULL DEFAULT '',
    name TEXT NOT NULL DEFAULT '',
    privacy INTEGER NOT NULL DEFAULT 0,
    background TEXT NOT NULL DEFAULT '',
    profilePic TEXT NOT NULL DEFAULT '',
    description TEXT NOT NULL DEFAULT '',
    memberCount INTEGER NOT NULL DEFAULT 0,
    timestamp INTEGER NOT NULL DEFAULT 0,
    mute INTEGER NOT NULL DEFAULT 0,
    playingRoomNum INTEGER NOT NULL DEFAULT 0,
    playingRoomTip TEXT NOT NULL DEFAULT '',
    lastChatType INTEGER NOT NULL DEFAULT 0,
    lastChatTypeStr TEXT NOT NULL DEFAULT '',
    lastChatFromWho TEXT NOT NULL DEFAULT '',
    lastChatContent TEXT NOT NULL DEFAULT '',
    hasNewMgs INTEGER NOT NULL DEFAULT 0,
    newMgsNum INTEGER NOT NULL DEFAULT 0,
    msgIdServerRead TEXT NOT NULL DEFAULT '',
    msgIdServerLastNotRead TEXT NOT NULL DEFAULT '',
    sort INTEGER NOT NULL DEFAULT 0,
    viewType INTEGER NOT NULL DEFAULT 0,
    reservationA TEXT NOT NULL DEFAULT '',
    reservationB TEXT NOT NULL DEFAULT '',
    reservationC TEXT NOT NULL DEFAULT ''
)  
            """.trimIndent()
            )


            // GroupInfo Unique id
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_group_info_groupId ON group_info (groupId)")

            // chatId is the primary key, so latest_read_chat holds at most one row per chat.
            // Writing a newer messageIdServer for the same chat conflicts with the existing row
            // instead of adding another.
            database.execSQL(
                """CREATE TABLE IF NOT EXISTS latest_read_chat (
    chatId TEXT PRIMARY KEY NOT NULL,
    messageIdServer TEXT NOT NULL DEFAULT ''
)
            """.trimIndent()
            )

            // VoiceCache

            database.execSQL(
                """CREATE TABLE IF NOT EXISTS voice_file_caches (
    messageId TEXT PRIMARY KEY NOT NULL,
    filePath TEXT NOT NULL DEFAULT ''
)  
            """.trimIndent()
            )


            // VoiceCache Unique id
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_voice_file_caches_messageId ON voice_file_caches (messageId)")

            // atUsers and members are nullable text. Existing chats rows get '', and new rows may
            // still hold NULL.
            database.execSQL("ALTER TABLE chats ADD COLUMN atUsers TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN members TEXT DEFAULT ''")


        }
    }

    /**
     * 8→9 creates group_admin_info, deletes chats rows whose chatId matches LIKE '%_group%', then
     * adds columns to chats and group_info. In LIKE the underscore matches any one character, so
     * the pattern needs 'group' after at least one character. 'abc_group' and 'xgroup' match, but
     * 'group' alone does not. SQLite's LIKE ignores ASCII case, so 'x_GROUP' matches too. Deleted
     * rows are not copied anywhere first.
     */
    val migration8To9: Migration = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Group Admin
            database.execSQL(
                """CREATE TABLE IF NOT EXISTS group_admin_info (
    uidGroupId TEXT PRIMARY KEY NOT NULL,
    uid TEXT NOT NULL DEFAULT '',
    hostId TEXT NOT NULL DEFAULT '',
    groupId TEXT NOT NULL DEFAULT '',
    profilePhoto TEXT NOT NULL DEFAULT '',
    username TEXT NOT NULL DEFAULT '',
    nickname TEXT NOT NULL DEFAULT '',
    handle TEXT NOT NULL DEFAULT '',
    memorySettings INTEGER NOT NULL DEFAULT 0,
    relationship INTEGER NOT NULL DEFAULT 0,
    viewType INTEGER NOT NULL DEFAULT 0,
    reservationA TEXT NOT NULL DEFAULT '',
    reservationB TEXT NOT NULL DEFAULT '',
    reservationC TEXT NOT NULL DEFAULT ''
)  
            """.trimIndent()
            )
            // A unique index on a column that is already the primary key adds no new constraint.
            // Its name follows Room's index_<table>_<column> pattern, which lets it line up with
            // an index declared on the entity when Room validates the upgraded schema.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_group_admin_info_uidGroupId ON group_admin_info (uidGroupId)")


            // Delete group chat messages
            database.execSQL("DELETE FROM chats WHERE chatId LIKE '%_group%'")

            // These columns apply only to the chats rows that survived the delete above.
            // inviteRequestAction starts at 0 for all of them.
            database.execSQL("ALTER TABLE chats ADD COLUMN groupInfo TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN inviteRequestAction INTEGER NOT NULL DEFAULT 0")

            // group_info exists only from the 7→8 step onward, so this ALTER assumes that step has
            // run. lastChatFromWhoUserId is NOT NULL, hence its non-null default.
            database.execSQL("ALTER TABLE group_info ADD COLUMN applyCount INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN lastChatFromWhoUserId TEXT NOT NULL DEFAULT ''")

        }
    }

    /**
     * 9→10 creates user_activities and my_following. Both are dropped again in 18→19, so a file
     * upgraded across both steps ends without either table.
     */
    val migration9To10: Migration = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // The SQL is built by string concatenation rather than a raw string; the leading space
            // and embedded line breaks are plain whitespace to SQLite. id is INTEGER PRIMARY KEY,
            // so it is the table's rowid.
            database.execSQL(" CREATE TABLE IF NOT EXISTS user_activities (\n" +
                    "    id INTEGER PRIMARY KEY NOT NULL DEFAULT 0,\n" +
                    "    activityType INTEGER NOT NULL DEFAULT 0,\n" +
                    "    activityTime INTEGER NOT NULL DEFAULT 0,\n" +
                    "    userPB TEXT,\n" +
                    "    userId TEXT NOT NULL DEFAULT '',\n" +
                    "    relationShip INTEGER NOT NULL DEFAULT 0\n" +
                    ")")

            // userId is the primary key, so my_following keeps at most one row per user. userPB is
            // its only nullable column.
            database.execSQL("CREATE TABLE IF NOT EXISTS my_following (\n" +
                    "      userId TEXT PRIMARY KEY NOT NULL,\n" +
                    "      relationShip INTEGER NOT NULL DEFAULT 0,\n" +
                    "      userPB TEXT,\n" +
                    "      followTimeStamp INTEGER NOT NULL DEFAULT 0\n" +
                    ")")



            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_my_following_userId ON my_following (userId)")



        }
    }

    /**
     * 10→11 adds one integer column to group_info and one to chats. Existing rows get 0 in both.
     */
    val migration10To11: Migration = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE group_info ADD COLUMN invitationApproval INTEGER NOT NULL DEFAULT 0")

            database.execSQL("ALTER TABLE chats ADD COLUMN messageSubType INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 11→12 adds two NOT NULL users columns. Existing rows get '' for authenticationDesc and 0 for
     * isAuthentication.
     */
    val migration11To12: Migration = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE users ADD COLUMN authenticationDesc TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE users ADD COLUMN isAuthentication INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 12→13 creates user_pcthread with one row per chatId. mySent and isOpenChatThread are integer
     * columns defaulting to 0.
     */
    val migration12To13: Migration = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS user_pcthread (\n" +
                    "      chatId TEXT PRIMARY KEY NOT NULL,\n" +
                    "      messageId TEXT NOT NULL DEFAULT '',\n" +
                    "      mySent INTEGER NOT NULL DEFAULT 0,\n" +
                    "      isOpenChatThread INTEGER NOT NULL DEFAULT 0\n" +
                    ")" )

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_user_pcthread_chatId ON user_pcthread (chatId)")
        }
    }

    val migration13To14: Migration = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS recently_play_music (\n" +
                    "      recentlyPlayId TEXT PRIMARY KEY NOT NULL,\n" +
                    "      recentlyPlayType INTEGER NOT NULL DEFAULT 0,\n" +
                    "      kind TEXT NOT NULL DEFAULT '',\n" +
                    "      recentlyPlayTime INTEGER NOT NULL DEFAULT 0,\n" +
                    "      dataJson TEXT NOT NULL DEFAULT ''\n" +
                    ")" )

            // recentlyPlayId is already the primary key, so recording the same id again conflicts
            // with the stored row instead of adding a second one. The index adds no further
            // constraint.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_recently_play_music_recentlyPlayId ON recently_play_music (recentlyPlayId)" )

        }
    }

    /**
     * 14→15: every existing group gets disablePublicRoom = 0.
     */
    val migration14To15: Migration = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE group_info ADD COLUMN disablePublicRoom INTEGER NOT NULL DEFAULT 0")

        }
    }

    /**
     * 15→16 adds three group_info columns and a pin column on user_pcthread, which needs the table
     * from 12→13. It then creates chat_thread and future_action. future_action's createdAt and
     * updatedAt default to strftime('%s','now'), which SQLite evaluates at each insert, so a row
     * stores its insert time in Unix seconds as text. Such an expression default is allowed in
     * CREATE TABLE; SQLite refuses one in ALTER TABLE ADD COLUMN.
     */
    val migration15To16: Migration = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Add new column to group info
            database.execSQL("ALTER TABLE group_info ADD COLUMN someOneApply INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN pin INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN lastMsgSentTime INTEGER NOT NULL DEFAULT 0")

            // Chat Thread
            database.execSQL("ALTER TABLE user_pcthread ADD COLUMN pin INTEGER NOT NULL DEFAULT 0")
            // chatType defaults to 1 rather than 0. sortKey is TEXT, so SQLite compares its values
            // as text: '10' sorts before '9'.
            database.execSQL("""CREATE TABLE IF NOT EXISTS chat_thread (
    chatId TEXT PRIMARY KEY NOT NULL,
    chatType INTEGER NOT NULL DEFAULT 1,
    serverMessageId TEXT NOT NULL DEFAULT '',
    clientMessageId TEXT NOT NULL DEFAULT '',
    sortKey TEXT NOT NULL DEFAULT '',
    pin INTEGER NOT NULL DEFAULT 0,
    sortTime INTEGER NOT NULL DEFAULT 0,
    msgIdServerRead TEXT NOT NULL DEFAULT '',
    msgIdServerOthersRead TEXT NOT NULL DEFAULT ''
)
            """.trimIndent() )

            // Action
            database.execSQL(
                """CREATE TABLE IF NOT EXISTS future_action (
    actionId INTEGER PRIMARY KEY NOT NULL,
    actionType TEXT NOT NULL DEFAULT '',
    arguments TEXT NOT NULL DEFAULT '{}',
    invokeCount INTEGER NOT NULL DEFAULT 0,
    createdAt TEXT NOT NULL DEFAULT (strftime('%s','now')),
    updatedAt TEXT NOT NULL DEFAULT (strftime('%s','now'))
)
            """.trimIndent()
            )

            // Of the two tables created in this step, only chat_thread gets a unique index.
            // Creating it after future_action changes nothing, since chat_thread already exists by
            // then.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_chat_thread_chatId ON chat_thread (chatId)")

        }
    }

    /**
     * 17→18 adds a NOT NULL text column to users and a nullable one to chats. Existing rows get ''
     * in both.
     */
    val migration17To18: Migration = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // lobbyBadgeList

            database.execSQL("ALTER TABLE users ADD COLUMN lobbyBadgeList TEXT NOT NULL DEFAULT ''")

            // mediaItemPB
            database.execSQL("ALTER TABLE chats ADD COLUMN mediaItemPB TEXT DEFAULT ''")
        }
    }

    /**
     * 18→19 creates user_activities_new, adds two group_info columns, then drops my_following and
     * user_activities. No rows are copied from the dropped tables into the new one, so their
     * contents are discarded. IF EXISTS keeps each drop from failing when its table is already
     * absent.
     */
    val migration18To19: Migration = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // user_activites_new
            database.execSQL(" CREATE TABLE IF NOT EXISTS user_activities_new (\n" +
                    "    seqId TEXT PRIMARY KEY NOT NULL,\n" +
                    "    activityType INTEGER NOT NULL DEFAULT 0,\n" +
                    "    activityTime INTEGER NOT NULL DEFAULT 0,\n" +
                    "    userPB TEXT,\n" +
                    "    userId TEXT NOT NULL DEFAULT '',\n" +
                    "    content TEXT NOT NULL DEFAULT '',\n" +
                    "    relationship INTEGER NOT NULL DEFAULT 0\n" +
                    ")")

            // Gorup Online Member
            database.execSQL("ALTER TABLE group_info ADD COLUMN memberOnlineCount INTEGER NOT NULL DEFAULT 0")
            // Group online tips
            database.execSQL("ALTER TABLE group_info ADD COLUMN onlineTips TEXT  NOT NULL DEFAULT ''")


            // Drop tables
            database.execSQL("DROP TABLE IF EXISTS my_following")
            database.execSQL("DROP TABLE IF EXISTS user_activities")
        }
    }

    /**
     * 19→20: rows already in user_activities_new get activityId '', so older rows cannot be told
     * apart by this column until it is rewritten.
     */
    val migration19To20: Migration = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // user_activites_new : add activityId for id
            database.execSQL("ALTER TABLE user_activities_new ADD COLUMN activityId TEXT NOT NULL DEFAULT ''")

        }
    }

    /**
     * 20→21 creates user_interaction, which holds at most one interaction time per userId.
     */
    val migration20To21: Migration = object : Migration(20, 21) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // user interaction time
            database.execSQL("CREATE TABLE IF NOT EXISTS user_interaction (\n" +
                    "    userId TEXT PRIMARY KEY NOT NULL,\n" +
                    "    interactionTime INTEGER NOT NULL DEFAULT 0\n" +
                    ")")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_user_interaction_userId ON user_interaction (userId)")
        }
    }

    /**
     * 21→22: existing users get visitorCount 0. roomActivityInfo on chats is nullable text, so new
     * rows may hold NULL.
     */
    val migration21To22: Migration = object : Migration(21, 22) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // user info cache
            database.execSQL("ALTER TABLE users ADD COLUMN visitorCount INTEGER NOT NULL DEFAULT 0")

            // room activity Info
            database.execSQL("ALTER TABLE chats ADD COLUMN roomActivityInfo TEXT DEFAULT ''")
        }
    }

    /**
     * 22→23 adds four NOT NULL local-media columns to chats and an md5 column to file_uploads.
     * Existing rows get '' or 0.
     */
    val migration22To23: Migration = object : Migration(22, 23) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Local media of chats
            database.execSQL("ALTER TABLE chats ADD COLUMN imageLocal TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN videoLocal TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN widthLocal INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN heightLocal INTEGER NOT NULL DEFAULT 0")
            // file_uploads is never created in this object, so it must already exist when this
            // runs. Otherwise execSQL throws and the upgrade stops partway.
            database.execSQL("ALTER TABLE file_uploads ADD COLUMN md5 TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * 23→24 adds three NOT NULL users columns and a nullable redirectToUserPB column to
     * user_activities_new, which comes from 18→19.
     */
    val migration23To24: Migration = object : Migration(23, 24) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Add user info
            database.execSQL("ALTER TABLE users ADD COLUMN clientId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE users ADD COLUMN fetchUserInfoTime INTEGER NOT NULL DEFAULT 0")

            // clientInfoStr
            database.execSQL("ALTER TABLE users ADD COLUMN  clientInfoStr TEXT NOT NULL DEFAULT ''")

            // redirectToUserPB
            database.execSQL("ALTER TABLE user_activities_new ADD COLUMN redirectToUserPB TEXT")
        }
    }

    /**
     * 24→25: existing users get pushTokenStatus 0.
     */
    val migration24To25: Migration = object : Migration(24, 25) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Push Token active status
            database.execSQL("ALTER TABLE users ADD COLUMN pushTokenStatus INTEGER NOT NULL DEFAULT 0")

        }
    }

    /**
     * 25→26 creates friend_action_read_state, which keeps one row per userId and has no extra
     * index. It also adds blockedMe to users, starting at 0 for every existing row.
     */
    val migration25To26: Migration = object : Migration(25, 26) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // user action read status
            database.execSQL("CREATE TABLE IF NOT EXISTS friend_action_read_state (\n" +
                    "    userId TEXT PRIMARY KEY NOT NULL,\n" +
                    "    id TEXT NOT NULL DEFAULT '',\n" +
                    "    type INTEGER NOT NULL DEFAULT 0,\n" +
                    "    readTime INTEGER NOT NULL DEFAULT 0\n" +
                    ")")

            // blockedMe
            database.execSQL("ALTER TABLE users ADD COLUMN blockedMe INTEGER NOT NULL DEFAULT 0")

        }
    }

    /**
     * 26→27 creates download_file_caches, keyed by urlOnline, so each online URL maps to at most
     * one urlDownLoad.
     */
    val migration26To27: Migration = object : Migration(26, 27) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Download system cache
            database.execSQL("CREATE TABLE IF NOT EXISTS download_file_caches (\n" +
                    "    urlOnline TEXT PRIMARY KEY NOT NULL,\n" +
                    "    urlDownLoad TEXT NOT NULL DEFAULT ''\n" +
                    ")")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_download_file_caches_urlOnline ON download_file_caches (urlOnline)")

            // Chat read in server
            database.execSQL("ALTER TABLE chats ADD COLUMN isReadInServer INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 27→28 creates read_peek, which holds one row per messageIdServer along with its chatId.
     */
    val migration27To28: Migration = object : Migration(27, 28) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // read peek
            database.execSQL("CREATE TABLE IF NOT EXISTS read_peek (\n" +
                    "    messageIdServer TEXT PRIMARY KEY NOT NULL,\n" +
                    "    chatId TEXT NOT NULL DEFAULT ''\n" +
                    ")")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_read_peek_messageIdServer ON read_peek (messageIdServer)")

        }
    }

    /**
     * 28→29 creates phonebook_user, keyed by uidPhoneNumber. Every other column is NOT NULL with a
     * default, so a row needs only its key.
     */
    val migration28To29: Migration = object : Migration(28, 29) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Create Phonebook User table
            database.execSQL("CREATE TABLE IF NOT EXISTS phonebook_user (\n" +
                    "    uidPhoneNumber TEXT PRIMARY KEY NOT NULL,\n" +
                    "    uid TEXT NOT NULL DEFAULT '',\n" +
                    "    username TEXT NOT NULL DEFAULT '',\n" +
                    "    nickname TEXT NOT NULL DEFAULT '',\n" +
                    "    phoneNumber TEXT NOT NULL DEFAULT '',\n" +
                    "    profilePhoto TEXT NOT NULL DEFAULT '',\n" +
                    "    relationship INTEGER NOT NULL DEFAULT 0,\n" +
                    "    originalPhoneNumber TEXT NOT NULL DEFAULT '',\n" +
                    "    contactName TEXT NOT NULL DEFAULT '',\n" +
                    "    recommendReason TEXT NOT NULL DEFAULT '',\n" +
                    "    recommendReasonType INTEGER NOT NULL DEFAULT 0\n" +
                    ")")

            // Unique index
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_phonebook_user_uidPhoneNumber ON phonebook_user (uidPhoneNumber)")



        }
    }

    /**
     * 29→30 adds one group_info column and two users columns. All three start at 0 for existing
     * rows.
     */
    val migration29To30: Migration = object : Migration(29, 30) {
        override fun migrate(database: SupportSQLiteDatabase) {



            database.execSQL("ALTER TABLE group_info ADD COLUMN lastActiveTimestamp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE users ADD COLUMN cheerNum INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE users ADD COLUMN cheersAvailableAt INTEGER NOT NULL DEFAULT 0")
        }
    }


    /**
     * 30→31: existing users get followRequestExpireAt 0.
     */
    val migration30To31: Migration = object : Migration(30, 31) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE users ADD COLUMN followRequestExpireAt INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 31→32 creates add_friends_activities and normal_activities. Their columns match
     * user_activities_new after its 19→20 and 23→24 additions: a seqId key, nullable userPB and
     * redirectToUserPB, activityId and content. Neither table gets an index beyond its primary
     * key.
     */
    val migration31To32: Migration = object : Migration(31, 32) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Activity tables
            database.execSQL(
                " CREATE TABLE IF NOT EXISTS add_friends_activities (\n" +
                        "    seqId TEXT PRIMARY KEY NOT NULL,\n" +
                        "    activityType INTEGER NOT NULL DEFAULT 0,\n" +
                        "    activityTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "    userPB TEXT,\n" +
                        "    redirectToUserPB TEXT,\n" +
                        "    userId TEXT NOT NULL DEFAULT '',\n" +
                        "    relationship INTEGER NOT NULL DEFAULT 0,\n" +
                        "    activityId TEXT NOT NULL DEFAULT '',\n" +
                        "    content TEXT NOT NULL DEFAULT ''                \n" +
                        ")"
            )

            database.execSQL(
                " CREATE TABLE IF NOT EXISTS normal_activities (\n" +
                        "    seqId TEXT PRIMARY KEY NOT NULL,\n" +
                        "    activityType INTEGER NOT NULL DEFAULT 0,\n" +
                        "    activityTime INTEGER NOT NULL DEFAULT 0,\n" +
                        "    userPB TEXT,\n" +
                        "    redirectToUserPB TEXT,\n" +
                        "    userId TEXT NOT NULL DEFAULT '',\n" +
                        "    relationship INTEGER NOT NULL DEFAULT 0,\n" +
                        "    activityId TEXT NOT NULL DEFAULT '',\n" +
                        "    content TEXT NOT NULL DEFAULT ''   \n" +
                        ")"
            )
        }
    }

    /**
     * 32→33: existing groups get changeNameAccess 0.
     */
    val migration32To33: Migration = object : Migration(32, 33) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE group_info ADD COLUMN changeNameAccess INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 33→34 alters chat_thread, which comes from 15→16. Existing threads get 0 in both new
     * columns.
     */
    val migration33To34: Migration = object : Migration(33, 34) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE chat_thread ADD COLUMN lastChatSendAt INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chat_thread ADD COLUMN lastChatMessageType INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 34→35 adds eleven NOT NULL columns to chats, all '' or 0 for existing rows. It also creates
     * rollcall_like_cache, which maps each rollCallId to one author.
     */
    val migration34To35: Migration = object : Migration(34, 35) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // RollCall field
            database.execSQL("ALTER TABLE chats ADD COLUMN rearVideo TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rearCover TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN frontVideo TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN frontCover TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallReplyUserId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallReplyUserNick TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallReplyUserHead TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallCaption TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallCreateAt INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallExpireAt INTEGER NOT NULL DEFAULT 0")

            // RollCallLike Cache
            database.execSQL("""CREATE TABLE IF NOT EXISTS rollcall_like_cache (
    rollCallId TEXT PRIMARY KEY NOT NULL,
    rollCallAuthorUserId TEXT NOT NULL DEFAULT ''
)""".trimIndent())

            // RollCallLike Cache index
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_rollcall_like_cache_rollCallId ON rollcall_like_cache (rollCallId)")

        }
    }


    /**
     * 36→37 creates roll_call_list keyed by userId, so it keeps one rollCallId and raw value per
     * user. Storing another for the same user conflicts with the existing row.
     */
    val migration36To37: Migration = object : Migration(36, 37) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Rollcall List Cache table
            database.execSQL("""CREATE TABLE IF NOT EXISTS roll_call_list (
    userId TEXT PRIMARY KEY NOT NULL,
    rollCallId TEXT NOT NULL DEFAULT '',
    raw TEXT NOT NULL DEFAULT ''
)""".trimIndent())

        }
    }

    /**
     * 37→38: existing chats rows get rollCallType 0.
     */
    val migration37To38: Migration = object : Migration(37, 38) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE chats ADD COLUMN rollCallType INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 38→39 adds three integer columns to group_info, then creates group_member_info with a unique
     * index on its text key.
     */
    val migration38To39: Migration = object : Migration(38, 39) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE group_info ADD COLUMN mutePopupParty INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN enablePopupParty INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN partyFrequency INTEGER NOT NULL DEFAULT 0")


            // add group member table
            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS group_member_info (
                    uidGroupId TEXT PRIMARY KEY NOT NULL,
                    uid TEXT NOT NULL DEFAULT '',
                    groupId TEXT NOT NULL DEFAULT '',
                    profilePhoto TEXT NOT NULL DEFAULT '',
                    username TEXT NOT NULL DEFAULT '',
                    nickname TEXT NOT NULL DEFAULT '',
                    handle TEXT NOT NULL DEFAULT '',
                    groupMemberUpdateTime INTEGER NOT NULL DEFAULT 0
                )  
                """.trimIndent()
            )

            // GroupMember UidGroupId
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_group_member_info_uidGroupId ON group_member_info (uidGroupId)")


        }
    }

    /**
     * 39→40 adds two group_info integer columns, both 0 for existing groups.
     */
    val migration39To40: Migration = object : Migration(39, 40) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE group_info ADD COLUMN partyTimeLimit INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN partyTimeLimitOption INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 40→41 creates party_state_cache with a unique index on its key. It then adds NOT NULL
     * columns to chats, chat_thread and group_info. Several of the new chats columns share names
     * with party_state_cache columns, such as partyStartTime, roomEndTime, roomSeatingOccupied and
     * partyTimeLimit. Nothing in this step copies values between the two tables.
     */
    val migration40To41: Migration = object : Migration(40, 41) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Party State Cache table
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS party_state_cache (
                    groupIdRoomId TEXT PRIMARY KEY NOT NULL,
                    groupId TEXT NOT NULL DEFAULT '',
                    roomId TEXT NOT NULL DEFAULT '',
                    isJoined INTEGER NOT NULL DEFAULT 0,
                    isPosted INTEGER NOT NULL DEFAULT 0,
                    isExpired INTEGER NOT NULL DEFAULT 0,
                    partyStartTime INTEGER NOT NULL DEFAULT 0,
                    roomEndTime INTEGER NOT NULL DEFAULT 0,
                    partyTimeLimit INTEGER NOT NULL DEFAULT 0,
                    roomSeatingOccupied INTEGER NOT NULL DEFAULT 0 
                )  
            """.trimIndent())

            // unique key on party state
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_party_state_cache_groupIdRoomId ON party_state_cache (groupIdRoomId)")

            // local photo video url
            database.execSQL("ALTER TABLE chats ADD COLUMN rearVideoLocal TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN rearCoverLocal TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN frontVideoLocal TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN frontCoverLocal TEXT NOT NULL DEFAULT ''")

            // Popup Party
            database.execSQL("ALTER TABLE chats ADD COLUMN popupPartyRoomId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN popupPartyGroupId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN isPopupPartyRoom INTEGER NOT NULL DEFAULT 0")

            // peek video
            database.execSQL("ALTER TABLE chats ADD COLUMN peekWidth INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN peekHeight INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN peekDuration INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN rearVideoMd5 TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN frontVideoMd5 TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chats ADD COLUMN peekModerationStatus INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN popupPartyIsJoined INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN popupPartyIsPosted INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN popupPartyIsExpired INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN partyStartTime INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN roomEndTime INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN roomSeatingOccupied INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE chats ADD COLUMN partyTimeLimit INTEGER NOT NULL DEFAULT 0")


            // Chat Thread
            database.execSQL("ALTER TABLE chat_thread ADD COLUMN latestTag TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chat_thread ADD COLUMN latestTagMessageId TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE chat_thread ADD COLUMN latestTagType INTEGER NOT NULL DEFAULT 0")

            // Group Info
            database.execSQL("ALTER TABLE group_info ADD COLUMN latestPartyTime INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN latestPartyCountDownTime INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 41→42 adds two group_info integer columns, both 0 for existing groups.
     */
    val migration41To42: Migration = object : Migration(41, 42) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Group Info
            database.execSQL("ALTER TABLE group_info ADD COLUMN isDefaultPfp INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE group_info ADD COLUMN lastMemberUpdateTime INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * 42→43 alters chat_thread and party_state_cache, which come from 15→16 and 40→41. It also
     * creates catch_up_call_user, keyed by userId.
     */
    val migration42To43: Migration = object : Migration(42, 43) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // latestPartyTime
            database.execSQL("ALTER TABLE chat_thread ADD COLUMN latestPartyTime INTEGER NOT NULL DEFAULT 0")

            // party in 1:1
            database.execSQL("ALTER TABLE party_state_cache ADD COLUMN isOneOnOne INTEGER NOT NULL DEFAULT 0")

            // catch_up_call_user
            database.execSQL("CREATE TABLE IF NOT EXISTS catch_up_call_user (\n" +
                    "    userId TEXT PRIMARY KEY NOT NULL,\n" +
                    "    nickName TEXT NOT NULL DEFAULT '',\n" +
                    "    handle TEXT NOT NULL DEFAULT '',\n" +
                    "    profilePhoto TEXT NOT NULL DEFAULT '',\n" +
                    "    catchUpCallEnable INTEGER NOT NULL DEFAULT 0,\n" +
                    "    catchUpCallFrequency INTEGER NOT NULL DEFAULT 0,\n" +
                    "    userType INTEGER NOT NULL DEFAULT 0,\n" +
                    "    phoneNumber TEXT NOT NULL DEFAULT ''\n" +
                    ")")
        }
    }


    /**
     * 43→44 adds userType to users and creates feed with four indexes. feed declares no primary
     * key, so SQLite identifies its rows by the hidden rowid. The three UNIQUE indexes forbid two
     * rows with the same feedId, feedIdClient or createTime. For example, inserting a second row
     * with createTime 1000 fails with a constraint error unless the insert's conflict strategy
     * says otherwise. Two rows left at the default '' for feedIdClient collide the same way.
     * index_feed_state is not unique, so many rows may share a state.
     */
    val migration43To44: Migration = object : Migration(43, 44) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // User Info
            database.execSQL("ALTER TABLE users ADD COLUMN userType INTEGER NOT NULL DEFAULT 0")

            // Feed
            database.execSQL("""CREATE TABLE IF NOT EXISTS feed (
    feedId TEXT NOT NULL DEFAULT '',
    feedIdClient TEXT NOT NULL DEFAULT '',
    coverUrl TEXT NOT NULL DEFAULT '',
    videoUrl TEXT NOT NULL DEFAULT '',
    meta TEXT NOT NULL DEFAULT '',
    coverPath TEXT NOT NULL DEFAULT '',
    videoPath TEXT NOT NULL DEFAULT '',
    userId TEXT NOT NULL DEFAULT '',
    userAvatar TEXT NOT NULL DEFAULT '',
    userName TEXT NOT NULL DEFAULT '',
    state INTEGER NOT NULL DEFAULT 0,
    createTime INTEGER NOT NULL DEFAULT 0
)  
            """.trimIndent())

            // Feed Unique id
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_feed_feedId ON feed (feedId)")

            // Feed createTime
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_feed_createTime ON feed (createTime)")

            // Feed state
            database.execSQL("CREATE INDEX IF NOT EXISTS index_feed_state ON feed (state)")

            // Feed feedIDClient
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_feed_feedIdClient ON feed (feedIdClient)")

        }
    }

    /**
     * 45→46 creates read_feed, keyed by feedId, so each feed is recorded as read at most once.
     */
    val migration45To46: Migration = object : Migration(45, 46) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Read Feed
            database.execSQL("CREATE TABLE IF NOT EXISTS read_feed (\n" +
                    "    feedId TEXT PRIMARY KEY NOT NULL DEFAULT '',\n" +
                    "    createTime INTEGER NOT NULL DEFAULT 0\n" +
                    ") ")
            // ReadFeed Feed
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_read_feed_feedId ON read_feed (feedId)")
        }
    }

    /**
     * 46→47 adds seven NOT NULL feed-related columns to chats. Existing rows get '' or 0.
     */
    val migration46To47: Migration = object : Migration(46, 47) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // FeedId
            database.execSQL("ALTER TABLE chats ADD COLUMN feedId TEXT NOT NULL DEFAULT ''")

            // cover
            database.execSQL("ALTER TABLE chats ADD COLUMN feedCover TEXT NOT NULL DEFAULT ''")

            // video
            database.execSQL("ALTER TABLE chats ADD COLUMN feedVideo TEXT NOT NULL DEFAULT ''")

            // createTime
            database.execSQL("ALTER TABLE chats ADD COLUMN feedCreateTime INTEGER NOT NULL DEFAULT 0")

            // User Info
            // id
            database.execSQL("ALTER TABLE chats ADD COLUMN feedSenderUserId TEXT NOT NULL DEFAULT ''")
            // name
            database.execSQL("ALTER TABLE chats ADD COLUMN feedSenderUserNick TEXT NOT NULL DEFAULT ''")

            // avatar
            database.execSQL("ALTER TABLE chats ADD COLUMN feedSenderUserHead TEXT NOT NULL DEFAULT ''")

        }
    }

    /**
     * 47→48 alters normal_activities, which comes from 31→32. redirectToLink gets '' on existing
     * rows, while feedPb is nullable with no default, so existing rows hold NULL.
     */
    val migration47To48: Migration = object : Migration(47, 48) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // Redirect on Tap of Normal Activities
            database.execSQL("ALTER TABLE normal_activities ADD COLUMN redirectToLink TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE normal_activities ADD COLUMN feedPb TEXT")

        }
    }

    /**
     * 48→49 adds six NOT NULL users columns, one column to feed (from 43→44) and one to chats.
     * Existing rows get '' or 0.
     */
    val migration48To49: Migration = object : Migration(48, 49) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // users moving avatar
            database.execSQL("ALTER TABLE users ADD COLUMN movingProfilePhoto TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE users ADD COLUMN smallMovingProfilePhoto TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE users ADD COLUMN premiumBadge TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE users ADD COLUMN premiumExpireAt INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE users ADD COLUMN currentMonthUsage INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE users ADD COLUMN totalMonthUsage INTEGER NOT NULL DEFAULT 0")

            // feed moving avatar
            database.execSQL("ALTER TABLE feed ADD COLUMN userMovingAvatar TEXT NOT NULL DEFAULT ''")

            // chats
            database.execSQL("ALTER TABLE chats ADD COLUMN feedSenderMovingUserHead TEXT NOT NULL DEFAULT ''")
        }
    }

}
