/*
 * Empty public class with no fields, methods or behavior.
 */
package com.bravaza.mobilehub.socialbank;

public class SocialBankLoginHandler {
}
