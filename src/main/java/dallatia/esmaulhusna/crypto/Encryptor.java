package dallatia.esmaulhusna.crypto;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import dallatia.esmaulhusna.CipherConstants;

/**
 * This class encrypts the any given string into a cipher text.
 */
public class Encryptor {
    /**
     * Both values are read from CipherConstants once per instance. Changing either there changes
     * every cipher text produced here.
     */
    private final String initVector = CipherConstants.initVector;
    private final String secretKey = CipherConstants.secretKey;
    private Context context;

    public Encryptor(Context context) {
        this.context = context;
    }

    /**
     * Encrypt the given value
     *
     * @param value value to be encrypted
     * @return cipher text
     */
    public String encrypt(String value) {
        // AES/CBC/PKCS5Padding with a 128-bit key: the key and the vector are the bytes of
        // secretKey and initVector, zero-padded to 16 bytes. The cipher text comes out as Base64.
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(secretKey.getBytes(), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf(initVector.getBytes(), 16)));
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
