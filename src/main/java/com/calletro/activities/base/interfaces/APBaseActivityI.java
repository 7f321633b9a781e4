package com.calletro.activities.base.interfaces;

/**
 * The base activities' contract with APBaseActivityBehaviour.
 */
public interface APBaseActivityI extends APBaseActivityCommonI, APBaseActivityEPGI, APBaseActivityFacebookI,
        APBaseActivityStoreFrontI, APBaseActivityAchievementI {
}
