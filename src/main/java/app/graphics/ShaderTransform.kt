/*
 * Adds a Kotlin extension for editing a shader's local transformation matrix in place.
 */
package app.graphics

import android.graphics.Matrix
import android.graphics.Shader

fun Shader.transform(block: (Matrix) -> Unit) {
    val matrix = Matrix()
    // Starts from the shader's current local matrix, so the block adds to the existing transform
    // rather than replacing it.
    getLocalMatrix(matrix)
    block(matrix)
    setLocalMatrix(matrix)
}
