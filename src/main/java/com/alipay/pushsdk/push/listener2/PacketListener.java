/*
 * Callback for incoming packets; each implementation here checks the packet's id with its own
 * PacketFilter and ignores packets meant for the others.
 */
package com.alipay.pushsdk.push.listener2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.push.packet.Packet;

@MpaasClassInfo(ExportJarName= "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public interface PacketListener {

	/**
	 * @param packet
	 *            the packet to process.
	 */
	void processPacket2(Packet packet);
}
