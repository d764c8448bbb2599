/*
 * Stand-in for a Crashlytics Answers search event (not served here).
 */
package com.crashlytics.android.answers;

public class SearchEvent {

    private String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }

    @Override
    public String toString() {
        return "Search " + query;
    }
}
