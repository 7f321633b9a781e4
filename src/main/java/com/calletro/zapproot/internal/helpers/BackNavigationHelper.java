/*
 * Lets the fragment shown in a container handle a back press if it implements
 * BackNavigationFragmentI. It returns false otherwise, so the caller can fall back to its own back
 * handling.
 */
package com.calletro.zapproot.internal.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calletro.zapproot.internal.liseners.BackNavigationFragmentI;

public class BackNavigationHelper {
    public static boolean handleBackPressedInFragmentIfNeeded(FragmentManager fm, int container){
        Fragment f = fm.findFragmentById(container);
        if(f instanceof BackNavigationFragmentI){
            return ((BackNavigationFragmentI) f).handlebBack();
        }
        return false;
    }
}
