/* Stand-in for the SMF certificate SDK's JNI library (libsmfapi_jni): the SDK's native engine can't
 * be had. The library only has to load (SmfApi's constructor loads it); no SmfApiJavah native is
 * reached by the program (the GM TLS client is built without a certificate manager), so none has
 * a body here. */
