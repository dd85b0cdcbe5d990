/*
 * Lists the result codes that FTCallback.onResult delivers. Each constant pairs a fixed integer
 * code with a message for the user, which its own getInfo override returns. Code 0 means success;
 * the other codes describe failures, or connection events such as FT_BT_CONNECT_SUCCESS and
 * FT_BT_DISCONNECT. getValue gives the number, and no lookup from number back to constant is
 * defined here.
 */
package com.zenlevex.keyinterface;

/**
 * Because each constant has its own body, each constant is an anonymous subclass, so getClass() on
 * a constant does not return FTUserErrCode.class; compare types with getDeclaringClass() instead.
 */
public enum FTUserErrCode {

    /**
     * 操作成功
     */
    FT_SUCCESS(0) {
        // Every constant must supply this override, because getInfo is declared abstract at the
        // end of the enum; a new constant without a body will not compile.
        @Override
        public String getInfo() {
            return "操作成功";
        }
    },
    /**
     * 操作失败
     */
    FT_OPERATION_FAILED(1) {
        @Override
        public String getInfo() {
            return "操作失败";
        }
    },
    /**
     * 设备未连接
     */
    FT_NO_DEVICE(2) {
        @Override
        public String getInfo() {
            return "设备未连接";
        }
    },
    /**
     * 设备忙
     */
    FT_DEVICE_BUSY(3) {
        @Override
        public String getInfo() {
            return "设备忙";
        }
    },
    /**
     * 参数错误
     */
    FT_INVALID_PARAMETER(4) {
        @Override
        public String getInfo() {
            return "参数错误";
        }
    },
    /**
     * 密码错误
     */
    FT_PASSWORD_WRONG(5) {
        @Override
        public String getInfo() {
            return "密码错误";
        }
    },
    /**
     * 用户取消操作
     */
    FT_USER_CANCEL(6) {
        @Override
        public String getInfo() {
            return "用户取消操作";
        }
    },
    /**
     * 操作超时
     */
    FT_OPERATION_TIMEOUT(7) {
        @Override
        public String getInfo() {
            return "操作超时";
        }
    },
    /**
     * 没有找到证书或对应密钥对
     */
    FT_NO_CERT(8) {
        @Override
        public String getInfo() {
            return "没有找到证书或对应密钥对";
        }
    },
    /**
     * 证书格式不正确
     */
    FT_CERT_INVALID(9) {
        @Override
        public String getInfo() {
            return "证书格式不正确";
        }
    },
    /**
     * 其他错误
     */
    FT_OTHER_ERROR(10) {
        @Override
        public String getInfo() {
            return "其他错误";
        }
    },
    /**
     * PIN码锁定
     */
    FT_PIN_LOCK(11) {
        @Override
        public String getInfo() {
            return "PIN码锁定";
        }
    },
    /**
     * 操作被打断（如来电等）
     */
    FT_OPERATION_INTERRUPT(12) {
        @Override
        public String getInfo() {
            return "操作被打断（如来电等）";
        }
    },
    /**
     * 通讯错误
     */
    FT_COMM_ERROR(13) {
        @Override
        public String getInfo() {
            return "通讯错误";
        }
    },
    /**
     * 设备电量不足，不能进行通讯
     */
    FT_ENERGY_LOW(14) {
        @Override
        public String getInfo() {
            return "设备电量不足，不能进行通讯";
        }
    },
    /**
     * 设备类型不匹配
     */
    FT_INVALID_DEVICE_TYPE(15) {
        @Override
        public String getInfo() {
            return "设备类型不匹配";
        }
    },
    /**
     * 证书过期
     */
    FT_CERT_EXPIRED(16) {
        @Override
        public String getInfo() {
            return "证书过期";
        }
    },
    /**
     * 证书未生效
     */
    FT_CERT_NOT_FROM_FUTURE(17) {
        @Override
        public String getInfo() {
            return "证书未生效";
        }
    },
    /**
     * 沒有录音权限
     */
    FT_NO_RECORD_PERMISSION(18) {
        @Override
        public String getInfo() {
            return "沒有录音权限";
        }
    },
    /**
     * 通讯超时
     */
    FT_COMM_TIMEOUT(19) {
        @Override
        public String getInfo() {
            return "通讯超时";
        }
    },

