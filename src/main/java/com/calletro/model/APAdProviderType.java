package com.calletro.model;

/**
 * The ad networks an account can use.
 */
public enum APAdProviderType {
    Google, Eplanning, Calletro
}
