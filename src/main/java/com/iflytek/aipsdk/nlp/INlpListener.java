/*
 * Receives an NLP result string and its error code.
 */
package com.iflytek.aipsdk.nlp;

public interface INlpListener {

	void onResult(String result, int error);

}
