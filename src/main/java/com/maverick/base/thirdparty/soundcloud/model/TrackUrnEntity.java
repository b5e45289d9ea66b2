package com.maverick.base.thirdparty.soundcloud.model;

/**
 * A track reference by URN, as returned by the recently-played list, e.g.
 * {@code soundcloud:tracks:123456}.
 */
public class TrackUrnEntity {
    public String urn;

    /** The numeric id after the last ':' of the URN, or an empty string when there is none. */
    public String getTrackIdFromUrn() {
        if (urn == null) {
            return "";
        }
        int index = urn.lastIndexOf(':');
        return index >= 0 ? urn.substring(index + 1) : urn;
    }
}
