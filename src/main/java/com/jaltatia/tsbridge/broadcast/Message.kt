package com.jaltatia.tsbridge.broadcast

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A message with a name and a JSON payload.
 */
class Message(
    val name: String = "",
    @SerializedName(TSBroadcastManager.dataKey)
    val payload: JsonElement = Gson().toJsonTree(hashMapOf<String, Any>())
)
