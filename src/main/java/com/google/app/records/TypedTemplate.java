/*
 * Holds a type URL, an opaque byte value and a raw output-prefix enum number as a protobuf-lite
 * message, serialized in field order 1 to 3 and parsed back by the MERGE_FROM_STREAM case of
 * dynamicMethod. Other library operations go through dynamicMethod, where MethodCases turns a
 * MethodToInvoke constant into a switch case. The immutable DEFAULT_INSTANCE, built in the static
 * block, is returned by getDefaultInstance and seeds the builder and the lazily created parser.
 */
package com.google.app.records;

import java.io.IOException;

public final class TypedTemplate extends com.google.protobuf.GeneratedMessageLite<TypedTemplate, TypedTemplate.Builder>
    implements TypedTemplateOrBuilder {
  private static final TypedTemplate DEFAULT_INSTANCE;
  private static volatile com.google.protobuf.Parser<TypedTemplate> PARSER;
  /**
   * Stored as a raw int rather than as the enum, so numbers read by readEnum that OutputPrefixType
   * does not name are kept unchanged.
   */
  private int outputPrefixType_;
  public String typeUrl_ = "";
  /**
   * Starts as the shared ByteString.EMPTY; an empty value is left out of the output.
   */
  public com.google.protobuf.ByteString value_ = com.google.protobuf.ByteString.EMPTY;

  private TypedTemplate() {}

  /** How a key's output is prefixed; only the unset value is named here. */
  public enum OutputPrefixType {
    /**
     * Value 0 is the default: a prefix type equal to it is skipped by writeTo and
     * getSerializedSize.
     */
    UNKNOWN_PREFIX(0);

    public final int value;

    OutputPrefixType(int value) {
      this.value = value;
    }
  }

  public static final class Builder
      extends com.google.protobuf.GeneratedMessageLite.Builder<TypedTemplate, Builder>
      implements TypedTemplateOrBuilder {
    private Builder() {
      // Uses the shared DEFAULT_INSTANCE as its prototype.
      super(DEFAULT_INSTANCE);
    }
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Writes the type URL, value and prefix type in field order, each only when it is non-default;
    // a template with only outputPrefixType 1 writes tag 24 and varint 1, which is two bytes.
    if (!typeUrl_.isEmpty()) {
      output.writeString(1, typeUrl_);
    }
    if (!value_.isEmpty()) {
      output.writeBytes(2, value_);
    }
    if (outputPrefixType_ != OutputPrefixType.UNKNOWN_PREFIX.value) {
      output.writeEnum(3, outputPrefixType_);
    }
  }

  @Override
  public final int getSerializedSize() {
    // -1 means not yet computed; after the first call the cached total is returned.
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!typeUrl_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, typeUrl_);
    }
    // A typeUrl "ab" (1 + 1 + 2 = 4) plus a 3-byte value (1 tag + 1 length + 3 = 5) gives 9 while
    // the prefix type is 0.
    if (!value_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(2, value_);
    }
    if (outputPrefixType_ != OutputPrefixType.UNKNOWN_PREFIX.value) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(3, outputPrefixType_);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // Constants not mapped in MethodCases index to 0 and reach the default case, which throws
    // UnsupportedOperationException.
    switch (MethodCases.INDEX[method.ordinal()]) {
      case 2:
        // IS_INITIALIZED gets a non-null answer without any field being checked.
        return DEFAULT_INSTANCE;
      case 5:
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        TypedTemplate other = (TypedTemplate) arg1;
        typeUrl_ = visitor.visitString(!typeUrl_.isEmpty(), typeUrl_,
            !other.typeUrl_.isEmpty(), other.typeUrl_);
        // Presence of the bytes is judged by comparison with the ByteString.EMPTY instance and
        // presence of the prefix type by being nonzero; the visitor then chooses between this and
        // other for each field.
        value_ = visitor.visitByteString(value_ != com.google.protobuf.ByteString.EMPTY, value_,
            other.value_ != com.google.protobuf.ByteString.EMPTY, other.value_);
        outputPrefixType_ = visitor.visitInt(outputPrefixType_ != 0, outputPrefixType_,
            other.outputPrefixType_ != 0, other.outputPrefixType_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor info = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      case 6:
        // Parses into this instance in place, so a repeated field keeps the last value read.
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        boolean done = false;
        while (!done) {
          try {
            // Each tag is field number << 3 | wire type: 10 = 1<<3|2, 18 = 2<<3|2 and 24 = 3<<3|0.
            // Tag 0 ends the loop, and an unknown tag ends it only when input.skipField(tag) returns
            // false.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                  // readStringRequireUtf8 rejects bytes that are not valid UTF-8 with
                  // InvalidProtocolBufferException, which is wrapped below.
                  typeUrl_ = input.readStringRequireUtf8();
                break;
              }
              case 18: {
                  // readBytes takes the raw payload with no UTF-8 check.
                  value_ = input.readBytes();
                break;
              }
              case 24: {
                  outputPrefixType_ = input.readEnum();
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Both failures leave as a RuntimeException wrapping InvalidProtocolBufferException. An IOException is
            // first converted using its message.
            e.setUnfinishedMessage(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            com.google.protobuf.InvalidProtocolBufferException m = new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            m.setUnfinishedMessage(this);
            throw new RuntimeException(m);
          }
        }
        // Leaves the switch, so DEFAULT_INSTANCE is returned; the parsed data stays in this
        // instance.
        break;
      case 3:
        return null;
      case 1:
        return new TypedTemplate();
      case 4:
        return new Builder();
      case 7:
        break;
      case 8:
        // Double-checked locking on the volatile PARSER, so that only one parser is created even
        // when threads race.
        if (PARSER == null) {
          synchronized (TypedTemplate.class) {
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
    DEFAULT_INSTANCE = new TypedTemplate();
    // Made immutable once, at class initialization, before getDefaultInstance, builders or the
    // parser hand it out.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static TypedTemplate getDefaultInstance() {
    // Every field of the shared immutable instance is at its default, so it serializes to zero
    // bytes.
    return DEFAULT_INSTANCE;
  }

  public static com.google.protobuf.Parser<TypedTemplate> parser() {
    // getParserForType reaches the GET_PARSER case and returns the lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
