/*
 * Adds a fragment to a container view through one FragmentManager transaction, either shown or
 * hidden from the start. Both methods reject a null manager or fragment before touching the
 * manager, then begin, fill and commit a single transaction, which commit schedules rather than
 * runs at once.
 */
package com.rennenor.videochat.ui.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dagger.internal.Preconditions;

public class ActivityUtils {
    public static void addFragmentToActivity(FragmentManager fragmentManager,
                                             Fragment fragment,
                                             int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    public static void addHiddenFragmentToActivity(FragmentManager fragmentManager,
                                                   Fragment fragment,
                                                   int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // Hiding in the same transaction as the add attaches the fragment to frameId without ever
        // displaying it, so a later transaction must show it.
        transaction.hide(fragment);
        transaction.commit();
    }
}
