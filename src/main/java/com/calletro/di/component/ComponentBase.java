/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.calletro.di.component;

class ComponentBase {}
