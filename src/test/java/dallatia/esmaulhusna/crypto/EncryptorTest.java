/*
 * Checks the shape of the Encryptor's output: Base64 without line breaks, a whole number of
 * 16-byte blocks, the same result for the same input across instances, and a different result for
 * a different input.
 */
package dallatia.esmaulhusna.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptorTest {

    @Test
    public void encryptsToBase64OfWholeBlocksTheSameWayEachTime() {
        Encryptor encryptor = new Encryptor(RuntimeEnvironment.getApplication());

        String text = encryptor.encrypt("Er-Rahmân");

        // "Er-Rahmân" is 10 bytes in UTF-8: one padded block.
        assertEquals(16, Base64.decode(text, Base64.NO_WRAP).length);
        // Exactly 16 bytes gives 32: text that already fills whole blocks still gets a full block
        // of padding.
        assertEquals(32, Base64.decode(encryptor.encrypt("sixteen bytes ok"), Base64.NO_WRAP).length);
        // A second instance built the same way turns the same input into the same text.
        assertEquals(text, new Encryptor(RuntimeEnvironment.getApplication()).encrypt("Er-Rahmân"));
        assertNotEquals(text, encryptor.encrypt("Er-Rahîm"));
        // Only the standard Base64 alphabet with trailing padding and no line breaks, as NO_WRAP
        // produces.
        assertTrue(text.matches("[A-Za-z0-9+/]+=*"));
    }
}
