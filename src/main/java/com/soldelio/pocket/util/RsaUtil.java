/*
 * Builds RSA public keys from hex-encoded modulus and exponent strings and encrypts text with
 * them, returning the ciphertext as hex. parsePublicKey decodes the hex into bytes, buildPublicKey
 * turns those bytes into a key through the shared KeyFactory, and encryptHex uses the key with
 * PKCS#1 v1.5 padding. Each step reports failure by returning null rather than throwing.
 */
package com.soldelio.pocket.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * RSA加密
 */

public abstract class RsaUtil {

    /**
     * Shared by all calls; it stays null if the platform has no RSA KeyFactory, and buildPublicKey
     * then reports a null key.
     */
    private static KeyFactory rsaKeyFactory;

    static {
        try {
            rsaKeyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    private static RSAPublicKey buildPublicKey(byte[] modulus, byte[] exponent) {
        RSAPublicKeySpec spec;
        RSAPublicKey key;
        // BigInteger(1, byte[]) reads the bytes as an unsigned big-endian magnitude.
        spec = new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent));
        try {
            // A null factory raises NullPointerException here and an unusable spec raises
            // InvalidKeySpecException; both become a null key.
            key = ((RSAPublicKey) (rsaKeyFactory.generatePublic(spec)));
        } catch (InvalidKeySpecException | NullPointerException nullpointerexception) {
            return null;
        }
        return key;
    }

    /**
     * RSA加密
     *
     * @param key   公钥
     * @param plain 明文
     * @return 密文
     */
    public static String encryptHex(PublicKey key, String plain) {
        if (key == null || plain == null) {
            return null;
        }

        char encoded[];
        // getBytes uses the platform default charset, so the encrypted bytes depend on it. PKCS1
        // padding limits the input to the key size in bytes minus 11, for example 245 bytes with a
        // 2048-bit key; longer input makes doFinal throw and the method return null.
        byte[] toencode = plain.getBytes();
        byte[] encoder2 = null;
        Cipher rsa = null;

        try {
            rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);
            encoder2 = rsa.doFinal(toencode);
            // encodeHex gives two lowercase hex characters per ciphertext byte, so a 2048-bit key
            // yields a 512-character string.
            encoded = Hex.encodeHex(encoder2);
        } catch (Exception e) {
            return null;
        }

        return new String(encoded);
    }

    /**
     * 初始化公钥
     *
     * @param modulus  公钥参数N
     * @param exponent 公钥参数Exp
     * @return 公钥实例
     */
    public static RSAPublicKey parsePublicKey(String modulus, String exponent) {
        // Empty strings are rejected up front, and an odd-length or non-hex string makes decodeHex
        // throw, leaving a null array so the method returns null below. Example: exponent 010001
        // decodes to bytes 01 00 01, read as 65537.
        if ("".equals(modulus) || "".equals(exponent)) {
            return null;
        }

        byte[] modulus2 = null;
        byte[] exponent2 = null;
        try {
            modulus2 = Hex.decodeHex(modulus.toCharArray());
            exponent2 = Hex.decodeHex(exponent.toCharArray());
        } catch (DecoderException de) {
        }

        if (modulus2 != null && exponent2 != null)
            return buildPublicKey(modulus2, exponent2);
        else
            return null;
    }
}
