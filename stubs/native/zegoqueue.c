/* Stand-in for Zego's native queue library (libzegoqueue): the video engine is a device's and
 * can't be had; the library only has to load. The Zego Java stand-ins in stubs/com/zego report
 * that the engine does not start. */
