/*
 * A rooting check result: type, path and two description texts with setters, and a static decode
 * that passes to the library decoder.
 */
package net.melvivio.droidx3.engine;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class RootingResult {
    private int type;
    private String path;
    private String description;
    private String detailDescription;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /**
     * detailDescription can be set here, but there is no getter for it.
     */
    public void setDetailDescription(String detailDescription) { this.detailDescription = detailDescription; }

    public static String decode(Object o) { return DroidXLibraryManager.decodeString(o); }
}
