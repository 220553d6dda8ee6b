// Stand-in for the expandable layout library (com.github.aakira.expandablelayout), written for
// this project: only the members the app uses.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    /** Opens a closed layout and closes an open one, with an animation. */
    void toggle();
}
