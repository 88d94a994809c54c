/*
 * Maps each Flutter method name to the AndroidChannel branch that handles it; lookup compares
 * methodName exactly.
 */
package com.weldano.initial.channel

enum class AndroidMethodCall(val methodName: String) {
    BuildVersionSdkInt("buildVersionSdkInt"),
    GetCurrentScheme("parseIntent"),
    DeleteAll("deleteAll"),
    RequestPermissions("requestPermissions"),
    IsNfcEnabled("isNfcEnabled"),
    OpenSetting("openSetting"),
    LaunchWithPackageName("launchWithPackageName"),
    GetSupportedAbis("getSupportedAbis")
}
