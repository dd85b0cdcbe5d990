/* Stand-in for Zego LiveRoom's AuxData: aux audio data to mix in. */
package com.zego.zegoliveroom.entity;

public class AuxData {
}
