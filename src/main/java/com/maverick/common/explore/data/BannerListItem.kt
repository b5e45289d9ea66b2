/*
 * Explore list row that carries a list of banner protos.
 */
package com.maverick.common.explore.data

import com.maverick.base.proto.LobbyProto

class BannerListItem(val list: ArrayList<LobbyProto.BannerPB>) : ExploreItem()
