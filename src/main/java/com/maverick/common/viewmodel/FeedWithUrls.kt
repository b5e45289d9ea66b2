/*
 * Bundles one feed protobuf with its image and video online URL strings.
 */
package com.maverick.common.viewmodel

import com.maverick.base.proto.LobbyProto

class FeedWithUrls(val feedPB: LobbyProto.FeedPB, val imageOnlineUrl: String, val videoOnlineUrl: String)
