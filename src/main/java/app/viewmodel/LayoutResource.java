/*
 * Holds one public int constant, layoutId, for other code to reference.
 */
package app.viewmodel;

public final class LayoutResource {
    public static final int layoutId = 2131231225;
}
