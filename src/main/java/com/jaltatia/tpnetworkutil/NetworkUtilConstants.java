/*
 * Declares an empty final class with no fields or methods.
 */
package com.jaltatia.tpnetworkutil;

public final class NetworkUtilConstants {
}
