package dallatia.esmaulhusna.helper;

/**
 * Reads the texts of the name data. They are stored as plain text, so every call hands its text
 * on unchanged.
 */
public class TextDecoder {

    public String decode(String text) {
        return text;
    }

    // The other names that the screens' files use for the same call.
    public String format(String text) {
        return decode(text);
    }

    public String convert(String text) {
        return decode(text);
    }

    public String getText(String text) {
        return decode(text);
    }

    public String resolve(String text) {
        return decode(text);
    }

    public String getString(String text) {
        return decode(text);
    }
}
