package com.skt.ssi.vc.ld_proofs.cryptos

import f.j.a.s.a.keys.KeySpec

/**
 * Key types of the LD-proof suites; the spec carries the multicodec prefix that did:key puts before
 * the public key.
 */
enum class KeyType(val spec: KeySpec) {
    ED25519(KeySpec("Ed25519VerificationKey2018", "ed25519-pub", byteArrayOf(0xed.toByte(), 0x01))),
    BLS12381G2(KeySpec("Bls12381G2Key2020", "bls12_381-g2-pub", byteArrayOf(0xeb.toByte(), 0x01)))
}
