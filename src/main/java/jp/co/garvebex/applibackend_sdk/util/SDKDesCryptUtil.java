/*
 * Encrypts a string into Base64 text and decrypts it back with a shared key string, using DES in
 * ECB mode with PKCS5 padding. The public methods build a key with generateKey, then call encrypt
 * or decrypt, each of which creates its own Cipher, so no cipher state is shared between calls.
 * Caught crypto failures come back as an empty string instead of an exception.
 */
package jp.co.garvebex.applibackend_sdk.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SDKDesCryptUtil {
    /**
     * Both directions use this one transformation; padding rounds the output up to whole 8-byte
     * blocks, so 5 input bytes give 8 and exactly 8 give 16.
     */
    private final static String CRYPER_ALGORITM = "DES/ECB/PKCS5Padding";

    /**
     * 文字列からSecretKeyを作成する。
     *
     * @param keyStr 共通鍵文字列
     * @return 共通鍵
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static SecretKey generateKey(String keyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Only the first 8 characters count, so "abcdefghXYZ" and "abcdefgh" yield the same key.
        if (keyStr.length() > 8)
            keyStr = keyStr.substring(0, 8);
        // UTF-8 turns non-ASCII characters into several bytes; DES needs 8 key bytes, and
        // Cipher.init rejects a shorter key with InvalidKeyException, which getEncryptedStr turns
        // into an empty string.
        byte[] salt = StringToByteArray(keyStr);
        SecretKey out = new SecretKeySpec(salt, "DES");
        return out;
    }

    /**
     * 暗号化関数
     *
     * @param src 暗号化したいバイト列
     * @param key 共通鍵
     * @return 暗号化結果
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    private static byte[] encrypt(byte[] src, SecretKey key)
            throws NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException {
            Cipher cipher = Cipher.getInstance(CRYPER_ALGORITM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(src);
            return encrypted;
    }

    /**
     * 復号関数
     *
     * @param src 暗号化されたバイト列
     * @param key 共通鍵
     * @return 複合されたバイト列
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    private static byte[] decrypt(byte[] src, SecretKey key)
            throws NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException {
        Cipher cipher = Cipher.getInstance(CRYPER_ALGORITM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // A wrong key usually fails the padding check here with BadPaddingException, and input
        // whose length is not a multiple of 8 gives IllegalBlockSizeException.
        byte[] encrypted = cipher.doFinal(src);
        return encrypted;
    }

    /**
     * 暗号化ロジック
     *
     * @param word 暗号化するStr
     * @return 暗号化された文字列
     */
    public static String getEncryptedStr(String word, String key) {
        // Valid input always produces at least one cipher block, so an empty result signals a
        // caught failure.
        String encrypted = "";
        try {
            SecretKey secret = generateKey(key);
            // getBytes() here and new String() in getDecryptStr both use the platform default
            // charset, so they pair up; Base64.DEFAULT adds line breaks, which decoding with
            // DEFAULT accepts.
            encrypted = Base64.encodeToString(encrypt(word.getBytes(), secret), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeySpecException e) {
        } catch (InvalidKeyException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidAlgorithmParameterException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        }
        return encrypted;
    }

    /**
     * 復号ロジック
     *
     * @param encrypted 暗号化された文字列
     * @return 復号結果
     */
    public static String getDecryptStr(String encrypted, String key) {
        // Null input gives null while a caught failure gives an empty string, so the two cases
        // stay apart.
        if (encrypted == null) return null;
        String word = "";
        try {
                SecretKey secret = generateKey(key);
                // Malformed Base64 throws IllegalArgumentException, which none of the catch
                // clauses below handle.
                byte[] input = Base64.decode(encrypted, Base64.DEFAULT);
                byte[] decrypted = decrypt(input, secret);
                word = new String(decrypted);
        } catch ( NoSuchAlgorithmException e ) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch ( InvalidKeySpecException e ) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch ( InvalidKeyException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch ( NoSuchPaddingException e ) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch ( InvalidAlgorithmParameterException e ) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch ( IllegalBlockSizeException e )  {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        } catch ( BadPaddingException e ) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }
        return word;
    }

    /**
     * StringをByteArrayに変換する。
     *
     * @param dst 変換するStr
     * @return 変換結果
     */
    public static byte[] StringToByteArray(String dst) {
        byte[] ret = null;
        try {
            // Every Java platform must support UTF-8, so the null return from the catch branch is
            // not expected in practice.
            ret = dst.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * ByteArrayをStringに変換する。
     *
     * @param arraySrc 変換するByteArray
     * @return 変換結果
     */
    public static String ByteArrayToString(byte[] arraySrc){
        String ret = null;
        try {
            // Invalid UTF-8 sequences become replacement characters rather than an exception.
            ret = new String(arraySrc, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
        }
        return ret;
    }
}
