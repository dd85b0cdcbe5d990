package com.mpaas.mss.adapter.api;

public final class R {
}
