/*
 * Connects the app's Room database to its SQLite file. It declares the schema of 33 tables and
 * builds the open helper that creates, drops, validates and opens that schema, and each getter
 * hands out one lazily built DAO. When a file is opened, the helper either runs createAllTables on
 * an empty file or runs migrations on an older one. onValidateSchema then compares each table's
 * live shape with the expected columns, keys and indexes, and rejects the file at the first
 * difference. onOpen stores the connection and starts change tracking over the tracker's table
 * list, which must name every table created here. clearAllTables empties all 33 tables in one
 * transaction, then checkpoints and vacuums the file.
 */
package com.maverick.base.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.maverick.base.database.dao.AddFriendActivityDao;
import com.maverick.base.database.dao.AddFriendActivityDao_Impl;
import com.maverick.base.database.dao.CacheKeyDao;
import com.maverick.base.database.dao.CatchUpCallUserDaoImpl;
import com.maverick.base.database.dao.ChatDao;
import com.maverick.base.database.dao.ChatDaoImpl;
import com.maverick.base.database.dao.ChatOwnerDao;
import com.maverick.base.database.dao.ChatOwnerDao_Impl;
import com.maverick.base.database.dao.ChatThreadDaoImpl;
import com.maverick.base.database.dao.ChatThreadInfoDao;
import com.maverick.base.database.dao.ClearableDao;
import com.maverick.base.database.dao.DownloadFileCacheDao;
import com.maverick.base.database.dao.DownloadFileCacheDao_Impl;
import com.maverick.base.database.dao.FailureRequestDao;
import com.maverick.base.database.dao.FavStickerDao;
import com.maverick.base.database.dao.FavStickerDao_Impl;
import com.maverick.base.database.dao.FeedDao;
import com.maverick.base.database.dao.FeedDaoImpl;
import com.maverick.base.database.dao.FileCacheDao;
import com.maverick.base.database.dao.FileCacheDao_Impl;
import com.maverick.base.database.dao.FileDownloadDao;
import com.maverick.base.database.dao.FileUploadDao;
import com.maverick.base.database.dao.FriendActionReadStateDao;
import com.maverick.base.database.dao.FutureActionDao;
import com.maverick.base.database.dao.FutureActionDao_Impl;
import com.maverick.base.database.dao.GifStickerDao;
import com.maverick.base.database.dao.GifStickerDao_Impl;
import com.maverick.base.database.dao.GroupAdminDao;
import com.maverick.base.database.dao.GroupAdminDaoImpl;
import com.maverick.base.database.dao.GroupDao;
import com.maverick.base.database.dao.GroupDaoImpl;
import com.maverick.base.database.dao.GroupMemberDao;
import com.maverick.base.database.dao.GroupMemberDao_Impl;
import com.maverick.base.database.dao.LatestReadChatDao;
import com.maverick.base.database.dao.LookupDao;
import com.maverick.base.database.dao.NewFollowerDaoImpl;
import com.maverick.base.database.dao.NormalActivityDao;
import com.maverick.base.database.dao.NormalActivityDao_Impl;
import com.maverick.base.database.dao.PartyStateCacheDao;
import com.maverick.base.database.dao.PartyStateCacheDao_Impl;
import com.maverick.base.database.dao.PhoneBookUserDao;
import com.maverick.base.database.dao.PhoneBookUserDao_Impl;
import com.maverick.base.database.dao.ReadFeedCacheDao;
import com.maverick.base.database.dao.ReadFeedCacheDaoImpl;
import com.maverick.base.database.dao.ReadPeekCacheDao;
import com.maverick.base.database.dao.ReadPeekDao;
import com.maverick.base.database.dao.RecentlyPlayMusicDao;
import com.maverick.base.database.dao.RecentlyPlayMusicDao_Impl;
import com.maverick.base.database.dao.PlainDao;
import com.maverick.base.database.dao.RollCallLikeCacheDao;
import com.maverick.base.database.dao.RollCallLikeCacheDao_Impl;
import com.maverick.base.database.dao.SimpleDao;
import com.maverick.base.database.dao.UserActivityDao;
import com.maverick.base.database.dao.UserDao;
import com.maverick.base.database.dao.UserDaoImpl;
import com.maverick.base.database.dao.UserInteractionDao;
import com.maverick.base.database.dao.UserInteractionDao_Impl;
import com.maverick.base.database.dao.UserPrivateChatThreadDao;
import com.maverick.base.database.dao.VoiceFileCacheDao;
import com.maverick.base.database.dao.VoiceFileCacheDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room builds one object of this class per database. It calls createOpenHelper and
 * createInvalidationTracker on that object, and every DAO getter below returns an instance tied to
 * the same object.
 */
public final class AppRoomDatabase_Impl extends AppRoomDatabase {

    /**
     * Each DAO field starts null and is filled once by its getter under the lock on this object.
     * Because the fields are volatile, the getter's unlocked first read either sees null or sees a
     * fully constructed DAO that another thread published. The fields are public, so code outside
     * can also read or overwrite them; a null written here makes the next getter call build a
     * fresh instance.
     */
    public volatile GroupAdminDao groupAdminDao;
    public volatile VoiceFileCacheDao voiceFileCacheDao;
    public volatile AddFriendActivityDao addFriendActivityDao;
    public volatile NormalActivityDao normalActivityDao;
    public volatile RecentlyPlayMusicDao recentlyPlayMusicDao;
    /**
     * Filled by chatThreadInfoDao() with a ChatThreadDaoImpl constructed over this database.
     */
    public volatile ChatThreadInfoDao chatThreadInfoDao;
    public volatile FutureActionDao futureActionDao;
    public volatile UserInteractionDao userInteractionDao;
    public volatile DownloadFileCacheDao downloadFileCacheDao;
    /**
     * Filled by readPeekCacheDao() with a ReadPeekDao instance constructed over this database.
     */
    public volatile ReadPeekCacheDao readPeekCacheDao;
    public volatile PhoneBookUserDao phoneBookUserDao;
    public volatile RollCallLikeCacheDao rollCallLikeCacheDao;
    public volatile GroupMemberDao groupMemberDao;
    public volatile PartyStateCacheDao partyStateCacheDao;
    /**
     * Filled by clearableDao() with a CatchUpCallUserDaoImpl instance, the one ClearableDao this
     * class hands out.
     */
    public volatile ClearableDao clearableDao;
    public volatile FeedDao feedDao;
    public volatile ReadFeedCacheDao readFeedCacheDao;
    public volatile UserDao userDao;
    /**
     * Filled by cacheKeyDao() with a FailureRequestDao instance constructed over this database.
     */
    public volatile CacheKeyDao cacheKeyDao;
    /**
     * Filled by lookupDao() with a FileUploadDao instance constructed over this database.
     */
    public volatile LookupDao lookupDao;
    public volatile FileCacheDao fileCacheDao;
    /**
     * Filled by simpleDao() with a NewFollowerDaoImpl instance constructed over this database.
     */
    public volatile SimpleDao simpleDao;
    public volatile ChatDao chatDao;
    public volatile FavStickerDao favStickerDao;
    public volatile GifStickerDao gifStickerDao;
    public volatile ChatOwnerDao chatOwnerDao;
    public volatile GroupDao groupDao;

    /**
     * Returns the ChatThreadDaoImpl for this database, building it on first use with
     * double-checked locking. Once the field is set, callers pay only for a volatile read, with no
     * lock. Worked case: threads A and B both see null at the first check. A takes the lock,
     * builds the DAO and stores it. B then takes the lock, finds the field set at the second check
     * and returns A's instance. Only one DAO is ever built per database object.
     */
    @Override
    public ChatThreadInfoDao chatThreadInfoDao() {
        // This is the fast path. The field is volatile, so a non-null value was fully built before
        // it became visible and can be returned without locking.
        if (chatThreadInfoDao != null) {
            return chatThreadInfoDao;
        } else {
            // Every getter locks on the database object itself. So the first construction of any
            // two DAOs is serialized, not only two calls of the same getter.
            synchronized(this) {
                // The field is checked again under the lock because another thread may have stored
                // an instance between the unlocked read and taking the lock. Without this check a
                // second DAO would be built and would replace the first, and callers would end up
                // holding different instances.
                if(chatThreadInfoDao == null) {
                    chatThreadInfoDao = new ChatThreadDaoImpl(this);
                }
                // The value is returned while the lock is still held, so it is the instance this
                // thread or the winning thread stored, never null.
                return chatThreadInfoDao;
            }
        }
    }

    /**
     * Builds and caches a DownloadFileCacheDao_Impl over this database on first call, using the
     * same unlocked check, lock and re-check as chatThreadInfoDao(). Every later call returns the
     * cached instance.
     */
    @Override
    public DownloadFileCacheDao downloadFileCacheDao() {
        if (downloadFileCacheDao != null) {
            return downloadFileCacheDao;
        } else {
            synchronized(this) {
                if(downloadFileCacheDao == null) {
                    downloadFileCacheDao = new DownloadFileCacheDao_Impl(this);
                }
                return downloadFileCacheDao;
            }
        }
    }

    /**
     * Returns the cached FeedDaoImpl. It is built once under the lock on this object, and a
     * concurrent caller that loses the race receives the winner's instance rather than its own.
     */
    @Override
    public FeedDao feedDao() {
        if (feedDao != null) {
            return feedDao;
        } else {
            synchronized(this) {
                if(feedDao == null) {
                    feedDao = new FeedDaoImpl(this);
                }
                return feedDao;
            }
        }
    }

    /**
     * Lazily builds a ReadFeedCacheDaoImpl over this database the first time it is needed, then
     * returns that same instance on every call. The lock is taken only while the field is still
     * null.
     */
    @Override
    public ReadFeedCacheDao readFeedCacheDao() {
        if (readFeedCacheDao != null) {
            return readFeedCacheDao;
        } else {
            synchronized(this) {
                if(readFeedCacheDao == null) {
                    readFeedCacheDao = new ReadFeedCacheDaoImpl(this);
                }
                return readFeedCacheDao;
            }
        }
    }

    /**
     * Returns the single FutureActionDao_Impl for this database. Its construction is guarded by
     * the same double-checked locking as every other getter here, so one instance exists per
     * database object.
     */
    @Override
    public FutureActionDao futureActionDao() {
        if (futureActionDao != null) {
            return futureActionDao;
        } else {
            synchronized(this) {
                if(futureActionDao == null) {
                    futureActionDao = new FutureActionDao_Impl(this);
                }
                return futureActionDao;
            }
        }
    }

    /**
     * Hands out a GroupAdminDaoImpl built over this database on first request. The volatile field
     * lets later callers skip the lock.
     */
    @Override
    public GroupAdminDao groupAdminDao() {
        if (groupAdminDao != null) {
            return groupAdminDao;
        } else {
            synchronized(this) {
                if(groupAdminDao == null) {
                    groupAdminDao = new GroupAdminDaoImpl(this);
                }
                return groupAdminDao;
            }
        }
    }

    /**
     * Returns the cached GroupDaoImpl, constructing it with this database under the instance lock
     * if no instance has been stored yet.
     */
    @Override
    public GroupDao groupDao() {
        if (groupDao != null) {
            return groupDao;
        } else {
            synchronized(this) {
                if(groupDao == null) {
                    groupDao = new GroupDaoImpl(this);
                }
                return groupDao;
            }
        }
    }

    /**
     * Lazily creates the GroupMemberDao_Impl for this database. The second null check inside the
     * lock keeps two racing callers from each building one.
     */
    @Override
    public GroupMemberDao groupMemberDao() {
        if (groupMemberDao != null) {
            return groupMemberDao;
        } else {
            synchronized(this) {
                if(groupMemberDao == null) {
                    groupMemberDao = new GroupMemberDao_Impl(this);
                }
                return groupMemberDao;
            }
        }
    }

    /**
     * Returns the NormalActivityDao_Impl for this database. It is built once and then served from
     * the volatile field without locking.
     */
    @Override
    public NormalActivityDao normalActivityDao() {
        if (normalActivityDao != null) {
            return normalActivityDao;
        } else {
            synchronized(this) {
                if(normalActivityDao == null) {
                    normalActivityDao = new NormalActivityDao_Impl(this);
                }
                return normalActivityDao;
            }
        }
    }

    /**
     * Builds the PartyStateCacheDao_Impl on first use and returns the cached instance afterwards.
     * It shares the lock on this object with every other getter.
     */
    @Override
    public PartyStateCacheDao partyStateCacheDao() {
        if (partyStateCacheDao != null) {
            return partyStateCacheDao;
        } else {
            synchronized(this) {
                if(partyStateCacheDao == null) {
                    partyStateCacheDao = new PartyStateCacheDao_Impl(this);
                }
                return partyStateCacheDao;
            }
        }
    }

    /**
     * Returns the PhoneBookUserDao_Impl bound to this database, creating it on the first call with
     * the usual check, lock and re-check.
     */
    @Override
    public PhoneBookUserDao phoneBookUserDao() {
        if (phoneBookUserDao != null) {
            return phoneBookUserDao;
        } else {
            synchronized(this) {
                if(phoneBookUserDao == null) {
                    phoneBookUserDao = new PhoneBookUserDao_Impl(this);
                }
                return phoneBookUserDao;
            }
        }
    }

    /**
     * The declared return type is ReadPeekCacheDao, and the instance built here is a ReadPeekDao
     * constructed over this database. It is created once and cached in the volatile field.
     */
    @Override
    public ReadPeekCacheDao readPeekCacheDao() {
        if (readPeekCacheDao != null) {
            return readPeekCacheDao;
        } else {
            synchronized(this) {
                if(readPeekCacheDao == null) {
                    readPeekCacheDao = new ReadPeekDao(this);
                }
                return readPeekCacheDao;
            }
        }
    }

