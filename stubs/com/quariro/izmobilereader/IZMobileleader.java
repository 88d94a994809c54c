// Stand-in for the vendor's preview-side engine binding (native library absent); same members as IZMobileReaderJNI.
package com.quariro.izmobilereader;

public class IZMobileleader extends IZMobileReaderJNI {
}
