package com.fendasz.moku.planet.interf.functions;

/**
 * Stand-in for the task-wall SDK's Consumer (com.fendasz.moku.planet.interf.functions).
 */
public interface Consumer<T> {
    void accept(T t) throws Exception;
}
