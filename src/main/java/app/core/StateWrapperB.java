package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond jt0 over the given lt0.
 */
public final class StateWrapperB extends GeneratedMessageLite.Builder {
    public StateWrapperB(GeneratedMessageLite source) {
        super(source);
    }
}
