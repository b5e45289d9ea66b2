/*
 * Open base type with no members, extended by lobby model classes.
 */
package app.lobby.model

open class LobbyModelBase
