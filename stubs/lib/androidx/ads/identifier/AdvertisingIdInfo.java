/*
 * Stand-in for androidx.ads:ads-identifier, not the library: it is not served by the Maven
 * registry this build uses. Only the member the app reads is here.
 */
package androidx.ads.identifier;

/** An advertising id as read from the device's id provider. */
public final class AdvertisingIdInfo {
    private final String id;

    public AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
