/*
 * Final class that declares no fields, constructors or methods.
 */
package com.soldelio.pocket.core.remote;

public final class RemoteDtos {
}
