/*
 * Provides a Room database kept per signed-in user, whose file name ends with UserManager.userId,
 * and exposes its DAOs through abstract accessors that Room implements. The companion builds the
 * database with a migration list and a destructive fallback. getInstance caches one instance,
 * closing and replacing it when the current user id no longer matches the open file's name. Each
 * newly built instance is announced once on RxBus as a DatabaseCreatedEvent, and exceptions from
 * the base transaction-completion calls do not reach callers.
 */
package com.maverick.base.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.maverick.base.database.dao.AddFriendActivityDao
import com.maverick.base.database.dao.CacheKeyDao
import com.maverick.base.database.dao.ChatDao
import com.maverick.base.database.dao.ChatOwnerDao
import com.maverick.base.database.dao.ChatThreadInfoDao
import com.maverick.base.database.dao.ClearableDao
import com.maverick.base.database.dao.DownloadFileCacheDao
import com.maverick.base.database.dao.FavStickerDao
import com.maverick.base.database.dao.FeedDao
import com.maverick.base.database.dao.FileCacheDao
import com.maverick.base.database.dao.FutureActionDao
import com.maverick.base.database.dao.GifStickerDao
import com.maverick.base.database.dao.GroupAdminDao
import com.maverick.base.database.dao.GroupDao
import com.maverick.base.database.dao.GroupMemberDao
import com.maverick.base.database.dao.LookupDao
import com.maverick.base.database.dao.NormalActivityDao
import com.maverick.base.database.dao.PartyStateCacheDao
import com.maverick.base.database.dao.PhoneBookUserDao
import com.maverick.base.database.dao.ReadFeedCacheDao
import com.maverick.base.database.dao.ReadPeekCacheDao
import com.maverick.base.database.dao.RecentlyPlayMusicDao
import com.maverick.base.database.dao.RollCallLikeCacheDao
import com.maverick.base.database.dao.SimpleDao
import com.maverick.base.database.dao.UserDao
import com.maverick.base.database.dao.UserInteractionDao
import com.maverick.base.database.dao.VoiceFileCacheDao
import com.maverick.base.event.DatabaseCreatedEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager

abstract class AppRoomDatabase : RoomDatabase() {

  abstract fun feedDao(): FeedDao

  abstract fun readFeedCacheDao(): ReadFeedCacheDao

  abstract fun normalActivityDao(): NormalActivityDao

  abstract fun userInteractionDao(): UserInteractionDao

  abstract fun voiceFileCacheDao(): VoiceFileCacheDao

  abstract fun groupDao(): GroupDao

  abstract fun groupMemberDao(): GroupMemberDao

  abstract fun phoneBookUserDao(): PhoneBookUserDao

  abstract fun simpleDao(): SimpleDao

  abstract fun partyStateCacheDao(): PartyStateCacheDao

  abstract fun chatThreadInfoDao(): ChatThreadInfoDao

  abstract fun userDao(): UserDao

  abstract fun groupAdminDao(): GroupAdminDao

  abstract fun recentlyPlayMusicDao(): RecentlyPlayMusicDao

  abstract fun rollCallLikeCacheDao(): RollCallLikeCacheDao

  abstract fun readPeekCacheDao(): ReadPeekCacheDao

  abstract fun downloadFileCacheDao(): DownloadFileCacheDao

  abstract fun gifStickerDao(): GifStickerDao

  abstract fun futureActionDao(): FutureActionDao

  abstract fun cacheKeyDao(): CacheKeyDao

  abstract fun favStickerDao(): FavStickerDao

  abstract fun fileCacheDao(): FileCacheDao

  abstract fun lookupDao(): LookupDao

  abstract fun addFriendActivityDao(): AddFriendActivityDao

  abstract fun clearableDao(): ClearableDao

  abstract fun chatDao(): ChatDao

  abstract fun chatOwnerDao(): ChatOwnerDao

  // Failures of the base implementation are swallowed
  override fun endTransaction() {
    runCatching {
      super.endTransaction()
    }
  }

  /**
   * Any exception from the base call is discarded here as well, so a caller cannot tell whether
   * the transaction was marked successful.
   */
  override fun setTransactionSuccessful() {
    runCatching {
      super.setTransactionSuccessful()
    }
  }

