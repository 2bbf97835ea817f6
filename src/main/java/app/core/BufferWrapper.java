package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond GeneratedMessageLite.Builder over the given message.
 */
public final class BufferWrapper extends GeneratedMessageLite.Builder {
    public BufferWrapper(GeneratedMessageLite source) {
        super(source);
    }
}
