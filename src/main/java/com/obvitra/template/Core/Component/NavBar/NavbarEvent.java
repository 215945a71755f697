/*
 * Callback for tab presses; NavBar's click handler always passes init as false.
 */
package com.obvitra.template.Core.Component.NavBar;

public interface NavbarEvent {
    void TabPressed(Tab tab,boolean init);
}
