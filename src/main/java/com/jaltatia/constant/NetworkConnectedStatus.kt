package com.jaltatia.constant

/**
 * Posted on the app's event bus when the network comes or goes. No constant has a body, so every
 * event's runtime class is this enum, which the bus keys its subscribers by.
 */
enum class NetworkConnectedStatus {
    AVAILABLE_NETWORK,
    UNAVAILABLE_NETWORK
}
