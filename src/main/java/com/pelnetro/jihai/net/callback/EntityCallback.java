package com.pelnetro.jihai.net.callback;

/**
 * 实体回调，与 ResponseCallback2 相同
 */
public abstract class EntityCallback extends ResponseCallback2 {
}
