package com.pelnetro.jihai.event;

public class LikeEvent {
}
