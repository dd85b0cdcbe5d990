/* Stand-in for the EasyLink SDK's provisioning parameters. */
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    /** Pause between broadcasts, in milliseconds. */
    public int sleeptime;
    /** How long to broadcast, in seconds. */
    public int runSecond;
}
