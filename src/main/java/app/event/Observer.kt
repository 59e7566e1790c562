/*
 * Declares a listener type that nests its own callback listener type.
 */
package app.event

interface Observer : Listener {

    interface Callback : Listener

}
