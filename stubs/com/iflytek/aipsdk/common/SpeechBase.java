/* Stand-in for the iFlytek AIPSDK's SpeechBase: the account object's parameters. */
package com.iflytek.aipsdk.common;

public class SpeechBase extends ParameterHolder {
}
