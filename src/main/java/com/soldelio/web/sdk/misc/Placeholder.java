/*
 * An empty final class that declares no fields or methods.
 */
package com.soldelio.web.sdk.misc;

public final class Placeholder {
}
