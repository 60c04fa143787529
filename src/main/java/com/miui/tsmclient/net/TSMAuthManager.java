package com.miui.tsmclient.net;

public class TSMAuthManager {
}
