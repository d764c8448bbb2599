/*
 * Stand-in for florent37's ViewAnimator (not served here): the start and stop callbacks.
 */
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
