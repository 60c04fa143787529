package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.xiaomi.hm.health.bt.profile.nfc.ApduResponse;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardConfig;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardIdent;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardInfo;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardStatus;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCCardType;
import com.xiaomi.hm.health.bt.profile.nfc.HMNFCStatus;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The band's NFC driver under NfcManager. Each request is one command on the band's NFC
 * characteristic (in the band service), [op, data...], answered as the band's other commands are
 * (0x10, op, status, data; BleResponse). A band without that characteristic has no NFC: init
 * fails, so every NfcManager query answers null or false. Status changes the band notifies there
 * (0x20, status) go to the status listener.
 */
public class InternalDriverLayer extends BaseProfile {
    private static final java.util.UUID NFC = ByteUtils2.toUuid(0x0020);
    private static final int OPEN = 1, CLOSE = 2, CARD_STATUS = 3, CHECK_CARDS = 4, CARD_INFO = 5, APDU = 6, APDU_CHECKED = 7;
    private BluetoothGattCharacteristic characteristic;
    private NfcStatusListener statusListener;

    public InternalDriverLayer(BleDevice2 device) {
        super(device);
    }

    @Override
    public boolean init() {
        BluetoothGattService service = getService(UUID_SERVICE_MILI_SERVICE);
        characteristic = service == null ? null : service.getCharacteristic(NFC);
        return characteristic != null && registerNotification(characteristic, value -> {
            NfcStatusListener listener = statusListener;
            if (listener != null && value.length >= 2 && value[0] == 0x20) {
                listener.onStatusChanged(new HMNFCStatus(value[1] & 0xff));
            }
        });
    }

    @Override
    public boolean deInit() {
        return characteristic == null || unregisterNotification(characteristic);
    }

    public void setStatusListener(NfcStatusListener listener) {
        statusListener = listener;
    }

    /** The answer's data when the band took the request; null otherwise. */
    private byte[] request(int op, byte[] data) {
        if (characteristic == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(op);
        if (data != null) {
            out.write(data, 0, data.length);
        }
        BleResponse response = sendCommandWithResponse(characteristic, out.toByteArray());
        return response != null && response.isSuccess((byte) op) ? response.getData() : null;
    }

    /** The band's NFC status code, -1 when it did not answer. */
    private int status(int op) {
        byte[] data = request(op, null);
        return data == null || data.length == 0 ? -1 : data[0] & 0xff;
    }

    public int openNfc() {
        return status(OPEN);
    }

    public int closeNfc() {
        return status(CLOSE);
    }

    private static byte[] ident(HMNFCCardIdent card) {
        byte[] aid = card.getAid() == null ? new byte[0] : card.getAid().getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[2 + aid.length];
        out[0] = (byte) (card.getType() == null ? 0 : card.getType().ordinal());
        out[1] = (byte) aid.length;
        System.arraycopy(aid, 0, out, 2, aid.length);
        return out;
    }

    public HMNFCCardStatus getCardStatus(HMNFCCardConfig config) {
        byte[] card = ident(config.getCardIdent());
        byte[] data = new byte[card.length + 1];
        data[0] = (byte) (config.getOperation() == null ? 0 : config.getOperation().ordinal());
        System.arraycopy(card, 0, data, 1, card.length);
        byte[] answer = request(CARD_STATUS, data);
        return answer == null ? null : new HMNFCCardStatus(answer.length > 0 && answer[0] == 1, config.getCardIdent());
    }

    public boolean checkCards(List<HMNFCCardIdent> cards, HMNFCCardType type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type == null ? 0 : type.ordinal());
        for (HMNFCCardIdent card : cards) {
            byte[] one = ident(card);
            out.write(one, 0, one.length);
        }
        return request(CHECK_CARDS, out.toByteArray()) != null;
    }

    /** The answer holds the result, then atqa, sak, uid and block data as NUL-ended texts. */
    public HMNFCCardInfo getCardInfo() {
        byte[] answer = request(CARD_INFO, null);
        if (answer == null || answer.length == 0) {
            return null;
        }
        String[] parts = new String(answer, 1, answer.length - 1, StandardCharsets.US_ASCII).split("\0", -1);
        return new HMNFCCardInfo(answer[0] & 0xff, part(parts, 0), part(parts, 1), part(parts, 2), part(parts, 3));
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i] : null;
    }

    public ApduResponse sendApdu(byte[] apdu, int timeout) {
        byte[] answer = request(APDU, apdu);
        return answer == null ? null : new ApduResponse(answer, answer.length);
    }

    public ApduResponse sendApduChecked(byte[] apdu, int timeout, boolean check) {
        byte[] data = new byte[apdu.length + 1];
        data[0] = (byte) (check ? 1 : 0);
        System.arraycopy(apdu, 0, data, 1, apdu.length);
        byte[] answer = request(APDU_CHECKED, data);
        return answer == null ? null : new ApduResponse(answer, answer.length);
    }
}
