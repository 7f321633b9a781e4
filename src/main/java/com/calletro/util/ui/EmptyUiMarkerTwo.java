/*
 * Declares an empty package-private class with no members.
 */
package com.calletro.util.ui;

class EmptyUiMarkerTwo {
}
