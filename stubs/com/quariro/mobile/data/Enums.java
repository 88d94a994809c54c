// Stand-in for the vendor masking choices.
package com.quariro.mobile.data;

public class Enums {
    public enum MLMaskingOption { MLMO_NAME, MLMO_RRN, MLMO_ISSUEDATE, MLMO_ADDRESS, MLMO_PHOTO, MLMO_SERIALNUM, MLMO_LICENSENUM }
}
