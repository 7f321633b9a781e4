package com.calletro.zapproot.internal.liseners;

/**
 * A fragment that may consume the back press before its root manager handles it.
 */
public interface BackNavigationFragmentI {

    /**
     * @return true when the fragment handled the back press
     */
    boolean handlebBack();
}
