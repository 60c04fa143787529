package com.miui.tsmclient.model;

public class BaseModel {
}
