package app.wallet3

import com.sun.jna.Library
import com.sun.jna.Native

class MysqlStorageLoader {

    init {
        val lib = Native.loadLibrary("mysqlstorage", MysqlStorageLibrary::class.java)
        // Stored before a() runs, so it stays set even if a() throws. Each new instance replaces
        // it.
        library = lib
        if (lib != null) {
            lib.a()
        } else {
            throw NullPointerException()
        }
    }

    /**
     * JNA binding; the native entry point is bound by its method name.
     */
    interface MysqlStorageLibrary : Library {
        fun a(): Int
    }



    companion object {
        var library: MysqlStorageLibrary? = null
    }
}
