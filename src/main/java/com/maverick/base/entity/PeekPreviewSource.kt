package com.maverick.base.entity

/**
 * Ordinals are persisted in PeekPreviewData.source; only append new entries.
 */
enum class PeekPreviewSource {
    DEFAULT, // 默认
    SEND_TO_PREVIEW, // 发预览图
    PEEK_PREVIEW  // peek图
}
