/*
 * Encrypts or decrypts the saved access token with a keystore cipher that the sensor releases only
 * after a fingerprint is accepted. The constructor's mode picks the direction. In encrypt mode the
 * ciphertext, its IV and the user's phone number are written to cache. In any other mode the saved
 * IV sets up the cipher and the saved ciphertext is turned back into the token. generateKey has to
 * make the key before an encrypt-mode startListening, and stopListening cancels the authentication
 * still waiting. Every sensor result is passed on through authenticationCallback.
 */
package com.android.star.utils.fingerprint

import android.content.Context
import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.utils.SPCache
import javax.crypto.Cipher

/**
 * 指纹登录: mode 1 (Cipher.ENCRYPT_MODE) encrypts the access token with the keystore key
 * star_user_key, which only a fingerprint unlocks, and keeps it in [cache]; any other mode
 * decrypts it again and hands the token to the callback.
 */
class FingerprintHelper(context: Context, val mode: Int) {

    /**
     * The fingerprint preferences: the encrypted token with its IV, the phone number it belongs
     * to and isHideFingerPrintDialog.
     */
    val cache = LocalfingerPrintSharedPreference(context)

    /**
     * Set this before startListening: results that arrive while it is null are dropped without
     * notice.
     */
    var authenticationCallback: SimpleAuthenticationCallback? = null

    private val fingerprintManager = FingerprintManagerCompat.from(context)

    private val localAndroidKeyStore = LocalAndroidKeyStore()

    /**
     * Holds the signal of the latest startListening call so that stopListening can cancel that
     * authentication.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * The framework callback boiled down to four outcomes. On success the value is the Base64
     * ciphertext in encrypt mode and the plain token in decrypt mode.
     */
    interface SimpleAuthenticationCallback {
        fun onAuthenticationSucceeded(value: String)

        fun onAuthenticationHelp(helpString: CharSequence)

        fun onAuthenticationFailed()

        fun onAuthenticationError(errMsgId: CharSequence)
    }

    /**
     * 生成加密key
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun generateKey() {
        // Creates the key under KEY_NAME, the alias the crypto object below is built from.
        localAndroidKeyStore.createKey(KEY_NAME)
    }

    /**
     * 开始监听指纹
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun startListening() {
        // Decryption has to use the IV saved by the encryption. Encryption passes null so the
        // cipher makes a fresh IV, and that IV is saved once encryption succeeds.
        val iv = if (mode == Cipher.ENCRYPT_MODE) null else Base64.decode(cache.getString(ENCRYPTION_IV), Base64.URL_SAFE)
        val cryptoObject = localAndroidKeyStore.createCryptoObject(mode, iv)
        // A new signal for each call, so cancelling touches only the authentication started here.
        cancellationSignal = CancellationSignal()
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                try {
                    // This is the cipher from the crypto object, unlocked by the accepted
                    // fingerprint.
                    val cipher = result.cryptoObject.cipher!!
                    if (mode == Cipher.ENCRYPT_MODE) {
                        // URL_SAFE Base64 lets the bytes be kept as a preference string. Decoding
                        // has to use the same flag.
                        val encrypted = Base64.encodeToString(cipher.doFinal(SPCache.readValue("access_token", "").toByteArray()), Base64.URL_SAFE)
                        cache.putString(ENCRYPTION_DATA, encrypted)
                        cache.putString(ENCRYPTION_IV, Base64.encodeToString(cipher.iv, Base64.URL_SAFE))
                        // Records which account the token belongs to. It is null if the user info
                        // has not loaded yet.
                        cache.putString("encryption_phone_number", UserInfoViewModel.userInfo.value?.mobile)
                        authenticationCallback?.onAuthenticationSucceeded(encrypted)
                    } else {
                        // Reverses the encrypt branch: decode with the same flag, then doFinal
                        // with the cipher set up from the saved IV.
                        val decrypted = cipher.doFinal(Base64.decode(cache.getString(ENCRYPTION_DATA), Base64.URL_SAFE))
                        authenticationCallback?.onAuthenticationSucceeded(String(decrypted))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    authenticationCallback?.onAuthenticationError(e.message ?: "")
                }
            }

            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
                authenticationCallback?.onAuthenticationHelp(helpString)
            }

            override fun onAuthenticationFailed() {
                authenticationCallback?.onAuthenticationFailed()
            }

            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                authenticationCallback?.onAuthenticationError(errString)
            }
        }, null)
    }

    /**
     * 停止监听指纹
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun stopListening() {
        // Clearing the field makes a second call do nothing.
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    companion object {
        // The alias LocalAndroidKeyStore.createCryptoObject reads.
        private const val KEY_NAME = "star_user_key"
        /**
         * Preference keys for the ciphertext and its IV. Encrypt and decrypt have to use the same
         * keys.
         */
        private const val ENCRYPTION_DATA = "encryption_data"
        private const val ENCRYPTION_IV = "encryption_iv"
    }
}
