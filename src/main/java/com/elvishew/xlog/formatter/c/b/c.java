package com.elvishew.xlog.formatter.c.b;

/**
 * 针对特定对象格式化程序类型的接口定义。
 */
public interface c<T> extends com.elvishew.xlog.formatter.Formatter<T> {
}
