/*
 * Keeps the signed-in user's favourite stickers in a list and in a map keyed by sticker id, and
 * keeps both in step with a database repository and the server. The repository is built lazily,
 * and only while an API token exists. An observer copies the repository's LiveData into the list
 * and map. On logout the observer is detached, the repository is dropped, and the observer is
 * attached to a new repository. Saving or unfavouriting calls the server first, then updates the
 * map and the database, posts a GifStickerHandleEvent and shows a toast.
 */
package com.maverick.common.sticker.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.FavSticker
import com.maverick.base.database.entity.GifSticker
import com.maverick.base.database.repository.FavStickerRepository
import com.maverick.base.database.repository.GifStickerRepository
import com.maverick.base.event.GifStickerHandleEvent
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.launchSafely
import com.maverick.base.kotlin_ext.rxScope
import com.maverick.base.proto.Sticker
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.sticker.repository.StickerRepository
import com.maverick.lobby.R
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * As a Kotlin object, its init block runs once, on first access, and that first access starts
 * observing the favourites.
 */
object GifListManager {

    /**
     * Null while logged out or just after a logout; getFavStickerRepository rebuilds it once a
     * token exists.
     */
    private var favStickerRepository: FavStickerRepository? = null
    private var gifStickerRepository: GifStickerRepository? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the other database and network
     * coroutines launched here.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val stickerRepository = StickerRepository()
    /**
     * Replaced by a new list, not changed in place, both by the observer and by loadFavSticker
     * with clearFirst.
     */
    internal var favStickerList =
        mutableListOf<FavSticker>()

    /**
     * Keys are always stickerId. A concurrent map is used because the IO coroutines and the
     * observer both write to it.
     */
    internal val favStickerMap = ConcurrentHashMap<String, FavSticker>()

    // Mirrors the stored favourites into the in-memory lookup
    private val favStickersObserver = Observer<List<FavSticker>> { list ->
        favStickerList = list.toMutableList()
        // Clearing first makes stickers deleted from the database drop out of the lookup too.
        favStickerMap.clear()
        list.forEach { favStickerMap[it.stickerId] = it }
    }

