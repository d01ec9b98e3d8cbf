/*
 * Single action with no arguments and no result, run by calling execute.
 */
package com.pelnetro.jihai.listener;

public interface Task {
    void execute();
}