  companion object Factory {
    /**
     * Registered on every build. Its onOpen does nothing, so opening the database runs no extra
     * statements.
     */
    val noOpCallback = object : RoomDatabase.Callback() {
      override fun onOpen(db: SupportSQLiteDatabase) = Unit
    }

    /**
     * Builds a new database on each call without caching it. The file name embeds the current user
     * id, so user id 42 gives lobby_database_42, and using the application context keeps the
     * database from holding an Activity.
     */
    fun build(context: Context): AppRoomDatabase {
      val applicationContext = context.applicationContext

      // If no chain of the listed migrations leads from the file's version to the current schema,
      // fallbackToDestructiveMigration drops and recreates all tables, losing their rows. For
      // example, the list has no 16-to-17 step, so a file at version 16 takes the destructive
      // path.
      return Room.databaseBuilder(
        applicationContext,
        AppRoomDatabase::class.java,
        "lobby_database_${UserManager.userId}"
      )
        .addCallback(noOpCallback)
        .fallbackToDestructiveMigration()
        .addMigrations(
          DatabaseMigrations.migration3To4,
          DatabaseMigrations.migration4To5,
          DatabaseMigrations.migration5To6,
          DatabaseMigrations.migration6To7,
          DatabaseMigrations.migration7To8,
          DatabaseMigrations.migration8To9,
          DatabaseMigrations.migration9To10,
          DatabaseMigrations.migration10To11,
          DatabaseMigrations.migration11To12,
          DatabaseMigrations.migration12To13,
          DatabaseMigrations.migration13To14,
          DatabaseMigrations.migration14To15,
          DatabaseMigrations.migration15To16,
          DatabaseMigrations.migration17To18,
          DatabaseMigrations.migration18To19,
          DatabaseMigrations.migration19To20,
          DatabaseMigrations.migration20To21,
          DatabaseMigrations.migration21To22,
          DatabaseMigrations.migration22To23,
          DatabaseMigrations.migration23To24,
          DatabaseMigrations.migration24To25,
          DatabaseMigrations.migration25To26,
          DatabaseMigrations.migration26To27,
          DatabaseMigrations.migration27To28,
          DatabaseMigrations.migration28To29,
          DatabaseMigrations.migration29To30,
          DatabaseMigrations.migration30To31,
          DatabaseMigrations.migration31To32,
          DatabaseMigrations.migration32To33,
          DatabaseMigrations.migration33To34,
          DatabaseMigrations.migration34To35,
          DatabaseMigrations.migration36To37,
          DatabaseMigrations.migration37To38,
          DatabaseMigrations.migration38To39,
          DatabaseMigrations.migration39To40,
          DatabaseMigrations.migration40To41,
          DatabaseMigrations.migration41To42,
          DatabaseMigrations.migration42To43,
          DatabaseMigrations.migration43To44,
          DatabaseMigrations.migration45To46,
          DatabaseMigrations.migration46To47,
          DatabaseMigrations.migration47To48,
          DatabaseMigrations.migration48To49
        )
        .build()
    }

    /**
     * Volatile, so a reference written under the lock is seen by threads that read it outside the
     * lock, as the fast paths of getInstance do. It is a public var, so code outside this class
     * can also replace it.
     */
    @Volatile
    var INSTANCE: AppRoomDatabase? = null

    /** Same as getInstance. */
    fun getDatabase(context: Context): AppRoomDatabase = getInstance(context)

    /**
     * Returns the cached database for the current user, building one if needed. It first discards
     * a cached instance whose file name no longer matches the user id, then uses double-checked
     * locking so concurrent callers build at most one replacement.
     */
    fun getInstance(context: Context): AppRoomDatabase {
      var tempInstance = INSTANCE
      if (tempInstance != null) {
        // The cached database belongs to another user: close it and drop it
        if (tempInstance.openHelper.databaseName != "lobby_database_${UserManager.userId}") {
          // close() does nothing for a database that is not open; it runs under Room's close
          // lock, so it waits for work holding that lock to finish.
          tempInstance.close()
          // Clears INSTANCE only if it still holds the instance just closed, so a newer database
          // that another thread already installed is not dropped.
          synchronized(this) {
            if (INSTANCE == tempInstance) {
              INSTANCE = null
            }
          }
        }
      }
      // Re-read after the possible clear, so a matching instance is returned here without taking
      // the lock.
      tempInstance = INSTANCE
      if (tempInstance != null) {
        return tempInstance
      }
      synchronized(this) {
        // Checked again under the lock because another thread may have built the instance between
        // the unlocked read and acquiring the lock. Without this check, two databases could be
        // created.
        tempInstance = INSTANCE
        if (tempInstance != null) {
          return tempInstance!!
        }
        val instance = build(context)
        INSTANCE = instance
        // Posted while still holding the lock and only for a freshly built instance, so each
        // database is announced once.
        RxBus.getInstance().post(DatabaseCreatedEvent(instance))
        return instance!!
      }
    }
  }
}
