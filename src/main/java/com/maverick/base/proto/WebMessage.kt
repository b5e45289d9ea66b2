/*
 * Holds a web message's title, link, picture and type code; parse overwrites all four fields from
 * the message unchanged.
 */
package com.maverick.base.proto

class WebMessage(var title: String = "", var link: String = "", var picture: String = "", var type: Int = 0) : AbstractMessage<LobbyProto.WebMessagePB, WebMessage>() {

    override fun parse(pb: LobbyProto.WebMessagePB) {
        title = pb.getTitle()
        link = pb.getLink()
        picture = pb.getPicture()
        type = pb.getType()
    }

}
