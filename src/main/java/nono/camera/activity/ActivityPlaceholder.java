/*
 * Declares an empty package-private class with no fields or methods.
 */
package nono.camera.activity;

class ActivityPlaceholder {
}
