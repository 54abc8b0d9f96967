/*
 * Encrypts and decrypts byte arrays with AES-CBC under one 128-bit key. getInstance builds the
 * single instance on its first call. The constructor reads the Base64 key from private
 * preferences, or generates 16 random bytes and stores them when there is none. encrypt puts a
 * fresh 16-byte IV in front of the ciphertext, and decrypt reads the IV back from the first 16
 * bytes. Only output of encrypt made under the same stored key decrypts.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC for the data the app keeps on the device (settings, membership). The key is made once
 * per install and kept in the app's private preferences; each output starts with its random IV.
 */
public final class CryptoUtil {

    private static final String PREFS = "crypto_util";
    private static final String KEY = "key";
    private static CryptoUtil instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private CryptoUtil(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            random.nextBytes(raw);
            // apply writes the preference asynchronously, while the in-memory key is used at once.
            prefs.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        key = new SecretKeySpec(raw, "AES");
    }

    /**
     * Synchronized so that concurrent first calls create a single instance, and so only one key.
     */
    public static synchronized CryptoUtil getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from retaining an activity.
            instance = new CryptoUtil(context.getApplicationContext());
        }
        return instance;
    }

    public byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        // The output is IV plus padded body. For example, 20 plaintext bytes pad to 32, so the
        // output is 48 bytes.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is taken from the first 16 bytes that encrypt wrote.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }
}
