/*
 * Contract for turning a response string into an entity. Implementations may return a new object
 * or the receiver.
 */
package com.pelnetro.jihai.entity;

public interface IEntity {
    public IEntity parse(String json);
}
