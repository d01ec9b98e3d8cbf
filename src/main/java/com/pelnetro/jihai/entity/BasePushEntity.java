package com.pelnetro.jihai.entity;

public class BasePushEntity {
}
