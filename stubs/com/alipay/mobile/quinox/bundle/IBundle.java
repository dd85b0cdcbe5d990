/* Stand-in for quinox's bundle description: a bundle's name and the file it is loaded from. */
package com.alipay.mobile.quinox.bundle;

public interface IBundle {
    String getName();

    String getLocation();
}
