package tabs

/**
 * Any value other than 0 lets newly created pages reach STARTED.
 */
object TabBehavior {
    const val BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 0

    const val BEHAVIOR_SET_USER_VISIBLE_HINT = 1
}
