/*
 * Stand-in for androidx.ads:ads-identifier, not the library: it is not served by the Maven
 * registry this build uses. An advertising id comes from an id provider app on the device; this host
 * has none, so no provider is available and a request fails.
 */
package androidx.ads.identifier;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    /** Whether an advertising id provider is installed: none is on this host. */
    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return false;
    }

    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        return Futures.immediateFailedFuture(new IllegalStateException("No advertising id provider"));
    }
}
