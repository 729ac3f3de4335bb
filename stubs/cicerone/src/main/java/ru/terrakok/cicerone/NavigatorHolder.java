// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone): NavigatorHolder.
package ru.terrakok.cicerone;

public interface NavigatorHolder {
    void setNavigator(Navigator navigator);

    void removeNavigator();
}
