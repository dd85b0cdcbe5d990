/*
 * Holds one string meant to be passed along globally.
 */
package com.bravaza.mobilehub.launcher.h5.center;

/*
* 中间件：全局变量存储与传递
* */
public class H5Store {
    public String storeString; // 传递的字符串
}
