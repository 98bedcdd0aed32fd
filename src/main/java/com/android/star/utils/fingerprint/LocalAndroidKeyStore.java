/*
 * Generates an authentication-bound AES/CBC/PKCS7 key in the Android keystore and turns it into
 * ciphers for fingerprint use. createKey stores a key under a given alias. createCryptoObject
 * loads the key aliased star_user_key, initialises a matching cipher and wraps it in a
 * CryptoObject; it returns null when that key is absent. isSecureHardwareSupported checks the
 * KeyInfo of a throwaway key. Each method catches its own exceptions.
 */
package com.android.star.utils.fingerprint;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;

public class LocalAndroidKeyStore {

    private KeyStore keyStore;


    LocalAndroidKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将key保存到keyStore中
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @RequiresApi(api = Build.VERSION_CODES.M)
    void createKey(String id) {
        try {
            // KeyGenerator用于生成对称密钥
            KeyGenerator generator;
            generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
            // AndroidKeyStore is loaded with a null stream, as it takes no file or password.
            keyStore.load(null);

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(id,
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT);


            // The key becomes usable only after the user authenticates, which is why ciphers made
            // from it are handed to the fingerprint prompt.
            builder.setUserAuthenticationRequired(true);

            // Mode and padding must match the transformation string in createCryptoObject, or the
            // keystore refuses to initialise the cipher.
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            builder.setEncryptionPaddings(
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // initialize the KeyGenerator with spec
            generator.init(builder.build());
            // Generate the key
            generator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    FingerprintManagerCompat.CryptoObject createCryptoObject(int mode, byte[] iv) {

        try {
            keyStore.load(null);

            // getKey returns null when no key has been stored under this alias.
            SecretKey key = ((SecretKey) keyStore.getKey("star_user_key", null));

            if (key == null) {
                return null;
            }

            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // For encryption the keystore picks a new IV, which the caller must read from the
            // cipher and keep for decryption; every other mode needs that saved IV.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }

            return new FingerprintManagerCompat.CryptoObject(cipher);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isSecureHardwareSupported() {
        try {
            // Reuses the alias temp, replacing any earlier test key.
            createKey("temp");

            SecretKey key = (SecretKey) keyStore.getKey("temp", null);

            if (key == null) {
                return false;
            }
            SecretKeyFactory factory = SecretKeyFactory.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");

            KeyInfo info = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);


            // True only when the key lives in secure hardware and that hardware itself enforces
            // user authentication; any exception gives false.
            return info.isInsideSecureHardware() && info.isUserAuthenticationRequirementEnforcedBySecureHardware();
        } catch (Exception e) {
            return false;
        }
    }
}
