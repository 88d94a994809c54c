/*
 * Holds six shared zero-length byte arrays. Being empty, their contents cannot be changed.
 */
package apdu.status;

public class EmptyResponses {

    public final static byte[] EMPTY_RESPONSE_A = {};
    public final static byte[] EMPTY_RESPONSE_B = {};
    public final static byte[] EMPTY_RESPONSE_C = {};
    public final static byte[] EMPTY_RESPONSE_D = {};
    public final static byte[] EMPTY_RESPONSE_E = {};
    public final static byte[] EMPTY_RESPONSE_F = {};

}
