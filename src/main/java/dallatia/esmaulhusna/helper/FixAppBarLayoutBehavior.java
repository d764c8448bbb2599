/*
 * Extends the app bar's coordinator behaviour so that a non-touch nested scroll, such as a fling,
 * is stopped once the bar can move no further. Both nested-scroll callbacks first let the standard
 * behaviour move the bar. They then pass the vertical delta to updateOverScrollAtEdge, which
 * compares the bar's offset with its limits.
 */
package dallatia.esmaulhusna.helper;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
    }

    /**
     * This two-argument form is the one CoordinatorLayout uses when a behaviour is named in a
     * layout attribute.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Stops a fling on the scrolling child once the app bar has reached its top or bottom edge
    private void updateOverScrollAtEdge(int dy, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // The offset runs from 0 when fully expanded down to -totalScrollRange when fully
            // collapsed.
            int curOffset = getTopAndBottomOffset();
            // Example: with a scroll range of 150, a fling with dy < 0 at offset 0, or with dy > 0
            // at offset -150, is stopped.
            if ((dy < 0 && curOffset == 0) || (dy > 0 &&
                    curOffset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Unconsumed dy is what is left after the child scrolled, so here it tests a fling pushing
        // past the content's end.
        updateOverScrollAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        updateOverScrollAtEdge(dy, child, target, type);
    }
}
