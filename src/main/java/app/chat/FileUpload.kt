/*
 * Tracks one media upload: the local source and output paths, the server key for each uploaded
 * part, sticker paths and extras, upload status, time and md5.
 */
package app.chat

data class FileUpload(
    var key: String = "",
    var status: Int = 0,
    var mediaType: Int = -1,
    var sourceFilePath: String = "",
    var outputFilePath: String ?= null,
    var audioFilePath: String ?= null,
    var mediaKeyServer: String ?= null,
    var audioKeyServer: String ?= null,
    var bgmKeyServer: String ?= null,
    var previewKeyServer: String ?= null,
    var stickerFilePaths: List<String> ?= null,
    var stickersExtra: List<String> ?= null,
    var uploadAt: Long ?= 0,
    var md5: String = "",
    var reserve1: String ?= null,
)
