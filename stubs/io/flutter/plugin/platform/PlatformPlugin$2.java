// Stand-in for the Flutter engine's anonymous PlatformPlugin$2 (system UI visibility listener): plain.
package io.flutter.plugin.platform;

public class PlatformPlugin$2 {
    public void b(int mode) {
    }
}
