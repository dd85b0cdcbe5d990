package com.zentafen.smf.api.util.function;

/**
 * Single-method callback taking one argument.
 */
public interface Consumer<T> {

    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    void accept(T t);
}
