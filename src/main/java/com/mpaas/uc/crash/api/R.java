package com.mpaas.uc.crash.api;

public final class R {

}
