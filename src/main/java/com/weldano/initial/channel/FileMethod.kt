/*
 * Lists the Flutter method names the file channel handler dispatches on.
 */
package com.weldano.initial.channel

import io.flutter.plugin.common.MethodChannel

enum class FileMethod (val methodName: String, var pendingResult: MethodChannel.Result? = null) {
    CopyFile(methodName = "copyFile")

}
