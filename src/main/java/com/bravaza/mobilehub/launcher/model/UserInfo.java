/*
 * Declares no fields or methods, so it only gives other code a Serializable type to refer to.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

}
