/*
 * Replaces the standard AppBarLayout behavior so that a fling, meaning a non-touch nested scroll,
 * is stopped once the app bar is fully expanded or fully collapsed. Both nested-scroll callbacks
 * first run the default handling and then pass a vertical delta to resetFlingAtEdge, which checks
 * the current offset against the bar's scroll range.
 */
package dallatia.esmaulhusna.core.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {


    public FixAppBarLayoutBehavior() {
    }

    /**
     * This constructor is the one used when the behavior is named in a layout's XML.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Stops a non-touch (fling) nested scroll once the app bar has reached its top or bottom edge
    private void resetFlingAtEdge(int dy,
                                  AppBarLayout abl,
                                  View target,
                                  int type) {

        // Touch scrolls (ViewCompat.TYPE_TOUCH) are never stopped here.
        if (type == ViewCompat.TYPE_NON_TOUCH) {


            // With a scroll range of 200, the offset is 0 when expanded and -200 when collapsed; a
            // dy below 0 at offset 0, or a dy above 0 at -200, ends the fling.
            int curOffSet = getTopAndBottomOffset();
            if (dy < 0 && curOffSet == 0) { //flinging top to bottom
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            } else if (dy > 0 && curOffSet == -abl.getTotalScrollRange()) { //flinging bottom to top
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout,
                                 AppBarLayout abl,
                                 View target,
                                 int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        // Pre-scroll passes the requested dy, before the scrolling child takes any of it.
        resetFlingAtEdge(dy, abl, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                                    AppBarLayout abl,
                                    View target,
                                    int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Only the distance the child could not consume is checked, so the fling stops once it
        // pushes past an edge.
        resetFlingAtEdge(dyUnconsumed, abl, target, type);
    }
}
