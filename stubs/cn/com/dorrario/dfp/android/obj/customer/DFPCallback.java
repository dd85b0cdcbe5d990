/* Stand-in for the device-fingerprint SDK's result callback: the fingerprint, or why there is none. */
package cn.com.dorrario.dfp.android.obj.customer;

public interface DFPCallback {

    void onSuccess(String fingerprint);

    void onFailed(String message);
}
