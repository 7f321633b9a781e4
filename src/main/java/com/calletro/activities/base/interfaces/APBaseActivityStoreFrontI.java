package com.calletro.activities.base.interfaces;

import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;

/**
 * An activity that opens the store front: it holds the parent-lock result and the handler of the
 * store front's results.
 */
public interface APBaseActivityStoreFrontI {

    boolean getParentLockPassed();

    void setParentLockPassed(boolean passed);

    void onUpdateStoreFrontViewHandler(StoreFrontViewHandlerI storeFrontViewHandler);
}
