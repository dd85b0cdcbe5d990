/*
 * Declares an empty final class with no fields or methods.
 */
package com.aliyun.sressl.bootstrap;

public final class SslInit {
}
