// Stand-in for the Flutter engine's VirtualDisplayController: the type only.
package io.flutter.plugin.platform;

public class VirtualDisplayController {
}
