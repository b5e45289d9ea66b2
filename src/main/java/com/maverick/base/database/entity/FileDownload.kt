package com.maverick.base.database.entity

import com.maverick.base.database.base.BaseEntity

/**
 * Description:保存下载的信息
 */
data class FileDownload(
    var fileId: String = "",
    var title: String = "",
    var totalSize: Int = 0,
    var localLocation: String = "",
    var status: String = "",
    var startTime: String = "",
    var finishTime: String = ""
) : BaseEntity() {
    /**
     * Row id, assigned by the database when the row is first inserted (autoincrement key).
     */
    var id: Long = 0L
}
