/*
 * Finds a listener for a fragment. It checks the parent fragment first and then the hosting
 * activity, taking whichever implements the requested type.
 */
package com.ralvilin.android.util;

import androidx.fragment.app.Fragment;

public class Fragments {

    private Fragments() {
    }

    public static <L> L getParentListener(Fragment fragment, Class<L> listenerClass) {
        if (fragment.getParentFragment() != null && listenerClass.isAssignableFrom(fragment.getParentFragment().getClass())) {
            return (L) fragment.getParentFragment();
        } else if (fragment.getActivity() != null && listenerClass.isAssignableFrom(fragment.getActivity().getClass())) {
            return (L) fragment.getActivity();
        } else {
            // Null when neither host implements the requested type.
            return null;
        }
    }

}
