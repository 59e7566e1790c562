package util

import java.util.UUID

object IdUtils {
    /** A new random id for each call. */
    @JvmStatic
    fun newId(): String = UUID.randomUUID().toString()
}
