/*
 * Carries an int code fixed at construction and a payload of type T that stays null until setData
 * is called.
 */
package com.garvidor.wear.watch.event;

/**
 * An event of the eSIM module on the event bus: a code and its data.
 */
public class EsimMessageEvent<T> {
    private final int code;
    private T data;

    public EsimMessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
