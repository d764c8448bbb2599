package dallatia.esmaulhusna.crypto;

import android.content.Context;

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
        // Passes the value, the AES_CBC_PKCS5PADDING mode, initVector, the SIZE_128 constant and
        // secretKey, in that order, then returns the result of the final call.
        return a.a.a.b_2.a().a(value)
                .a(a.a.a.b.a_2.b_2.AES_CBC_PKCS5PADDING)
                .b(initVector)
                .a(a.a.a.b.a_2.a_3.SIZE_128)
                .c(secretKey)
                .a();
    }
}
