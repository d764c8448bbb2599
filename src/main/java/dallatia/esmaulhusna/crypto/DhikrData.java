package dallatia.esmaulhusna.crypto;

import data.NameCatalog;

/**
 * The name under which the main screen's and the support-library screens' files read the name
 * data.
 */
public class DhikrData extends NameCatalog {

    // The names these files use for the same data.
    public static final int nameCount = count;
    public static final String[] originalNames = arabicNames;
    public static final String[] englishNames = defaultNames, namesDefault = defaultNames, questionsDefault = defaultNames;
    public static final String[] namesTr = turkishNames, questionsTr = turkishNames;
    public static final String[] englishMeanings = defaultMeanings, answersDefault = defaultMeanings;
    public static final String[] answersTr = turkishMeanings;
    public static final String[] benefitsDefault = defaultBenefits, benefitsTr = turkishBenefits;

    public static String[] names() {
        return getNames();
    }

    public static String[] meanings() {
        return getMeanings();
    }

    public static String[] descriptions() {
        return getArabicNames();
    }
}
