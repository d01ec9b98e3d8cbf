package com.pelnetro.jihai.gson;

import com.pelnetro.jihai.common.GsonProvider;

/**
 * GsonProvider 的另一个名字
 */
public class GsonHelper extends GsonProvider {
}
