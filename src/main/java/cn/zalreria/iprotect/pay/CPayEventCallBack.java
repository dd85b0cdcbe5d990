/*
 * Defines the event codes 0 to 6 passed as action and the two result callbacks through which a
 * CPayView reports.
 */
package cn.zalreria.iprotect.pay;

public interface CPayEventCallBack 
{
	final public static int EVENT_CANCEL = 0;
	final public static int EVENT_CONFIRM = 1;
	final public static int EVENT_FINISH = 2;
	final public static int EVENT_UPDATE = 3;
	final public static int EVENT_FORGET = 4;
	final public static int EVENT_SHOW = 5;
	final public static int EVENT_CLOSE = 6;
	
	public boolean onResult(final int action, final int code);
	/**
	 * Variant that also carries a function name and a version string.
	 */
	public boolean onResult(final String func, final String version, final int action, final int code);
}
