/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.soldelio.pocket.core.device.spec;

public final class DeviceSpecHolder {
}
