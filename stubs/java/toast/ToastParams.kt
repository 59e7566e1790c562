// Stand-in for the toast library's ToastParams: no registry here serves that library (README, "Stand-ins").
package toast

/**
 * What one toast shows. length 0 is a short toast, 1 a long one.
 */
class ToastParams {
    var text: CharSequence? = null
    var length: Int = 0
}
