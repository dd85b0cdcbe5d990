package com.bravaza.mobilehub.safekey.api;

public final class R {
    private R() {}
}
