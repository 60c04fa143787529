/*
 * Stand-in for a band itself (the physical device the band driver talks to): its GATT layout and
 * its side of the band protocol, served over StandInBand (Robolectric's Bluetooth shadows). It
 * keeps its own state and answers from it: the device-information strings, its battery and step
 * counts, its clock (set by the phone's time write, read back running), the user profile, the
 * alarms, reminders, settings and language the phone sets, the data it logged (activity
 * transfer, see log; its pulses, logHeartRate; its own log, deviceLog), its heart-rate modes and interval, the phone-led
 * workout it is told (sport), the HID shutter status it is told (hidStatus).
 * It checks the phone's key (authKey) before a link is used: a bind hands it a new key, which it
 * takes once the wearer taps it (tap, a call the test makes) and the vendor's server signed its
 * salt; a wrong key is refused (refusals). See auth for the exchange.
 * Layout: device information 0x180A (0x2A26 firmware, 0x2A29 manufacturer,
 * 0x2A23 system id, 0x2A25 serial, 0x2A50 PnP id); the band's service 0xFEE0 (0x0003 commands, 0x0004 and 0x0005 activity control and data, 0x0006
 * battery, 0x0007 steps, 0x0008 user profile, 0x0009 auth, 0x000e weather, 0x000f sport, 0x0016 chunked writes and
 * the private channel's downlink, 0x0017 its uplink, 0x0018 extra,
 * 0x2A2B clock, 0xFF09 link timing, 0xFF0D capabilities); the alert service 0x1811 (0x2A46 new
 * alert, 0x2A44 control point); heart rate 0x180D (0x2A37 measurement, 0x2A39 control point).
 */
package standin.band;

