/*
 * Holds two int flags and a decoder that XORs every character with 0x2a; applying the decoder
 * twice restores the input.
 */
package net.melvivio.droidx3.provide;

public final class Const {
	/**
	 * 9218 has its lowest bit clear, so OR-ing in 0x0001 gives 9219.
	 */
	public static final int FLAG_ROOTING_SCAN_DETECTED = 9218 | 0x0001;
	public static final int FLAG_ROOTING_SCAN_LOG_WRITE_SUCCESS = 16384;
	
	public static String xorDecode(Object o1){
	    final String str = (String) o1;
	    int str_len = str.length();
	    final char res[] = new char[str_len];
	    for (int i=str_len-1; i>=0; i--){        
	        res[i] = (char)(str.charAt(i) ^ 0x2a);
	    }
	    return new String(res);
	}
}
