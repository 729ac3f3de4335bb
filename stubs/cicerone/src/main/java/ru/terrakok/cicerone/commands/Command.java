// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone): the command type.
package ru.terrakok.cicerone.commands;

public interface Command {
}
