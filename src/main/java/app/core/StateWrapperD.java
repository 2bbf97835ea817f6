package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond GeneratedMessageLite.Builder over the given message.
 */
public final class StateWrapperD extends GeneratedMessageLite.Builder {
    public StateWrapperD(GeneratedMessageLite source) {
        super(source);
    }
}
