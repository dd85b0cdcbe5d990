/*
 * Two no-argument void callbacks, onClick and onRemove, for an implementer to supply.
 */
package com.altevan.bank;

public interface VideoOnClickLisenter {
    void onClick();

    void onRemove();
}
