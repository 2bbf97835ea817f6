package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond GeneratedMessageLite.Builder over the given message.
 */
public final class StateWrapper extends GeneratedMessageLite.Builder {
    public StateWrapper(GeneratedMessageLite source) {
        super(source);
    }
}
