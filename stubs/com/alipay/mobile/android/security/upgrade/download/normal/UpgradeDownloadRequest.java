/* Stand-in for mPaaS upgrade's download request: what to download, under which file name, with which notification. */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeDownloadRequest implements Parcelable {
    private String appId;
    private String title;
    private String description;
    private String downloadUrl;
    private String fileName;
    private boolean showRunningNotification;
    private boolean autoInstall;

    public UpgradeDownloadRequest() {
    }

    protected UpgradeDownloadRequest(Parcel in) {
        appId = in.readString();
        title = in.readString();
        description = in.readString();
        downloadUrl = in.readString();
        fileName = in.readString();
        showRunningNotification = in.readByte() != 0;
        autoInstall = in.readByte() != 0;
    }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public boolean isShowRunningNotification() { return showRunningNotification; }
    public void setShowRunningNotification(boolean show) { this.showRunningNotification = show; }
    public boolean isAutoInstall() { return autoInstall; }
    public void setAutoInstall(boolean autoInstall) { this.autoInstall = autoInstall; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeString(fileName);
        dest.writeByte((byte) (showRunningNotification ? 1 : 0));
        dest.writeByte((byte) (autoInstall ? 1 : 0));
    }

    public static final Creator<UpgradeDownloadRequest> CREATOR = new Creator<UpgradeDownloadRequest>() {
        @Override
        public UpgradeDownloadRequest createFromParcel(Parcel in) {
            return new UpgradeDownloadRequest(in);
        }

        @Override
        public UpgradeDownloadRequest[] newArray(int size) {
            return new UpgradeDownloadRequest[size];
        }
    };
}
