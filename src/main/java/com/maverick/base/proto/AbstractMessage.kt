package com.maverick.base.proto

/**
 * Abstract, reusable Message base class, with PB to Message read support.
 */
abstract class AbstractMessage<P : com.google.protobuf.AbstractMessage, R : AbstractMessage<P, R>> :
    Message {
    /**
     * Parses pb into this message.
     *
     * @param pb to stamp into this message.
     */
    abstract fun parse(pb: P)

    /**
     * Fills the message from protobuf-based message.
     *
     * @param pb will be parsed into this object.
     * @return this object.
     */
    @Suppress("UNCHECKED_CAST")
    fun fromPB(pb: P): R {
        // Subclasses fill their fields here, so fromPB returns an already populated instance.
        parse(pb)
        // Unchecked cast: R must be the concrete subclass itself, otherwise the cast fails at the
        // call site.
        return this as R
    }
}
