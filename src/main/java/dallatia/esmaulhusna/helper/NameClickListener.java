/*
 * Callback for a tap on a name row, given the row's adapter position.
 */
package dallatia.esmaulhusna.helper;

public interface NameClickListener {
    void onNameClick(int position);
}
