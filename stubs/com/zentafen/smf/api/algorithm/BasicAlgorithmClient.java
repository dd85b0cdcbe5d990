/* Stand-in for the SMF SDK's basic algorithm client (digests and symmetric ciphers through SmfApi); its factory only creates it. */
package com.zentafen.smf.api.algorithm;

public class BasicAlgorithmClient {
}
