// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone): Router and its command
// buffer. Commands issued while no navigator is set are kept and applied when one is set.
package ru.terrakok.cicerone;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;

/**
 * Unlike Cicerone's Router, which also offers calls such as replaceScreen, newRootScreen and
 * backTo, this stub issues only Forward through navigateTo and Back through exit.
 */
public class Router {
    private final CommandBuffer commandBuffer = new CommandBuffer();

    public void navigateTo(Screen screen) {
        executeCommands(new Forward(screen));
    }

    public void exit() {
        executeCommands(new Back());
    }

    protected void executeCommands(Command... commands) {
        commandBuffer.executeCommands(commands);
    }

    NavigatorHolder getCommandBuffer() {
        return commandBuffer;
    }

    private static class CommandBuffer implements NavigatorHolder {
        private Navigator navigator;
        private final List<Command[]> pending = new ArrayList<>();

        @Override
        public void setNavigator(Navigator navigator) {
            this.navigator = navigator;
            while (!pending.isEmpty() && this.navigator != null) {
                navigator.applyCommands(pending.remove(0));
            }
        }

        @Override
        public void removeNavigator() {
            navigator = null;
        }

        void executeCommands(Command[] commands) {
            if (navigator != null) {
                navigator.applyCommands(commands);
            } else {
                pending.add(commands);
            }
        }
    }
}
