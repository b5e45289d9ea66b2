/*
 * Empty open base type that the SoundCloud list item classes here extend.
 */
package com.maverick.base.entity.soundcloud

open class SoundCloudDataItem
