package com.zego.zegoliveroom.entity;

/* Stand-in for Zego LiveRoom's AuxData: aux audio data to mix in. */
public class AuxData {
}
