// Stand-in for the expandable layout library (com.github.aakira.expandablelayout), written for
// this project: only the members the app uses.
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {

    @Override public void onAnimationStart() { }
    @Override public void onAnimationEnd() { }
    @Override public void onPreOpen() { }
    @Override public void onPreClose() { }
    @Override public void onOpened() { }
    @Override public void onClosed() { }
}
