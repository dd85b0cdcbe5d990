/*
 * Declares no fields or methods; it only gives other code a type to refer to.
 */
package com.bravaza.mobilehub.launcher.model;

public class UserModel {
}
