/*
 * Builds two string constants when the class is initialized. Each comes from an anonymous object
 * whose toString fills a byte array by shifting int literals right with >>> and keeping eight bits
 * of each result, then turns the array into a String. Encryptor copies both values into its own
 * fields.
 */
package dallatia.esmaulhusna;

/**
 * Constants used by the encryptor; the values are assembled at runtime from shifted int values.
 */
public final class CipherConstants {
    /**
     * Twelve bytes; the field t is only scratch space, overwritten before each shift.
     */
    public static final String secretKey = new Object() {
        int t;
        public String toString() {
            byte[] buf = new byte[12];
            // The cast to byte keeps the low eight bits of the shifted value, so t >>> 2 places
            // bits 2 to 9 of the literal in buf[0].
            t = -1914367515;buf[0] = (byte) (t >>> 2);
            t = -283837897;buf[1] = (byte) (t >>> 21);
            t = 1915022754;buf[2] = (byte) (t >>> 5);
            t = -1799731693;buf[3] = (byte) (t >>> 18);
            t = 2090272492;buf[4] = (byte) (t >>> 5);
            t = 1429481777;buf[5] = (byte) (t >>> 16);
            t = 1987613188;buf[6] = (byte) (t >>> 24);
            t = 1623939475;buf[7] = (byte) (t >>> 17);
            t = 837773714;buf[8] = (byte) (t >>> 23);
            t = -478896461;buf[9] = (byte) (t >>> 16);
            t = 1155518967;buf[10] = (byte) (t >>> 17);
            t = 2128610533;buf[11] = (byte) (t >>> 1);
            // new String(buf) decodes with the platform default charset, so bytes outside ASCII
            // can turn into different characters.
            return new String(buf);
        }
    }.toString();

    /**
     * Ten bytes long; Encryptor zero-pads the bytes of this string to the 16 that the vector
     * needs.
     */
    public static final String initVector = new Object() {
        int t;
        public String toString() {
            byte[] buf = new byte[10];
            t = 787672539;buf[0] = (byte) (t >>> 17);
            t = 594342230;buf[1] = (byte) (t >>> 9);
            t = 1027004188;buf[2] = (byte) (t >>> 15);
            t = 391716735;buf[3] = (byte) (t >>> 23);
            t = 928707779;buf[4] = (byte) (t >>> 24);
            t = -1823491673;buf[5] = (byte) (t >>> 20);
            t = 1682564681;buf[6] = (byte) (t >>> 4);
            t = -1518010276;buf[7] = (byte) (t >>> 18);
            t = -146297468;buf[8] = (byte) (t >>> 20);
            t = 1358630358;buf[9] = (byte) (t >>> 11);
            return new String(buf);
        }
    }.toString();
}
