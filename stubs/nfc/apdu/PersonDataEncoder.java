// Stand-in for the NFC APDU library's personal-data encoder (vendor format, absent): the data goes on as given.
package nfc.apdu;

public class PersonDataEncoder {
    public static String encode(String personData) { return personData; }
}
