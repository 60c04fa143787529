/*
 * Parses length-prefixed JSON messages from the watch link and routes them by their cls field. A
 * request (cls 1) with instruction 15 is relayed as an HTTP POST, and the HTTP outcome is encoded
 * and sent back through BleConnectionManager on a new thread. Every other message is parsed as a
 * response, posted on the event bus, and then applied to shared static state by instruction.
 * Instruction 16 rebuilds the profile lists of CtESimService, ICMCCRemoteService, IRemoteService
 * and CodeActivator; 1 and 3 pass the EID and IMEI to CodeActivator; 17 reports a download result
 * and clears CodeActivator's activation fields.
 */
package com.garvidor.wear.watch.utls;

import android.os.Parcel;
import android.util.Log;

import com.chinatelecom.multisimservice.model.SimInfo;
import com.cmcc.server.ICMCCRemoteService;
import com.welrania.server.IRemoteService;
import com.welrania.server.model.EUICCInfo;
import com.garvidor.wear.watch.ct.CtESimService;
import com.garvidor.wear.watch.esim.CodeActivator;
import com.garvidor.wear.watch.event.EventBusHelper;
import com.garvidor.wear.watch.event.EsimMessageEvent;
import com.garvidor.wear.watch.protocol.ProtocolBase;
import com.garvidor.wear.watch.protocol.ProtocolClient;
import com.garvidor.wear.watch.protocol.ProtocolEncoder;
import com.garvidor.wear.watch.protocol.RequestProtocol;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EsimMessageDispatcher {
    private static final String TAG = "EsimConnectivity";

    /**
     * Builds a message with ProtocolEncoder, parses it back with parseResponse and posts it with
     * event code 2000, the same path a received response takes. Runs whenever an incoming
     * message's declared length disagrees with its text.
     */
    private static void requestEsimConfig() throws JSONException {
        EsimMessageEvent<ProtocolBase> messageEvent = new EsimMessageEvent<>(2000);
        String request = ProtocolEncoder.buildRequest(2, -1, 500, "");
        messageEvent.setData(ProtocolClient.getInstance().parseResponse(request));
        EventBusHelper.post(messageEvent);
    }

    public static void dispatchMessage(String src) {
        DebugLog.log(TAG, src);
        // A message is its JSON length followed by the JSON text
        int splitIndex = src.indexOf("{");
        // Example: for the input 7{"a":1} splitIndex is 1, length is 7, and msgToHandle {"a":1}
        // has 7 chars, so the message is handled. Input without a brace, or with a non-numeric
        // prefix, throws an unchecked exception that the JSONException handler below does not
        // catch.
        int length = Integer.valueOf(src.substring(0, splitIndex));
        String msgToHandle = src.substring(splitIndex, src.length());
        int msgLength = msgToHandle.length();
        try {
            // The prefix is compared with the count of Java chars, not bytes; any mismatch, such
            // as a truncated message, skips parsing entirely.
            if (length == msgLength) {
                JSONObject message = new JSONObject(msgToHandle);
                // optInt yields 0 when cls is missing, so such messages take the response branch.
                int cls = message.optInt("cls");
                if (cls == 1) {
                    Log.e("net Request", msgToHandle);
                    RequestProtocol requestProtocol = ProtocolClient.getInstance().parseRequest(msgToHandle);
                    // Only instruction 15 is acted on; any other valid request is ignored.
                    if (requestProtocol.isValid()) {
                        switch (requestProtocol.getIns()) {
                            case 15:
                                // optString gives an empty string for a missing url or param, and
                                // that value is still posted.
                                JSONObject jsonData = (JSONObject) requestProtocol.getData();
                                String url = jsonData.optString("url");
                                String param = jsonData.optString("param");
                                Log.i("tag", "url:" + url);
                                postRequest(url, param);
                                break;
                        }
                    }
                } else {
                    // The event is posted before the instruction-specific state updates below run.
                    EsimMessageEvent<ProtocolBase> messageEvent = new EsimMessageEvent<>(2000);
                    ProtocolBase baseData = ProtocolClient.getInstance().parseResponse(msgToHandle);
                    messageEvent.setData(baseData);
                    EventBusHelper.post(messageEvent);
                    DebugLog.log("EventBusUtils", "EventBusUtils.post");
                    if (baseData.getIns() == 16) {
                        // The lists are cleared and refilled while holding the CodeActivator class
                        // lock, so code that also locks on that class never sees them half
                        // rebuilt.
                        synchronized (CodeActivator.class) {
                            JSONObject jsonData = null;
                            if (baseData.getData() != null) {
                                jsonData = ((JSONObject) baseData.getData());
                            }
                            // Without a data object the old lists are kept, but onEsimListReceived
                            // still runs below.
                            if (jsonData != null) {
                                CtESimService.simInfoList.clear();
                                ICMCCRemoteService.simInfoList.clear();
                                IRemoteService.euiccInfos.clear();
                                CodeActivator.esimEntries.clear();
                                JSONArray list = jsonData.optJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject profile = (JSONObject) list.opt(i);
                                    // Each profile's iccid and enable flag feed four parallel
                                    // records; its name field becomes the CodeActivator entry's
                                    // operatorName.
                                    String profileName = profile.optString("iccid");
                                    boolean enable = profile.optBoolean("enable");
                                    String eid = profile.optString("name");
                                    SimInfo simInfo = new SimInfo();
                                    simInfo.setIccid(profileName);
                                    simInfo.setEnabled(enable);

                                    // This SimInfo type is created through its Parcelable CREATOR
                                    // from a newly obtained, empty Parcel and then filled in with
                                    // setters.
                                    com.cmcc.server.model.SimInfo cmccSimInfo = com.cmcc.server.model.SimInfo.CREATOR.createFromParcel(Parcel.obtain());
                                    cmccSimInfo.setIccid(profileName);
                                    cmccSimInfo.setEnabled(enable);

                                    EUICCInfo euiccInfo = new EUICCInfo();
                                    euiccInfo.setIccid(profileName);
                                    euiccInfo.setEnabled(enable);
                                    // All four lists get one entry per profile in list order, so
                                    // index i refers to the same profile in each list.
                                    CtESimService.simInfoList.add(simInfo);
                                    ICMCCRemoteService.simInfoList.add(cmccSimInfo);
                                    IRemoteService.euiccInfos.add(euiccInfo);
                                    CodeActivator.EsimEntry e = new CodeActivator.EsimEntry();
                                    e.active = enable;
                                    e.iccid = profileName;
                                    e.operatorName = eid;
                                    CodeActivator.esimEntries.add(e);
                                }
                            }
                        }
                        // Runs after the lock is released, once the lists hold the new profiles.
                        CodeActivator.onEsimListReceived();
                    } else if (baseData.getIns() == 1) {
                        JSONObject jsonData = null;
                        if (baseData.getData() != null) {
                            jsonData = ((JSONObject) baseData.getData());
                        }
                        // A response without data passes an empty EID.
                        CodeActivator.onEidReceived(jsonData != null ? jsonData.optString("eid") : "");
                    } else if (baseData.getIns() == 3) {
                        JSONObject jsonData = (JSONObject) baseData.getData();
                        CodeActivator.onImeiReceived(jsonData.optString("imei"));
                    } else if (baseData.getIns() == 15) {
                        // nothing to do for this instruction

                    } else if (baseData.getIns() == 17) {
                        JSONObject jsonData = (JSONObject) baseData.getData();
                        String reportResult = jsonData.optString("result");
                        int result;
                        // Only the exact string RESULT_OK maps to 1; any other value, including a
                        // missing result, maps to 0.
                        if ("RESULT_OK".equals(reportResult))
                            result = 1;
                        else
                            result = 0;

                        // Each service is notified only if its instance exists.
                        if (null != CtESimService.getInstance()) {
                            CtESimService.getInstance().onProfileDownloadStatus(result);
                        }

                        if (ICMCCRemoteService.getInstance() != null) {
                            ICMCCRemoteService.getInstance().onProfileDownloadStatus(result);
                        }

                        long id;
                        String eid;
                        int slotIndex;
                        int simIndex;
                        okhttp3.Callback callback;
                        // During an activation the report carries CodeActivator's slot and
                        // instance indices; otherwise it uses the fixed values 3 and 2. Both paths
                        // take the current time as id and CodeActivator.eid.
                        if (CodeActivator.activating) {
                            id = System.currentTimeMillis();
                            eid = CodeActivator.eid;
                            slotIndex = CodeActivator.slotIndex;
                            simIndex = CodeActivator.instanceIndex;
                            callback = new okhttp3.Callback() {
                                @Override
                                public void onFailure(okhttp3.Call call, IOException e) {
                                    Log.e(TAG, "onFailure: reportDownloadResult failed!");
                                }

                                @Override
                                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                    Log.d(TAG, "onResponse: ");
                                    if (null != response && null != response.body()) {
                                        try {
                                            String body = response.body().string();
                                            JSONObject json = new JSONObject(body);
                                            // A body without rtnCode defaults to -1, which is
                                            // logged as a non-success code.
                                            int code = json.optInt("rtnCode", -1);
                                            Log.i(TAG, code == 0 ? "onResponse: reportDownloadResult success" : "onResponse: reportDownloadResult rtnCode" + code);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                        } else {
                            id = System.currentTimeMillis();
                            eid = CodeActivator.eid;
                            slotIndex = 3;
                            simIndex = 2;
                            callback = new okhttp3.Callback() {
                                @Override
                                public void onFailure(okhttp3.Call call, IOException e) {
                                    Log.e(TAG, "onFailure: reportDownloadResult failed!");
                                }

                                @Override
                                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                    Log.d(TAG, "onResponse: ");
                                    if (null != response && null != response.body()) {
                                        try {
                                            String body = response.body().string();
                                            JSONObject json = new JSONObject(body);
                                            int code = json.optInt("rtnCode", -1);
                                            Log.i(TAG, code == 0 ? "onResponse: reportDownloadResult success" : "onResponse: reportDownloadResult rtnCode" + code);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                        }
                        // The activation fields are cleared after every instruction-17 message,
                        // whether or not an activation was running. The report was already given
                        // the values read above.
                        EsimReporter.reportDownloadResult(id, result, eid, slotIndex, simIndex, callback);
                        CodeActivator.activating = false;
                        CodeActivator.instanceIndex = 0;
                        CodeActivator.slotIndex = 0;
                    }
                }
            } else {
                // A length mismatch is answered with a config request instead of processing the
                // text.
                requestEsimConfig();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts param as JSON to url and always answers over the link with instruction 15. Network
     * failures and unsuccessful statuses send code 500 with empty data; a successful response
     * sends code 200 with the response body.
     */
    private static void postRequest(final String url, String param) {
        SecureHttpClient.getInstance().sendJson(url, param, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                // The reply is built and dispatched on a new thread, not on the HTTP callback
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String errorInfo = ProtocolClient.getInstance().buildRequest(2, 15, 500, "");
                            Log.i(TAG, "错误s: " + errorInfo);

                            // dispatch's return value is only logged; the reply is not retried.
                            int transmitData = BleConnectionManager.getInstance().dispatch(errorInfo);
                            Log.i(TAG, "transmitData: " + transmitData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                Log.i(TAG, "recv response for request: " + url);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!response.isSuccessful()) {
                            Log.e(TAG, "response: " + response);
                            try {
                                String errorInfo = ProtocolClient.getInstance().buildRequest(2, 15, 500, "");
                                Log.i(TAG, "错误s: " + errorInfo);
                                BleConnectionManager.getInstance().dispatch(errorInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // If reading the body or encoding the reply throws, the exception
                                // is printed and no reply is sent.
                                String body = response.body().string();
                                String data = ProtocolClient.getInstance().buildRequest(2, 15, 200, body);
                                Log.i(TAG, "http response: " + data);
                                BleConnectionManager.getInstance().dispatch(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });
    }

}
