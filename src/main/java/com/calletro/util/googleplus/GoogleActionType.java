package com.calletro.util.googleplus;

/**
 * What APGooglePlusActionActivity does once connected.
 */
public enum GoogleActionType {
	SHARE
}
