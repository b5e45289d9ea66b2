/*
 * Item carrying only a fixed track count, with no cover.
 */
package com.maverick.base.entity.soundcloud

class SoundCloudYourPickWeekly (val trackSize: Int) : SoundCloudDataItem()
