// Stand-in for the vendor OCR engine's JNI binding (native library absent): the engine loads, takes its settings,
// and finds or recognizes nothing (every recognition step answers -1).
package com.quariro.izmobilereader;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import java.util.Vector;

public class IZMobileReaderJNI {
    public int init(Context context) { return 0; }

    public void release() {}

    public int setDomain(int domain, Vector<String> crm, Vector<String> lex) { return 0; }

    public int setConfigurations(int domain, int key, String value) { return 0; }

    public int setLanguageCode(int code, int option) { return 0; }

    public int setBizRegiDb(String path) { return 0; }

    public int findEdgePoints(int type, byte[] image, int length, int height, int width, Rect a, Rect b, Rect c, Point[] out) { return -1; }

    public int transformPerspective(int type, byte[] image, int length, int height, int width, Point[] points, IZMobileReaderResultRgb out) { return -1; }

    public int recognize(int type, byte[] rgb, int length, int width, int height, Rect roi, int rotation, IZMobileReaderResult out) { return -1; }
}
