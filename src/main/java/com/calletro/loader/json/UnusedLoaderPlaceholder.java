/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calletro.loader.json;

@SuppressWarnings("unused")
class UnusedLoaderPlaceholder {
}
