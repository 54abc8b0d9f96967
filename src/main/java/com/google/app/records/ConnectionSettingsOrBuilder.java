/*
 * Marker interface shared by the message and its builder, adding no members.
 */
package com.google.app.records;

public interface ConnectionSettingsOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
