package com.bravaza.mobilehub.safekey;

public final class R {
}
