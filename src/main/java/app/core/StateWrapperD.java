package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond jt0 over the given lt0.
 */
public final class StateWrapperD extends GeneratedMessageLite.Builder {
    public StateWrapperD(GeneratedMessageLite source) {
        super(source);
    }
}
