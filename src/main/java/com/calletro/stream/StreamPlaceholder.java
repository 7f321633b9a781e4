/*
 * Empty package-private class; it has no fields or methods.
 */
package com.calletro.stream;

class StreamPlaceholder {
}
