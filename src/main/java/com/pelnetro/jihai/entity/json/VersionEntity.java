package com.pelnetro.jihai.entity.json;

public class VersionEntity {
}
