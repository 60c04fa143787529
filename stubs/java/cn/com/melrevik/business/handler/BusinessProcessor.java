/*
 * Stand-in for the business core of the transit operator's business SDK (not available): what
 * the SDK's services share. It reaches the operator's TSM platform at the LinkInfo's URL (each
 * message POSTed to <url>/melrevik/business, the reply's body is the platform's answer: status
 * word then TLV fields), runs the platform's scripts on the ApduHandler (the secure element),
 * and ends a business by releasing that handler. Every business code is handled by the one
 * platform of the link.
 */
package cn.com.melrevik.business.handler;

import cn.com.melrevik.card.service.LocalDataProcessor;
import cn.com.melrevik.card.service.StatusChecker;
import cn.com.melrevik.common.StateListener;
import cn.com.melrevik.communication.core.LinkInfo;
import cn.com.melrevik.protocol.message.MessageFactory;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.ScriptHandler;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BusinessProcessor {
    private final MessageFactory messageFactory = new MessageFactory();
    private LinkInfo linkInfo;
    private ApduHandler apduHandler;
    private ScriptHandler scriptHandler;
    private StateListener stateListener;
    private LocalDataProcessor callback;
    private StatusChecker readyChecker;
    private ConnectionState state = ConnectionState.DISCONNECTED;
    private String business;
    private String platform;
    private byte[] lastResponse;

    public ConnectionState getConnectionState() {
        return state;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setCallback(LocalDataProcessor callback) {
        this.callback = callback;
    }

    public void setReadyChecker(StatusChecker checker) {
        readyChecker = checker;
    }

    public void setLinkInfo(LinkInfo info) {
        linkInfo = info;
        state = info == null ? ConnectionState.DISCONNECTED : ConnectionState.CONNECTED;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    public void setApduHandler(ApduHandler handler) {
        apduHandler = handler;
        scriptHandler = handler == null ? null : new ScriptHandler(handler);
    }

    public ApduHandler getApduHandler() {
        return apduHandler;
    }

    public ScriptHandler getScriptHandler() {
        return scriptHandler;
    }

    public MessageFactory getMessageFactory() {
        return messageFactory;
    }

    /** Passes a command straight to the secure element. */
    public void transmitApdu(byte[] apdu) {
        if (apduHandler != null) {
            apduHandler.transmit(apdu);
        }
    }

    /** Sends a message to the platform without a business around it. */
    public void sendRaw(byte[] message) {
        try {
            post(linkInfo == null ? null : linkInfo.getServerUrl(), message);
        } catch (IOException ignored) {
        }
    }

    public void processResponse(byte[] response) {
        lastResponse = response;
    }

    // ---- the platform of a business code (one platform: the link's) ----

    public String getPlatform(int businessCode) {
        return linkInfo == null ? null : linkInfo.getServerUrl();
    }

    public String getProcessPlatform(int businessCode) {
        return getPlatform(businessCode);
    }

    public String getProcessingPlatform(int businessCode) {
        return getPlatform(businessCode);
    }

    public String getPlatformId(int businessCode) {
        return getPlatform(businessCode);
    }

    public String getServerId(int businessCode) {
        return getPlatform(businessCode);
    }

    public String queryPlatform(int businessCode) {
        return getPlatform(businessCode);
    }

    public String getConfig(int businessCode) {
        return getPlatform(businessCode);
    }

    /** The merchant settings of the link, null without a link. */
    public ConfigInfo getConfig() {
        return linkInfo == null ? null : new ConfigInfo(linkInfo.getMerchantCode());
    }

    // ---- a business: begins on a platform, ends releasing the secure element ----

    public void beginBusiness(String business, String platform) {
        this.business = business;
        this.platform = platform;
    }

    public void startBusiness(String business, String platform) {
        beginBusiness(business, platform);
    }

    public void preparePlatform(String business, String platform) {
        beginBusiness(business, platform);
    }

    public void setPlatform(String business, String platform) {
        beginBusiness(business, platform);
    }

    public void setConfig(String business, String platform) {
        beginBusiness(business, platform);
    }

    public void setCurrentPlatform(String business, String platform) {
        beginBusiness(business, platform);
    }

    public void endBusiness(boolean release) {
        if (release && apduHandler != null) {
            apduHandler.close();
        }
        business = null;
    }

    public void complete(boolean release) {
        endBusiness(release);
    }

    public void finishBusiness(boolean release) {
        endBusiness(release);
    }

    public void setFinished(boolean release) {
        endBusiness(release);
    }

    /** Fails the business: ends it (releasing the secure element) when end is set, then throws. */
    public void raiseError(String message, BusinessException.ErrorMessage error, boolean end) throws BusinessException {
        if (end) {
            endBusiness(true);
        }
        throw new BusinessException(message, error);
    }

    public void handleError(String message, BusinessException.ErrorMessage error, boolean end) throws BusinessException {
        raiseError(message, error, end);
    }

    public void handleException(String message, BusinessException.ErrorMessage error, boolean end) throws BusinessException {
        raiseError(message, error, end);
    }

    public void reportException(String message, BusinessException.ErrorMessage error, boolean end) throws BusinessException {
        raiseError(message, error, end);
    }

    public void throwException(String message, BusinessException.ErrorMessage error, boolean end) throws BusinessException {
        raiseError(message, error, end);
    }

    // ---- messages to the platform ----

    /**
     * Sends a message of the business to the platform; the reply, or null when the platform
     * cannot be reached (the caller reports "no response"). failOnError ends the business at once
     * on a transport failure.
     */
    public byte[] sendRequest(byte[] message, String business, boolean failOnError, String platform) throws BusinessException {
        try {
            return post(platform, message);
        } catch (IOException e) {
            if (failOnError) {
                raiseError(business + ": " + e.getMessage(), BusinessException.ErrorMessage.local_communication_no_response, true);
            }
            return null;
        }
    }

    public byte[] sendToPlatform(byte[] message, String business, boolean failOnError, String platform) throws BusinessException {
        return sendRequest(message, business, failOnError, platform);
    }

    public byte[] sendToServer(byte[] message, String business, boolean failOnError, String platform) throws BusinessException {
        return sendRequest(message, business, failOnError, platform);
    }

    public byte[] sendMessage(byte[] message, String business, boolean failOnError, String platform) throws BusinessException {
        return sendRequest(message, business, failOnError, platform);
    }

    private byte[] post(String platform, byte[] message) throws IOException {
        if (platform == null || message == null) {
            throw new IOException("no platform");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(platform + "/melrevik/business").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            String session = callback == null ? null : callback.getSessionId();
            if (session != null) {
                connection.setRequestProperty("X-Session-Id", session);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("platform answered " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    reply.write(chunk, 0, n);
                }
            }
            return reply.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
