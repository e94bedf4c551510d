/*
 * Scroll direction listener that drops position reports, so subclasses implement only
 * onScrollDelta.
 */
package com.jalladex.androidutils.view.uicomponents;

public abstract class ScrollPositionAdapter extends ScrollDirectionListener {
    @Override
    public void onScrollPosition(int positionFromTop) {

    }

}
