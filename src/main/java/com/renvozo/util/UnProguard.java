package com.renvozo.util;

/**
 * 混淆工具类
 */
public interface UnProguard{
}
