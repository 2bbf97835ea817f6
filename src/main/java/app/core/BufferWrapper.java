package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond jt0 over the given lt0.
 */
public final class BufferWrapper extends GeneratedMessageLite.Builder {
    public BufferWrapper(GeneratedMessageLite source) {
        super(source);
    }
}
