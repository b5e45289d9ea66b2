package com.maverick.base.event

/**
 * channel : 视频数据通道
 * uid : 用户 ID
 * filePath : 截图文件路径
 * width : 图像宽度（像素）
 * height : 图像高度（像素）
 * errCode : 截图操作的返回错误码
 */
data class UserSnapshotTakenResult(val channel: String, val uid: Int, val filePath: String, val width: Int, val height: Int, val errCode: Int)