    init {
        RxBus.getInstance()
            .toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                rxScope().launch {
                    // The observer must come off the old repository's LiveData before the field is
                    // nulled, or the previous user's rows would keep flowing in.
                    getFavStickerRepository()?.favStickers?.removeObserver(
                        favStickersObserver
                    )
                    // Forces the next getFavStickerRepository call to build a fresh instance,
                    // provided a token exists then.
                    favStickerRepository = null
                    // If no token exists at this point, the call returns null and the observer is
                    // not attached.
                    rxScope().launch {
                        getFavStickerRepository()?.favStickers?.observeForever(
                            favStickersObserver
                        )
                    }
                }
            }
        // Skipped when the object is first touched while logged out.
        rxScope().launch {
            getFavStickerRepository()?.favStickers?.observeForever(favStickersObserver)
        }
    }

    /**
     * Fetches the favourite stickers from the server into the lookup and the database. With
     * [clearFirst] the favourites held so far (the previous user's, after a logout) are dropped
     * first; nothing is fetched while logged out.
     */
    fun loadFavSticker(clearFirst: Boolean) {
        // The clear happens even when the token check below returns early.
        if (clearFirst) {
            favStickerMap.clear()
            favStickerList = mutableListOf()
        }
        if (!LoginUtil.hasApiToken()) return
        scope.launch {
            runCatching {
                // A null body ends the block quietly, with nothing stored and nothing logged.
                val stickers = ApiService.defaultApi.fetchFavoriteStickers(100, "").execute().body()?.stickersList
                    ?: return@runCatching
                val favStickers = stickers.map { pb ->
                    FavSticker().apply {
                        stickerType = 0
                        stickerPB = Sticker().fromPB(pb)
                        stickerId = pb.id
                    }
                }
                // Filling the map directly makes isFavoriteSticker true before the database emits;
                // the observer later replaces the map with the stored rows.
                favStickers.forEach { favStickerMap[it.stickerId] = it }
                getFavStickerRepository()?.insertOrUpdateAll(favStickers)
                LogUtil.info("GifListManager", "loadFavSticker()---   size = ${favStickers.size}")
            }.onFailure {
                LogUtil.info("GifListManager", "loadFavSticker()---   failed ${it.message}")
            }
        }
    }

    /**
     * Returns null when there is no token and no repository has been built yet.
     */
    fun getFavStickerRepository(): FavStickerRepository? {
        if (favStickerRepository == null && LoginUtil.hasApiToken()) {
            favStickerRepository = FavStickerRepository(
                AppRoomDatabase.getInstance(AppContextHolder.getContext()).favStickerDao()
            )
        }
        return favStickerRepository
    }


    /**
     * Scans the map values one by one, so it costs O(n) in the number of favourites.
     */
    fun isFavoriteSticker(id: String): Boolean {
        favStickerMap.values.forEach {
            if (it.stickerId == id) {
                return true
            }
        }
        return false
    }

    /** Same as saveSticker. */
    fun saveSticker2(sticker: Sticker) = saveSticker(sticker)

    /**
     * The server update must succeed before anything is written locally. Its returned sticker, not
     * the argument, is what gets stored.
     */
    fun saveSticker(sticker: Sticker) {
        launchSafely(block = {
            when (val result = stickerRepository.updateStickerRemote(sticker)) {
                is ApiResult.Success -> {
                    result.data.let {
                        val favSticker = FavSticker().apply {
                            stickerType = 0
                            stickerPB = it
                            stickerId = it.id
                        }
                        // The database write runs on IO. The map update below does not wait for
                        // it, so the lookup changes first.
                        scope.launch {
                            getFavStickerRepository()?.insertOrUpdate(favSticker)
                        }
                        favStickerMap[favSticker.stickerId] = favSticker
                        // Event code 0 marks a save; unFavSticker posts 1 for a removal.
                        val gifStickerHandleEvent = GifStickerHandleEvent(0)
                        RxBus.getInstance().post(gifStickerHandleEvent)
                        ToastUtils.show(
                            AppContextHolder.getContext(),
                            AppContextHolder.getContext().getString(R.string.chat_common_saved)
                        )
                        LogUtil.info("GifListManager", "saveSticker()---   Success")
                    }
                }
                is ApiResult.Failure -> {
                    ToastUtils.show(
                        AppContextHolder.getContext(),
                        errorMsg = "Save sticker failed: ${result.getErrorMessage()}"
                    )
                }
            }
        }, error = {
            ToastUtils.show(
                AppContextHolder.getContext(),
                errorMsg = "Save sticker failed: ${it.message}"
            )
        })
    }

    fun unFavSticker(sticker: Sticker) {
        launchSafely({
            when (val result = stickerRepository.unFavStickerRemote(sticker)) {
                is ApiResult.Success -> {
                    // Both the map and the database row are keyed by the argument's id, not by
                    // anything in the server result.
                    favStickerMap.remove(sticker.id)
                    scope.launch {
                        val favSticker = getFavStickerRepository()?.getStickerById(sticker.id)
                        // When no row exists, nothing is deleted, but the event and toast below
                        // still follow.
                        if (favSticker != null) {
                            getFavStickerRepository()?.delete(favSticker)
                        }
                        // Posted inside the IO coroutine after the delete, so listeners hear of it
                        // only once the row is gone.
                        val gifStickerHandleEvent = GifStickerHandleEvent(1)
                        RxBus.getInstance().post(gifStickerHandleEvent)
                        ToastUtils.show(
                            AppContextHolder.getContext(),
                            AppContextHolder.getContext()
                                .getString(R.string.chat_common_removed_from_favorite)
                        )
                        LogUtil.info("GifListManager", "unFavSticker()---   Success")
                    }
                }
                is ApiResult.Failure -> {
                    ToastUtils.show(
                        AppContextHolder.getContext(),
                        errorMsg = "Save sticker failed: ${result.getErrorMessage()}"
                    )
                }
            }
        }, error = {
            ToastUtils.show(
                AppContextHolder.getContext(),
                errorMsg = "Save sticker failed: ${it.message}"
            )
        })
    }

    /**
     * Requires a token when first called: if the repository is still null, the !! throws a
     * NullPointerException.
     */
    fun getGifStickers(): LiveData<List<GifSticker>> {
        if (gifStickerRepository == null && LoginUtil.hasApiToken()) {
            gifStickerRepository = GifStickerRepository(
                AppRoomDatabase.getInstance(AppContextHolder.getContext()).gifStickerDao()
            )
        }
        return gifStickerRepository!!.stickers
    }
}
