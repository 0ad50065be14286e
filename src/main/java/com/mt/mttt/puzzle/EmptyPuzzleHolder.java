/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mt.mttt.puzzle;

class EmptyPuzzleHolder {
}
