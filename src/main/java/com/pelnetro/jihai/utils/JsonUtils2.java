package com.pelnetro.jihai.utils;

/**
 * JsonUtils 的另一个名字
 */
public class JsonUtils2 extends JsonUtils {
}
