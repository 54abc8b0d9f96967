/*
 * A final class with no fields, methods or constructors of its own.
 */
package com.soldelio.pocket.util;

public final class EmptyHolder {
}
