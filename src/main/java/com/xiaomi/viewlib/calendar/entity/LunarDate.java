package com.xiaomi.viewlib.calendar.entity;

import java.io.Serializable;

/**
 * Lunar-calendar counterpart of a day, kept on NDate.
 */
public class LunarDate implements Serializable {
}
