/*
 * Defines three constants naming the stages of a load: start, loading, no more.
 */
package com.pelnetro.jihai.common;

public enum LoadState {
    START_LOAD,
    LOADING,
    NO_MORE,
}
