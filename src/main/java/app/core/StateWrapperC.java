package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond jt0 over the given lt0.
 */
public final class StateWrapperC extends GeneratedMessageLite.Builder {
    public StateWrapperC(GeneratedMessageLite source) {
        super(source);
    }
}