import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInBandDevice {
    public static final UUID DEVICE_INFO = StandInBand.uuid16(0x180A);
    public static final UUID FIRMWARE = StandInBand.uuid16(0x2A26);
    public static final UUID MANUFACTURER = StandInBand.uuid16(0x2A29);
    public static final UUID SYSTEM_ID = StandInBand.uuid16(0x2A23);
    public static final UUID SERIAL = StandInBand.uuid16(0x2A25);
    public static final UUID PNP_ID = StandInBand.uuid16(0x2A50);
    public static final UUID BAND = StandInBand.uuid16(0xFEE0);
    public static final UUID COMMAND = StandInBand.uuid16(0x0003);
    public static final UUID ACTIVITY_CONTROL = StandInBand.uuid16(0x0004);
    public static final UUID ACTIVITY_DATA = StandInBand.uuid16(0x0005);
    public static final UUID BATTERY = StandInBand.uuid16(0x0006);
    public static final UUID STEPS = StandInBand.uuid16(0x0007);
    public static final UUID USER_INFO = StandInBand.uuid16(0x0008);
    public static final UUID AUTH = StandInBand.uuid16(0x0009);
    public static final UUID WEATHER = StandInBand.uuid16(0x000e);
    public static final UUID SPORT = StandInBand.uuid16(0x000f);
    public static final UUID CHUNKED = StandInBand.uuid16(0x0016);
    public static final UUID CHANNEL_UP = StandInBand.uuid16(0x0017);
    public static final UUID EXTRA = StandInBand.uuid16(0x0018);
    public static final UUID CLOCK = StandInBand.uuid16(0x2A2B);
    public static final UUID LE_PARAMS = StandInBand.uuid16(0xFF09);
    public static final UUID CAPABILITIES = StandInBand.uuid16(0xFF0D);
    public static final UUID ALERT = StandInBand.uuid16(0x1811);
    public static final UUID NEW_ALERT = StandInBand.uuid16(0x2A46);
    public static final UUID ALERT_CONTROL = StandInBand.uuid16(0x2A44);
    public static final UUID HEART_RATE = StandInBand.uuid16(0x180D);
    public static final UUID HEART_RATE_MEASUREMENT = StandInBand.uuid16(0x2A37);
    public static final UUID HEART_RATE_CONTROL = StandInBand.uuid16(0x2A39);

    /** The vendor's key that the band checks its server's signature with (the stand-in server signs with it). */
    private static final byte[] VENDOR_KEY = "standin-vendor-sign-key".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte RESPONSE = 0x10;
    private static final byte SUCCESS = 1;
    private static final byte NOT_SUPPORTED = 2;
    private static final int PACKET = 20;

    public final StandInBand link;
    public String firmware = "V1.0.2.10";
    public String manufacturer = "V0.8.1.1";
    public String serial = "19520/00012345";
    public byte[] systemId = {0x12, 0x34, 0x56, 0x78, (byte) 0x9a, (byte) 0xbc, (byte) 0xde, (byte) 0xf0};
    /** PnP id: source, vendor, product (the band's model), product version (its source). */
    public int vendorId = 0x0157;
    public int productId = 0x0039;
    public int productVersion = 0x0101;
    public int resourceVersion = 21;
    public int fontVersion = 3;
    public int dataVersion = 2;
    /** The capability bits the band tells (0: the language list). */
    public final BitSet features = new BitSet();
    /** The languages the band can show (language codes) and the one it shows. */
    public byte[] languages = {0, 1, 2};
    public int language = 0;
    public String languageName;
    public int battery = 76;
    public boolean charging;
    public int steps;
    /** The activity minutes the band logged, one a minute from activityStart: category, intensity, steps, heart rate. */
    public final List<byte[]> activity = new ArrayList<>();
    public Calendar activityStart;
    /**
     * The pulse the band measures, its heart-rate modes (0x2A39: 0x15, mode, on) by mode and its
     * measuring interval in minutes (0x2A39: 0x14, minutes).
     */
    public int heartRate = 68;
    public final Map<Integer, Boolean> heartRateModes = new LinkedHashMap<>();
    public int heartRateInterval;
    /** The pulses it logged: time (s), zone (quarter hours), rate; see logHeartRate. */
    public final List<int[]> heartRateLog = new ArrayList<>();
    /** The band's own log (text it writes as it runs), served to the phone's log export. */
    public final StringBuilder deviceLog = new StringBuilder();
    /** Configuration values the phone set (command 6), by key; commands kept as sent otherwise. */
    public final Map<Integer, byte[]> config = new LinkedHashMap<>();
    public final Map<Integer, byte[]> settings = new LinkedHashMap<>();
    /** Alarms by slot: flags (slot, enabled), hour, minute, repeat days. */
    public final TreeMap<Integer, byte[]> alarms = new TreeMap<>();
    /** Reminders by id (their first byte), as the phone sent them. */
    public final TreeMap<Integer, byte[]> reminders = new TreeMap<>();
    /** The latest weather of each kind (first byte), as the phone sent it in patches of type 1. */
    public final Map<Integer, byte[]> weather = new LinkedHashMap<>();
    private final ByteArrayOutputStream patches = new ByteArrayOutputStream();
    /** The assistant's replies (messages of the channel's voice module 0x10): command byte, then its bytes. */
    public final List<byte[]> voiceReplies = Collections.synchronizedList(new ArrayList<>());
    /** Channel messages being received, by session: their module and their bytes so far. */
    private final Map<Integer, Integer> channelModules = new HashMap<>();
    private final Map<Integer, ByteArrayOutputStream> channelMessages = new HashMap<>();
    /** Alerts shown: the new-alert writes as the band received them. */
    public final List<byte[]> alerts = new ArrayList<>();
    /**
     * The phone-led workout: its kind (from the config), its state (the last command: 1 config,
     * 2 start, 3 pause, 4 resume, 5 stop; 0 none) and the values last shown and each notice, as
     * sent (a 4-byte mask of the values that follow, then the values).
     */
    public int sportKind = -1;
    public int sportState;
    public byte[] sportShown;
    public final List<byte[]> sportNotices = new ArrayList<>();
    /** The world clock the phone set (channel module 8): the count, then each city as it sent it. */
    public byte[] worldClock;
    /** The menstruation settings the phone set (module 5, command 7) by flag, and its log (command 3). */
    public final TreeMap<Integer, Integer> menstruation = new TreeMap<>();
    public byte[] menstruationLog;
    private int channelSession;
    /** Times the phone stopped the alert shown (0x81 on the alert control point). */
    public int alertStops;
    /** The band's clock runs this far from the phone's (ms), and shows this zone (quarter hours). */
    public long clockOffset = -7 * 24 * 3600_000L;
    public int clockZone;
    public byte[] leParams = {0x18, 0, 0x18, 0, 0, 0, (byte) 0xf4, 0x01};
    /** The key the band was bound with (hex), the times it refused a key, and whether it asks the wearer to tap it. */
    public String authKey = "00112233445566778899aabbccddeeff";
    public int refusals;
    public boolean knocking;
    private byte[] offeredKey;
    private byte[] salt;
    private byte[] challenge;
    /** The phone's HID shutter status (command 0x3d: 1 connected, 0 not), -1 while it told none. */
    public int hidStatus = -1;

    public StandInBandDevice(String address, String name) {
        link = new StandInBand(address, name);
        link.service(DEVICE_INFO, FIRMWARE, MANUFACTURER, SYSTEM_ID, SERIAL, PNP_ID);
        link.service(BAND, COMMAND, ACTIVITY_CONTROL, ACTIVITY_DATA, BATTERY, STEPS, USER_INFO, AUTH, WEATHER,
                SPORT, CHUNKED, CHANNEL_UP, EXTRA, CLOCK, LE_PARAMS, CAPABILITIES);
        link.service(ALERT, NEW_ALERT, ALERT_CONTROL);
        link.service(HEART_RATE, HEART_RATE_MEASUREMENT, HEART_RATE_CONTROL);
        link.reading(FIRMWARE, () -> ascii(firmware));
        link.reading(MANUFACTURER, () -> ascii(manufacturer));
        link.reading(SERIAL, () -> ascii(serial));
        link.reading(SYSTEM_ID, () -> systemId);
        link.reading(PNP_ID, () -> new byte[]{1, (byte) vendorId, (byte) (vendorId >> 8), (byte) productId,
                (byte) (productId >> 8), (byte) productVersion, (byte) (productVersion >> 8)});
        link.reading(BATTERY, this::batteryRecord);
        link.reading(STEPS, this::stepRecord);
        link.reading(CLOCK, this::clockRecord);
        link.reading(LE_PARAMS, () -> leParams);
        link.reading(CAPABILITIES, () -> {
            byte[] bits = features.toByteArray();
            byte[] record = new byte[1 + Math.max(1, bits.length)];
            record[0] = 1;
            System.arraycopy(bits, 0, record, 1, bits.length);
            return record;
        });
        link.answer(COMMAND, COMMAND, this::command);
        link.answer(AUTH, AUTH, written -> {
            try {
                return auth(written);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
        link.serveTransfer(ACTIVITY_CONTROL, ACTIVITY_DATA);
        link.serveTransfer(ACTIVITY_CONTROL, ACTIVITY_DATA, 1, this::activitySince);
        link.serveTransfer(ACTIVITY_CONTROL, ACTIVITY_DATA, 7, this::deviceLogSince);
        link.answer(CLOCK, CLOCK, written -> {
            setClock(written);
            return null;
        });
        link.answer(LE_PARAMS, LE_PARAMS, written -> {
            if (written.length == 8) {
                leParams = written.clone();
            }
            return leParams;
        });
        link.answer(CHUNKED, CHUNKED, written -> {
            if (written.length == 0 || written[0] != 0) {
                return channel(written);
            }
            patch(written);
            return null;
        });
        link.answer(SPORT, SPORT, this::sport);
        link.answer(NEW_ALERT, NEW_ALERT, written -> {
            alerts.add(written);
            return null;
        });
        link.answer(ALERT_CONTROL, ALERT_CONTROL, written -> {
            if (written.length == 1 && written[0] == (byte) 0x81) {
                alertStops++;
            }
            return null;
        });
        link.answer(HEART_RATE_CONTROL, HEART_RATE_MEASUREMENT, written -> {
            if (written.length == 3 && written[0] == 0x15) {
                heartRateModes.put((int) written[1], written[2] != 0);
                // realtime mode (1) switched on: the band measures and tells the pulse
                return written[1] == 1 && written[2] != 0 ? new byte[]{0, (byte) heartRate} : null;
            }
            if (written.length == 2 && written[0] == 0x14) {
                heartRateInterval = written[1] & 0xff;
            }
            return null;
        });
        link.serveUserInfo(USER_INFO);
    }

    public BluetoothDevice powerOn() {
        return link.powerOn();
    }

    /** The wearer taps the band, accepting the bind it asks about. */
    public void tap() {
        if (knocking) {
            knocking = false;
            link.later(() -> link.notify(AUTH, new byte[]{RESPONSE, 1, SUCCESS}));
        }
    }

    /**
     * A request on the auth characteristic, answered 0x10, its first byte, a status (1 success, 4
     * refused) and its data: 1, 0, key: a bind's new key (answered once the wearer taps); 0x82, 0:
     * a salt of 16 bytes and the first 8 bytes of the SHA-256 of the vendor's key; 0x83, 0, the
     * HMAC-SHA256 with that key of the band's MAC and the salt's SHA-256 (the server's signature),
     * after which the tapped key is the band's; 2, 0: a random number of 16 bytes; 3, 0, that
     * number encrypted with the band's key (AES-128 ECB).
     */
    private byte[] auth(byte[] w) throws GeneralSecurityException {
        if (w.length < 2) {
            return null;
        }
        byte[] data = Arrays.copyOfRange(w, 2, w.length);
        switch (w[0]) {
            case 1:
                offeredKey = data;
                knocking = true;
                return null;
            case (byte) 0x82:
                salt = new byte[16];
                RANDOM.nextBytes(salt);
                return concat(new byte[]{RESPONSE, w[0], SUCCESS}, salt,
                        Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(VENDOR_KEY), 8));
            case (byte) 0x83:
                boolean signed = offeredKey != null && !knocking && salt != null && Arrays.equals(data, serverSign(salt));
                if (signed) {
                    authKey = hex(offeredKey);
                }
                offeredKey = null;
                return new byte[]{RESPONSE, w[0], signed ? SUCCESS : 4};
            case 2:
                challenge = new byte[16];
                RANDOM.nextBytes(challenge);
                return concat(new byte[]{RESPONSE, w[0], SUCCESS}, challenge);
            case 3:
                Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(unhex(authKey), "AES"));
                boolean known = challenge != null && Arrays.equals(data, aes.doFinal(challenge));
                if (!known) {
                    refusals++;
                }
                return new byte[]{RESPONSE, w[0], known ? SUCCESS : 4};
            default:
                return null;
        }
    }

    private byte[] serverSign(byte[] salt) throws GeneralSecurityException {
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec(VENDOR_KEY, "HmacSHA256"));
        hmac.update(unhex(link.address.replace(":", "")));
        return hmac.doFinal(MessageDigest.getInstance("SHA-256").digest(salt));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The band's clock now, in its own zone. */
    public Calendar clock() {
        Calendar clock = Calendar.getInstance(zone());
        clock.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return clock;
    }

    /**
     * The band has logged data of this kind (the activity transfer's type) since start: size
     * records in these packets, each led by its index.
     */
    public void log(int type, int size, Calendar start, byte[]... packets) {
        link.serveTransfer(ACTIVITY_CONTROL, ACTIVITY_DATA, type, size, start, packets);
    }

    /**
     * The band's PAI of today (the activity transfer's type 13), one record still counting (state
     * 1), served as PaiProfile reads it, in packets each led by its sequence number: version 1, the
     * time (s), the 7-day total, the last 7 days' PAI, today's PAI in the low, medium and high
     * zones, the minutes in them (2 bytes each), average and milestone (0), this week's minutes
     * (today's) and last week's (0), state, flags; little-endian, floats as IEEE bits.
     */
    public void pai(Calendar today, int weekTotal, float[] lastDays, float[] zonePai, int[] zoneMinutes) {
        ByteBuffer record = ByteBuffer.allocate(69).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) 1).putInt((int) (today.getTimeInMillis() / 1000)).putInt(weekTotal);
        int minutes = 0;
        for (float day : lastDays) {
            record.putFloat(day);
        }
        for (float zone : zonePai) {
            record.putFloat(zone);
        }
        for (int zone : zoneMinutes) {
            record.putShort((short) zone);
            minutes += zone;
        }
        record.putFloat(0).putFloat(0).putShort((short) minutes).putShort((short) 0).put((byte) 1).put((byte) 0);
        byte[][] packets = new byte[(69 + PACKET - 2) / (PACKET - 1)][];
        for (int i = 0; i < packets.length; i++) {
            packets[i] = new byte[Math.min(PACKET, 69 - i * (PACKET - 1) + 1)];
            packets[i][0] = (byte) i;
            System.arraycopy(record.array(), i * (PACKET - 1), packets[i], 1, packets[i].length - 1);
        }
        log(13, 1, today, packets);
    }

    /** The band logs these activity minutes after those it holds (the first it holds from start). */
    public void logActivity(Calendar start, byte[]... minutes) {
        if (activity.isEmpty()) {
            activityStart = (Calendar) start.clone();
        }
        activity.addAll(Arrays.asList(minutes));
    }

    /**
     * The activity minutes from the asked start on (type 1 of the activity transfer): their count,
     * the first one's time (the asked start when none) and packets of an index and four minutes.
     */
    private Object[] activitySince(Calendar from) {
        int skip = activityStart == null ? 0 : (int) Math.max(0, Math.min(activity.size(),
                (from.getTimeInMillis() - activityStart.getTimeInMillis() + 59_999) / 60_000));
        List<byte[]> since = activity.subList(skip, activity.size());
        Calendar first = from;
        if (!since.isEmpty()) {
            first = (Calendar) activityStart.clone();
            first.add(Calendar.MINUTE, skip);
        }
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < since.size(); i += 4) {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(packets.size());
            for (byte[] minute : since.subList(i, Math.min(since.size(), i + 4))) {
                packet.write(minute, 0, minute.length);
            }
            packets.add(packet.toByteArray());
        }
        return new Object[]{since.size(), first, packets.toArray(new byte[0][])};
    }

    /**
     * The band's log as a whole (type 7 of the activity transfer, whatever start is asked): its
     * size in bytes, the asked start and packets of an index and up to 19 bytes of it.
     */
    private Object[] deviceLogSince(Calendar from) {
        byte[] text = deviceLog.toString().getBytes(StandardCharsets.UTF_8);
        byte[][] packets = new byte[(text.length + PACKET - 2) / (PACKET - 1)][];
        for (int i = 0; i < packets.length; i++) {
            packets[i] = new byte[Math.min(PACKET, text.length - i * (PACKET - 1) + 1)];
            packets[i][0] = (byte) i;
            System.arraycopy(text, i * (PACKET - 1), packets[i], 1, packets[i].length - 1);
        }
        return new Object[]{text.length, from, packets};
    }

    /**
     * The band measured this pulse at this time (in the time's zone) and keeps it in its heart-rate
     * log, which the activity transfer serves as type 2 from the first record on: packets of the
     * index and up to 3 records (seconds as 4 bytes, zone, rate).
     */
    public void logHeartRate(Calendar time, int rate) {
        heartRateLog.add(new int[]{(int) (time.getTimeInMillis() / 1000), time.getTimeZone().getRawOffset() / 900_000, rate});
        byte[][] packets = new byte[(heartRateLog.size() + 2) / 3][];
        for (int p = 0; p < packets.length; p++) {
            int n = Math.min(3, heartRateLog.size() - 3 * p);
            packets[p] = new byte[1 + 6 * n];
            packets[p][0] = (byte) p;
            for (int i = 0; i < n; i++) {
                int[] r = heartRateLog.get(3 * p + i);
                byte[] record = {(byte) r[0], (byte) (r[0] >> 8), (byte) (r[0] >> 16), (byte) (r[0] >> 24), (byte) r[1], (byte) r[2]};
                System.arraycopy(record, 0, packets[p], 1 + 6 * i, 6);
            }
        }
        Calendar first = Calendar.getInstance(time.getTimeZone());
        first.setTimeInMillis(heartRateLog.get(0)[0] * 1000L);
        log(2, heartRateLog.size(), first, packets);
    }

    private TimeZone zone() {
        int minutes = clockZone * 15;
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
    }

    private byte[] batteryRecord() {
        // flags: bit 0 (the charger state follows)
        return new byte[]{1, (byte) battery, (byte) (charging ? 1 : 0)};
    }

    private byte[] stepRecord() {
        return new byte[]{0, (byte) steps, (byte) (steps >> 8), (byte) (steps >> 16), (byte) (steps >> 24)};
    }

    /** Year (2 bytes), month, day, hour, minute, second, weekday, 0, reason, zone in quarter hours. */
    private byte[] clockRecord() {
        Calendar c = clock();
        int year = c.get(Calendar.YEAR);
        return new byte[]{(byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND),
                (byte) (c.get(Calendar.DAY_OF_WEEK) - 1), 0, 0, (byte) clockZone};
    }

    private void setClock(byte[] t) {
        if (t.length < 7) {
            return;
        }
        clockZone = t.length >= 11 ? t[10] : 0;
        Calendar c = Calendar.getInstance(zone());
        c.clear();
        c.set((t[0] & 0xff) | (t[1] & 0xff) << 8, (t[2] & 0xff) - 1, t[3], t[4], t[5], t[6]);
        clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * A patch of a long write on the chunked characteristic: 0, flags (0x40 first, 0x80 last, the
     * payload's type in the low bits), index, bytes. The whole payload of type 1 is weather, of
     * type 2 a command (as on the command characteristic, unanswered), of type 6 a sport command
     * (as on the sport characteristic, unanswered).
     */
    private void patch(byte[] w) {
        if (w.length < 3) {
            return;
        }
        if ((w[1] & 0x40) != 0) {
            patches.reset();
        }
        patches.write(w, 3, w.length - 3);
        if ((w[1] & 0x80) == 0) {
            return;
        }
        byte[] payload = patches.toByteArray();
        int type = w[1] & 0x3f;
        if (type == 1 && payload.length > 0) {
            weather.put(payload[0] & 0xff, payload);
        } else if (type == 2) {
            command(payload);
        } else if (type == 6) {
            sport(payload);
        }
    }

    /**
     * A frame on the sport characteristic: the command, then the config's version and kind, or
     * the workout values. Answered 0x10, the command, a status; show (6), notify (7) and the
     * pause keep-alive (8) are not answered.
     */
    private byte[] sport(byte[] w) {
        if (w.length == 0) {
            return null;
        }
        int cmd = w[0];
        boolean ok = true;
        switch (cmd) {
            case 1:
                ok = w.length == 3;
                if (ok) {
                    sportKind = w[2] & 0xff;
                    sportState = cmd;
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                sportState = cmd;
                break;
            case 6:
                sportShown = Arrays.copyOfRange(w, 1, w.length);
                return null;
            case 7:
                sportNotices.add(Arrays.copyOfRange(w, 1, w.length));
                return null;
            case 8:
                return null;
            default:
                ok = false;
        }
        return new byte[]{RESPONSE, (byte) cmd, ok ? SUCCESS : NOT_SUPPORTED};
    }

    /**
     * A packet of the private channel on 0x0016. An empty one asks the channel's version, answered
     * 2, version. A data packet is 3, flags (1 first: the message's size as 4 bytes and its module
     * as 2 follow; 2 last; 4 receipt wanted), session, index, bytes; the receipt is 4, session, 1,
     * index. A whole message goes to its module, whose answer comes back on 0x0017 (see send); the
     * voice module's (0x10) are kept as the assistant's replies.
     */
    private synchronized byte[] channel(byte[] w) {
        if (w.length == 0) {
            return new byte[]{2, 1};
        }
        if (w[0] != 3 || w.length < 4) {
            return null;
        }
        int session = w[2] & 0xff;
        int from = 4;
        if ((w[1] & 1) != 0 && w.length >= 10) {
            channelModules.put(session, (w[8] & 0xff) | (w[9] & 0xff) << 8);
            channelMessages.put(session, new ByteArrayOutputStream());
            from = 10;
        }
        ByteArrayOutputStream message = channelMessages.get(session);
        if (message == null) {
            return null;
        }
        message.write(w, from, w.length - from);
        if ((w[1] & 2) != 0) {
            channelMessages.remove(session);
            int module = channelModules.remove(session);
            if (module == 0x10) {
                voiceReplies.add(message.toByteArray());
            }
            byte[] answer = module(module, message.toByteArray());
            if (answer != null) {
                link.later(() -> send(module, answer));
            }
        }
        return (w[1] & 4) != 0 ? new byte[]{4, w[2], 1, w[3]} : null;
    }

    /**
     * A message for a channel module, answered: 8 world clock (3, count, cities: 4, 1); 5
     * menstruation (1 the log: 2, 1 and the log, or 2, 0 without one; 3 and a log: 4, 1; 5 the
     * settings: 6, a 2-byte mask of the flags set, their values in flag order; 7, flag (2 bytes),
     * value: 8, 1). Null for what the band does not know.
     */
    private byte[] module(int module, byte[] m) {
        if (module == 8 && m.length >= 2 && m[0] == 3) {
            worldClock = Arrays.copyOfRange(m, 1, m.length);
            return new byte[]{4, 1};
        }
        if (module != 5 || m.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (m[0]) {
            case 1:
                if (menstruationLog == null) {
                    return new byte[]{2, 0};
                }
                out.write(2);
                out.write(1);
                out.write(menstruationLog, 0, menstruationLog.length);
                return out.toByteArray();
            case 3:
                menstruationLog = Arrays.copyOfRange(m, 1, m.length);
                return new byte[]{4, 1};
            case 5:
                int mask = 0;
                for (int flag : menstruation.keySet()) {
                    mask |= flag;
                }
                out.write(6);
                out.write(mask);
                out.write(mask >> 8);
                for (int value : menstruation.values()) {
                    out.write(value);
                }
                return out.toByteArray();
            case 7:
                if (m.length < 4) {
                    return null;
                }
                menstruation.put((m[1] & 0xff) | (m[2] & 0xff) << 8, m[3] & 0xff);
                return new byte[]{8, 1};
            default:
                return null;
        }
    }

    /**
     * Sends a module's message to the phone on 0x0017 in packets of 20 bytes, as the phone sends
     * them (see channel): the first carries the size and the module, the last is flagged.
     */
    private void send(int module, byte[] data) {
        int session = channelSession++ & 0xff;
        for (int index = 0, at = 0; at < data.length; index++) {
            int head = index == 0 ? 10 : 4;
            int n = Math.min(PACKET - head, data.length - at);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(3);
            out.write((index == 0 ? 5 : 0) | (at + n == data.length ? 2 : 0));
            out.write(session);
            out.write(index);
            if (index == 0) {
                out.write(new byte[]{(byte) data.length, (byte) (data.length >> 8), 0, 0, (byte) module, (byte) (module >> 8)}, 0, 6);
            }
            out.write(data, at, n);
            at += n;
            link.notify(CHANNEL_UP, out.toByteArray());
        }
    }

    /**
     * A command on the command characteristic. A generic read (first byte 0xFF..0xFC, then the
     * operation as 4 bytes) is answered 0x10, that byte, a status, the data's length (2 bytes) and
     * the data, in packets of 20 bytes. Other commands are answered 0x10, the command, a status
     * (1 success, 2 not supported) and the data.
     */
    private byte[] command(byte[] w) {
        if (w.length == 0) {
            return null;
        }
        int cmd = w[0];
        if (cmd < 0 && cmd >= -4 && w.length >= 5) {
            int op = (w[1] & 0xff) | (w[2] & 0xff) << 8 | (w[3] & 0xff) << 16 | (w[4] & 0xff) << 24;
            byte[] data = read(op);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(RESPONSE);
            out.write(cmd);
            out.write(data == null ? NOT_SUPPORTED : SUCCESS);
            int len = data == null ? 0 : data.length;
            out.write(len);
            out.write(len >> 8);
            if (data != null) {
                out.write(data, 0, data.length);
            }
            byte[] all = out.toByteArray();
            for (int i = 0; i < all.length; i += PACKET) {
                byte[] packet = Arrays.copyOfRange(all, i, Math.min(all.length, i + PACKET));
                link.later(() -> link.notify(COMMAND, packet));
            }
            return null;
        }
        byte[] data = new byte[0];
        boolean ok = true;
        switch (cmd) {
            case 2:
                ok = w.length == 5;
                if (ok) {
                    alarms.put(w[1] & 0x3f, Arrays.copyOfRange(w, 1, 5));
                }
                break;
            case 6:
                ok = w.length >= 3;
                if (ok) {
                    int k = w[1] & 0xff;
                    byte[] value = Arrays.copyOfRange(w, 3, w.length);
                    config.put(k, value);
                    if (k == 59 && value.length == 1) {
                        language = value[0] & 0xff;
                    } else if (k == 23) {
                        languageName = new String(value, StandardCharsets.UTF_8);
                    }
                }
                break;
            case 11:
                ok = w.length > 1;
                if (ok) {
                    reminders.put(w[1] & 0xff, Arrays.copyOfRange(w, 1, w.length));
                }
                break;
            case 12:
                // the resource (bit 0) and font (bit 1) versions follow
                data = new byte[]{3, (byte) resourceVersion, (byte) fontVersion, 1};
                break;
            case 19:
                data = new byte[]{(byte) dataVersion, (byte) (dataVersion >> 8)};
                break;
            case 0x3d:
                ok = w.length == 5;
                if (ok) {
                    hidStatus = (w[1] & 0xff) | (w[2] & 0xff) << 8 | (w[3] & 0xff) << 16 | (w[4] & 0xff) << 24;
                }
                break;
            case 8:
            case 26:
            case 27:
            case 30:
            case 32:
            case 57:
                settings.put(cmd, w.clone());
                break;
            default:
                ok = false;
        }
        byte[] reply = new byte[3 + data.length];
        reply[0] = RESPONSE;
        reply[1] = (byte) cmd;
        reply[2] = ok ? SUCCESS : NOT_SUPPORTED;
        System.arraycopy(data, 0, reply, 3, data.length);
        return reply;
    }

    /** The band's records for a generic read: 1 alarms, 2 reminders, 14 languages; null unknown. */
    private byte[] read(int op) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (op) {
            case 1:
                for (byte[] alarm : alarms.values()) {
                    out.write(alarm, 0, alarm.length);
                }
                return out.toByteArray();
            case 2:
                for (byte[] reminder : reminders.values()) {
                    out.write(reminder, 0, reminder.length);
                }
                return out.toByteArray();
            case 14:
                return languages.clone();
            default:
                return null;
        }
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
