// Stands in for the StateCallback of SlideNestedPanelLayout (com.snail.slidenested), not served by Maven Central.
package com.snail.slidenested;

public interface StateCallback {
    void onExpandedState();

    void onCollapsedState();
}
