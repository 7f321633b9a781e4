/*
 * Package-private class that declares no fields, methods or constructors.
 */
package com.calletro.util.ui;

class EmptyMarker2 {}
