package com.google.app.records;

/**
 * Marker interface shared by the message and its builder, adding no members.
 */
public interface TypedTemplateOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
