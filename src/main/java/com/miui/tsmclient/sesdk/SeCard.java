package com.miui.tsmclient.sesdk;

public class SeCard {
}
