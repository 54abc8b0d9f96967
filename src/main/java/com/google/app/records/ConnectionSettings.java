package com.google.app.records;

import java.io.IOException;

/**
 * Message with host_ (1), path_ (2), port_ (3), secure_ (4) and label_ (5). The string fields are
 * dereferenced without null checks, so the setters reject null.
 */
public final class ConnectionSettings extends com.google.b.k<ConnectionSettings, ConnectionSettings.Builder>
    implements ConnectionSettingsOrBuilder {
  private static final ConnectionSettings DEFAULT_INSTANCE;
  private static volatile com.google.b.s<ConnectionSettings> PARSER;
  public String host_ = "";
  public String path_ = "";
  public int port_;
  public boolean secure_;
  public String label_ = "";

  private ConnectionSettings() {}

  public static final class Builder
      extends com.google.b.k.a_2<ConnectionSettings, Builder>
      implements ConnectionSettingsOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setHost(String value) {
      d();
      // A null value throws NullPointerException before the assignment and leaves the field as it
      // was.
      if (value == null) {
        throw new NullPointerException();
      }
      ((ConnectionSettings)a).host_ = value;
      return this;
    }

    public Builder setPath(String value) {
      d();
      if (value == null) {
        throw new NullPointerException();
      }
      ((ConnectionSettings)a).path_ = value;
      return this;
    }

    public Builder clearPort() {
      d();
      ((ConnectionSettings)a).port_ = 0;
      return this;
    }

    public Builder setSecure() {
      d();
      ((ConnectionSettings)a).secure_ = true;
      return this;
    }

    public Builder setLabel(String value) {
      d();
      if (value == null) {
        throw new NullPointerException();
      }
      ((ConnectionSettings)a).label_ = value;
      return this;
    }
  }

  @Override
  public final void a(com.google.b.g output)
      throws IOException {
    if (!host_.isEmpty()) {
      output.a(1, host_);
    }
    if (!path_.isEmpty()) {
      output.a(2, path_);
    }
    if (port_ != 0) {
      output.b(3, port_);
    }
    if (secure_) {
      output.a(secure_);
    }
    if (!label_.isEmpty()) {
      output.a(5, label_);
    }
  }

  @Override
  public final int c() {
    // A cached size of -1 means it has not been computed yet. Each condition here must match the
    // write method, or the cached size will be wrong.
    int size = this.h_3;
    if (size != -1) return size;

    size = 0;
    if (!host_.isEmpty()) {
      size += com.google.b.g
        .b(1, host_);
    }
    if (!path_.isEmpty()) {
      size += com.google.b.g
        .b(2, path_);
    }
    if (port_ != 0) {
      size += com.google.b.g
        .c(3, port_);
    }
    if (secure_) {
      size += com.google.b.g
        .a();
    }
    if (!label_.isEmpty()) {
      size += com.google.b.g
        .b(5, label_);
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
        ConnectionSettings other = (ConnectionSettings) arg1;
        host_ = visitor.a(!host_.isEmpty(), host_,
            !other.host_.isEmpty(), other.host_);
        path_ = visitor.a(!path_.isEmpty(), path_,
            !other.path_.isEmpty(), other.path_);
        // port_ counts as present only when non-zero and secure_ only when true, so a default
        // value in other is treated as unset.
        port_ = visitor.a(port_ != 0, port_,
            other.port_ != 0, other.port_);
        secure_ = visitor.a(secure_, secure_,
            other.secure_, other.secure_);
        label_ = visitor.a(!label_.isEmpty(), label_,
            !other.label_.isEmpty(), other.label_);
        com.google.b.k.h info = com.google.b.k.h.a;
        return this;
      case 6:
        com.google.b.f input = (com.google.b.f) arg0;
        boolean done = false;
        while (!done) {
          try {
            // Tags 10, 18 and 42 are fields 1, 2 and 5 with wire type 2 (5<<3|2 = 42). Tags 24 and
            // 32 are fields 3 and 4 as varints (4<<3|0 = 32).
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
                  host_ = input.b();
                break;
              }
              case 18: {
                  path_ = input.b();
                break;
              }
              case 24: {
                  port_ = input.d();
                break;
              }
              case 32: {
                  // Reads the varint straight from the buffer when at least ten bytes remain,
                  // otherwise falls back to input.e().
                  int pos = input.c;
                  // pos is written back to input.c only on branches that finish decoding. The
                  // fallback calls find input.c still at the varint's first byte.
                  long raw;
                  if (input.b != pos) {
                    byte[] buffer = input.a;
                    byte first = buffer[pos++];
                    // A byte with the high bit clear ends the varint, so 0x00 to 0x7F decode from
                    // a single byte.
                    if (first >= 0) {
                      input.c = pos;
                      raw = first;
                    } else if (input.b - pos >= 9) {
                      // Each step XORs in the next byte 7 bits higher, and the running value flips
                      // sign with each continuation byte. A sign check therefore shows whether the
                      // byte just read ended the varint, and the constant clears the leftover sign
                      // and continuation bits. For example, 0xAC 0x02 gives x = 0xFFFFFEAC, and x
                      // ^ 0xffffff80 = 0x12C = 300.
                      int x = first ^ buffer[pos++] << 7;
                      if (x < 0) {
                        raw = x ^ 0xffffff80;
                        input.c = pos;
                      } else {
                        x ^= buffer[pos++] << 14;
                        if (x >= 0) {
                          raw = x ^ 0x3f80;
                          input.c = pos;
                        } else {
                          x ^= buffer[pos++] << 21;
                          if (x >= 0) {
                            long y = (long) buffer[pos++] << 28 ^ x;
                            if (y >= 0L) {
                              raw = 0xfe03f80L ^ y;
                              input.c = pos;
                            } else {
                              y ^= (long) buffer[pos++] << 35;
                              if (y < 0L) {
                                raw = 0xfffffff80fe03f80L ^ y;
                                input.c = pos;
                              } else {
                                y ^= (long) buffer[pos++] << 42;
                                if (y >= 0L) {
                                  raw = 0x3f80fe03f80L ^ y;
                                  input.c = pos;
                                } else {
                                  y ^= (long) buffer[pos++] << 49;
                                  if (y < 0L) {
                                    raw = y ^ 0xfffe03f80fe03f80L;
                                    input.c = pos;
                                  } else {
                                    raw = y ^ (long) buffer[pos++] << 56 ^ 0xfe03f80fe03f80L;
                                    // A negative raw means the ninth byte also carried a
                                    // continuation bit. If the tenth byte has its high bit set
                                    // too, the varint is longer than ten bytes and is handed to
                                    // input.e().
                                    if (raw < 0L) {
                                      if (buffer[pos++] < 0L) {
                                        raw = input.e();
                                      } else {
                                        input.c = pos;
                                      }
                                    } else {
                                      input.c = pos;
                                    }
                                  }
                                }
                              }
                            }
                          } else {
                            raw = x ^ 0xffe03f80;
                            input.c = pos;
                          }
                        }
                      }
                    } else {
                      raw = input.e();
                    }
                  } else {
                    raw = input.e();
                  }
                  // Any non-zero varint reads as true, so 1 and 2 both set secure_.
                  secure_ = raw != 0L;
                break;
              }
              case 42: {
                  label_ = input.b();
                break;
              }
            }
          } catch (com.google.b.m e) {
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
        return new ConnectionSettings();
      case 4:
        return new Builder();
      case 7:
        break;
      case 8:
        if (PARSER == null) {
          synchronized (ConnectionSettings.class) {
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
    DEFAULT_INSTANCE = new ConnectionSettings();
    DEFAULT_INSTANCE.l();
  }

  public static com.google.b.s<ConnectionSettings> parser() {
    return DEFAULT_INSTANCE.j();
  }

  public static ConnectionSettings.Builder newBuilder() {
    return DEFAULT_INSTANCE.n();
  }
}
