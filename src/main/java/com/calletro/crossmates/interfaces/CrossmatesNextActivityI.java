package com.calletro.crossmates.interfaces;

/**
 * The screens a crossmates screen leads to, so its fragments open them without naming them.
 */
public interface CrossmatesNextActivityI {

    Class getNextActivity();

    Class getSecondaryNextActivity();

    Class getThirdNextActivity();

    Class getForthNextActivity();
}
