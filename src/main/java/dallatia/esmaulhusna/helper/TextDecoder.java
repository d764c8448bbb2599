package dallatia.esmaulhusna.helper;

/**
 * Reads the texts of the name data. They are stored as plain text, so every call hands its text
 * on unchanged.
 */
public class TextDecoder {

    public String decode(String text) {
        return text;
    }
}
