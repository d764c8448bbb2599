package data;

/**
 * The name under which the meaning test's files read the name data.
 */
public class NamesData extends NameCatalog {

    // The names these files use for the names and meanings.
    public static final String[] namesTr = turkishNames, namesDefault = defaultNames;
    public static final String[] meaningsTr = turkishMeanings, meaningsDefault = defaultMeanings;
}
