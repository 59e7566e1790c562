/*
 * Declares an empty final class with no members or behavior.
 */
package com.jaltatia.bridge;

public final class BridgeStub {
}
