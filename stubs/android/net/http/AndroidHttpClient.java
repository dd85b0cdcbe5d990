/* Stand-in for Android's AndroidHttpClient (org.apache.http.legacy on a device; not in the compile SDK): only the type is named, by TinyAppRequestPluginProvider. */
package android.net.http;

/**
 * Unlike Android's class, this has no newInstance or execute methods and does not implement
 * HttpClient.
 */
public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }
}
