package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond GeneratedMessageLite.Builder over the given message.
 */
public final class StateWrapperB extends GeneratedMessageLite.Builder {
    public StateWrapperB(GeneratedMessageLite source) {
        super(source);
    }
}
