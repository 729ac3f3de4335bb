// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone): Screen.
package ru.terrakok.cicerone;

/** A navigation target; its key defaults to the class name. */
public abstract class Screen {
    public String getScreenKey() {
        return getClass().getName();
    }
}
