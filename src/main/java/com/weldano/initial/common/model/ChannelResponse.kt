/*
 * Base for channel replies; Gson serializes the runtime subclass's fields into JSON.
 */
package com.weldano.initial.common.model

import com.google.gson.Gson

abstract class ChannelResponse {

    open fun toJSonString(): String {
        return Gson().toJson(this).toString()
    }
}
