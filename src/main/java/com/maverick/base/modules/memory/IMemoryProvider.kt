/*
 * Declares the provider contract for the memory feature: clearing memory, the memory-share switch,
 * the cached share video, and lookups of FeedPB memories by id, by date or by recency. Both video
 * methods are suspend functions, so they must be called from a coroutine.
 */
package com.maverick.base.modules.memory

import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.proto.LobbyProto
import java.io.File

interface IMemoryProvider : IProvider {
    companion object {
        /**
         * Route string constant for this service.
         */
        const val MEMORY_SERVICE = "/memory/service"
    }

    fun clearMemory()

    fun isOpeningMemoryShare(): Boolean

    fun setOpenMemoryShare(isOpen: Boolean)

    fun getCacheMemoryShareVideo(): String?

    suspend fun createVideoFromRecentMemory(): List<File>

    suspend fun getRecentMemoriesVideo(): MutableList<MemoryVideo>

    /**
     * Pairs a generated video file with the memory feed it belongs to.
     */
    data class MemoryVideo(
        val video: File,
        val memory: LobbyProto.FeedPB
    )

    // 获取一些memory
    fun getRecentMemories(): List<LobbyProto.FeedPB>

    // 根据feedId获取当前memory
    fun getFeedById(feedId: String): LobbyProto.FeedPB?

    // 根据 id 获取 同一天的memory
    fun getFeedListInSameDay(feedId: String): List<LobbyProto.FeedPB>

    // 获取某一天的memory
    fun getFeedListByDate(date: String): List<LobbyProto.FeedPB>


    // 获取最新的memory
    fun getLastedFeed(isFilterHiddenDate: Boolean = false): LobbyProto.FeedPB?
}
