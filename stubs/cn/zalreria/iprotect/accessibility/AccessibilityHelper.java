/* Stand-in for the secure keyboard SDK's accessibility helper: the object the native keyboard reports spoken keys to. */
package cn.zalreria.iprotect.accessibility;

public class AccessibilityHelper {
}
