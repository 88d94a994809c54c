/*
 * Maps Flutter method names to the widget channel's save and read operations.
 */
package com.weldano.initial.channel

import io.flutter.plugin.common.MethodChannel

enum class AppWidgetMethodCall(val methodName: String, var ticket: MethodChannel.Result? = null) {
    SaveWidgetData("saveWidget"),
    GetWidgetData("getWidget")
}
