package com.bravaza.mobilehub.enterprisebundle.model;

import com.bravaza.mobilehub.launcher.model.LocInfo;

/**
 * The location the enterprise H5 pages get (getLocationInfo); the launcher's LocInfo under the
 * bundle's name.
 */
public class LocationInfo extends LocInfo {
}
