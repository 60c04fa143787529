/*
 * Reads a contactless tag into a MifareTag and asks the TSM auth service whether that tag is
 * already issued. parseTag records the UID, SAK and ATQA through NfcA. For MIFARE Classic cards it
 * then authenticates every sector with the default key and collects each block as hex. For IsoDep
 * cards it instead probes a PPSE selection to decide whether the card may be copied.
 * Authentication and reads are retried at several layers, and a sector whose default key is
 * rejected aborts the read with AuthApiException. parseList separately groups card info by group
 * type.
 */
package com.miui.tsmclient.model;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.text.TextUtils;

import com.miui.tsmclient.entity.CardGroupType;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclientsdk.UnSupportedException;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.terminal.APDUConstants;
import com.tsmclient.smartcard.terminal.response.ScResponse;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MifareCardModel {
    /**
     * Hex marker searched for in an OK PPSE reply; canCopy uses it to decide whether an ISO-DEP
     * card may be copied.
     */
    private static final String MI_CARD = "5849414F4D492E504159";

    private TSMAuthManager mTSMAuthManager;

    public MifareCardModel() {
        mTSMAuthManager = new TSMAuthManager();
    }

    /**
     * Sends a raw 12-byte authentication frame: the command byte for key A or key B, the sector's
     * first block, the last four UID bytes, then six key bytes. Any transceive failure becomes an
     * IOException, and a non-null reply counts as success.
     */
    private boolean authenticate(MifareClassic mfc, int sectorIndex, byte[] key, boolean isKeyA) throws IOException {
        byte[] buffer = new byte[12];
        if (isKeyA) {
            buffer[0] = 0x60;
        } else {
            buffer[0] = 0x61;
        }
        buffer[1] = (byte) mfc.sectorToBlock(sectorIndex);
        byte[] uid = mfc.getTag().getId();
        // For a 7-byte UID this copies bytes 3 to 6, so only the trailing four bytes are used.
        System.arraycopy(uid, uid.length - 4, buffer, 2, 4);
        System.arraycopy(key, 0, buffer, 6, 6);

        byte[] response = null;
        try {
            response = mfc.transceive(buffer);
        } catch (Exception e) {
            throw new IOException("failed to auth sector key");
        }
        return response != null;
    }

    /**
     * Makes up to three attempts and retries only when authenticate throws. The first attempt that
     * returns decides the result, true or false, and three throws give false.
     */
    private boolean authenticateWithRetry(MifareClassic mfc, int sectorIndex, byte[] key, boolean isKeyA) {
        int times = 3;
        while (times-- > 0) {
            try {
                return authenticate(mfc, sectorIndex, key, isKeyA);
            } catch (IOException e) {
                NfcLogger.error("failed to auth sector key, is keyA = " + isKeyA);
            }
        }
        return false;
    }

    public boolean checkIssued(MifareTag mifareTag) throws AuthApiException {
        return mTSMAuthManager.checkMifareIssued(WearableApplication.getInstance(), mifareTag);
    }

    /**
     * The finally closes the connection even when connect or transceive throws, and those
     * IOExceptions propagate to the caller.
     */
    private boolean canCopy(IsoDep isoDep) throws IOException {
        boolean isSupport = false;
        try {
            isoDep.connect();
            byte[] res = isoDep.transceive(APDUConstants.SELECT_PPSE);
            if (res != null && res.length > 2) {
                ByteArray resByteArr = ByteArray.wrap(res);
                // Compares the last two bytes with the OK status word; for a 20-byte reply that
                // means offsets 18 and 19.
                if (ByteArray.equals(resByteArr.duplicate(resByteArr.length() - 2, 2), ScResponse.STATUS_OK)) {
                    String resStr = Coder.bytesToHexString(res);
                    // indexOf > 0 rejects both no match and a match at position 0. An OK reply
                    // therefore passes only when the marker appears after the first hex character.
                    if (resStr.indexOf(MI_CARD) > 0) {
                        isSupport = true;
                    }
                } else {
                    // A non-OK status, or a reply of two bytes or fewer, is treated as copyable.
                    isSupport = true;
                }
            } else {
                isSupport = true;
            }
        } finally {
            isoDep.close();
        }
        return isSupport;
    }

    /**
     * Returns null for a null tag and throws UnSupportedException for a non-NfcA tag. A tag that
     * is neither MIFARE Classic nor IsoDep comes back with only its UID, SAK and ATQA.
     */
    public MifareTag parseTag(Tag tag) throws IOException, AuthApiException, UnSupportedException {
        if (tag == null) {
            return null;
        }

        NfcA nfcATag = NfcA.get(tag);
        if (nfcATag == null) {
            throw new UnSupportedException(WearableApplication.getInstance().getString(R.string.un_support_card_type));
        }

        MifareTag mTag = new MifareTag();
        mTag.setUid(Coder.bytesToHexString(tag.getId()));
        mTag.setSak(Coder.bytesToHexString(Coder.shortToByte(nfcATag.getSak())));
        mTag.setAtqa(Coder.bytesToHexString(nfcATag.getAtqa()));

        MifareClassic mTagCompat = MifareClassic.get(tag);
        if (mTagCompat != null) {
            NfcLogger.info("read a mifare card");
            readMoreContentForTag(mTagCompat, mTag);
        } else {
            IsoDep iosDep = IsoDep.get(tag);
            if (iosDep != null) {
                NfcLogger.info("read a IsoDep card");
                if (!canCopy(iosDep)) {
                    throw new UnSupportedException(WearableApplication.getInstance().getString(R.string.un_support_card_type));
                }
            }
        }
        return mTag;
    }

    private void readMoreContentForTag(MifareClassic mfc, MifareTag mifareTag) throws IOException, AuthApiException {
        if (mfc == null) {
            return;
        }
        mifareTag.setSize(mfc.getSize());
        try {
            mfc.connect();// 建立后续连接关系
            boolean ret;
            int sectorCount = mfc.getSectorCount();
            StringBuilder builder = new StringBuilder();
            // For each sector, key A gets up to five read rounds, each with its own three
            // authentication tries. An empty read or an IOException starts another round, while a
            // rejected default key aborts the whole read with AuthApiException.
            for (int j = 0; j < sectorCount; j++) {
                int timesA = 5;
                int timesB = 5;
                while (timesA-- > 0) {
                    try {
                        ret = authenticateWithRetry(mfc, j, MifareClassic.KEY_DEFAULT, true);
                        if (!ret) {//default keyA is invalid
                            NfcLogger.info("failed to authenticate sector with default keyA");
                            throw new AuthApiException();
                        }
                        //read sector content with keyA
                        String content = readSector(mfc, j);
                        if (!TextUtils.isEmpty(content)) {
                            builder.append(content);
                            break;
                        }
                    } catch (IOException e2) {
                        NfcLogger.error("error occurred when read mifare sector use keyA", e2);
                    }
                }
                // the sector content could not be read with keyA, so read it with keyB
                boolean readWithKeyB = timesA < 0;
                // Key B is always authenticated with the default key, even after key A read the
                // sector, so a rejected default key B also raises AuthApiException. The sector is
                // read with key B only when key A failed.
                while (timesB-- > 0) {
                    try {
                        ret = authenticateWithRetry(mfc, j, MifareClassic.KEY_DEFAULT, false);
                        if (!ret) {//default keyB is invalid
                            NfcLogger.info("failed to authenticate sector with default keyB");
                            throw new AuthApiException();
                        }
                        if (readWithKeyB) {
                            //read sector content with keyB
                            String content = readSector(mfc, j);
                            if (!TextUtils.isEmpty(content)) {
                                builder.append(content);
                            } else {
                                // An empty key-B read uses up a round and tries again.
                                continue;
                            }
                        }
                        break;
                    } catch (IOException e) {
                        NfcLogger.error("error occurred when read mifare sector use keyB", e);
                    }
                }
                // Only a key-B fallback that used all five rounds fails the tag. IOExceptions
                // during the key-B check after a good key-A read are not fatal.
                if (readWithKeyB && timesB < 0) {
                    throw new IOException("failed to read tag mifare content");
                }
                NfcLogger.debug("m1 content: " + builder.toString());
                // Set after every sector from the running builder, so the final value joins all
                // sectors in order; a 1K card's 16 sectors of 4 blocks give 64 block strings.
                mifareTag.setBlockContent(builder.toString());
            }
        } finally {
            try {
                // Close failures are swallowed so they cannot hide an exception from the loop.
                mfc.close();
            } catch (IOException e3) {
            }
        }
    }

    /**
     * Reads all blocks of a sector (4, or 16 in large sectors), e.g. sector 2 covers blocks 8 to 11, and returns null if any
     * block is empty.
     */
    private String readSector(MifareClassic mfc, int sector) throws IOException {
        StringBuilder sb = new StringBuilder();
        // read every block of the sector
        int index = mfc.sectorToBlock(sector); // first block of the sector : 0, 4, 8...
        // The end bound is recomputed on each pass. Large sectors work the same way: on a 4K card,
        // sector 32 starts at block 128 and has 16 blocks, so blocks 128 to 143 are read.
        while (index < mfc.sectorToBlock(sector) + mfc.getBlockCountInSector(sector)) {
            byte[] block = mfc.readBlock(index);
            if (block != null && block.length > 0) {
                sb.append(Coder.bytesToHexString(block));
            } else {
                // The first empty block throws away whatever was read so far.
                return null;
            }
            index++;
        }
        return sb.toString();
    }

    /**
     * Every CardGroupType gets an empty list up front, so callers get a list for each type even
     * for null input. Each card goes to the first type whose id equals mCardGroupId, and cards
     * that match no type are dropped.
     */
    protected Map<CardGroupType, List<CardInfo>> parseList(List<CardInfo> cardsInfo) {
        Map<CardGroupType, List<CardInfo>> map = new HashMap<>();
        for (CardGroupType type : CardGroupType.values()) {
            map.put(type, new ArrayList<>());
        }
        if (cardsInfo == null) {
            return map;
        }

        for (CardInfo card : cardsInfo) {
            for (CardGroupType type : CardGroupType.values()) {
                if (type.getId() == card.mCardGroupId) {
                    List<CardInfo> lts = map.get(type);
                    lts.add(card);
                    break;
                }
            }
        }
        return map;
    }
}
