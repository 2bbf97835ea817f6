package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond GeneratedMessageLite.Builder over the given message.
 */
public final class StateWrapperC extends GeneratedMessageLite.Builder {
    public StateWrapperC(GeneratedMessageLite source) {
        super(source);
    }
}
