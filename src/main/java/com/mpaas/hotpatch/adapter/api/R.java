package com.mpaas.hotpatch.adapter.api;

public final class R {
}
