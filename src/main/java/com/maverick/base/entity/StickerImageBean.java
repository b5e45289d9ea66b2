/*
 * Serializable pair of a sticker protobuf message and its file paths; the path list starts empty
 * and non-null, while stickerPB starts null.
 */
package com.maverick.base.entity;

import com.maverick.base.proto.LobbyProto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StickerImageBean implements Serializable {

    public List<String> filePaths = new ArrayList<String>();
    public LobbyProto.StickerPB stickerPB;
}
