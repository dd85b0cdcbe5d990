/* Stand-in for mPaaS H5 container (Nebula): a byte output stream. */
package com.alipay.mobile.nebula.io;

import java.io.ByteArrayOutputStream;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
}
