package text

object TextLayoutUtils {
    /** The line count capped at maxLines; a maxLines of 0 or less sets no cap. */
    @JvmStatic
    fun limitLineCount(lineCount: Int, maxLines: Int): Int =
        if (maxLines > 0) minOf(lineCount, maxLines) else lineCount
}
