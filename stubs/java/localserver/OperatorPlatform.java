// Stand-in for the transit operator's TSM platform (part of LocalServer), which the operator's
// business SDK (cn.com.melrevik) reaches at <url>/melrevik/business. A message is a two-byte
// code followed by TLV fields (one-byte tag, BER length, value); a reply is a two-byte status word
// (9000 done, 9001 more to do, 6A81 not supported, 6985 refused) followed by TLV fields.
// - 8851 (download and install the card application of AID tag 104): two rounds of scripts for
//   the secure element, each a 9001 reply with 0xA0 (one child field per C-APDU), 0xA6 (the
//   session: the AID) and 0xA7 (the issue step: 1 download, 2 install); the device answers each
//   with 9001 carrying 0xA6/0xA7 back and 0xA2 (one child per R-APDU). When every response of
//   both rounds ends in 9000 the application counts as installed on that card and the platform
//   answers 9000; a failed response ends the session with 6985.
// - 8841 (issue state of the application of AID tag 104): 9000 with 0xB4 holding the state
//   (1 no application, 2 installed).
package localserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class OperatorPlatform {
    private static final int STATE_NO_APP = 1;
    private static final int STATE_INSTALLED = 2;
    /** Installed applications by AID (upper-case hex). */
    private final Map<String, Integer> states = new ConcurrentHashMap<>();
    /** Issue step in progress by AID. */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();

    private OperatorPlatform() {
    }

    static void install(LocalServer server) {
        OperatorPlatform platform = new OperatorPlatform();
        server.handle("/melrevik/business", (request, s) ->
                new LocalServer.Reply(200, "application/octet-stream", platform.answer(request.body)));
    }

    private byte[] answer(byte[] message) {
        if (message.length < 2) {
            return status(0x6A81);
        }
        int code = ((message[0] & 0xFF) << 8) | (message[1] & 0xFF);
        Map<Integer, byte[]> fields = parse(message, 2);
        if (fields == null) {
            return status(0x6A80);
        }
        switch (code) {
            case 8851: {
                String aid = text(fields.get(104));
                if (aid.isEmpty()) {
                    return status(0x6A80);
                }
                sessions.put(aid, 1);
                return script(aid, 1, "00A4040008A000000151000000", "80E60200" + lc("08A000000151000000" + len(aid) + aid));
            }
            case 9001: {
                String aid = text(fields.get(0xA6));
                Integer step = sessions.get(aid);
                if (step == null) {
                    return status(0x6985);
                }
                if (!allOk(fields.get(0xA2))) {
                    sessions.remove(aid);
                    return status(0x6985);
                }
                if (step == 1) {
                    sessions.put(aid, 2);
                    return script(aid, 2, "80E60C00" + lc(len(aid) + aid + len(aid) + aid + len(aid) + aid + "01000200"));
                }
                sessions.remove(aid);
                states.put(aid, STATE_INSTALLED);
                return status(0x9000);
            }
            case 8841: {
                Integer state = states.get(text(fields.get(104)));
                return reply(0x9000, field(0xB4, new byte[]{(byte) (state == null ? STATE_NO_APP : state)}));
            }
            default:
                return status(0x6A81);
        }
    }

    private static boolean allOk(byte[] results) {
        if (results == null) {
            return false;
        }
        List<byte[]> responses = children(results);
        if (responses == null || responses.isEmpty()) {
            return false;
        }
        for (byte[] response : responses) {
            if (response.length < 2 || (response[response.length - 2] & 0xFF) != 0x90 || response[response.length - 1] != 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] script(String aid, int step, String... apdus) {
        ByteArrayOutputStream commands = new ByteArrayOutputStream();
        for (String apdu : apdus) {
            commands.writeBytes(field(0x01, hex(apdu)));
        }
        return reply(0x9001, field(0xA0, commands.toByteArray()), field(0xA6, aid.getBytes()),
                field(0xA7, new byte[]{(byte) step}));
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value).trim().toUpperCase();
    }

    private static String len(String hex) {
        return String.format("%02X", hex.length() / 2);
    }

    private static String lc(String data) {
        return len(data) + data;
    }

    private static byte[] hex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static byte[] status(int sw) {
        return reply(sw);
    }

    private static byte[] reply(int sw, byte[]... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(sw >> 8);
        out.write(sw);
        for (byte[] f : fields) {
            out.writeBytes(f);
        }
        return out.toByteArray();
    }

    private static byte[] field(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (value.length < 0x80) {
            out.write(value.length);
        } else if (value.length < 0x100) {
            out.write(0x81);
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write(value.length >> 8);
            out.write(value.length);
        }
        out.writeBytes(value);
        return out.toByteArray();
    }

    /** Fields from offset on by unsigned tag (the first of a tag kept); null when malformed. */
    private static Map<Integer, byte[]> parse(byte[] data, int offset) {
        Map<Integer, byte[]> fields = new LinkedHashMap<>();
        List<int[]> spans = spans(data, offset);
        if (spans == null) {
            return null;
        }
        for (int[] span : spans) {
            byte[] value = new byte[span[2]];
            System.arraycopy(data, span[1], value, 0, span[2]);
            fields.putIfAbsent(span[0], value);
        }
        return fields;
    }

    private static List<byte[]> children(byte[] data) {
        List<int[]> spans = spans(data, 0);
        if (spans == null) {
            return null;
        }
        List<byte[]> values = new ArrayList<>();
        for (int[] span : spans) {
            byte[] value = new byte[span[2]];
            System.arraycopy(data, span[1], value, 0, span[2]);
            values.add(value);
        }
        return values;
    }

    /** {tag, value offset, value length} of each field. */
    private static List<int[]> spans(byte[] data, int i) {
        List<int[]> spans = new ArrayList<>();
        while (i < data.length) {
            if (i + 2 > data.length) {
                return null;
            }
            int tag = data[i++] & 0xFF;
            int length = data[i++] & 0xFF;
            if (length == 0x81 || length == 0x82) {
                int count = length - 0x80;
                length = 0;
                for (int k = 0; k < count; k++) {
                    if (i >= data.length) {
                        return null;
                    }
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + length > data.length) {
                return null;
            }
            spans.add(new int[]{tag, i, length});
            i += length;
        }
        return spans;
    }
}
