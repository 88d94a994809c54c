/*
 * Builds two lookup tables indexed by KeyType ordinal. ED25519 maps to 1, BLS12381G2 maps to 2,
 * and every other key type keeps the default 0.
 */
package app.wallet.records;

import com.skt.ssi.vc.ld_proofs.cryptos.KeyType;

// Case numbers used by switch statements over KeyType.
public final class KeyTypeSwitchMap {
  /**
   * Sized by values().length so every ordinal has a slot, and an unset slot reads as 0.
   */
  public static final int[] keyTypeCases = new int[KeyType.values().length];
  public static final int[] keyTypeCasesSecond;

  static {
    KeyType ed25519 = KeyType.ED25519;
    keyTypeCases[ed25519.ordinal()] = 1;
    KeyType bls12381G2 = KeyType.BLS12381G2;
    keyTypeCases[bls12381G2.ordinal()] = 2;
    // Filled identically to the first table, so both give the same case for each KeyType.
    keyTypeCasesSecond = new int[KeyType.values().length];
    keyTypeCasesSecond[ed25519.ordinal()] = 1;
    keyTypeCasesSecond[bls12381G2.ordinal()] = 2;
  }
}
