/*
 * Declares an empty class: it has no fields, methods or constructors of its own.
 */
package com.bravaza.mobilehub.launcher.model;

public class RefreshToolBean {
}
