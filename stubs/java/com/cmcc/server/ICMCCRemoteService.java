// Stand-in for China Mobile's eSIM server entry (com.cmcc.server, not on Maven Central): the profile
// list it shares and the download status it forwards; without the carrier's service no instance exists.
package com.cmcc.server;

import com.cmcc.server.model.SimInfo;

import java.util.ArrayList;
import java.util.List;

public class ICMCCRemoteService {
    public static List<SimInfo> simInfoList = new ArrayList<>();
    private static ICMCCRemoteService sInstance;

    public static ICMCCRemoteService getInstance() {
        return sInstance;
    }

    public void onProfileDownloadStatus(int status) {
    }
}
