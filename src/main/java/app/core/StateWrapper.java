package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond jt0 over the given lt0.
 */
public final class StateWrapper extends GeneratedMessageLite.Builder {
    public StateWrapper(GeneratedMessageLite source) {
        super(source);
    }
}
