/*
 * Mutable holder for one device entry; data-class equality compares all five fields.
 */
package app.devices

data class SignedInDevice(
        var clientId: String,
        var deviceName: String,
        var lastSeen: Int,
        var identifier: String,
        var online: Boolean
)