    /**
     * Lazily builds and caches the RecentlyPlayMusicDao_Impl. Callers after the first get the
     * stored instance without entering the synchronized block.
     */
    @Override
    public RecentlyPlayMusicDao recentlyPlayMusicDao() {
        if (recentlyPlayMusicDao != null) {
            return recentlyPlayMusicDao;
        } else {
            synchronized(this) {
                if(recentlyPlayMusicDao == null) {
                    recentlyPlayMusicDao = new RecentlyPlayMusicDao_Impl(this);
                }
                return recentlyPlayMusicDao;
            }
        }
    }

    /**
     * Returns the single RollCallLikeCacheDao_Impl for this database, built under the instance
     * lock only while the field is still null.
     */
    @Override
    public RollCallLikeCacheDao rollCallLikeCacheDao() {
        if (rollCallLikeCacheDao != null) {
            return rollCallLikeCacheDao;
        } else {
            synchronized(this) {
                if(rollCallLikeCacheDao == null) {
                    rollCallLikeCacheDao = new RollCallLikeCacheDao_Impl(this);
                }
                return rollCallLikeCacheDao;
            }
        }
    }

    /**
     * Builds the UserInteractionDao_Impl over this database on first call. Racing first callers
     * are resolved by the re-check inside the lock, so all of them receive the same instance.
     */
    @Override
    public UserInteractionDao userInteractionDao() {
        if (userInteractionDao != null) {
            return userInteractionDao;
        } else {
            synchronized(this) {
                if(userInteractionDao == null) {
                    userInteractionDao = new UserInteractionDao_Impl(this);
                }
                return userInteractionDao;
            }
        }
    }

    /**
     * Returns the cached VoiceFileCacheDao_Impl, constructing it with this database the first time
     * any thread asks for it.
     */
    @Override
    public VoiceFileCacheDao voiceFileCacheDao() {
        if (voiceFileCacheDao != null) {
            return voiceFileCacheDao;
        } else {
            synchronized(this) {
                if(voiceFileCacheDao == null) {
                    voiceFileCacheDao = new VoiceFileCacheDao_Impl(this);
                }
                return voiceFileCacheDao;
            }
        }
    }

    /**
     * Lazily creates the GifStickerDao_Impl for this database and serves the stored instance on
     * every later call.
     */
    @Override
    public GifStickerDao gifStickerDao() {
        if (gifStickerDao != null) {
            return gifStickerDao;
        } else {
            synchronized(this) {
                if(gifStickerDao == null) {
                    gifStickerDao = new GifStickerDao_Impl(this);
                }
                return gifStickerDao;
            }
        }
    }

    /**
     * The declared return type is SimpleDao, and the object built is a NewFollowerDaoImpl
     * constructed over this database. Like the other getters, it is created once under the lock
     * and then cached.
     */
    @Override
    public SimpleDao simpleDao() {
        if (simpleDao != null) {
            return simpleDao;
        } else {
            synchronized(this) {
                if(simpleDao == null) {
                    simpleDao = new NewFollowerDaoImpl(this);
                }
                return simpleDao;
            }
        }
    }