    /**
     * 序列号不匹配
     */
    FT_SN_NOTMATCH(20) {
        @Override
        public String getInfo() {
            return "序列号不匹配";
        }
    },

    /**
     * 新旧密码相同
     */
    FT_SAME_PASSWORD(21) {
        @Override
        public String getInfo() {
            return "新旧密码相同";
        }
    },

    /**
     * 密码长度错误
     */
    FT_PASSWORD_INVALID_LENGTH(22) {
        @Override
        public String getInfo() {
            return "密码长度错误";
        }
    },

    /**
     * 密码包含特殊字符
     */
    FT_PASSWORD_INVALID(23) {
        @Override
        public String getInfo() {
            return "密码包含特殊字符";
        }
    },

    /**
     * 简单密码
     */
    FT_PASSWORD_TOO_SIMPLE(24) {
        @Override
        public String getInfo() {
            return "简单密码";
        }
    },

    /**
     * 没有匹配到证书
     */
    FT_CERT_NOTMATCH(25) {
        @Override
        public String getInfo() {
            return "没有匹配到证书";
        }
    },

    /**
     * 此应用没有得到蓝牙设置的授权
     */
    FT_BLE_APP_NOT_BLE_AUTHORIZE(26) {
        @Override
        public String getInfo() {
            return "此应用没有得到蓝牙设置的授权";
        }
    },
    /**
     * 手机蓝牙未开启
     */
    FT_PHONE_BT_CLOSE(27) {
        @Override
        public String getInfo() {
            return "手机蓝牙未开启";
        }
    },

    /**
     * 此设备不支持蓝牙4.0协议
     */
    FT_BLE_PLATFORM_NOT_SUPPORT_BLE(28) {
        @Override
        public String getInfo() {
            return "此设备不支持蓝牙4.0协议";
        }
    },

    /**
     * 取消连接设备
     */
    FT_BLE_CANCEL_CONNECT_DEVICE(29) {
        @Override
        public String getInfo() {
            return "取消连接设备";
        }
    },
    /**
     * 签名报文格式不正确
     */
    FT_SIGN_MESSAGE_ERROR(30) {
        @Override
        public String getInfo() {
            return "签名报文格式不正确";
        }
    },
    /**
     * 签名算法错误
     */
    FT_SIGN_ALG_ERROR(31) {
        @Override
        public String getInfo() {
            return "签名算法错误";
        }
    },
    /**
     * 蓝牙连接成功
     */
    FT_BT_CONNECT_SUCCESS(32) {
        @Override
        public String getInfo() {
            return "蓝牙连接成功";
        }
    },
    /**
     * 蓝牙连接断开
     */
    FT_BT_DISCONNECT(33) {
        @Override
        public String getInfo() {
            return "蓝牙连接断开";
        }
    },
    /**
     * 安卓6.0及以上版本使用蓝牙需要打开位置服务
     */
    FT_LOCATION_CLOSE(34) {
        // This message says more than the constant's doc comment: it tells the user that Bluetooth
        // on Android 6.0 needs the location service switched on.
        @Override
        public String getInfo() {
            return "您的定位服务未开启，安卓6.0系统使用蓝牙需要开启位置服务!";
        }
    },
    /**
     * 没有定位权限
     */
    FT_NO_LOCATION_PERMISSION(35) {
        @Override
        public String getInfo() {
            // The message tells the user that location permission has to be requested at run time,
            // which is a different case from FT_LOCATION_CLOSE, where the service itself is off.
            return "需要动态申请位置权限";
        }
    }

    /**
     * This semicolon ends the list of constants; the fields and methods of the enum follow it.
     */
    ;


    /**
     * The codes run from 0 to 35 in declaration order, so at present getValue() equals ordinal()
     * for every constant. The stored code stays the same if the constants are reordered, while the
     * ordinal would change.
     */
    private int value = 0;
    /**
     * Enum constructors are implicitly private; each constant passes its fixed code here.
     */
    FTUserErrCode(int iVal) {value = iVal;}
    /**
     * Returns the numeric code, for example 5 for FT_PASSWORD_WRONG.
     */
    public int getValue() {return value;}
    /**
     * Being abstract forces every constant to give its own message text, so no constant can be
     * left without one.
     */
    public abstract String getInfo();
}
