package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond jt0 over the given lt0.
 */
public final class StateWrapperE extends GeneratedMessageLite.Builder {
    public StateWrapperE(GeneratedMessageLite source) {
        super(source);
    }
}
