/* Stand-in for the device-fingerprint SDK's collection callback: the server's answer to a collected event. */
package cn.com.dorrario.dfp.android.obj.customer;

public interface CollectionCallback {

    void onCollectionSuccess(boolean success, String code);

    void onCollectionFail(String message);
}
