/*
 * Groups Dict, User and Transfer data; the Transfer sits under the name bean.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class Pagedata {

    public Dict dict;

    public User user;

    public Transfer bean;

}
