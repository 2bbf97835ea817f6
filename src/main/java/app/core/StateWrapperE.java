package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond GeneratedMessageLite.Builder over the given message.
 */
public final class StateWrapperE extends GeneratedMessageLite.Builder {
    public StateWrapperE(GeneratedMessageLite source) {
        super(source);
    }
}
