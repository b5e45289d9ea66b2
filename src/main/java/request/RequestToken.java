package request;

/**
 * Lets the issuer of an asynchronous request mark it cancelled; the response handler reads
 * cancelled while holding the token's lock.
 */
public final class RequestToken {

    public boolean cancelled;

    public synchronized void cancel() {
        cancelled = true;
    }
}
