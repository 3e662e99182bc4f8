/*
 * Turns a key string into an AES key and encrypts or decrypts strings, with hex helpers so the
 * bytes fit in text fields. decryptMsg reads exactly the layout that encryptMsg writes, the IV
 * followed by the cipher text and tag, so the two must change together.
 */
package com.evterix.PasswordManger.Util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of the stored fields. The key is the SHA-256 of a key string, and each
 * message carries its own random 12-byte IV in front of the cipher text. GCM authenticates the
 * text, so decrypting with a key made from another key string throws.
 */
public class EncryptDecrypt {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    public static SecretKey generateKey(String key) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so any key string gives an AES-256 key, and the same
        // string always gives the same key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }

    public static byte[] encryptMsg(String message, SecretKey secret) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secret, new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        // Layout: for a 5-byte message, 12 IV bytes plus 5 cipher bytes plus a 16-byte tag make 33
        // bytes, or 66 hex characters.
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public static String decryptMsg(byte[] cipherText, SecretKey secret) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read from the first 12 bytes; doFinal checks the tag on the rest and throws on
        // a wrong key or altered bytes.
        cipher.init(Cipher.DECRYPT_MODE, secret, new GCMParameterSpec(TAG_BITS, cipherText, 0, IV_LENGTH));
        byte[] decrypted = cipher.doFinal(cipherText, IV_LENGTH, cipherText.length - IV_LENGTH);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits; a negative byte is taken as unsigned, so
            // -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static byte[] toByte(String hex) {
        // An odd length drops the last character. Each pair is parsed base 16 and cast, so "ff"
        // gives 255, stored as -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
