/*
 * Empty subclass of the support-library FileProvider, so it inherits all behavior unchanged.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.support.v4.content.FileProvider;

public class ReportFileProvider extends FileProvider {

}
