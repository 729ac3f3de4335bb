// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone): Navigator.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommands(Command[] commands);
}
