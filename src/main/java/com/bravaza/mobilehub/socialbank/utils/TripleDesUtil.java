/*
 * Empty final class with no fields, methods or behavior.
 */
package com.bravaza.mobilehub.socialbank.utils;

public final class TripleDesUtil {
}
