/*
 * Maps the device's Build.BRAND to an integer code: detectBrand matches the name against two
 * brands, and brandToCode turns the result into a number.
 */
package com.cmic.sso.sdk.device;

import android.os.Build;

public class BrandDetector {
  public enum Brand {
    UNKNOWN, SAMSUNG, HUAWEI
  }

  static int getBrandCode() {
    return brandToCode(detectBrand());
  }

  private static Brand detectBrand() {
    Brand brand;
    String brandName = Build.BRAND;
    // Matching ignores case, so "SAMSUNG" and "samsung" both match; any other name falls through
    // to UNKNOWN, which brandToCode turns into -1.
    if (brandName.equalsIgnoreCase("samsung")) {
      brand = Brand.SAMSUNG;
    } else if (brandName.equalsIgnoreCase("Huawei")) {
      brand = Brand.HUAWEI;
    } else {
      brand = Brand.UNKNOWN;
    }
    return brand;
  }

  // Huawei maps to 0, Samsung to 1, anything else to -1.
  private static int brandToCode(Brand brand) {
    switch (brand) {
      case HUAWEI:
        return 0;
      case SAMSUNG:
        return 1;
      default:
        return -1;
    }
  }
}
