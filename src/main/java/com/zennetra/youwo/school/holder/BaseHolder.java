package com.zennetra.youwo.school.holder;

/**
 * 创建holder的基本框架，其它holder均需要继承BaseHolder
 */

public abstract class BaseHolder {
}
