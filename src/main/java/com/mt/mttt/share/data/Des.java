/*
 * Converts strings to and from uppercase hex-encoded DES ciphertext under one static key shared by
 * every caller. encrypt turns the string's bytes into ciphertext and then into hex; decrypt parses
 * the hex back to bytes and deciphers them. A value therefore reads back only under the key it was
 * written with, and both calls return null instead of throwing.
 */
package com.mt.mttt.share.data;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Des {
    /**
     * DESKeySpec uses only the first 8 bytes of the key, and a key shorter than 8 bytes makes both
     * operations fail.
     */
    private static String key = "__jDlog_";

    /**
     * Each byte becomes exactly two hex digits, zero-padded: 10 gives "0A", and -1 masks to 255
     * and gives "FF".
     */
    private static String toHex(byte[] byArray) {
        int n;
        String hex = "";
        int n2 = 0;
        while (n2 < byArray.length) {
            String string = Integer.toHexString(byArray[n2] & 255);
            n = string.length() == 1 ? 1 : 0;
            hex = n != 0 ? String.valueOf(hex) + "0" + string : String.valueOf(hex) + string;
            ++n2;
        }
        return hex.toUpperCase();
    }

    /**
     * Affects every later encrypt and decrypt call in the process.
     */
    public static void setKey(String string) {
        key = string;
    }

    /**
     * Uses the provider's default mode and padding for "DES"; decryptDes builds its cipher the
     * same way so that the two round-trip.
     */
    private static byte[] encryptDes(byte[] byArray, byte[] byArray2) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec keySpec = new DESKeySpec(byArray2);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
        return cipher.doFinal(byArray);
    }

    /**
     * Any failure, such as odd-length or non-hex input or a wrong key, returns null.
     */
    public static final String decrypt(String string) {
        try {
            return new String(Des.decryptDes(Des.hexToBytes(string.getBytes()), key.getBytes()));
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Inverse of toHex: "0AFF" gives {10, -1}, and an odd length throws IllegalArgumentException.
     */
    private static byte[] hexToBytes(byte[] byArray) {
        if (byArray.length % 2 != 0) {
            throw new IllegalArgumentException("\u957f\u5ea6\u4e0d\u662f\u5076\u6570");
        }
        byte[] byArray2 = new byte[byArray.length / 2];
        int n = 0;
        while (n < byArray.length) {
            String string = new String(byArray, n, 2);
            byArray2[n / 2] = (byte)Integer.parseInt(string, 16);
            n += 2;
        }
        return byArray2;
    }

    private static byte[] decryptDes(byte[] byArray, byte[] byArray2) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec keySpec = new DESKeySpec(byArray2);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
        return cipher.doFinal(byArray);
    }

    public static final String encrypt(String string) {
        try {
            // String bytes use the platform default charset, as does the String built in decrypt.
            return Des.toHex(Des.encryptDes(string.getBytes(), key.getBytes()));
        }
        catch (Exception e) {
            return null;
        }
    }
}
