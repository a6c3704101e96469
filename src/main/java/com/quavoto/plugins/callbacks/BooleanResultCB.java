/*
 * Takes one boolean outcome through OnResult.
 */
package com.quavoto.plugins.callbacks;

/**
 * 结果回调
 */
public interface BooleanResultCB {
    void OnResult(boolean ret);
}
