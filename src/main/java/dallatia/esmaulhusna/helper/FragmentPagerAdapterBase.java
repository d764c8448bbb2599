package dallatia.esmaulhusna.helper;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Base of the support-library screens' pager adapters: one page per name, each page a new fragment.
 * A state adapter keeps only the pages near the current one, and a page whose position is
 * POSITION_NONE is really rebuilt. Subclasses give getItem and getCount.
 */
public abstract class FragmentPagerAdapterBase extends FragmentStatePagerAdapter {

    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm);
    }
}
