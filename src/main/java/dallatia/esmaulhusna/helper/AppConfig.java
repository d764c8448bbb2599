/*
 * Holds app-wide settings as mutable static fields: the splash delay in milliseconds, ad switches,
 * colour hex strings and font file names.
 */
package dallatia.esmaulhusna.helper;

public class AppConfig {

    public static int splashDelayMs = 1000;
    public static boolean testAdsEnabled = false;
    public static boolean adsEnabled = true;

    public static String primaryColor = "#02c0ce";
    public static String accentColor = "#02c0ce";
    public static String textColor = "#444444";


    public static boolean navBarColorEnabled = true;

    public static String regularFontFile = "Karla-Regular.ttf";
    public static String boldFontFile = "Karla-Bold.ttf";
}
