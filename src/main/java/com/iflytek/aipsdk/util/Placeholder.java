package com.iflytek.aipsdk.util;

/* 占位类 */
class Placeholder {
}
