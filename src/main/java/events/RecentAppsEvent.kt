package events

/**
 * The user opened the recent apps screen.
 */
class RecentAppsEvent
