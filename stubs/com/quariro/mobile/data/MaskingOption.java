// Stand-in for the vendor masking option (which field, how many characters stay shown).
package com.quariro.mobile.data;

public class MaskingOption {
    private final Enums.MLMaskingOption option;
    private final int length;

    public MaskingOption(Enums.MLMaskingOption option, int length) {
        this.option = option;
        this.length = length;
    }

    public Enums.MLMaskingOption getMlMaskingOption() { return option; }

    public int getLength() { return length; }
}
