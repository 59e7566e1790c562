package app.event

/**
 * Marker type of the app's observers and callbacks.
 */
interface Listener
