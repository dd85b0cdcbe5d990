/* Stand-in for the NetEase RTS network library (librts_network): the real-time link can't be had.
 * The library only has to load (RtsEngineImpl's constructor loads it); the link itself is the Java
 * stand-in NetClient in stubs/, which does not connect, so no native has a body here. */
