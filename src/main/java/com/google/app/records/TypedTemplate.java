package com.google.app.records;

import java.io.IOException;

/**
 * Message with fields typeUrl_ (1), value_ (2) and outputPrefixType_ (3). A field left at its
 * default is neither written nor counted, so a default instance writes nothing.
 */
public final class TypedTemplate extends com.google.b.k<TypedTemplate, TypedTemplate.Builder>
    implements TypedTemplateOrBuilder {
  private static final TypedTemplate DEFAULT_INSTANCE;
  private static volatile com.google.b.s<TypedTemplate> PARSER;
  private int outputPrefixType_;
  public String typeUrl_ = "";
  public com.google.b.e value_ = com.google.b.e.a;

  private TypedTemplate() {}

  public static final class Builder
      extends com.google.b.k.a_2<TypedTemplate, Builder>
      implements TypedTemplateOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  @Override
  public final void a(com.google.b.g output)
      throws IOException {
    if (!typeUrl_.isEmpty()) {
      output.a(1, typeUrl_);
    }
    if (!value_.c()) {
      output.a(2, value_);
    }
    if (outputPrefixType_ != OutputPrefixType.UNKNOWN_PREFIX.value) {
      output.a(3, outputPrefixType_);
    }
  }

  @Override
  public final int c() {
    // A cached size of -1 means it has not been computed yet. The conditions below must match
    // those in the write method, or the cached size will disagree with the bytes written.
    int size = this.h_3;
    if (size != -1) return size;

    size = 0;
    if (!typeUrl_.isEmpty()) {
      size += com.google.b.g
        .b(1, typeUrl_);
    }
    if (!value_.c()) {
      size += com.google.b.g
        .b(2, value_);
    }
    if (outputPrefixType_ != OutputPrefixType.UNKNOWN_PREFIX.value) {
      size += com.google.b.g
        .d(3, outputPrefixType_);
    }
    this.h_3 = size;
    return size;
  }

  @Override
  public final Object a(int method, Object arg0, Object arg1) {
    switch (MethodCases.INDEX[method - 1]) {
      case 2:
        return DEFAULT_INSTANCE;
      case 5:
        com.google.b.k.j visitor = (com.google.b.k.j) arg0;
        TypedTemplate other = (TypedTemplate) arg1;
        // typeUrl_ counts as present only when non-empty, and outputPrefixType_ only when
        // non-zero, so a default value in other is treated as unset.
        typeUrl_ = visitor.a(!typeUrl_.isEmpty(), typeUrl_,
            !other.typeUrl_.isEmpty(), other.typeUrl_);
        value_ = visitor.a(value_ != com.google.b.e.a, value_,
            other.value_ != com.google.b.e.a, other.value_);
        outputPrefixType_ = visitor.a(outputPrefixType_ != 0, outputPrefixType_,
            other.outputPrefixType_ != 0, other.outputPrefixType_);
        com.google.b.k.h info = com.google.b.k.h.a;
        return this;
      case 6:
        com.google.b.f input = (com.google.b.f) arg0;
        boolean done = false;
        while (!done) {
          try {
            // Each tag is field number << 3 | wire type: 10 = 1<<3|2, 18 = 2<<3|2 and 24 = 3<<3|0.
            // Tag 0 ends the loop, and an unknown tag ends it only when input.b(tag) returns
            // false.
            int tag = input.a();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.b(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                  typeUrl_ = input.b();
                break;
              }
              case 18: {
                  value_ = input.c();
                break;
              }
              case 24: {
                  outputPrefixType_ = input.d();
                break;
              }
            }
          } catch (com.google.b.m e) {
            // Both failures leave as a RuntimeException wrapping com.google.b.m. An IOException is
            // first converted using its message.
            e.a = this;
            throw new RuntimeException(e);
          } catch (IOException e) {
            com.google.b.m m = new com.google.b.m(e.getMessage());
            m.a = this;
            throw new RuntimeException(m);
          }
        }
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
        // PARSER is volatile, so this double-checked creation builds at most one parser and
        // publishes it fully built.
        if (PARSER == null) {
          synchronized (TypedTemplate.class) {
            if (PARSER == null) {
              PARSER = new com.google.b.k.b_2<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
    return DEFAULT_INSTANCE;
  }

  // Maps each method constant of com.google.b.k.i to its case in the method switch.
  private static final class MethodCases {
    static final int[] INDEX = new int[com.google.b.k.i.a().length];

    static {
      INDEX[com.google.b.k.i.e - 1] = 1;
      INDEX[com.google.b.k.i.a - 1] = 2;
      INDEX[com.google.b.k.i.d - 1] = 3;
      INDEX[com.google.b.k.i.f - 1] = 4;
      INDEX[com.google.b.k.i.b - 1] = 5;
      INDEX[com.google.b.k.i.c - 1] = 6;
      INDEX[com.google.b.k.i.g - 1] = 7;
      INDEX[com.google.b.k.i.h - 1] = 8;
    }
  }

  static {
    DEFAULT_INSTANCE = new TypedTemplate();
    DEFAULT_INSTANCE.l();
  }

  public static TypedTemplate getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static com.google.b.s<TypedTemplate> parser() {
    return DEFAULT_INSTANCE.j();
  }
}
