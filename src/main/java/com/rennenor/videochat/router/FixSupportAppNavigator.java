/*
 * Turns router commands into activity launches or fragment transactions in a single container.
 * applyCommands first flushes pending fragment transactions, then copies the back-stack entry
 * names into localStackCopy. Each handler updates that list along with its own pushes and pops, so
 * later commands in the same batch see the stack as their earlier commits will leave it, not as
 * the FragmentManager still reports it. Forward and Replace first ask the screen for an activity
 * Intent and use a fragment only when it returns null. Protected hooks let subclasses add
 * transaction setup, activity start options and handling for screens that cannot be resolved.
 */
package com.rennenor.videochat.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedList;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.android.support.SupportAppScreen;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class FixSupportAppNavigator implements Navigator {
  private final Activity activity;
  private final FragmentManager fragmentManager;
  private final int defaultContainerId;
  /**
   * Names of back-stack entries, index 0 oldest. It is rebuilt at the start of every applyCommands
   * and is null until the first call, so the handlers must only run from inside applyCommands.
   */
  private LinkedList<String> localStackCopy;

  public FixSupportAppNavigator(FragmentActivity activity, int containerId) {
    this(activity, activity.getSupportFragmentManager(), containerId);
  }

  public FixSupportAppNavigator(FragmentActivity activity, FragmentManager fragmentManager, int defaultContainerId) {
    this.activity = activity;
    this.fragmentManager = fragmentManager;
    this.defaultContainerId = defaultContainerId;
  }

  @Override
  public void applyCommands(Command[] commands) {
    // Commits are asynchronous, so without this flush getBackStackEntryCount could miss entries
    // committed by an earlier batch and the local copy would be short.
    fragmentManager.executePendingTransactions();

    copyStackToLocal();

    for (Command command : commands) {
      applyCommand(command);
    }
  }

  private void copyStackToLocal() {
    localStackCopy = new LinkedList<>();
    int stackSize = fragmentManager.getBackStackEntryCount();
    for (int i = 0; i < stackSize; i++) {
      localStackCopy.add(fragmentManager.getBackStackEntryAt(i).getName());
    }
  }

  /**
   * Commands of any other type fall through every branch and are ignored.
   */
  protected void applyCommand(Command command) {
    if (command instanceof Forward) {
      activityForward((Forward) command);
    } else if (command instanceof Replace) {
      activityReplace((Replace) command);
    } else if (command instanceof BackTo) {
      backTo((BackTo) command);
    } else if (command instanceof Back) {
      fragmentBack();
    }
  }

  protected void activityForward(Forward command) {
    // The cast assumes every screen routed here is a SupportAppScreen; any other Screen type
    // throws ClassCastException.
    SupportAppScreen screen = (SupportAppScreen) command.getScreen();
    final Intent activityIntent = screen.getActivityIntent(activity);

    if (activityIntent != null) {
      Bundle options = createStartActivityOptions(command, activityIntent);
      checkAndStartActivity(screen, activityIntent, options);
    } else {
      fragmentForward(command);
    }
  }

  protected void fragmentForward(Forward command) {
    final SupportAppScreen screen = (SupportAppScreen) command.getScreen();
    final Fragment fragment = createFragment(screen);
    int containerId = defaultContainerId;

    // A NavigationScreen gets the default container id as input and may return its own; null keeps
    // the default.
    if (screen instanceof NavigationScreen) {
      final Integer screenContainerId = ((NavigationScreen) screen).getFragmentContainerId(containerId);
      if (screenContainerId != null) {
        containerId = screenContainerId;
      }
    }

    // -1 means no container: for example, a defaultContainerId of -1 with a screen returning null
    // records a non-fatal exception and commits nothing.
    if (containerId == -1) {
      FirebaseCrashlytics.getInstance().recordException(new Exception("On fragmentForward: containerId = -1 for screen: " + screen));
      return;
    }


    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    // The hook receives the fragment currently in the container, which is null before the first
    // fragment is shown, and runs before replace is added.
    setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, fragmentTransaction);

    // The entry is named by the screen key, which backTo later searches for in both the local copy
    // and the FragmentManager.
    fragmentTransaction
            .replace(containerId, fragment)
            .addToBackStack(screen.getScreenKey())
            .commit();


    // Mirroring the push lets a Back in the same batch pop this entry instead of finishing the
    // activity.
    localStackCopy.add(screen.getScreenKey());
  }

  protected void fragmentBack() {
    // An empty local stack means only a root fragment or no fragment is showing, so Back finishes
    // the activity instead.
    if (localStackCopy.size() > 0) {
      fragmentManager.popBackStack();
      localStackCopy.removeLast();

    } else {
      activityBack();
    }
  }

  protected void activityBack() {
    activity.finish();
  }

  protected void activityReplace(Replace command) {
    SupportAppScreen screen = (SupportAppScreen) command.getScreen();
    final Intent activityIntent = screen.getActivityIntent(activity);

    if (activityIntent != null) {
      Bundle options = createStartActivityOptions(command, activityIntent);
      checkAndStartActivity(screen, activityIntent, options);
      // The current activity is finished after checkAndStartActivity returns, so the launched
      // activity takes its place in the task.
      activity.finish();

    } else {
      fragmentReplace(command);
    }
  }

  protected void fragmentReplace(Replace command) {
    SupportAppScreen screen = (SupportAppScreen) command.getScreen();
    final Fragment fragment = createFragment(screen);
    int containerId = defaultContainerId;

    if (screen instanceof NavigationScreen) {
      final Integer screenContainerId = ((NavigationScreen) screen).getFragmentContainerId(containerId);
      if (screenContainerId != null) {
        containerId = screenContainerId;
      }
    }


    // Unlike fragmentForward, this returns without recording anything when no container is found.
    if (containerId == -1) {
      return;
    }

    // With a non-empty stack, the top entry is popped and the new screen is pushed under its own
    // key, so the depth stays the same; for example, keys [A, B] become [A, C].
    if (localStackCopy.size() > 0) {
      fragmentManager.popBackStack();
      localStackCopy.removeLast();

      final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, fragmentTransaction);
      fragmentTransaction.replace(containerId, fragment)
              .addToBackStack(screen.getScreenKey())
              .commit();

      localStackCopy.add(screen.getScreenKey());
    } else {
      // With an empty stack the fragment replaces the root without a back-stack entry, so the
      // local copy stays empty and a following Back finishes the activity.
      final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, fragmentTransaction);
      fragmentTransaction.replace(containerId, fragment)
              .commit();
    }
  }

  protected void backTo(BackTo command) {
    // A BackTo without a screen means return to the root.
    if (command.getScreen() == null) {
      backToRoot();
    } else {
      String key = ((SupportAppScreen) command.getScreen()).getScreenKey();
      // Example: with keys [A, B, C] and target A, index is 0 and size is 3. The loop runs for i =
      // 1 and 2, removing C and B and leaving [A]. popBackStack(A, 0) then pops down to A while
      // keeping A's own entry, because flag 0 is not inclusive.
      int index = localStackCopy.indexOf(key);
      int size = localStackCopy.size();

      if (index != -1) {
        for (int i = 1; i < size - index; i++) {
          localStackCopy.removeLast();
        }
        fragmentManager.popBackStack(key, 0);
      } else {
        // A key not found on the stack goes to backToUnexisting, which clears to the root by
        // default.
        backToUnexisting((SupportAppScreen) command.getScreen());
      }
    }
  }

  private void backToRoot() {
    // A null name with the inclusive flag pops every entry. The root fragment added by a Replace
    // on an empty stack has no entry, so it stays.
    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    localStackCopy.clear();
  }

  private void checkAndStartActivity(SupportAppScreen screen, Intent activityIntent, Bundle options) {
    // resolveActivity returns null when no installed activity matches the Intent. That case goes
    // to unexistingActivity, which does nothing by default.
    if (activityIntent.resolveActivity(activity.getPackageManager()) != null) {
      if (screen instanceof NavigationScreen) {
        // A non-null request code starts the activity for a result, so the result comes back to
        // this activity.
        Integer activityRequestCode = ((NavigationScreen) screen).getActivityRequestCode();
        if (activityRequestCode != null) {
          activity.startActivityForResult(activityIntent, activityRequestCode, options);
          return;
        }
      }

      activity.startActivity(activityIntent, options);
    } else {
      unexistingActivity(screen, activityIntent);
    }
  }

  /**
   * Returning null starts the activity without an options bundle; subclasses can override this to
   * supply one.
   */
  protected Bundle createStartActivityOptions(Command command, Intent activityIntent) {
    return null;
  }

  /**
   * Empty by default; subclasses can set animations or shared elements here, before replace is
   * called on the same transaction.
   */
  protected void setupFragmentTransaction(Command command,
                                          Fragment currentFragment,
                                          Fragment nextFragment,
                                          FragmentTransaction fragmentTransaction) {
  }

  protected Fragment createFragment(SupportAppScreen screen) {
    Fragment fragment = screen.getFragment();
    // errorWhileCreatingScreen throws by default, so null is returned only if a subclass overrides
    // it not to throw.
    if (fragment == null) {
      errorWhileCreatingScreen(screen);
    }

    return fragment;
  }

  protected void unexistingActivity(SupportAppScreen screen, Intent activityIntent) {

  }

  protected void backToUnexisting(SupportAppScreen newTopScreen) {
    backToRoot();
  }

  protected void errorWhileCreatingScreen(SupportAppScreen screen) {
    throw new RuntimeException("Can't create a screen: " + screen.getScreenKey());
  }
}
