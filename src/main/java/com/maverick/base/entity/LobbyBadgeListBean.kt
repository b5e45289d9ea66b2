/*
 * Wraps a reassignable, read-only List of LobbyBadgeBean values.
 */
package com.maverick.base.entity

class LobbyBadgeListBean(var badgeBeanList: List<LobbyBadgeBean>)
