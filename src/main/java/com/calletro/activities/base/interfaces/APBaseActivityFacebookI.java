package com.calletro.activities.base.interfaces;

import com.facebook.CallbackManager;

/**
 * An activity whose results are handed to the Facebook callback manager.
 */
public interface APBaseActivityFacebookI {

    CallbackManager getFBCallBackManager();
}
