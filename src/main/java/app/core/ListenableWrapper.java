package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond jt0 over the given lt0.
 */
public final class ListenableWrapper extends GeneratedMessageLite.Builder {
    public ListenableWrapper(GeneratedMessageLite source) {
        super(source);
    }
}
