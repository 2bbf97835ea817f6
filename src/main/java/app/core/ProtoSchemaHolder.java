package app.core;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;
import ads_mobile_sdk.ro;

/**
 * Holds one shared map-entry descriptor built once when the class initializes, from string keys to
 * message values.
 */
public abstract class ProtoSchemaHolder {
    public static final MapEntryLite STRING_TO_MESSAGE;

    static {
        WireFormat.FieldType stringFieldType = WireFormat.FieldType.STRING;
        WireFormat.FieldType messageFieldType = WireFormat.FieldType.MESSAGE;
        ro defaultFieldDescriptor = ro.q();
        // The default value is the descriptor from ro.q(), used where an entry has no value.
        STRING_TO_MESSAGE = MapEntryLite.newDefaultInstance(stringFieldType, "", messageFieldType, defaultFieldDescriptor);
    }
}
