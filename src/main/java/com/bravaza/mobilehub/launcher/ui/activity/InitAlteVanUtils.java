/*
 * Declares an empty public class with no declared fields, methods or constructors.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

public class InitAlteVanUtils {
}
