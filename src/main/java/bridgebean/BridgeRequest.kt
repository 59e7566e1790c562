package bridgebean

import com.google.gson.JsonElement

/**
 * The argument JS passes with a bridge call: the request's JSON data and the names of the JS
 * callbacks that receive the answer (finish) and the intermediate results (progress).
 */
data class BridgeRequest(
    val requestData: JsonElement? = null,
    val finishCallbackName: String? = null,
    val progressCallbackName: String? = null
)
