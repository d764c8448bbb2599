package config;

import dallatia.esmaulhusna.helper.AppConfig;

/**
 * The name under which the androidx screens' files read the app's settings.
 */
public class AdConfig extends AppConfig {

    // The names these files use for the bold and the regular font.
    public static final String PRIMARY_FONT = boldFontFile, HEADING_FONT = boldFontFile, titleFont = boldFontFile,
            mediumTypeface = boldFontFile, mediumFont = boldFontFile, fontPath = boldFontFile;
    public static final String SECONDARY_FONT = regularFontFile, BODY_FONT = regularFontFile,
            contentFont = regularFontFile, regularTypeface = regularFontFile, regularFont = regularFontFile;
}
