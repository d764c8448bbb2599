package util;

import dallatia.esmaulhusna.helper.AppActions;

/**
 * The name under which the androidx screens' files reach the app's actions, keys and flags.
 */
public class Analytics extends AppActions {

    // The names these files use for the shared intent keys.
    public static final String EXTRA_SECTION = EXTRA_SOURCE, SOURCE_KEY = EXTRA_SOURCE, sourceKey = EXTRA_SOURCE;
    public static final String POSITIONS_KEY = EXTRA_SEARCH_RESULTS, positionsKey = EXTRA_SEARCH_RESULTS;
    public static final String QUERY_KEY = EXTRA_SEARCH_QUERY, searchTermKey = EXTRA_SEARCH_QUERY;
}
