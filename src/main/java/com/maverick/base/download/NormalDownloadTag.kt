/*
 * Wraps a NormalDownloadBean so it can be attached as a tag.
 */
package com.maverick.base.download

import com.maverick.base.message.download.NormalDownloadBean

data class NormalDownloadTag(val downloadBean: NormalDownloadBean)
