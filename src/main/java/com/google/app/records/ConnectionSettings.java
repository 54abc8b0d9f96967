/*
 * Holds a connection record (host, path, port, secure flag and label) as a protobuf-lite message,
 * writes it to and reads it from the protobuf wire format, and builds it through a copy-on-write
 * builder. The library calls dynamicMethod with a MethodToInvoke constant, and MethodCases maps
 * that constant to a switch case that creates instances, merges, parses or hands out the shared
 * parser. writeTo and getSerializedSize skip the same default-valued fields, so the computed size
 * matches the bytes written. DEFAULT_INSTANCE, made immutable in the static block, seeds both the
 * builder and the parser.
 */
package com.google.app.records;

import java.io.IOException;

public final class ConnectionSettings extends com.google.protobuf.GeneratedMessageLite<ConnectionSettings, ConnectionSettings.Builder>
    implements ConnectionSettingsOrBuilder {
  /**
   * Shared empty, immutable instance, returned for default-instance requests and used as the
   * prototype for builders and the parser.
   */
  private static final ConnectionSettings DEFAULT_INSTANCE;
  /**
   * Created lazily in dynamicMethod; volatile so that the double-checked locking there publishes a
   * fully built parser to other threads.
   */
  private static volatile com.google.protobuf.Parser<ConnectionSettings> PARSER;
  /**
   * Fields start at the proto3 defaults (empty string, 0, false); a field holding its default
   * counts as unset and is neither written nor counted in the size.
   */
  public String host_ = "";
  public String path_ = "";
  public int port_;
  public boolean secure_;
  public String label_ = "";

  private ConnectionSettings() {}

  public static final class Builder
      extends com.google.protobuf.GeneratedMessageLite.Builder<ConnectionSettings, Builder>
      implements ConnectionSettingsOrBuilder {
    /**
     * Starts from DEFAULT_INSTANCE; copyOnWrite in each setter copies it before the first change,
     * so the shared default stays unmodified.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setHost(String value) {
      // The copy is made before the null check, so a null value throws with the builder's instance
      // already copied but the field unchanged.
      copyOnWrite();
      if (value == null) {
        throw new NullPointerException();
      }
      ((ConnectionSettings)instance).host_ = value;
      return this;
    }

    public Builder setPath(String value) {
      copyOnWrite();
      if (value == null) {
        throw new NullPointerException();
      }
      ((ConnectionSettings)instance).path_ = value;
      return this;
    }

    /**
     * Resets port to 0, its default, which writeTo then omits.
     */
    public Builder clearPort() {
      copyOnWrite();
      ((ConnectionSettings)instance).port_ = 0;
      return this;
    }

    /**
     * Takes no argument and always sets secure to true; false is the default and is not written.
     */
    public Builder setSecure() {
      copyOnWrite();
      ((ConnectionSettings)instance).secure_ = true;
      return this;
    }

    public Builder setLabel(String value) {
      copyOnWrite();
      if (value == null) {
        throw new NullPointerException();
      }
      ((ConnectionSettings)instance).label_ = value;
      return this;
    }
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Fields go out in field-number order 1 to 5, and each is skipped while it holds its default,
    // so a record with every field at its default writes zero bytes.
    if (!host_.isEmpty()) {
      output.writeString(1, host_);
    }
    if (!path_.isEmpty()) {
      output.writeString(2, path_);
    }
    if (port_ != 0) {
      output.writeInt32(3, port_);
    }
    if (secure_) {
      output.writeBool(4, secure_);
    }
    if (!label_.isEmpty()) {
      output.writeString(5, label_);
    }
  }

  @Override
  public final int getSerializedSize() {
    // memoizedSerializedSize is -1 until the first computation; after that the cached value is
    // returned without reading the fields again.
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each term is tag bytes plus payload: host "ab" adds 1 tag byte, 1 length byte and 2 text
    // bytes = 4, port 443 adds 1 + 2 varint bytes = 3, and secure adds 2, for 9 in total.
    if (!host_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, host_);
    }
    if (!path_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, path_);
    }
    if (port_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(3, port_);
    }
    if (secure_) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(4, secure_);
    }
    if (!label_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, label_);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // INDEX holds 0 for any MethodToInvoke constant not mapped in MethodCases; such a constant
    // reaches the default case and throws UnsupportedOperationException.
    switch (MethodCases.INDEX[method.ordinal()]) {
      case 2:
        // IS_INITIALIZED gets a non-null answer without any field being checked.
        return DEFAULT_INSTANCE;
      case 5:
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        ConnectionSettings other = (ConnectionSettings) arg1;
        // Each field passes whether this and other hold a non-default value, and the visitor picks
        // the result; with a merging visitor, a non-default value in other replaces the current
        // one.
        host_ = visitor.visitString(!host_.isEmpty(), host_,
            !other.host_.isEmpty(), other.host_);
        path_ = visitor.visitString(!path_.isEmpty(), path_,
            !other.path_.isEmpty(), other.path_);
        port_ = visitor.visitInt(port_ != 0, port_,
            other.port_ != 0, other.port_);
        // For the boolean the presence flag is the value itself, so only a true in other can
        // change secure_, and merging false over true keeps true.
        secure_ = visitor.visitBoolean(secure_, secure_,
            other.secure_, other.secure_);
        label_ = visitor.visitString(!label_.isEmpty(), label_,
            !other.label_.isEmpty(), other.label_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor info = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      case 6:
        // Parses into this instance in place; a field seen twice keeps the last value read,
        // because each case overwrites.
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            // Tags are field number << 3 | wire type: 10, 18 and 42 are length-delimited fields 1,
            // 2 and 5, and 24 and 32 are varint fields 3 and 4. Tag 0 means end of input.
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and not kept; skipField returns false for an
                // end-group tag, which stops parsing.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                  // readStringRequireUtf8 rejects bytes that are not valid UTF-8 with
                  // InvalidProtocolBufferException, which the catch below wraps.
                  host_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                  path_ = input.readStringRequireUtf8();
                break;
              }
              case 24: {
                  port_ = input.readInt32();
                break;
              }
              case 32: {
                  secure_ = input.readBool();
                break;
              }
              case 42: {
                  label_ = input.readStringRequireUtf8();
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached before the exception is wrapped in a
            // RuntimeException, so a caller can see what was read before the failure.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            com.google.protobuf.InvalidProtocolBufferException m = new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            m.setUnfinishedMessage(this);
            throw new RuntimeException(m);
          }
        }
        // After parsing, control leaves the switch and DEFAULT_INSTANCE is returned; the parsed
        // data is in this instance, not in the return value.
        break;
      case 3:
        return null;
      case 1:
        return new ConnectionSettings();
      case 4:
        return new Builder();
      case 7:
        // GET_DEFAULT_INSTANCE also breaks to the shared return below.
        break;
      case 8:
        // Double-checked locking: the unsynchronized read skips the lock once PARSER is set, and
        // the second check inside the lock stops two threads from each creating one.
        if (PARSER == null) {
          synchronized (ConnectionSettings.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
    return DEFAULT_INSTANCE;
  }

  // Maps each MethodToInvoke constant to its case in the method switch.
  private static final class MethodCases {
    /**
     * Sized to the number of MethodToInvoke constants, so any constant not assigned below maps to
     * 0.
     */
    static final int[] INDEX = new int[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.values().length];

    static {
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.VISIT.ordinal()] = 5;
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
      INDEX[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 8;
    }
  }

  static {
    DEFAULT_INSTANCE = new ConnectionSettings();
    // Made immutable once, at class initialization, before any builder or parser uses it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.google.protobuf.Parser<ConnectionSettings> parser() {
    // getParserForType reaches the GET_PARSER case and returns the lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static ConnectionSettings.Builder newBuilder() {
    // toBuilder on the default gives a builder whose first setter copies the empty default before
    // changing it.
    return DEFAULT_INSTANCE.toBuilder();
  }
}
