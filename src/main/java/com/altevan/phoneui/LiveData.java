/*
 * Subclass of CallData that adds no members of its own.
 */
package com.altevan.phoneui;

import com.altevan.adviser.bean.CallData;

public class LiveData extends CallData {

}
