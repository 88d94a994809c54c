/*
 * ISO 7816 status words sent back in place of a reply: wrong P1/P2, conditions not satisfied, INS
 * not supported.
 */
package apdu.status;

public class StatusWords {

    public final static byte[] WRONG_P1_P2_RESPONSE = {0x6a, (byte)0x86};
    public final static byte[] CONDITIONS_NOT_SATISFIED = {0x69, (byte)0x85};
    public final static byte[] INS_NOT_SUPPORTED = {0x6d, 0x00};

}
