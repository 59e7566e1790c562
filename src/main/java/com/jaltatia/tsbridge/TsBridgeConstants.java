/*
 * Declares an empty final class with no fields or methods.
 */
package com.jaltatia.tsbridge;

public final class TsBridgeConstants {
}
