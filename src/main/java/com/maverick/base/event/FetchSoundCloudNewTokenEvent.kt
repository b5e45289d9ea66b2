/*
 * Stateless marker event that declares no fields, constructor parameters or other members.
 */
package com.maverick.base.event

class FetchSoundCloudNewTokenEvent {
}
