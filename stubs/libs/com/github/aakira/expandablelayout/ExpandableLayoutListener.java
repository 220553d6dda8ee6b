// Stand-in for the expandable layout library (com.github.aakira.expandablelayout), written for
// this project: only the members the app uses.
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {

    void onAnimationStart();
    void onAnimationEnd();

    /** Called before the opening animation starts. */
    void onPreOpen();

    /** Called before the closing animation starts. */
    void onPreClose();
    void onOpened();
    void onClosed();
}
