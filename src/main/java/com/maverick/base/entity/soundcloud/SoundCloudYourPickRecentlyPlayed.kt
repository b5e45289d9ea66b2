/*
 * Item holding a replaceable cover URL and a fixed track count.
 */
package com.maverick.base.entity.soundcloud

class SoundCloudYourPickRecentlyPlayed (var cover: String?, val trackSize: Int) : SoundCloudDataItem()
