/*
 * Empty class with no members or behaviour.
 */
package com.bravaza.mobilehub.launcher.h5.center;

public class VoicePlugin {
}
