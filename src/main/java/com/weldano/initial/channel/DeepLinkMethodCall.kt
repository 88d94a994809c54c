/*
 * Maps the Flutter method name getCurrentScheme to the enum entry that the deep-link method
 * handler dispatches on.
 */
package com.weldano.initial.channel

enum class DeepLinkMethodCall(
    val methodName: String,
) {
    GetCurrentScheme(
        methodName = "getCurrentScheme",
    );
}
