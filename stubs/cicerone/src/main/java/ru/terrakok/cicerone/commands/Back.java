// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone): the Back command.
package ru.terrakok.cicerone.commands;

public class Back implements Command {
}
