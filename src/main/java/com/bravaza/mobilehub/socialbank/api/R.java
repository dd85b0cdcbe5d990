package com.bravaza.mobilehub.socialbank.api;

public final class R {

    private R() {
    }
}
