package com.maverick.base.thirdparty.soundcloud.model;

/**
 * Where the playback beacons of a track are sent: one URL per player event.
 */
public class PlaybackTrackingEndpointEntity {
    public Beacons beacons;

    public static class Beacons {
        public String play;
        public String pause;
        public String stop;
        public String checkpoint;
    }
}
