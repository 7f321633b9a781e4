package com.calletro.siren.components;

/**
 * One step of a Siren navigation: follow the link or run the action named mName on the entity
 * the previous request returned, or (BASE) hand the answer over as it is.
 */
public class RequestMetaData {

    public enum Type {
        BASE, LINK, ACTION
    }

    public final Type mType;
    public final String mName;

    public RequestMetaData(Type type, String name) {
        this.mType = type;
        this.mName = name;
    }
}
