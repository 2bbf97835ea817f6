package app.core;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Adds no behaviour beyond GeneratedMessageLite.Builder over the given message.
 */
public final class ListenableWrapper extends GeneratedMessageLite.Builder {
    public ListenableWrapper(GeneratedMessageLite source) {
        super(source);
    }
}
