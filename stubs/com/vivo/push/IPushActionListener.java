/* Stand-in for the vivo push client's state callback. */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
