/*
 * Release and build version strings of the module; they are mutable statics.
 */
package net.melvivio.droidx3;

public class ModuleConstants {
    public static String DroidXReleaseVersion = "3.0";
    public static String DroidXBuildVersion = "1";
}
