package com.mpaas.privacypermission.api;

public final class R {
}
