// Stand-in for the Cicerone 5.x navigation library (ru.terrakok.cicerone): a screen shown as a
// fragment or an activity. A null activity intent means a fragment screen.
package ru.terrakok.cicerone.android.support;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import ru.terrakok.cicerone.Screen;

public abstract class SupportAppScreen extends Screen {
    public Fragment getFragment() {
        return null;
    }

    public Intent getActivityIntent(Context context) {
        return null;
    }
}
