package com.altevan.bean;

/**
 * Keeps the com.altevan.bean name usable while all behaviour comes from the common FHLog.
 */
public class FHLog extends com.altevan.fhcommon.bean.FHLog {


}
