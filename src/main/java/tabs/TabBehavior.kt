package tabs

/**
 * Newly created pages reach STARTED under either behavior.
 */
object TabBehavior {
    const val BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 0

    const val BEHAVIOR_SET_USER_VISIBLE_HINT = 1
}
