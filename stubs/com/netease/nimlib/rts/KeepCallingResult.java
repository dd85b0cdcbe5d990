/* Stand-in for the NetEase RTS SDK's KeepCallingResult: the outcome of a keep-calling push to the peer's other devices. */
package com.netease.nimlib.rts;

public class KeepCallingResult {
}
