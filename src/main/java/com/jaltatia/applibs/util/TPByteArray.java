package com.jaltatia.applibs.util;

/**
 * A byte buffer of the AppLibs library, such as a message's data.
 */
public interface TPByteArray {
}
