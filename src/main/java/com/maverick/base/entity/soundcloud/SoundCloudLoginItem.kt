/*
 * Data-free list item, told apart from other SoundCloudDataItem subclasses only by type.
 */
package com.maverick.base.entity.soundcloud

class SoundCloudLoginItem : SoundCloudDataItem()
