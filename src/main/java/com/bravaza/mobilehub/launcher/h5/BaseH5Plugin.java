/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.bravaza.mobilehub.launcher.h5;

public class BaseH5Plugin {
}