    /**
     * Returns the UserDaoImpl for this database. It is built on the first call under the instance
     * lock, and later calls read the volatile field directly.
     */
    @Override
    public UserDao userDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDaoImpl(this);
                }
                return userDao;
            }
        }
    }

    /**
     * The table names listed here must cover every table created in createOpenHelper. A table
     * missing from this list is never reported as changed to observers. There are no shadow tables
     * or views, so both maps are empty.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The 33 names here match, one for one, the tables created in createAllTables, dropped in
        // dropAllTables and cleared in clearAllTables. room_master_table is left out, so writes to
        // it notify no observer. A new table has to be added here as well as in those three
        // places.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","failure_requests","file_uploads","file_downloads","file_caches","new_follower","chats","gif_sticker","fav_sticker","chat_owner","group_info","group_admin_info","latest_read_chat","voice_file_caches","user_activities_new","user_pcthread","recently_play_music","chat_thread","future_action","user_interaction","friend_action_read_state","download_file_caches","read_peek","phonebook_user","add_friends_activities","normal_activities","rollcall_like_cache","roll_call_list","group_member_info","party_state_cache","catch_up_call_user","feed","read_feed");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate reports schema version 49 to the open helper. When the schema changes, this
        // number, the identity hash written into room_master_table and the hash given to
        // RoomOpenHelper below have to change together. Otherwise an existing file fails the
        // version or identity check when it is opened.
        final RoomOpenHelper.Delegate _openCallback = new RoomOpenHelper.Delegate(49) {
            // Called by the open helper when the file holds no schema yet, and again after
            // dropAllTables when the schema is rebuilt destructively. Statements run in the order
            // listed, and each CREATE INDEX comes after the table it covers, because an index
            // needs its table to exist.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each CREATE uses IF NOT EXISTS, so running it against a file that already holds
                // the table is a no-op rather than an error. Column order, types, NOT NULL and
                // defaults here must agree exactly with the expected columns built in onValidateSchema
                // below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`uid` TEXT NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `nicknamePinYin` TEXT NOT NULL, `location` TEXT, `phoneNumber` TEXT, `profilePhoto` TEXT NOT NULL, `usernameQuota` INTEGER NOT NULL, `birthday` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `schoolList` TEXT, `occupation` TEXT, `briefIntro` TEXT, `workplace` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `memorySettings` INTEGER NOT NULL, `relationship` INTEGER NOT NULL, `authToken` TEXT NOT NULL, `mqttClientId` TEXT NOT NULL, `clientId` TEXT NOT NULL, `blocked` INTEGER NOT NULL, `fire` INTEGER NOT NULL, `fireExtinguishAt` INTEGER NOT NULL, `longestStreak` INTEGER NOT NULL, `visitTime` REAL NOT NULL, `onlineType` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followeeCount` INTEGER NOT NULL, `visitorCount` INTEGER NOT NULL, `followTimeStramp` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `likeRanking` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `banType` INTEGER NOT NULL, `profilePictures` TEXT, `handle` TEXT, `lobbyBadgeList` TEXT NOT NULL, `reservationA` TEXT, `reservationB` TEXT, `reservationC` TEXT, `updateTimeCT` INTEGER NOT NULL, `latestReadMsgIdOfThemCT` TEXT, `privacySetting` INTEGER NOT NULL, `autoIncrement` INTEGER NOT NULL, `clientInfoStr` TEXT NOT NULL, `fetchUserInfoTime` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `isAuthentication` INTEGER NOT NULL, `authenticationDesc` TEXT NOT NULL, `blockedMe` INTEGER NOT NULL, `cheersAvailableAt` INTEGER NOT NULL, `cheerNum` INTEGER NOT NULL, `followRequestExpireAt` INTEGER NOT NULL, `pushTokenStatus` INTEGER NOT NULL, `movingProfilePhoto` TEXT NOT NULL, `smallMovingProfilePhoto` TEXT NOT NULL, `premiumBadge` TEXT NOT NULL, `premiumExpireAt` INTEGER NOT NULL, `currentMonthUsage` INTEGER NOT NULL, `totalMonthUsage` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
                // The unique index on uid repeats the uniqueness the primary key already gives.
                // onValidateSchema expects index_users_uid by name, though, so removing it here
                // without removing it there makes validation fail on new files.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_uid` ON `users` (`uid`)");
                // failure_requests has no index beyond its messageId primary key. msg and sign are
                // its only nullable columns, so every other column must be supplied on insert.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `failure_requests` (`messageId` TEXT NOT NULL, `time` INTEGER NOT NULL, `msg` TEXT, `sign` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
                // file_uploads is keyed by key. Backtick quoting, used for every name in this
                // schema, lets column names such as key, text, rank and sort be written as they
                // are. uploadAt is a nullable INTEGER, so a row can carry no upload time at all,
                // unlike the NOT NULL time columns in most tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `file_uploads` (`key` TEXT NOT NULL, `status` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL, `sourceFilePath` TEXT NOT NULL, `outputFilePath` TEXT, `audioFilePath` TEXT, `mediaKeyServer` TEXT, `audioKeyServer` TEXT, `bgmKeyServer` TEXT, `previewKeyServer` TEXT, `stickerFilePaths` TEXT, `stickersExtra` TEXT, `uploadAt` INTEGER, `md5` TEXT NOT NULL, `reserve1` TEXT, PRIMARY KEY(`key`))");
                // file_downloads gets its key from the AUTOINCREMENT id, which is declared last.
                // startTime and finishTime are TEXT rather than INTEGER, so any comparison or
                // ordering on them is a string comparison. For example, '9' sorts after '10'.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `file_downloads` (`fileId` TEXT NOT NULL, `title` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `localLocation` TEXT NOT NULL, `status` TEXT NOT NULL, `startTime` TEXT NOT NULL, `finishTime` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The index is unique on fileId, so a second row with an already stored fileId
                // breaks this index even though its id differs. How such a conflict ends depends
                // on the insert strategy of the DAO that writes it.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_downloads_fileId` ON `file_downloads` (`fileId`)");
                // file_caches pairs a filePath with a validTime under an autoincrement id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `file_caches` (`filePath` TEXT NOT NULL, `validTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The unique index on filePath means each path appears at most once, no matter how
                // many ids have been issued.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_file_caches_filePath` ON `file_caches` (`filePath`)");
                // new_follower is the one table among the 33 whose column names use snake_case
                // (user_id, relation_ship). Queries must use those exact names.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `new_follower` (`user_id` TEXT NOT NULL, `relation_ship` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                // chats has 73 columns, keyed by autoincrement id. Several later columns carry
                // DEFAULT values that the check in onValidateSchema must repeat exactly.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`chatId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `chatType` INTEGER NOT NULL, `messageType` INTEGER NOT NULL, `messageSubType` INTEGER NOT NULL, `messageIdClient` TEXT, `messageIdServer` TEXT, `fromUserId` TEXT, `fromUser` TEXT, `text` TEXT, `isRead` INTEGER NOT NULL, `isReadInServer` INTEGER NOT NULL, `hasSent` INTEGER NOT NULL, `sendAt` INTEGER NOT NULL, `webMessage` TEXT, `mediaInfo` TEXT DEFAULT '', `rearVideo` TEXT NOT NULL, `rearCover` TEXT NOT NULL, `frontVideo` TEXT NOT NULL, `frontCover` TEXT NOT NULL, `rollCallType` INTEGER NOT NULL, `peekWidth` INTEGER NOT NULL, `peekHeight` INTEGER NOT NULL, `rearVideoMd5` TEXT NOT NULL, `frontVideoMd5` TEXT NOT NULL, `peekDuration` INTEGER NOT NULL, `peekModerationStatus` INTEGER NOT NULL, `rollCallId` TEXT NOT NULL, `rollCallReplyUserId` TEXT NOT NULL, `rollCallReplyUserNick` TEXT NOT NULL, `rollCallReplyUserHead` TEXT NOT NULL, `rollCallCaption` TEXT NOT NULL, `rollCallCreateAt` INTEGER NOT NULL, `rollCallExpireAt` INTEGER NOT NULL, `imageLocal` TEXT NOT NULL, `videoLocal` TEXT NOT NULL, `widthLocal` INTEGER NOT NULL, `heightLocal` INTEGER NOT NULL, `rearVideoLocal` TEXT NOT NULL, `rearCoverLocal` TEXT NOT NULL, `frontVideoLocal` TEXT NOT NULL, `frontCoverLocal` TEXT NOT NULL, `mediaDuration` INTEGER NOT NULL DEFAULT 0, `mediaFilePathCopy` TEXT DEFAULT '', `isMediaRead` INTEGER NOT NULL DEFAULT 0, `isMediaDownloaded` INTEGER NOT NULL DEFAULT 0, `showProfileImprovement` INTEGER NOT NULL DEFAULT 0, `iceBreakerQuestion` TEXT DEFAULT '', `atUsers` TEXT DEFAULT '', `members` TEXT DEFAULT '', `groupInfo` TEXT DEFAULT '', `inviteRequestAction` INTEGER NOT NULL DEFAULT 0, `mediaItemPB` TEXT DEFAULT '', `roomActivityInfo` TEXT DEFAULT '', `popupPartyRoomId` TEXT NOT NULL, `popupPartyGroupId` TEXT NOT NULL, `isPopupPartyRoom` INTEGER NOT NULL, `popupPartyIsJoined` INTEGER NOT NULL, `popupPartyIsPosted` INTEGER NOT NULL, `popupPartyIsExpired` INTEGER NOT NULL, `partyStartTime` INTEGER NOT NULL, `roomEndTime` INTEGER NOT NULL, `partyTimeLimit` INTEGER NOT NULL, `roomSeatingOccupied` INTEGER NOT NULL, `feedId` TEXT NOT NULL, `feedCover` TEXT NOT NULL, `feedVideo` TEXT NOT NULL, `feedCreateTime` INTEGER NOT NULL, `feedSenderUserId` TEXT NOT NULL, `feedSenderUserNick` TEXT NOT NULL, `feedSenderUserHead` TEXT NOT NULL, `feedSenderMovingUserHead` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // All six chats indexes are non-unique, so several rows may share a
                // messageIdClient or a messageIdServer. Lookups by those ids use these indexes
                // instead of scanning the wide chats table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_messageIdClient` ON `chats` (`messageIdClient`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_messageIdServer` ON `chats` (`messageIdServer`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_messageType` ON `chats` (`messageType`)");
                // hasSent and isRead are INTEGER NOT NULL flags. Indexing them supports filtering
                // chats by send or read state.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_hasSent` ON `chats` (`hasSent`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_isRead` ON `chats` (`isRead`)");
                // fromUserId is nullable, yet it is still indexed. Rows with a null sender are
                // stored in the index as well.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chats_fromUserId` ON `chats` (`fromUserId`)");
                // gif_sticker and fav_sticker have identical columns and defaults. Every column
                // except stickerPB and id has a DEFAULT, so an insert that names only stickerPB
                // gets stickerId '', savedTime 0 and stickerType 0, and id comes from
                // AUTOINCREMENT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `gif_sticker` (`stickerId` TEXT NOT NULL DEFAULT '', `stickerPB` TEXT, `savedTime` INTEGER NOT NULL DEFAULT 0, `stickerType` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Same shape as gif_sticker but a separate table. Neither table has an index on
                // stickerId, so stickerId values may repeat within one table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `fav_sticker` (`stickerId` TEXT NOT NULL DEFAULT '', `stickerPB` TEXT, `savedTime` INTEGER NOT NULL DEFAULT 0, `stickerType` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // In chat_owner, showProfileImprovement defaults to 1, while the chats column of
                // the same name defaults to 0. An insert that omits the column stores 1 here and 0
                // in chats.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_owner` (`chatId` TEXT NOT NULL DEFAULT '', `showProfileImprovement` INTEGER NOT NULL DEFAULT 1, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // group_info has 45 columns, every one NOT NULL and none with a default, so each
                // insert must supply all of them. groupId is both the key and the column of the
                // unique index below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_info` (`groupId` TEXT NOT NULL, `hostId` TEXT NOT NULL, `name` TEXT NOT NULL, `privacy` INTEGER NOT NULL, `background` TEXT NOT NULL, `profilePic` TEXT NOT NULL, `description` TEXT NOT NULL, `memberCount` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `playingRoomNum` INTEGER NOT NULL, `playingRoomTip` TEXT NOT NULL, `lastChatType` INTEGER NOT NULL, `lastChatTypeStr` TEXT NOT NULL, `lastChatFromWho` TEXT NOT NULL, `lastChatFromWhoUserId` TEXT NOT NULL, `lastChatContent` TEXT NOT NULL, `hasNewMgs` INTEGER NOT NULL, `newMgsNum` INTEGER NOT NULL, `memberOnlineCount` INTEGER NOT NULL, `onlineTips` TEXT NOT NULL, `msgIdServerRead` TEXT NOT NULL, `msgIdServerLastNotRead` TEXT NOT NULL, `sort` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `reservationA` TEXT NOT NULL, `reservationB` TEXT NOT NULL, `reservationC` TEXT NOT NULL, `someOneApply` INTEGER NOT NULL, `applyCount` INTEGER NOT NULL, `invitationApproval` INTEGER NOT NULL, `disablePublicRoom` INTEGER NOT NULL, `pin` INTEGER NOT NULL, `lastMsgSentTime` INTEGER NOT NULL, `lastActiveTimestamp` INTEGER NOT NULL, `changeNameAccess` INTEGER NOT NULL, `mutePopupParty` INTEGER NOT NULL, `enablePopupParty` INTEGER NOT NULL, `partyFrequency` INTEGER NOT NULL, `partyTimeLimit` INTEGER NOT NULL, `partyTimeLimitOption` INTEGER NOT NULL, `latestPartyTime` INTEGER NOT NULL, `latestPartyCountDownTime` INTEGER NOT NULL, `isDefaultPfp` INTEGER NOT NULL, `lastMemberUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_info_groupId` ON `group_info` (`groupId`)");
                // group_admin_info is keyed by uidGroupId alone. uid, hostId and groupId are plain
                // columns, so any of them may repeat across rows as long as uidGroupId differs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_admin_info` (`uidGroupId` TEXT NOT NULL, `uid` TEXT NOT NULL, `hostId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `profilePhoto` TEXT NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `handle` TEXT NOT NULL, `memorySettings` INTEGER NOT NULL, `relationship` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `reservationA` TEXT NOT NULL, `reservationB` TEXT NOT NULL, `reservationC` TEXT NOT NULL, PRIMARY KEY(`uidGroupId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_admin_info_uidGroupId` ON `group_admin_info` (`uidGroupId`)");
                // latest_read_chat keeps exactly one messageIdServer per chatId and has no
                // separate index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `latest_read_chat` (`chatId` TEXT NOT NULL, `messageIdServer` TEXT NOT NULL, PRIMARY KEY(`chatId`))");
                // voice_file_caches holds one filePath per messageId. The unique index created
                // next repeats the primary key's constraint so that validation finds it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `voice_file_caches` (`messageId` TEXT NOT NULL, `filePath` TEXT NOT NULL, PRIMARY KEY(`messageId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_voice_file_caches_messageId` ON `voice_file_caches` (`messageId`)");
                // user_activities_new and add_friends_activities share the same nine columns, and
                // normal_activities adds redirectToLink and feedPb. All three are keyed by the
                // text seqId, and userPB and redirectToUserPB are their only nullable columns in
                // common.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_activities_new` (`seqId` TEXT NOT NULL, `activityType` INTEGER NOT NULL, `activityTime` INTEGER NOT NULL, `userPB` TEXT, `redirectToUserPB` TEXT, `userId` TEXT NOT NULL, `relationship` INTEGER NOT NULL, `activityId` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`seqId`))");
                // user_pcthread holds one row per chatId, recording messageId together with the
                // mySent, isOpenChatThread and pin flags.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_pcthread` (`chatId` TEXT NOT NULL, `messageId` TEXT NOT NULL, `mySent` INTEGER NOT NULL, `isOpenChatThread` INTEGER NOT NULL, `pin` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_pcthread_chatId` ON `user_pcthread` (`chatId`)");
                // recently_play_music is keyed by recentlyPlayId. dataJson is NOT NULL, so every
                // row must carry a text payload.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recently_play_music` (`recentlyPlayId` TEXT NOT NULL, `recentlyPlayType` INTEGER NOT NULL, `kind` TEXT NOT NULL, `recentlyPlayTime` INTEGER NOT NULL, `dataJson` TEXT NOT NULL, PRIMARY KEY(`recentlyPlayId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recently_play_music_recentlyPlayId` ON `recently_play_music` (`recentlyPlayId`)");
                // chat_thread holds one row per chatId. sortKey is TEXT while sortTime is INTEGER,
                // so ordering by sortKey is lexical: '10' comes before '9', whereas sortTime
                // orders numerically.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_thread` (`chatId` TEXT NOT NULL, `chatType` INTEGER NOT NULL, `serverMessageId` TEXT NOT NULL, `clientMessageId` TEXT NOT NULL, `sortKey` TEXT NOT NULL, `pin` INTEGER NOT NULL, `sortTime` INTEGER NOT NULL, `lastChatSendAt` INTEGER NOT NULL, `lastChatMessageType` INTEGER NOT NULL, `msgIdServerRead` TEXT NOT NULL, `msgIdServerOthersRead` TEXT NOT NULL, `latestTag` TEXT NOT NULL, `latestTagType` INTEGER NOT NULL, `latestTagMessageId` TEXT NOT NULL, `latestPartyTime` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_thread_chatId` ON `chat_thread` (`chatId`)");
                // Without AUTOINCREMENT, actionId is an alias of SQLite's rowid rather than a
                // value tracked in sqlite_sequence. An id freed by deleting the highest row can
                // therefore be handed out again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `future_action` (`actionType` TEXT NOT NULL, `arguments` TEXT NOT NULL, `actionId` INTEGER NOT NULL, `invokeCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`actionId`))");
                // user_interaction stores a single interactionTime per userId. A later time for
                // the same user has to replace the row instead of adding another.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_interaction` (`userId` TEXT NOT NULL, `interactionTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_interaction_userId` ON `user_interaction` (`userId`)");
                // friend_action_read_state is keyed by userId, so it keeps one read state per
                // user. Its id column is TEXT and is not a key, unlike the INTEGER id keys of the
                // autoincrement tables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friend_action_read_state` (`userId` TEXT NOT NULL, `id` TEXT NOT NULL, `type` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                // download_file_caches maps each urlOnline to exactly one urlDownLoad, and the
                // unique index that follows repeats the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `download_file_caches` (`urlOnline` TEXT NOT NULL, `urlDownLoad` TEXT NOT NULL, PRIMARY KEY(`urlOnline`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_file_caches_urlOnline` ON `download_file_caches` (`urlOnline`)");
                // read_peek is keyed by messageIdServer. chatId is a plain NOT NULL column without
                // an index, so many rows can share one chatId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `read_peek` (`messageIdServer` TEXT NOT NULL, `chatId` TEXT NOT NULL, PRIMARY KEY(`messageIdServer`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_read_peek_messageIdServer` ON `read_peek` (`messageIdServer`)");
                // phonebook_user is keyed by uidPhoneNumber. Its other ten columns are NOT NULL
                // with no defaults, including originalPhoneNumber and contactName.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `phonebook_user` (`uidPhoneNumber` TEXT NOT NULL, `uid` TEXT NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `profilePhoto` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `relationship` INTEGER NOT NULL, `originalPhoneNumber` TEXT NOT NULL, `contactName` TEXT NOT NULL, `recommendReason` TEXT NOT NULL, `recommendReasonType` INTEGER NOT NULL, PRIMARY KEY(`uidPhoneNumber`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_phonebook_user_uidPhoneNumber` ON `phonebook_user` (`uidPhoneNumber`)");
                // add_friends_activities has the same nine columns as user_activities_new but is a
                // separate table. Deleting from or dropping one leaves the other untouched.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `add_friends_activities` (`seqId` TEXT NOT NULL, `activityType` INTEGER NOT NULL, `activityTime` INTEGER NOT NULL, `userPB` TEXT, `redirectToUserPB` TEXT, `userId` TEXT NOT NULL, `relationship` INTEGER NOT NULL, `activityId` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`seqId`))");
                // normal_activities extends the shared activity columns with redirectToLink, which
                // is NOT NULL, and feedPb, which may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `normal_activities` (`seqId` TEXT NOT NULL, `activityType` INTEGER NOT NULL, `activityTime` INTEGER NOT NULL, `userPB` TEXT, `redirectToUserPB` TEXT, `userId` TEXT NOT NULL, `relationship` INTEGER NOT NULL, `activityId` TEXT NOT NULL, `content` TEXT NOT NULL, `redirectToLink` TEXT NOT NULL, `feedPb` TEXT, PRIMARY KEY(`seqId`))");
                // rollcall_like_cache pairs each rollCallId with its rollCallAuthorUserId, one row
                // per rollCallId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rollcall_like_cache` (`rollCallId` TEXT NOT NULL, `rollCallAuthorUserId` TEXT NOT NULL, PRIMARY KEY(`rollCallId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rollcall_like_cache_rollCallId` ON `rollcall_like_cache` (`rollCallId`)");
                // roll_call_list is keyed by userId, so at most one rollCallId is stored per user.
                // rank is a plain INTEGER with no index, so ordering by it scans the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `roll_call_list` (`userId` TEXT NOT NULL, `rollCallId` TEXT NOT NULL, `raw` TEXT NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
                // group_member_info is keyed by uidGroupId. groupMemberUpdateTime is its only
                // INTEGER column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_member_info` (`uidGroupId` TEXT NOT NULL, `uid` TEXT NOT NULL, `groupId` TEXT NOT NULL, `profilePhoto` TEXT NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `handle` TEXT NOT NULL, `groupMemberUpdateTime` INTEGER NOT NULL, PRIMARY KEY(`uidGroupId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_member_info_uidGroupId` ON `group_member_info` (`uidGroupId`)");
                // party_state_cache is keyed by groupIdRoomId, with groupId and roomId also kept
                // as separate plain columns. All of its flags and times are NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `party_state_cache` (`groupIdRoomId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `roomId` TEXT NOT NULL, `isJoined` INTEGER NOT NULL, `isPosted` INTEGER NOT NULL, `isExpired` INTEGER NOT NULL, `partyStartTime` INTEGER NOT NULL, `roomEndTime` INTEGER NOT NULL, `partyTimeLimit` INTEGER NOT NULL, `roomSeatingOccupied` INTEGER NOT NULL, `isOneOnOne` INTEGER NOT NULL, PRIMARY KEY(`groupIdRoomId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_party_state_cache_groupIdRoomId` ON `party_state_cache` (`groupIdRoomId`)");
                // catch_up_call_user has no index beyond its userId key. All eight columns are NOT
                // NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `catch_up_call_user` (`userId` TEXT NOT NULL, `nickName` TEXT NOT NULL, `handle` TEXT NOT NULL, `profilePhoto` TEXT NOT NULL, `catchUpCallEnable` INTEGER NOT NULL, `catchUpCallFrequency` INTEGER NOT NULL, `userType` INTEGER NOT NULL, `phoneNumber` TEXT NOT NULL, PRIMARY KEY(`userId`))");
                // feed rows are keyed by an autoincrement id. feedId and feedIdClient get
                // non-unique indexes below, so the same feedId can occur in several rows, unlike
                // read_feed, where feedId is the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feed` (`feedId` TEXT NOT NULL, `feedIdClient` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `meta` TEXT NOT NULL, `coverPath` TEXT NOT NULL, `videoPath` TEXT NOT NULL, `userId` TEXT NOT NULL, `userAvatar` TEXT NOT NULL, `userMovingAvatar` TEXT NOT NULL, `userName` TEXT NOT NULL, `state` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The feedId and feedIdClient indexes are non-unique, which lets lookups by either
                // id find every matching row quickly.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_feed_feedId` ON `feed` (`feedId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_feed_feedIdClient` ON `feed` (`feedIdClient`)");
                // The createTime and state indexes support filtering and ordering feed rows by
                // time and by state without a full scan.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_feed_createTime` ON `feed` (`createTime`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_feed_state` ON `feed` (`state`)");
                // read_feed holds one createTime per feedId. The unique index that follows repeats
                // the key so that it matches the validation list.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `read_feed` (`feedId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`feedId`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_read_feed_feedId` ON `read_feed` (`feedId`)");
                // room_master_table appears nowhere in dropAllTables, clearAllTables or the
                // invalidation tracker. It therefore survives a destructive rebuild, and its
                // writes notify no observer.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, so running
                // createAllTables again after a drop overwrites that row instead of adding a
                // second one. The hash literal here is the same one passed as the identity hash to
                // RoomOpenHelper in createOpenHelper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f49a128efee518d493ec2f6206bc19f')");
            }

            // Drops the 33 tables in the order they were created. No table declares a foreign key,
            // so the order breaks no constraint, and each table's indexes go with it. When the
            // helper rebuilds the schema destructively, it calls this and then createAllTables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `users`");
                _db.execSQL("DROP TABLE IF EXISTS `failure_requests`");
                _db.execSQL("DROP TABLE IF EXISTS `file_uploads`");
                _db.execSQL("DROP TABLE IF EXISTS `file_downloads`");
                _db.execSQL("DROP TABLE IF EXISTS `file_caches`");
                _db.execSQL("DROP TABLE IF EXISTS `new_follower`");
                _db.execSQL("DROP TABLE IF EXISTS `chats`");
                _db.execSQL("DROP TABLE IF EXISTS `gif_sticker`");
                _db.execSQL("DROP TABLE IF EXISTS `fav_sticker`");
                _db.execSQL("DROP TABLE IF EXISTS `chat_owner`");
                _db.execSQL("DROP TABLE IF EXISTS `group_info`");
                _db.execSQL("DROP TABLE IF EXISTS `group_admin_info`");
                _db.execSQL("DROP TABLE IF EXISTS `latest_read_chat`");
                _db.execSQL("DROP TABLE IF EXISTS `voice_file_caches`");
                _db.execSQL("DROP TABLE IF EXISTS `user_activities_new`");
                _db.execSQL("DROP TABLE IF EXISTS `user_pcthread`");
                _db.execSQL("DROP TABLE IF EXISTS `recently_play_music`");
                _db.execSQL("DROP TABLE IF EXISTS `chat_thread`");
                _db.execSQL("DROP TABLE IF EXISTS `future_action`");
                _db.execSQL("DROP TABLE IF EXISTS `user_interaction`");
                _db.execSQL("DROP TABLE IF EXISTS `friend_action_read_state`");
                _db.execSQL("DROP TABLE IF EXISTS `download_file_caches`");
                _db.execSQL("DROP TABLE IF EXISTS `read_peek`");
                _db.execSQL("DROP TABLE IF EXISTS `phonebook_user`");
                _db.execSQL("DROP TABLE IF EXISTS `add_friends_activities`");
                _db.execSQL("DROP TABLE IF EXISTS `normal_activities`");
                _db.execSQL("DROP TABLE IF EXISTS `rollcall_like_cache`");
                _db.execSQL("DROP TABLE IF EXISTS `roll_call_list`");
                _db.execSQL("DROP TABLE IF EXISTS `group_member_info`");
                _db.execSQL("DROP TABLE IF EXISTS `party_state_cache`");
                _db.execSQL("DROP TABLE IF EXISTS `catch_up_call_user`");
                _db.execSQL("DROP TABLE IF EXISTS `feed`");
                _db.execSQL("DROP TABLE IF EXISTS `read_feed`");
                // Each registered callback hears of the destructive migration, in list order.
                if (mCallbacks != null) {
                    // The list size is read once before the loop, and callbacks are fetched by
                    // index.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // As on drop, each registered callback is called in list order, here once the tables
            // have been created.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time the file is opened, after any creation or migration has finished. The
            // order matters: the handle is stored first, then change tracking starts on this
            // connection, then user callbacks run. A callback that queries or observes tables
            // therefore finds both in place.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection in the parent's field before anything else uses it.
                mDatabase = _db;
                // Starts change tracking for the tables listed in createInvalidationTracker on
                // this connection. Without it, writes to those tables would not reach observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before migrations run. No table created here is an FTS virtual table, so this
            // only removes FTS content-sync triggers if the file happens to hold any.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Does nothing, because this schema has no FTS tables or views that would need
            // recreating after migrations.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Compares each of the 33 tables, in creation order, with what the open file holds,
            // and returns a failing result at the first mismatch. A file with two broken tables
            // therefore reports only the earlier one. A table matches only if its columns (name,
            // affinity, NOT NULL, primary-key position, default), its foreign keys and its indexes
            // all agree. room_master_table is not checked here.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity 61 equals the number of users columns listed below. Every entry
                // must match the DDL in createAllTables exactly; a column added on one side only
                // makes equals fail.
                final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(61);
                // The column arguments are name, affinity, NOT NULL, primary-key position, default
                // and origin. uid has position 1, the first and only key column. Every other
                // column has 0, meaning it is not part of the key.
                _columnsUsers.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("nicknamePinYin", new TableInfo.Column("nicknamePinYin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // location is the first nullable users column. false here matches the absence of
                // NOT NULL on location in the DDL.
                _columnsUsers.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("profilePhoto", new TableInfo.Column("profilePhoto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("usernameQuota", new TableInfo.Column("usernameQuota", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("schoolList", new TableInfo.Column("schoolList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("occupation", new TableInfo.Column("occupation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("briefIntro", new TableInfo.Column("briefIntro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("workplace", new TableInfo.Column("workplace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // REAL matches the REAL affinity of longitude, latitude and visitTime. Writing
                // INTEGER here would fail validation even though SQLite would still store the
                // values.
                _columnsUsers.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("memorySettings", new TableInfo.Column("memorySettings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("relationship", new TableInfo.Column("relationship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("authToken", new TableInfo.Column("authToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("mqttClientId", new TableInfo.Column("mqttClientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("clientId", new TableInfo.Column("clientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("fire", new TableInfo.Column("fire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("fireExtinguishAt", new TableInfo.Column("fireExtinguishAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("longestStreak", new TableInfo.Column("longestStreak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("visitTime", new TableInfo.Column("visitTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("onlineType", new TableInfo.Column("onlineType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("followeeCount", new TableInfo.Column("followeeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("visitorCount", new TableInfo.Column("visitorCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("followTimeStramp", new TableInfo.Column("followTimeStramp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("likeRanking", new TableInfo.Column("likeRanking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("banType", new TableInfo.Column("banType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("profilePictures", new TableInfo.Column("profilePictures", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("handle", new TableInfo.Column("handle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("lobbyBadgeList", new TableInfo.Column("lobbyBadgeList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("reservationA", new TableInfo.Column("reservationA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("reservationB", new TableInfo.Column("reservationB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("reservationC", new TableInfo.Column("reservationC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("updateTimeCT", new TableInfo.Column("updateTimeCT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("latestReadMsgIdOfThemCT", new TableInfo.Column("latestReadMsgIdOfThemCT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("privacySetting", new TableInfo.Column("privacySetting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("autoIncrement", new TableInfo.Column("autoIncrement", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("clientInfoStr", new TableInfo.Column("clientInfoStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("fetchUserInfoTime", new TableInfo.Column("fetchUserInfoTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("isAuthentication", new TableInfo.Column("isAuthentication", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("authenticationDesc", new TableInfo.Column("authenticationDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("blockedMe", new TableInfo.Column("blockedMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("cheersAvailableAt", new TableInfo.Column("cheersAvailableAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("cheerNum", new TableInfo.Column("cheerNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("followRequestExpireAt", new TableInfo.Column("followRequestExpireAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("pushTokenStatus", new TableInfo.Column("pushTokenStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("movingProfilePhoto", new TableInfo.Column("movingProfilePhoto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("smallMovingProfilePhoto", new TableInfo.Column("smallMovingProfilePhoto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("premiumBadge", new TableInfo.Column("premiumBadge", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("premiumExpireAt", new TableInfo.Column("premiumExpireAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("currentMonthUsage", new TableInfo.Column("currentMonthUsage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUsers.put("totalMonthUsage", new TableInfo.Column("totalMonthUsage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No table in this schema declares a foreign key, so each foreign-key set is
                // empty. Even an empty set has to equal the empty set read from the file.
                final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
                // The capacity 1 matches the single index on users.
                final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
                // The index arguments are name, uniqueness, columns and sort orders. The name, the
                // unique flag and the column list must all match index_users_uid as created, and
                // ASC is the order that CREATE INDEX uses when none is given.
                _indicesUsers.add(new TableInfo.Index("index_users_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
                // Bundles the expected columns, foreign keys and indexes under the table name so
                // one equals call can compare all of them.
                final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
                // Reads the actual columns, foreign keys and indexes of users from the open file.
                // If the table does not exist, the result has no columns and can never equal the
                // expected one.
                final TableInfo _existingUsers = TableInfo.read(_db, "users");
                // Any difference fails the whole validation here, for example a column the DDL
                // marks NOT NULL that the file holds as nullable.
                if (! _infoUsers.equals(_existingUsers)) {
                    // The message names the table and the class it maps to, then prints the
                    // expected and found shapes so the differing column or index can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "users(com.maverick.base.database.entity.User).\n"
                            + " Expected:\n" + _infoUsers + "\n"
                            + " Found:\n" + _existingUsers);
                }
                // failure_requests has five columns keyed by messageId and no indexes, so its
                // index set stays empty.
                final HashMap<String, TableInfo.Column> _columnsFailureRequests = new HashMap<String, TableInfo.Column>(5);
                _columnsFailureRequests.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFailureRequests.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFailureRequests.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFailureRequests.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFailureRequests.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFailureRequests = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFailureRequests = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFailureRequests = new TableInfo("failure_requests", _columnsFailureRequests, _foreignKeysFailureRequests, _indicesFailureRequests);
                final TableInfo _existingFailureRequests = TableInfo.read(_db, "failure_requests");
                if (! _infoFailureRequests.equals(_existingFailureRequests)) {
                    return new RoomOpenHelper.ValidationResult(false, "failure_requests(com.maverick.base.database.entity.FailureRequest).\n"
                            + " Expected:\n" + _infoFailureRequests + "\n"
                            + " Found:\n" + _existingFailureRequests);
                }
                // file_uploads has 15 columns keyed by key and no indexes.
                final HashMap<String, TableInfo.Column> _columnsFileUploads = new HashMap<String, TableInfo.Column>(15);
                _columnsFileUploads.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("sourceFilePath", new TableInfo.Column("sourceFilePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("outputFilePath", new TableInfo.Column("outputFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("audioFilePath", new TableInfo.Column("audioFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("mediaKeyServer", new TableInfo.Column("mediaKeyServer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("audioKeyServer", new TableInfo.Column("audioKeyServer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("bgmKeyServer", new TableInfo.Column("bgmKeyServer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("previewKeyServer", new TableInfo.Column("previewKeyServer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("stickerFilePaths", new TableInfo.Column("stickerFilePaths", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("stickersExtra", new TableInfo.Column("stickersExtra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // uploadAt is the only nullable INTEGER in file_uploads. false here matches its
                // lack of NOT NULL in the DDL.
                _columnsFileUploads.put("uploadAt", new TableInfo.Column("uploadAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileUploads.put("reserve1", new TableInfo.Column("reserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileUploads = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileUploads = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFileUploads = new TableInfo("file_uploads", _columnsFileUploads, _foreignKeysFileUploads, _indicesFileUploads);
                final TableInfo _existingFileUploads = TableInfo.read(_db, "file_uploads");
                if (! _infoFileUploads.equals(_existingFileUploads)) {
                    return new RoomOpenHelper.ValidationResult(false, "file_uploads(com.maverick.base.database.entity.FileUpload).\n"
                            + " Expected:\n" + _infoFileUploads + "\n"
                            + " Found:\n" + _existingFileUploads);
                }
                // file_downloads has eight columns, with id as the key and a unique index on
                // fileId.
                final HashMap<String, TableInfo.Column> _columnsFileDownloads = new HashMap<String, TableInfo.Column>(8);
                _columnsFileDownloads.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileDownloads.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileDownloads.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileDownloads.put("localLocation", new TableInfo.Column("localLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileDownloads.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileDownloads.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileDownloads.put("finishTime", new TableInfo.Column("finishTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // id has primary-key position 1 even though it is listed last. The columns sit in
                // a map keyed by name, so their order does not matter, but the key position must
                // match.
                _columnsFileDownloads.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileDownloads = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileDownloads = new HashSet<TableInfo.Index>(1);
                // true marks index_file_downloads_fileId as unique. A non-unique index of the same
                // name in the file would not match.
                _indicesFileDownloads.add(new TableInfo.Index("index_file_downloads_fileId", true, Arrays.asList("fileId"), Arrays.asList("ASC")));
                final TableInfo _infoFileDownloads = new TableInfo("file_downloads", _columnsFileDownloads, _foreignKeysFileDownloads, _indicesFileDownloads);
                final TableInfo _existingFileDownloads = TableInfo.read(_db, "file_downloads");
                if (! _infoFileDownloads.equals(_existingFileDownloads)) {
                    return new RoomOpenHelper.ValidationResult(false, "file_downloads(com.maverick.base.database.entity.FileDownload).\n"
                            + " Expected:\n" + _infoFileDownloads + "\n"
                            + " Found:\n" + _existingFileDownloads);
                }
                // file_caches has three columns, with id as the key and a unique index on
                // filePath.
                final HashMap<String, TableInfo.Column> _columnsFileCaches = new HashMap<String, TableInfo.Column>(3);
                _columnsFileCaches.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileCaches.put("validTime", new TableInfo.Column("validTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileCaches.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileCaches = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileCaches = new HashSet<TableInfo.Index>(1);
                _indicesFileCaches.add(new TableInfo.Index("index_file_caches_filePath", true, Arrays.asList("filePath"), Arrays.asList("ASC")));
                final TableInfo _infoFileCaches = new TableInfo("file_caches", _columnsFileCaches, _foreignKeysFileCaches, _indicesFileCaches);
                final TableInfo _existingFileCaches = TableInfo.read(_db, "file_caches");
                if (! _infoFileCaches.equals(_existingFileCaches)) {
                    return new RoomOpenHelper.ValidationResult(false, "file_caches(com.maverick.base.database.entity.FileCache).\n"
                            + " Expected:\n" + _infoFileCaches + "\n"
                            + " Found:\n" + _existingFileCaches);
                }
                // new_follower has two snake_case columns, keyed by user_id.
                final HashMap<String, TableInfo.Column> _columnsNewFollower = new HashMap<String, TableInfo.Column>(2);
                _columnsNewFollower.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNewFollower.put("relation_ship", new TableInfo.Column("relation_ship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNewFollower = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNewFollower = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNewFollower = new TableInfo("new_follower", _columnsNewFollower, _foreignKeysNewFollower, _indicesNewFollower);
                final TableInfo _existingNewFollower = TableInfo.read(_db, "new_follower");
                if (! _infoNewFollower.equals(_existingNewFollower)) {
                    return new RoomOpenHelper.ValidationResult(false, "new_follower(com.maverick.base.database.entity.NewFollowBean).\n"
                            + " Expected:\n" + _infoNewFollower + "\n"
                            + " Found:\n" + _existingNewFollower);
                }
                // The capacity 73 equals the chats column count, making this the largest table
                // checked.
                final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(73);
                _columnsChats.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("messageSubType", new TableInfo.Column("messageSubType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("messageIdClient", new TableInfo.Column("messageIdClient", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("messageIdServer", new TableInfo.Column("messageIdServer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("fromUser", new TableInfo.Column("fromUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("isReadInServer", new TableInfo.Column("isReadInServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("hasSent", new TableInfo.Column("hasSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("sendAt", new TableInfo.Column("sendAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("webMessage", new TableInfo.Column("webMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The default is compared as the SQL text of the DEFAULT clause, quotes included.
                // So '' here must match DEFAULT '' in the chats DDL for mediaInfo.
                _columnsChats.put("mediaInfo", new TableInfo.Column("mediaInfo", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rearVideo", new TableInfo.Column("rearVideo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rearCover", new TableInfo.Column("rearCover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("frontVideo", new TableInfo.Column("frontVideo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("frontCover", new TableInfo.Column("frontCover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallType", new TableInfo.Column("rollCallType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("peekWidth", new TableInfo.Column("peekWidth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("peekHeight", new TableInfo.Column("peekHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rearVideoMd5", new TableInfo.Column("rearVideoMd5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("frontVideoMd5", new TableInfo.Column("frontVideoMd5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("peekDuration", new TableInfo.Column("peekDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("peekModerationStatus", new TableInfo.Column("peekModerationStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallId", new TableInfo.Column("rollCallId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallReplyUserId", new TableInfo.Column("rollCallReplyUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallReplyUserNick", new TableInfo.Column("rollCallReplyUserNick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallReplyUserHead", new TableInfo.Column("rollCallReplyUserHead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallCaption", new TableInfo.Column("rollCallCaption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallCreateAt", new TableInfo.Column("rollCallCreateAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rollCallExpireAt", new TableInfo.Column("rollCallExpireAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("imageLocal", new TableInfo.Column("imageLocal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("videoLocal", new TableInfo.Column("videoLocal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("widthLocal", new TableInfo.Column("widthLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("heightLocal", new TableInfo.Column("heightLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rearVideoLocal", new TableInfo.Column("rearVideoLocal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("rearCoverLocal", new TableInfo.Column("rearCoverLocal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("frontVideoLocal", new TableInfo.Column("frontVideoLocal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("frontCoverLocal", new TableInfo.Column("frontCoverLocal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // mediaDuration is NOT NULL with DEFAULT 0, so an insert that omits it stores 0
                // instead of breaking the NOT NULL constraint. The default text "0" has to match
                // the DDL.
                _columnsChats.put("mediaDuration", new TableInfo.Column("mediaDuration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("mediaFilePathCopy", new TableInfo.Column("mediaFilePathCopy", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("isMediaRead", new TableInfo.Column("isMediaRead", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("isMediaDownloaded", new TableInfo.Column("isMediaDownloaded", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // showProfileImprovement defaults to 0 here and to 1 in chat_owner. Each check
                // carries its own table's value.
                _columnsChats.put("showProfileImprovement", new TableInfo.Column("showProfileImprovement", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("iceBreakerQuestion", new TableInfo.Column("iceBreakerQuestion", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("atUsers", new TableInfo.Column("atUsers", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("members", new TableInfo.Column("members", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("groupInfo", new TableInfo.Column("groupInfo", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("inviteRequestAction", new TableInfo.Column("inviteRequestAction", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("mediaItemPB", new TableInfo.Column("mediaItemPB", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("roomActivityInfo", new TableInfo.Column("roomActivityInfo", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                // From popupPartyRoomId onward, the chats columns are NOT NULL with no default,
                // like the earlier rear, front and local media columns.
                _columnsChats.put("popupPartyRoomId", new TableInfo.Column("popupPartyRoomId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("popupPartyGroupId", new TableInfo.Column("popupPartyGroupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("isPopupPartyRoom", new TableInfo.Column("isPopupPartyRoom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("popupPartyIsJoined", new TableInfo.Column("popupPartyIsJoined", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("popupPartyIsPosted", new TableInfo.Column("popupPartyIsPosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("popupPartyIsExpired", new TableInfo.Column("popupPartyIsExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("partyStartTime", new TableInfo.Column("partyStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("roomEndTime", new TableInfo.Column("roomEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("partyTimeLimit", new TableInfo.Column("partyTimeLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("roomSeatingOccupied", new TableInfo.Column("roomSeatingOccupied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedId", new TableInfo.Column("feedId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedCover", new TableInfo.Column("feedCover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedVideo", new TableInfo.Column("feedVideo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedCreateTime", new TableInfo.Column("feedCreateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedSenderUserId", new TableInfo.Column("feedSenderUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedSenderUserNick", new TableInfo.Column("feedSenderUserNick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedSenderUserHead", new TableInfo.Column("feedSenderUserHead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChats.put("feedSenderMovingUserHead", new TableInfo.Column("feedSenderMovingUserHead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The autoincrement id is the chats key, at position 1.
                _columnsChats.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(0);
                // There are six non-unique indexes, matching the six CREATE INDEX statements for
                // chats. An index added to the DDL without a matching entry here fails validation.
                final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(6);
                _indicesChats.add(new TableInfo.Index("index_chats_messageIdClient", false, Arrays.asList("messageIdClient"), Arrays.asList("ASC")));
                _indicesChats.add(new TableInfo.Index("index_chats_messageIdServer", false, Arrays.asList("messageIdServer"), Arrays.asList("ASC")));
                _indicesChats.add(new TableInfo.Index("index_chats_messageType", false, Arrays.asList("messageType"), Arrays.asList("ASC")));
                _indicesChats.add(new TableInfo.Index("index_chats_hasSent", false, Arrays.asList("hasSent"), Arrays.asList("ASC")));
                _indicesChats.add(new TableInfo.Index("index_chats_isRead", false, Arrays.asList("isRead"), Arrays.asList("ASC")));
                _indicesChats.add(new TableInfo.Index("index_chats_fromUserId", false, Arrays.asList("fromUserId"), Arrays.asList("ASC")));
                final TableInfo _infoChats = new TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
                final TableInfo _existingChats = TableInfo.read(_db, "chats");
                if (! _infoChats.equals(_existingChats)) {
                    return new RoomOpenHelper.ValidationResult(false, "chats(com.maverick.base.database.entity.Chat).\n"
                            + " Expected:\n" + _infoChats + "\n"
                            + " Found:\n" + _existingChats);
                }
                // gif_sticker has five columns, with id as the key, three defaulted columns and no
                // indexes.
                final HashMap<String, TableInfo.Column> _columnsGifSticker = new HashMap<String, TableInfo.Column>(5);
                // stickerId is NOT NULL with default ''. Both the flag and the quoted default must
                // match the DDL.
                _columnsGifSticker.put("stickerId", new TableInfo.Column("stickerId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsGifSticker.put("stickerPB", new TableInfo.Column("stickerPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGifSticker.put("savedTime", new TableInfo.Column("savedTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsGifSticker.put("stickerType", new TableInfo.Column("stickerType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsGifSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGifSticker = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGifSticker = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGifSticker = new TableInfo("gif_sticker", _columnsGifSticker, _foreignKeysGifSticker, _indicesGifSticker);
                final TableInfo _existingGifSticker = TableInfo.read(_db, "gif_sticker");
                if (! _infoGifSticker.equals(_existingGifSticker)) {
                    return new RoomOpenHelper.ValidationResult(false, "gif_sticker(com.maverick.base.database.entity.GifSticker).\n"
                            + " Expected:\n" + _infoGifSticker + "\n"
                            + " Found:\n" + _existingGifSticker);
                }
                // fav_sticker is checked with the same column list as gif_sticker but in its own
                // block, so changing one table's DDL means editing only that table's block.
                final HashMap<String, TableInfo.Column> _columnsFavSticker = new HashMap<String, TableInfo.Column>(5);
                _columnsFavSticker.put("stickerId", new TableInfo.Column("stickerId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsFavSticker.put("stickerPB", new TableInfo.Column("stickerPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavSticker.put("savedTime", new TableInfo.Column("savedTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsFavSticker.put("stickerType", new TableInfo.Column("stickerType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsFavSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavSticker = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavSticker = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavSticker = new TableInfo("fav_sticker", _columnsFavSticker, _foreignKeysFavSticker, _indicesFavSticker);
                final TableInfo _existingFavSticker = TableInfo.read(_db, "fav_sticker");
                if (! _infoFavSticker.equals(_existingFavSticker)) {
                    return new RoomOpenHelper.ValidationResult(false, "fav_sticker(com.maverick.base.database.entity.FavSticker).\n"
                            + " Expected:\n" + _infoFavSticker + "\n"
                            + " Found:\n" + _existingFavSticker);
                }
                // chat_owner has three columns, keyed by the autoincrement id, and no indexes.
                final HashMap<String, TableInfo.Column> _columnsChatOwner = new HashMap<String, TableInfo.Column>(3);
                _columnsChatOwner.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                // The expected default is "1", unlike the "0" of the chats column with the same
                // name.
                _columnsChatOwner.put("showProfileImprovement", new TableInfo.Column("showProfileImprovement", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                _columnsChatOwner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatOwner = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatOwner = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatOwner = new TableInfo("chat_owner", _columnsChatOwner, _foreignKeysChatOwner, _indicesChatOwner);
                final TableInfo _existingChatOwner = TableInfo.read(_db, "chat_owner");
                if (! _infoChatOwner.equals(_existingChatOwner)) {
                    return new RoomOpenHelper.ValidationResult(false, "chat_owner(com.maverick.base.database.entity.ChatOwner).\n"
                            + " Expected:\n" + _infoChatOwner + "\n"
                            + " Found:\n" + _existingChatOwner);
                }
                // group_info has 45 NOT NULL columns keyed by groupId, plus a unique index on
                // groupId.
                final HashMap<String, TableInfo.Column> _columnsGroupInfo = new HashMap<String, TableInfo.Column>(45);
                _columnsGroupInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("hostId", new TableInfo.Column("hostId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("privacy", new TableInfo.Column("privacy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("background", new TableInfo.Column("background", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("profilePic", new TableInfo.Column("profilePic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("memberCount", new TableInfo.Column("memberCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("playingRoomNum", new TableInfo.Column("playingRoomNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("playingRoomTip", new TableInfo.Column("playingRoomTip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastChatType", new TableInfo.Column("lastChatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastChatTypeStr", new TableInfo.Column("lastChatTypeStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastChatFromWho", new TableInfo.Column("lastChatFromWho", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastChatFromWhoUserId", new TableInfo.Column("lastChatFromWhoUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastChatContent", new TableInfo.Column("lastChatContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("hasNewMgs", new TableInfo.Column("hasNewMgs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("newMgsNum", new TableInfo.Column("newMgsNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("memberOnlineCount", new TableInfo.Column("memberOnlineCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("onlineTips", new TableInfo.Column("onlineTips", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("msgIdServerRead", new TableInfo.Column("msgIdServerRead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("msgIdServerLastNotRead", new TableInfo.Column("msgIdServerLastNotRead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("reservationA", new TableInfo.Column("reservationA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("reservationB", new TableInfo.Column("reservationB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("reservationC", new TableInfo.Column("reservationC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("someOneApply", new TableInfo.Column("someOneApply", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("applyCount", new TableInfo.Column("applyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("invitationApproval", new TableInfo.Column("invitationApproval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("disablePublicRoom", new TableInfo.Column("disablePublicRoom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastMsgSentTime", new TableInfo.Column("lastMsgSentTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastActiveTimestamp", new TableInfo.Column("lastActiveTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("changeNameAccess", new TableInfo.Column("changeNameAccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("mutePopupParty", new TableInfo.Column("mutePopupParty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("enablePopupParty", new TableInfo.Column("enablePopupParty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("partyFrequency", new TableInfo.Column("partyFrequency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("partyTimeLimit", new TableInfo.Column("partyTimeLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("partyTimeLimitOption", new TableInfo.Column("partyTimeLimitOption", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("latestPartyTime", new TableInfo.Column("latestPartyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("latestPartyCountDownTime", new TableInfo.Column("latestPartyCountDownTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("isDefaultPfp", new TableInfo.Column("isDefaultPfp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupInfo.put("lastMemberUpdateTime", new TableInfo.Column("lastMemberUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupInfo = new HashSet<TableInfo.Index>(1);
                _indicesGroupInfo.add(new TableInfo.Index("index_group_info_groupId", true, Arrays.asList("groupId"), Arrays.asList("ASC")));
                final TableInfo _infoGroupInfo = new TableInfo("group_info", _columnsGroupInfo, _foreignKeysGroupInfo, _indicesGroupInfo);
                final TableInfo _existingGroupInfo = TableInfo.read(_db, "group_info");
                if (! _infoGroupInfo.equals(_existingGroupInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_info(com.maverick.base.database.entity.Group).\n"
                            + " Expected:\n" + _infoGroupInfo + "\n"
                            + " Found:\n" + _existingGroupInfo);
                }
                // group_admin_info has 14 columns keyed by uidGroupId, plus a unique index on that
                // column.
                final HashMap<String, TableInfo.Column> _columnsGroupAdminInfo = new HashMap<String, TableInfo.Column>(14);
                _columnsGroupAdminInfo.put("uidGroupId", new TableInfo.Column("uidGroupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("hostId", new TableInfo.Column("hostId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("profilePhoto", new TableInfo.Column("profilePhoto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("handle", new TableInfo.Column("handle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("memorySettings", new TableInfo.Column("memorySettings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("relationship", new TableInfo.Column("relationship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("viewType", new TableInfo.Column("viewType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("reservationA", new TableInfo.Column("reservationA", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("reservationB", new TableInfo.Column("reservationB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAdminInfo.put("reservationC", new TableInfo.Column("reservationC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupAdminInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupAdminInfo = new HashSet<TableInfo.Index>(1);
                _indicesGroupAdminInfo.add(new TableInfo.Index("index_group_admin_info_uidGroupId", true, Arrays.asList("uidGroupId"), Arrays.asList("ASC")));
                final TableInfo _infoGroupAdminInfo = new TableInfo("group_admin_info", _columnsGroupAdminInfo, _foreignKeysGroupAdminInfo, _indicesGroupAdminInfo);
                final TableInfo _existingGroupAdminInfo = TableInfo.read(_db, "group_admin_info");
                if (! _infoGroupAdminInfo.equals(_existingGroupAdminInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_admin_info(com.maverick.base.database.entity.GroupAdmin).\n"
                            + " Expected:\n" + _infoGroupAdminInfo + "\n"
                            + " Found:\n" + _existingGroupAdminInfo);
                }
                // latest_read_chat has two columns keyed by chatId and no indexes.
                final HashMap<String, TableInfo.Column> _columnsLatestReadChat = new HashMap<String, TableInfo.Column>(2);
                _columnsLatestReadChat.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLatestReadChat.put("messageIdServer", new TableInfo.Column("messageIdServer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLatestReadChat = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLatestReadChat = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLatestReadChat = new TableInfo("latest_read_chat", _columnsLatestReadChat, _foreignKeysLatestReadChat, _indicesLatestReadChat);
                final TableInfo _existingLatestReadChat = TableInfo.read(_db, "latest_read_chat");
                if (! _infoLatestReadChat.equals(_existingLatestReadChat)) {
                    return new RoomOpenHelper.ValidationResult(false, "latest_read_chat(com.maverick.base.database.entity.LatestReadChat).\n"
                            + " Expected:\n" + _infoLatestReadChat + "\n"
                            + " Found:\n" + _existingLatestReadChat);
                }
                // voice_file_caches has two columns keyed by messageId, plus a unique index on
                // messageId.
                final HashMap<String, TableInfo.Column> _columnsVoiceFileCaches = new HashMap<String, TableInfo.Column>(2);
                _columnsVoiceFileCaches.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVoiceFileCaches.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVoiceFileCaches = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVoiceFileCaches = new HashSet<TableInfo.Index>(1);
                _indicesVoiceFileCaches.add(new TableInfo.Index("index_voice_file_caches_messageId", true, Arrays.asList("messageId"), Arrays.asList("ASC")));
                final TableInfo _infoVoiceFileCaches = new TableInfo("voice_file_caches", _columnsVoiceFileCaches, _foreignKeysVoiceFileCaches, _indicesVoiceFileCaches);
                final TableInfo _existingVoiceFileCaches = TableInfo.read(_db, "voice_file_caches");
                if (! _infoVoiceFileCaches.equals(_existingVoiceFileCaches)) {
                    return new RoomOpenHelper.ValidationResult(false, "voice_file_caches(com.maverick.base.database.entity.VoiceFileCache).\n"
                            + " Expected:\n" + _infoVoiceFileCaches + "\n"
                            + " Found:\n" + _existingVoiceFileCaches);
                }
                // user_activities_new has nine columns keyed by seqId and no indexes. userPB and
                // redirectToUserPB are its nullable columns.
                final HashMap<String, TableInfo.Column> _columnsUserActivitiesNew = new HashMap<String, TableInfo.Column>(9);
                _columnsUserActivitiesNew.put("seqId", new TableInfo.Column("seqId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("activityTime", new TableInfo.Column("activityTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("userPB", new TableInfo.Column("userPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("redirectToUserPB", new TableInfo.Column("redirectToUserPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("relationship", new TableInfo.Column("relationship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserActivitiesNew.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserActivitiesNew = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserActivitiesNew = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserActivitiesNew = new TableInfo("user_activities_new", _columnsUserActivitiesNew, _foreignKeysUserActivitiesNew, _indicesUserActivitiesNew);
                final TableInfo _existingUserActivitiesNew = TableInfo.read(_db, "user_activities_new");
                if (! _infoUserActivitiesNew.equals(_existingUserActivitiesNew)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_activities_new(com.maverick.base.database.entity.UserActivity).\n"
                            + " Expected:\n" + _infoUserActivitiesNew + "\n"
                            + " Found:\n" + _existingUserActivitiesNew);
                }
                // user_pcthread has five columns keyed by chatId, plus a unique index on chatId.
                final HashMap<String, TableInfo.Column> _columnsUserPcthread = new HashMap<String, TableInfo.Column>(5);
                _columnsUserPcthread.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserPcthread.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserPcthread.put("mySent", new TableInfo.Column("mySent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserPcthread.put("isOpenChatThread", new TableInfo.Column("isOpenChatThread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserPcthread.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserPcthread = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserPcthread = new HashSet<TableInfo.Index>(1);
                _indicesUserPcthread.add(new TableInfo.Index("index_user_pcthread_chatId", true, Arrays.asList("chatId"), Arrays.asList("ASC")));
                final TableInfo _infoUserPcthread = new TableInfo("user_pcthread", _columnsUserPcthread, _foreignKeysUserPcthread, _indicesUserPcthread);
                final TableInfo _existingUserPcthread = TableInfo.read(_db, "user_pcthread");
                if (! _infoUserPcthread.equals(_existingUserPcthread)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_pcthread(com.maverick.base.database.entity.UserPrivateChatThread).\n"
                            + " Expected:\n" + _infoUserPcthread + "\n"
                            + " Found:\n" + _existingUserPcthread);
                }
                // recently_play_music has five columns keyed by recentlyPlayId, plus a unique
                // index on it.
                final HashMap<String, TableInfo.Column> _columnsRecentlyPlayMusic = new HashMap<String, TableInfo.Column>(5);
                _columnsRecentlyPlayMusic.put("recentlyPlayId", new TableInfo.Column("recentlyPlayId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentlyPlayMusic.put("recentlyPlayType", new TableInfo.Column("recentlyPlayType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentlyPlayMusic.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentlyPlayMusic.put("recentlyPlayTime", new TableInfo.Column("recentlyPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentlyPlayMusic.put("dataJson", new TableInfo.Column("dataJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyPlayMusic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentlyPlayMusic = new HashSet<TableInfo.Index>(1);
                _indicesRecentlyPlayMusic.add(new TableInfo.Index("index_recently_play_music_recentlyPlayId", true, Arrays.asList("recentlyPlayId"), Arrays.asList("ASC")));
                final TableInfo _infoRecentlyPlayMusic = new TableInfo("recently_play_music", _columnsRecentlyPlayMusic, _foreignKeysRecentlyPlayMusic, _indicesRecentlyPlayMusic);
                final TableInfo _existingRecentlyPlayMusic = TableInfo.read(_db, "recently_play_music");
                if (! _infoRecentlyPlayMusic.equals(_existingRecentlyPlayMusic)) {
                    return new RoomOpenHelper.ValidationResult(false, "recently_play_music(com.maverick.base.database.entity.RecentlyPlayMusic).\n"
                            + " Expected:\n" + _infoRecentlyPlayMusic + "\n"
                            + " Found:\n" + _existingRecentlyPlayMusic);
                }
                // chat_thread has 15 NOT NULL columns keyed by chatId, plus a unique index on
                // chatId.
                final HashMap<String, TableInfo.Column> _columnsChatThread = new HashMap<String, TableInfo.Column>(15);
                _columnsChatThread.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("serverMessageId", new TableInfo.Column("serverMessageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("clientMessageId", new TableInfo.Column("clientMessageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("sortKey", new TableInfo.Column("sortKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("sortTime", new TableInfo.Column("sortTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("lastChatSendAt", new TableInfo.Column("lastChatSendAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("lastChatMessageType", new TableInfo.Column("lastChatMessageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("msgIdServerRead", new TableInfo.Column("msgIdServerRead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("msgIdServerOthersRead", new TableInfo.Column("msgIdServerOthersRead", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("latestTag", new TableInfo.Column("latestTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("latestTagType", new TableInfo.Column("latestTagType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("latestTagMessageId", new TableInfo.Column("latestTagMessageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatThread.put("latestPartyTime", new TableInfo.Column("latestPartyTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatThread = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatThread = new HashSet<TableInfo.Index>(1);
                _indicesChatThread.add(new TableInfo.Index("index_chat_thread_chatId", true, Arrays.asList("chatId"), Arrays.asList("ASC")));
                final TableInfo _infoChatThread = new TableInfo("chat_thread", _columnsChatThread, _foreignKeysChatThread, _indicesChatThread);
                final TableInfo _existingChatThread = TableInfo.read(_db, "chat_thread");
                if (! _infoChatThread.equals(_existingChatThread)) {
                    return new RoomOpenHelper.ValidationResult(false, "chat_thread(com.maverick.base.database.entity.ChatThreadInfo).\n"
                            + " Expected:\n" + _infoChatThread + "\n"
                            + " Found:\n" + _existingChatThread);
                }
                // future_action has six columns keyed by actionId and no indexes.
                final HashMap<String, TableInfo.Column> _columnsFutureAction = new HashMap<String, TableInfo.Column>(6);
                _columnsFutureAction.put("actionType", new TableInfo.Column("actionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFutureAction.put("arguments", new TableInfo.Column("arguments", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // actionId is key position 1 with INTEGER affinity. The column check does not
                // record AUTOINCREMENT, so it cannot tell this key apart from the autoincrement
                // keys of other tables.
                _columnsFutureAction.put("actionId", new TableInfo.Column("actionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFutureAction.put("invokeCount", new TableInfo.Column("invokeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFutureAction.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFutureAction.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFutureAction = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFutureAction = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFutureAction = new TableInfo("future_action", _columnsFutureAction, _foreignKeysFutureAction, _indicesFutureAction);
                final TableInfo _existingFutureAction = TableInfo.read(_db, "future_action");
                if (! _infoFutureAction.equals(_existingFutureAction)) {
                    return new RoomOpenHelper.ValidationResult(false, "future_action(com.maverick.base.database.entity.FutureAction).\n"
                            + " Expected:\n" + _infoFutureAction + "\n"
                            + " Found:\n" + _existingFutureAction);
                }
                // user_interaction has two columns keyed by userId, plus a unique index on userId.
                final HashMap<String, TableInfo.Column> _columnsUserInteraction = new HashMap<String, TableInfo.Column>(2);
                _columnsUserInteraction.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserInteraction.put("interactionTime", new TableInfo.Column("interactionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInteraction = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInteraction = new HashSet<TableInfo.Index>(1);
                _indicesUserInteraction.add(new TableInfo.Index("index_user_interaction_userId", true, Arrays.asList("userId"), Arrays.asList("ASC")));
                final TableInfo _infoUserInteraction = new TableInfo("user_interaction", _columnsUserInteraction, _foreignKeysUserInteraction, _indicesUserInteraction);
                final TableInfo _existingUserInteraction = TableInfo.read(_db, "user_interaction");
                if (! _infoUserInteraction.equals(_existingUserInteraction)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_interaction(com.maverick.base.database.entity.UserInteraction).\n"
                            + " Expected:\n" + _infoUserInteraction + "\n"
                            + " Found:\n" + _existingUserInteraction);
                }
                // friend_action_read_state has four columns keyed by userId and no indexes. Its
                // TEXT id column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsFriendActionReadState = new HashMap<String, TableInfo.Column>(4);
                _columnsFriendActionReadState.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriendActionReadState.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriendActionReadState.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriendActionReadState.put("readTime", new TableInfo.Column("readTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriendActionReadState = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriendActionReadState = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFriendActionReadState = new TableInfo("friend_action_read_state", _columnsFriendActionReadState, _foreignKeysFriendActionReadState, _indicesFriendActionReadState);
                final TableInfo _existingFriendActionReadState = TableInfo.read(_db, "friend_action_read_state");
                if (! _infoFriendActionReadState.equals(_existingFriendActionReadState)) {
                    return new RoomOpenHelper.ValidationResult(false, "friend_action_read_state(com.maverick.base.database.entity.FriendActionReadState).\n"
                            + " Expected:\n" + _infoFriendActionReadState + "\n"
                            + " Found:\n" + _existingFriendActionReadState);
                }
                // download_file_caches has two columns keyed by urlOnline, plus a unique index on
                // it.
                final HashMap<String, TableInfo.Column> _columnsDownloadFileCaches = new HashMap<String, TableInfo.Column>(2);
                _columnsDownloadFileCaches.put("urlOnline", new TableInfo.Column("urlOnline", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadFileCaches.put("urlDownLoad", new TableInfo.Column("urlDownLoad", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadFileCaches = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadFileCaches = new HashSet<TableInfo.Index>(1);
                _indicesDownloadFileCaches.add(new TableInfo.Index("index_download_file_caches_urlOnline", true, Arrays.asList("urlOnline"), Arrays.asList("ASC")));
                final TableInfo _infoDownloadFileCaches = new TableInfo("download_file_caches", _columnsDownloadFileCaches, _foreignKeysDownloadFileCaches, _indicesDownloadFileCaches);
                final TableInfo _existingDownloadFileCaches = TableInfo.read(_db, "download_file_caches");
                if (! _infoDownloadFileCaches.equals(_existingDownloadFileCaches)) {
                    return new RoomOpenHelper.ValidationResult(false, "download_file_caches(com.maverick.base.database.entity.DownloadFileCache).\n"
                            + " Expected:\n" + _infoDownloadFileCaches + "\n"
                            + " Found:\n" + _existingDownloadFileCaches);
                }
                // read_peek has two columns keyed by messageIdServer, plus a unique index on it.
                final HashMap<String, TableInfo.Column> _columnsReadPeek = new HashMap<String, TableInfo.Column>(2);
                _columnsReadPeek.put("messageIdServer", new TableInfo.Column("messageIdServer", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReadPeek.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReadPeek = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReadPeek = new HashSet<TableInfo.Index>(1);
                _indicesReadPeek.add(new TableInfo.Index("index_read_peek_messageIdServer", true, Arrays.asList("messageIdServer"), Arrays.asList("ASC")));
                final TableInfo _infoReadPeek = new TableInfo("read_peek", _columnsReadPeek, _foreignKeysReadPeek, _indicesReadPeek);
                final TableInfo _existingReadPeek = TableInfo.read(_db, "read_peek");
                if (! _infoReadPeek.equals(_existingReadPeek)) {
                    return new RoomOpenHelper.ValidationResult(false, "read_peek(com.maverick.base.database.entity.ReadPeekCache).\n"
                            + " Expected:\n" + _infoReadPeek + "\n"
                            + " Found:\n" + _existingReadPeek);
                }
                // phonebook_user has 11 NOT NULL columns keyed by uidPhoneNumber, plus a unique
                // index on it.
                final HashMap<String, TableInfo.Column> _columnsPhonebookUser = new HashMap<String, TableInfo.Column>(11);
                _columnsPhonebookUser.put("uidPhoneNumber", new TableInfo.Column("uidPhoneNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("profilePhoto", new TableInfo.Column("profilePhoto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("relationship", new TableInfo.Column("relationship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("originalPhoneNumber", new TableInfo.Column("originalPhoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("contactName", new TableInfo.Column("contactName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("recommendReason", new TableInfo.Column("recommendReason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPhonebookUser.put("recommendReasonType", new TableInfo.Column("recommendReasonType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPhonebookUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPhonebookUser = new HashSet<TableInfo.Index>(1);
                _indicesPhonebookUser.add(new TableInfo.Index("index_phonebook_user_uidPhoneNumber", true, Arrays.asList("uidPhoneNumber"), Arrays.asList("ASC")));
                final TableInfo _infoPhonebookUser = new TableInfo("phonebook_user", _columnsPhonebookUser, _foreignKeysPhonebookUser, _indicesPhonebookUser);
                final TableInfo _existingPhonebookUser = TableInfo.read(_db, "phonebook_user");
                if (! _infoPhonebookUser.equals(_existingPhonebookUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "phonebook_user(com.maverick.base.database.entity.PhoneBookUser).\n"
                            + " Expected:\n" + _infoPhonebookUser + "\n"
                            + " Found:\n" + _existingPhonebookUser);
                }
                // add_friends_activities has the same nine columns as user_activities_new, checked
                // against its own table.
                final HashMap<String, TableInfo.Column> _columnsAddFriendsActivities = new HashMap<String, TableInfo.Column>(9);
                _columnsAddFriendsActivities.put("seqId", new TableInfo.Column("seqId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("activityTime", new TableInfo.Column("activityTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("userPB", new TableInfo.Column("userPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("redirectToUserPB", new TableInfo.Column("redirectToUserPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("relationship", new TableInfo.Column("relationship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAddFriendsActivities.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAddFriendsActivities = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAddFriendsActivities = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAddFriendsActivities = new TableInfo("add_friends_activities", _columnsAddFriendsActivities, _foreignKeysAddFriendsActivities, _indicesAddFriendsActivities);
                final TableInfo _existingAddFriendsActivities = TableInfo.read(_db, "add_friends_activities");
                if (! _infoAddFriendsActivities.equals(_existingAddFriendsActivities)) {
                    return new RoomOpenHelper.ValidationResult(false, "add_friends_activities(com.maverick.base.database.entity.AddFriendActivity).\n"
                            + " Expected:\n" + _infoAddFriendsActivities + "\n"
                            + " Found:\n" + _existingAddFriendsActivities);
                }
                // normal_activities has 11 columns. redirectToLink is NOT NULL and feedPb is
                // nullable, on top of the shared activity columns.
                final HashMap<String, TableInfo.Column> _columnsNormalActivities = new HashMap<String, TableInfo.Column>(11);
                _columnsNormalActivities.put("seqId", new TableInfo.Column("seqId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("activityTime", new TableInfo.Column("activityTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("userPB", new TableInfo.Column("userPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("redirectToUserPB", new TableInfo.Column("redirectToUserPB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("relationship", new TableInfo.Column("relationship", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("redirectToLink", new TableInfo.Column("redirectToLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNormalActivities.put("feedPb", new TableInfo.Column("feedPb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNormalActivities = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNormalActivities = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNormalActivities = new TableInfo("normal_activities", _columnsNormalActivities, _foreignKeysNormalActivities, _indicesNormalActivities);
                final TableInfo _existingNormalActivities = TableInfo.read(_db, "normal_activities");
                if (! _infoNormalActivities.equals(_existingNormalActivities)) {
                    return new RoomOpenHelper.ValidationResult(false, "normal_activities(com.maverick.base.database.entity.NormalActivity).\n"
                            + " Expected:\n" + _infoNormalActivities + "\n"
                            + " Found:\n" + _existingNormalActivities);
                }
                // rollcall_like_cache has two columns keyed by rollCallId, plus a unique index on
                // it.
                final HashMap<String, TableInfo.Column> _columnsRollcallLikeCache = new HashMap<String, TableInfo.Column>(2);
                _columnsRollcallLikeCache.put("rollCallId", new TableInfo.Column("rollCallId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRollcallLikeCache.put("rollCallAuthorUserId", new TableInfo.Column("rollCallAuthorUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRollcallLikeCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRollcallLikeCache = new HashSet<TableInfo.Index>(1);
                _indicesRollcallLikeCache.add(new TableInfo.Index("index_rollcall_like_cache_rollCallId", true, Arrays.asList("rollCallId"), Arrays.asList("ASC")));
                final TableInfo _infoRollcallLikeCache = new TableInfo("rollcall_like_cache", _columnsRollcallLikeCache, _foreignKeysRollcallLikeCache, _indicesRollcallLikeCache);
                final TableInfo _existingRollcallLikeCache = TableInfo.read(_db, "rollcall_like_cache");
                if (! _infoRollcallLikeCache.equals(_existingRollcallLikeCache)) {
                    return new RoomOpenHelper.ValidationResult(false, "rollcall_like_cache(com.maverick.base.database.entity.RollCallLikeCache).\n"
                            + " Expected:\n" + _infoRollcallLikeCache + "\n"
                            + " Found:\n" + _existingRollcallLikeCache);
                }
                // roll_call_list has four columns keyed by userId and no indexes.
                final HashMap<String, TableInfo.Column> _columnsRollCallList = new HashMap<String, TableInfo.Column>(4);
                _columnsRollCallList.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRollCallList.put("rollCallId", new TableInfo.Column("rollCallId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRollCallList.put("raw", new TableInfo.Column("raw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRollCallList.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRollCallList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRollCallList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRollCallList = new TableInfo("roll_call_list", _columnsRollCallList, _foreignKeysRollCallList, _indicesRollCallList);
                final TableInfo _existingRollCallList = TableInfo.read(_db, "roll_call_list");
                if (! _infoRollCallList.equals(_existingRollCallList)) {
                    return new RoomOpenHelper.ValidationResult(false, "roll_call_list(com.maverick.base.database.entity.RollCall).\n"
                            + " Expected:\n" + _infoRollCallList + "\n"
                            + " Found:\n" + _existingRollCallList);
                }
                // group_member_info has eight columns keyed by uidGroupId, plus a unique index on
                // it.
                final HashMap<String, TableInfo.Column> _columnsGroupMemberInfo = new HashMap<String, TableInfo.Column>(8);
                _columnsGroupMemberInfo.put("uidGroupId", new TableInfo.Column("uidGroupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupMemberInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupMemberInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupMemberInfo.put("profilePhoto", new TableInfo.Column("profilePhoto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupMemberInfo.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupMemberInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupMemberInfo.put("handle", new TableInfo.Column("handle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupMemberInfo.put("groupMemberUpdateTime", new TableInfo.Column("groupMemberUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMemberInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupMemberInfo = new HashSet<TableInfo.Index>(1);
                _indicesGroupMemberInfo.add(new TableInfo.Index("index_group_member_info_uidGroupId", true, Arrays.asList("uidGroupId"), Arrays.asList("ASC")));
                final TableInfo _infoGroupMemberInfo = new TableInfo("group_member_info", _columnsGroupMemberInfo, _foreignKeysGroupMemberInfo, _indicesGroupMemberInfo);
                final TableInfo _existingGroupMemberInfo = TableInfo.read(_db, "group_member_info");
                if (! _infoGroupMemberInfo.equals(_existingGroupMemberInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_member_info(com.maverick.base.database.entity.GroupMember).\n"
                            + " Expected:\n" + _infoGroupMemberInfo + "\n"
                            + " Found:\n" + _existingGroupMemberInfo);
                }
                // party_state_cache has 11 columns keyed by groupIdRoomId, plus a unique index on
                // it.
                final HashMap<String, TableInfo.Column> _columnsPartyStateCache = new HashMap<String, TableInfo.Column>(11);
                _columnsPartyStateCache.put("groupIdRoomId", new TableInfo.Column("groupIdRoomId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("roomId", new TableInfo.Column("roomId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("isJoined", new TableInfo.Column("isJoined", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("isPosted", new TableInfo.Column("isPosted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("isExpired", new TableInfo.Column("isExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("partyStartTime", new TableInfo.Column("partyStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("roomEndTime", new TableInfo.Column("roomEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("partyTimeLimit", new TableInfo.Column("partyTimeLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("roomSeatingOccupied", new TableInfo.Column("roomSeatingOccupied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPartyStateCache.put("isOneOnOne", new TableInfo.Column("isOneOnOne", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPartyStateCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPartyStateCache = new HashSet<TableInfo.Index>(1);
                _indicesPartyStateCache.add(new TableInfo.Index("index_party_state_cache_groupIdRoomId", true, Arrays.asList("groupIdRoomId"), Arrays.asList("ASC")));
                final TableInfo _infoPartyStateCache = new TableInfo("party_state_cache", _columnsPartyStateCache, _foreignKeysPartyStateCache, _indicesPartyStateCache);
                final TableInfo _existingPartyStateCache = TableInfo.read(_db, "party_state_cache");
                if (! _infoPartyStateCache.equals(_existingPartyStateCache)) {
                    return new RoomOpenHelper.ValidationResult(false, "party_state_cache(com.maverick.base.database.entity.PartyStateCache).\n"
                            + " Expected:\n" + _infoPartyStateCache + "\n"
                            + " Found:\n" + _existingPartyStateCache);
                }
                // catch_up_call_user has eight NOT NULL columns keyed by userId and no indexes.
                final HashMap<String, TableInfo.Column> _columnsCatchUpCallUser = new HashMap<String, TableInfo.Column>(8);
                _columnsCatchUpCallUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCatchUpCallUser.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCatchUpCallUser.put("handle", new TableInfo.Column("handle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCatchUpCallUser.put("profilePhoto", new TableInfo.Column("profilePhoto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCatchUpCallUser.put("catchUpCallEnable", new TableInfo.Column("catchUpCallEnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCatchUpCallUser.put("catchUpCallFrequency", new TableInfo.Column("catchUpCallFrequency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCatchUpCallUser.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCatchUpCallUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCatchUpCallUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCatchUpCallUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCatchUpCallUser = new TableInfo("catch_up_call_user", _columnsCatchUpCallUser, _foreignKeysCatchUpCallUser, _indicesCatchUpCallUser);
                final TableInfo _existingCatchUpCallUser = TableInfo.read(_db, "catch_up_call_user");
                if (! _infoCatchUpCallUser.equals(_existingCatchUpCallUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "catch_up_call_user(com.maverick.base.database.entity.CatchUpCallUser).\n"
                            + " Expected:\n" + _infoCatchUpCallUser + "\n"
                            + " Found:\n" + _existingCatchUpCallUser);
                }
                // feed has 14 columns keyed by the autoincrement id and four non-unique indexes.
                final HashMap<String, TableInfo.Column> _columnsFeed = new HashMap<String, TableInfo.Column>(14);
                _columnsFeed.put("feedId", new TableInfo.Column("feedId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("feedIdClient", new TableInfo.Column("feedIdClient", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("meta", new TableInfo.Column("meta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("coverPath", new TableInfo.Column("coverPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("videoPath", new TableInfo.Column("videoPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("userAvatar", new TableInfo.Column("userAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("userMovingAvatar", new TableInfo.Column("userMovingAvatar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeed.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeed = new HashSet<TableInfo.ForeignKey>(0);
                // The capacity 4 matches the four CREATE INDEX statements for feed. All four are
                // non-unique.
                final HashSet<TableInfo.Index> _indicesFeed = new HashSet<TableInfo.Index>(4);
                _indicesFeed.add(new TableInfo.Index("index_feed_feedId", false, Arrays.asList("feedId"), Arrays.asList("ASC")));
                _indicesFeed.add(new TableInfo.Index("index_feed_feedIdClient", false, Arrays.asList("feedIdClient"), Arrays.asList("ASC")));
                _indicesFeed.add(new TableInfo.Index("index_feed_createTime", false, Arrays.asList("createTime"), Arrays.asList("ASC")));
                _indicesFeed.add(new TableInfo.Index("index_feed_state", false, Arrays.asList("state"), Arrays.asList("ASC")));
                final TableInfo _infoFeed = new TableInfo("feed", _columnsFeed, _foreignKeysFeed, _indicesFeed);
                final TableInfo _existingFeed = TableInfo.read(_db, "feed");
                if (! _infoFeed.equals(_existingFeed)) {
                    // This message names a class outside the database.entity package, unlike the
                    // messages for the other tables.
                    return new RoomOpenHelper.ValidationResult(false, "feed(com.maverick.base.entity.feed.Feed).\n"
                            + " Expected:\n" + _infoFeed + "\n"
                            + " Found:\n" + _existingFeed);
                }
                // read_feed has two columns keyed by feedId, plus a unique index on it.
                final HashMap<String, TableInfo.Column> _columnsReadFeed = new HashMap<String, TableInfo.Column>(2);
                _columnsReadFeed.put("feedId", new TableInfo.Column("feedId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReadFeed.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReadFeed = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReadFeed = new HashSet<TableInfo.Index>(1);
                _indicesReadFeed.add(new TableInfo.Index("index_read_feed_feedId", true, Arrays.asList("feedId"), Arrays.asList("ASC")));
                final TableInfo _infoReadFeed = new TableInfo("read_feed", _columnsReadFeed, _foreignKeysReadFeed, _indicesReadFeed);
                final TableInfo _existingReadFeed = TableInfo.read(_db, "read_feed");
                if (! _infoReadFeed.equals(_existingReadFeed)) {
                    return new RoomOpenHelper.ValidationResult(false, "read_feed(com.maverick.base.database.entity.ReadFeedCache).\n"
                            + " Expected:\n" + _infoReadFeed + "\n"
                            + " Found:\n" + _existingReadFeed);
                }
                // Reached only when all 33 tables matched. The null message means there is no
                // error to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The open helper wraps the delegate together with the identity hash, which must equal the
        // one written to room_master_table in createAllTables, and with a second, legacy hash that
        // the library also accepts when it checks an existing file.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, _openCallback, "2f49a128efee518d493ec2f6206bc19f", "8c36d286ee41935a82cc2e406ccb450b");
        // The helper is built from the configuration's context and database name, then handed to
        // the configuration's open-helper factory. The result is whatever that factory returns.
        final Context _context = configuration.context;
        // The open helper is installed as the SQLite callback, so the create, upgrade and open
        // events of the named file all pass through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * No auto-migrations are declared. Version changes therefore depend on the migrations or the
     * destructive fallback set in the database configuration.
     */
    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // Arrays.asList() with no arguments gives a fixed-size empty list, so callers cannot add
        // to it.
        return Arrays.asList();
    }

    /**
     * Returns a new, empty, mutable set, consistent with the empty auto-migration list: no spec
     * classes are required.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Deletes every row of the 33 tables in one transaction, then checkpoints the WAL and vacuums
     * the file when no outer transaction is open.
     */
    @Override
    public void clearAllTables() {
        // Room throws here when this is called on the main thread, unless the configuration allows
        // main-thread queries. The deletes, checkpoint and VACUUM below can take a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is begun through the parent rather than on _db, so the parent's
            // transaction bookkeeping, including syncing the invalidation tracker, runs as well.
            super.beginTransaction();
            // The deletes run in creation order, and with no foreign keys any order works. Each
            // DELETE removes rows but keeps the table, its indexes and the room_master_table row.
            // Autoincrement tables keep their sqlite_sequence counters, so new ids continue from
            // where they were.
            _db.execSQL("DELETE FROM `users`");
            _db.execSQL("DELETE FROM `failure_requests`");
            _db.execSQL("DELETE FROM `file_uploads`");
            _db.execSQL("DELETE FROM `file_downloads`");
            _db.execSQL("DELETE FROM `file_caches`");
            _db.execSQL("DELETE FROM `new_follower`");
            _db.execSQL("DELETE FROM `chats`");
            _db.execSQL("DELETE FROM `gif_sticker`");
            _db.execSQL("DELETE FROM `fav_sticker`");
            _db.execSQL("DELETE FROM `chat_owner`");
            _db.execSQL("DELETE FROM `group_info`");
            _db.execSQL("DELETE FROM `group_admin_info`");
            _db.execSQL("DELETE FROM `latest_read_chat`");
            _db.execSQL("DELETE FROM `voice_file_caches`");
            _db.execSQL("DELETE FROM `user_activities_new`");
            _db.execSQL("DELETE FROM `user_pcthread`");
            _db.execSQL("DELETE FROM `recently_play_music`");
            _db.execSQL("DELETE FROM `chat_thread`");
            _db.execSQL("DELETE FROM `future_action`");
            _db.execSQL("DELETE FROM `user_interaction`");
            _db.execSQL("DELETE FROM `friend_action_read_state`");
            _db.execSQL("DELETE FROM `download_file_caches`");
            _db.execSQL("DELETE FROM `read_peek`");
            _db.execSQL("DELETE FROM `phonebook_user`");
            _db.execSQL("DELETE FROM `add_friends_activities`");
            _db.execSQL("DELETE FROM `normal_activities`");
            _db.execSQL("DELETE FROM `rollcall_like_cache`");
            _db.execSQL("DELETE FROM `roll_call_list`");
            _db.execSQL("DELETE FROM `group_member_info`");
            _db.execSQL("DELETE FROM `party_state_cache`");
            _db.execSQL("DELETE FROM `catch_up_call_user`");
            _db.execSQL("DELETE FROM `feed`");
            _db.execSQL("DELETE FROM `read_feed`");
            // Success is marked only after all 33 deletes. If any delete throws, this line is
            // skipped and endTransaction rolls every delete back, leaving all tables as they were.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not the deletes succeeded. Ending the transaction through the parent
            // lets the invalidation tracker report the cleared tables to observers.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log into the main file. The cursor is
            // closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller had an
            // outer transaction open around this call. In that case the space freed by the deletes
            // is not reclaimed at this point.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Every listed DAO maps to an empty list, meaning none needs a type converter. Some DAOs
     * listed here, such as PlainDao and UserActivityDao, have no getter in this class.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(UserDao.class, Collections.emptyList());
        _typeConvertersMap.put(CacheKeyDao.class, Collections.emptyList());
        _typeConvertersMap.put(LookupDao.class, Collections.emptyList());
        _typeConvertersMap.put(FileDownloadDao.class, Collections.emptyList());
        _typeConvertersMap.put(FileCacheDao.class, Collections.emptyList());
        _typeConvertersMap.put(SimpleDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChatDao.class, Collections.emptyList());
        _typeConvertersMap.put(FavStickerDao.class, Collections.emptyList());
        _typeConvertersMap.put(GifStickerDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChatOwnerDao.class, Collections.emptyList());
        _typeConvertersMap.put(GroupDao.class, Collections.emptyList());
        _typeConvertersMap.put(GroupAdminDao.class, Collections.emptyList());
        _typeConvertersMap.put(LatestReadChatDao.class, Collections.emptyList());
        _typeConvertersMap.put(VoiceFileCacheDao.class, Collections.emptyList());
        _typeConvertersMap.put(UserActivityDao.class, Collections.emptyList());
        _typeConvertersMap.put(AddFriendActivityDao.class, Collections.emptyList());
        _typeConvertersMap.put(NormalActivityDao.class, Collections.emptyList());
        _typeConvertersMap.put(UserPrivateChatThreadDao.class, Collections.emptyList());
        _typeConvertersMap.put(RecentlyPlayMusicDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChatThreadInfoDao.class, Collections.emptyList());
        _typeConvertersMap.put(FutureActionDao.class, Collections.emptyList());
        _typeConvertersMap.put(UserInteractionDao.class, Collections.emptyList());
        _typeConvertersMap.put(FriendActionReadStateDao.class, Collections.emptyList());
        _typeConvertersMap.put(DownloadFileCacheDao.class, Collections.emptyList());
        _typeConvertersMap.put(ReadPeekCacheDao.class, Collections.emptyList());
        _typeConvertersMap.put(PhoneBookUserDao.class, Collections.emptyList());
        _typeConvertersMap.put(RollCallLikeCacheDao.class, Collections.emptyList());
        _typeConvertersMap.put(PlainDao.class, Collections.emptyList());
        _typeConvertersMap.put(GroupMemberDao.class, Collections.emptyList());
        _typeConvertersMap.put(PartyStateCacheDao.class, Collections.emptyList());
        _typeConvertersMap.put(ClearableDao.class, Collections.emptyList());
        _typeConvertersMap.put(FeedDao.class, Collections.emptyList());
        _typeConvertersMap.put(ReadFeedCacheDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * The declared return type is CacheKeyDao, and the instance built is a FailureRequestDao over
     * this database. It is created once under the instance lock and cached in the volatile field.
     */
    @Override
    public CacheKeyDao cacheKeyDao() {
        if (cacheKeyDao != null) {
            return cacheKeyDao;
        } else {
            synchronized(this) {
                if(cacheKeyDao == null) {
                    cacheKeyDao = new FailureRequestDao(this);
                }
                return cacheKeyDao;
            }
        }
    }

    /**
     * Returns the FavStickerDao_Impl for this database, built on first call and served from the
     * volatile field afterwards.
     */
    @Override
    public FavStickerDao favStickerDao() {
        if (favStickerDao != null) {
            return favStickerDao;
        } else {
            synchronized(this) {
                if(favStickerDao == null) {
                    favStickerDao = new FavStickerDao_Impl(this);
                }
                return favStickerDao;
            }
        }
    }

    /**
     * Lazily builds and caches a FileCacheDao_Impl. Racing first callers all receive the one
     * instance that the re-check inside the lock allows to be stored.
     */
    @Override
    public FileCacheDao fileCacheDao() {
        if (fileCacheDao != null) {
            return fileCacheDao;
        } else {
            synchronized(this) {
                if(fileCacheDao == null) {
                    fileCacheDao = new FileCacheDao_Impl(this);
                }
                return fileCacheDao;
            }
        }
    }

    /**
     * The declared return type is LookupDao, and the object built is a FileUploadDao constructed
     * over this database, created once and then reused.
     */
    @Override
    public LookupDao lookupDao() {
        if (lookupDao != null) {
            return lookupDao;
        } else {
            synchronized(this) {
                if(lookupDao == null) {
                    lookupDao = new FileUploadDao(this);
                }
                return lookupDao;
            }
        }
    }

    /**
     * Returns the single AddFriendActivityDao_Impl for this database, constructed under the lock
     * on this object while the field is still null.
     */
    @Override
    public AddFriendActivityDao addFriendActivityDao() {
        if (addFriendActivityDao != null) {
            return addFriendActivityDao;
        } else {
            synchronized(this) {
                if(addFriendActivityDao == null) {
                    addFriendActivityDao = new AddFriendActivityDao_Impl(this);
                }
                return addFriendActivityDao;
            }
        }
    }

    /**
     * The declared return type is ClearableDao, and the instance built is a CatchUpCallUserDaoImpl
     * over this database, cached after the first call.
     */
    @Override
    public ClearableDao clearableDao() {
        if (clearableDao != null) {
            return clearableDao;
        } else {
            synchronized(this) {
                if(clearableDao == null) {
                    clearableDao = new CatchUpCallUserDaoImpl(this);
                }
                return clearableDao;
            }
        }
    }

    /**
     * Lazily creates the ChatDaoImpl for this database. After the first call, callers read the
     * volatile field without taking the lock.
     */
    @Override
    public ChatDao chatDao() {
        if (chatDao != null) {
            return chatDao;
        } else {
            synchronized(this) {
                if(chatDao == null) {
                    chatDao = new ChatDaoImpl(this);
                }
                return chatDao;
            }
        }
    }

    /**
     * Returns the cached ChatOwnerDao_Impl, building it over this database under the shared
     * instance lock the first time any thread asks.
     */
    @Override
    public ChatOwnerDao chatOwnerDao() {
        if (chatOwnerDao != null) {
            return chatOwnerDao;
        } else {
            synchronized(this) {
                if(chatOwnerDao == null) {
                    chatOwnerDao = new ChatOwnerDao_Impl(this);
                }
                return chatOwnerDao;
            }
        }
    }
}
