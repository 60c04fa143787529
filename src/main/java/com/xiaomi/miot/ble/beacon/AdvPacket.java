/*
 * Decodes the service data of a BLE advertising record into a beacon packet and carries that
 * packet across Android Parcels. parse checks the record type and a 0xFE95 service id.
 * parsePayload then reads a little-endian FrameReader field by field, and the two frame control
 * bytes and the capability byte decide which optional sections follow and in what order. Nested
 * FrameControl, Capability, Event, IoCapability and Mesh hold the decoded bit fields.
 * writeToParcel and the Parcel constructor walk the same optional sections in the same order,
 * keyed on frameControl and hasComboKey, so the two must be changed together.
 */
package com.xiaomi.miot.ble.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log2.BleLogger;

/**
 * Fields are public and filled directly by parsePayload. An optional field stays null when its
 * frame control flag is off, so callers check the flag or null before use.
 */
public class AdvPacket implements Parcelable {
    private static final String TAG = "AdvPacket";

    /**
     * Unsigned 16-bit value read little-endian, 0 to 65535.
     */
    public int productId;
    /**
     * Its flags decide which of the optional fields below are present, both when parsing and when
     * writing to or reading from a Parcel.
     */
    public FrameControl frameControl;
    /**
     * One unsigned byte from the frame, 0 to 255.
     */
    public int frameCounter;
    public Mesh mesh;
    public Event event;
    public Capability capability;
    public IoCapability ioCapability;
    /**
     * Six bytes shown as upper-case hex pairs joined by colons, in reverse of their order in the
     * frame.
     */
    public String mac;
    /**
     * Two bytes as four upper-case hex digits, set only when hasComboKey holds.
     */
    public String comboKey;
    /**
     * Four values from protocol version 4 on, otherwise one; set only for encrypted frames.
     */
    public int[] extraData;
    /**
     * Three unsigned bytes, set only for encrypted frames.
     */
    public int[] authData;

    /**
     * Leaves every field unset so parsePayload can fill them in frame order.
     */
    protected AdvPacket() {}

    /**
     * Reads back what writeToParcel wrote. frameControl comes first because its flags decide which
     * later entries exist, and capability must be read before the combo key because hasComboKey
     * looks at it. Any exception is printed, and the remaining fields keep their defaults.
     */
    protected AdvPacket(Parcel in) {
        try {
            frameControl = in.readParcelable(FrameControl.class.getClassLoader());
            productId = in.readInt();
            frameCounter = in.readInt();
            if (frameControl != null) {
                if (frameControl.withMac) {
                    mac = in.readString();
                }
                if (frameControl.withCapability) {
                    capability = in.readParcelable(Capability.class.getClassLoader());
                }
                // type3
                if (hasComboKey()) {
                    comboKey = in.readString();
                }
                // Same guard as on the write side, so an absent capability or one without the IO
                // flag reads nothing here.
                if (frameControl.withCapability && capability != null && capability.ioCapabilityable) {
                    ioCapability = in.readParcelable(IoCapability.class.getClassLoader());
                }
                if (frameControl.withEvent) {
                    event = in.readParcelable(Event.class.getClassLoader());
                }
                if (frameControl.encrypted) {
                    // readIntArray fills an existing array, so its size must match the stored
                    // length, which follows the same version rule used when parsing.
                    authData = new int[3];
                    in.readIntArray(authData);
                    // extra data grows to 4 values from version 4
                    if (frameControl.version >= 4) {
                        extraData = new int[4];
                    } else {
                        extraData = new int[1];
                    }
                    in.readIntArray(extraData);
                }
                if (frameControl.withMesh) {
                    mesh = in.readParcelable(Mesh.class.getClassLoader());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for anything but a service data record with service id 0xFE95. It also returns
     * null when an exception escapes parsePayload; that happens only in the fixed header and early
     * sections, and the exception is logged here.
     */
    public static AdvPacket parse(AdvRecord record) {
        // 0x16: service data record
        if (record.type != 22) {
            return null;
        }
        FrameReader reader = new FrameReader(record);
        // Read little-endian, so the id matches when the first two data bytes are 0x95 then 0xFE.
        int serviceId = reader.readUnsignedShort();
        if (serviceId != 0xFE95) {
            return null;
        }
        try {
            return parsePayload(reader);
        } catch (Exception e) {
            BleLogger.debug(TAG, "beacon parser exception 1: " + e.getMessage());
        }
        return null;
    }

    /**
     * Parses the beacon fields that follow the service id.
     *
     * @param reader ServiceData part of AdvRecord.
     * @return packet after parse.
     */
    private static AdvPacket parsePayload(FrameReader reader) {
        // Fields are read strictly in frame order, and each optional section is consumed only when
        // its flag is set, so a wrong flag shifts every later read.
        AdvPacket packet = new AdvPacket();
        packet.frameControl = new FrameControl();
        // Bits 3 to 7 of the first byte are the section flags; bits 0 to 2 are not read.
        int one = reader.readUnsignedByte();
        packet.frameControl.encrypted = reader.testBit(one, 3);
        packet.frameControl.withMac = reader.testBit(one, 4);
        packet.frameControl.withCapability = reader.testBit(one, 5);
        packet.frameControl.withEvent = reader.testBit(one, 6);
        packet.frameControl.withMesh = reader.testBit(one, 7);
        // 2nd byte
        int two = reader.readUnsignedByte();
        // Example: a second byte of 0x53 (binary 0101 0011) gives registered and bindingCfm true,
        // authMode from bits 2-3 equal to 0, and version from bits 4-7 equal to 5.
        packet.frameControl.registered = reader.testBit(two, 0);
        packet.frameControl.bindingCfm = reader.testBit(two, 1);
        packet.frameControl.authMode = reader.extractBits(two, 2, 3);
        packet.frameControl.version = reader.extractBits(two, 4, 7);
        // product id
        packet.productId = reader.readUnsignedShort();
        // frame counter
        packet.frameCounter = reader.readUnsignedByte();
        // with mac
        if (packet.frameControl.withMac) {
            // Six bytes, reversed by readMac: frame bytes 11 22 33 44 55 66 become
            // 66:55:44:33:22:11.
            packet.mac = reader.readMac();
        }
        // with capability
        if (packet.frameControl.withCapability) {
            int capSymbol = reader.readUnsignedByte();
            packet.capability = new Capability();
            packet.capability.connectable = reader.testBit(capSymbol, 0);
            packet.capability.centralable = reader.testBit(capSymbol, 1);
            packet.capability.encryptable = reader.testBit(capSymbol, 2);
            // Two bits, so bindable is 0 to 3. The value 3, together with version 3 or higher,
            // makes a combo key follow.
            packet.capability.bindable = reader.extractBits(capSymbol, 3, 4);
            packet.capability.ioCapabilityable = reader.testBit(capSymbol, 5);
        }
        // bindable type 3 carries a two-byte combo key
        if (packet.hasComboKey()) {
            // Frame bytes AB CD give comboKey CDAB, the same digits as a little-endian read of the
            // two bytes.
            packet.comboKey = reader.readHexPair();
        }

        // capability is never null here, because it is created just above whenever withCapability
        // is set.
        if (packet.frameControl.withCapability && packet.capability.ioCapabilityable) {
            int ioCapabilityByte = reader.readUnsignedByte();
            packet.ioCapability = new IoCapability();
            // The low nibble is the input level and the high nibble the output level, each 0 to
            // 15; a byte of 0x21 gives input 1 and output 2.
            packet.ioCapability.inputCapability = reader.extractBits(ioCapabilityByte, 0, 3);
            packet.ioCapability.outputCapability = reader.extractBits(ioCapabilityByte, 4, 7);
            // The IO section is two bytes long; the second byte is consumed only to keep later
            // reads aligned.
            reader.readUnsignedByte(); // skipped byte
        }
        // Errors from here on are logged and the partly filled packet is still returned. Errors in
        // the header above instead make parse return null.
        try {
            // with event
            if (packet.frameControl.withEvent) {
                packet.event = new Event();
                if (packet.frameControl.version >= 5) {
                    // from protocol version 5 the one-byte event length comes first,
                    // followed by a one-byte event id
                    packet.event.eventLength = reader.readUnsignedByte();
                    packet.event.eventId = reader.readUnsignedByte();
                } else {
                    // Before version 5 the id is two little-endian bytes and the length byte
                    // follows it.
                    packet.event.eventId = reader.readUnsignedShort();
                    packet.event.eventLength = reader.readUnsignedByte();
                }
                // skip the event payload
                if (packet.event.eventLength > 0) {
                    // Bytes are read one at a time only to move past the payload; with eventLength
                    // 3 the reader advances three bytes and keeps none of them.
                    for (int i = 0; i < packet.event.eventLength; i++) {
                        reader.readUnsignedByte();
                    }
                }
            }
            // encrypted
            if (packet.frameControl.encrypted) {
                // Three auth bytes come first, and the version then sets how many extra bytes
                // follow.
                packet.authData = new int[3];
                packet.authData[0] = reader.readUnsignedByte();
                packet.authData[1] = reader.readUnsignedByte();
                packet.authData[2] = reader.readUnsignedByte();
                // extra data grows to 4 bytes from protocol version 4
                if (packet.frameControl.version >= 4) {
                    packet.extraData = new int[4];
                    packet.extraData[0] = reader.readUnsignedByte();
                    packet.extraData[1] = reader.readUnsignedByte();
                    packet.extraData[2] = reader.readUnsignedByte();
                    packet.extraData[3] = reader.readUnsignedByte();
                } else {
                    packet.extraData = new int[1];
                    packet.extraData[0] = reader.readUnsignedByte();
                }

            }
            // with mesh
            if (packet.frameControl.withMesh) {
                packet.mesh = new Mesh();
                // Example: a mesh byte of 0xB6 (1011 0110) gives pbType 2, state 1 and version 11.
                int meshSymbol = reader.readUnsignedByte();
                packet.mesh.pbType = reader.extractBits(meshSymbol, 0, 1);
                packet.mesh.state = reader.extractBits(meshSymbol, 2, 3);
                packet.mesh.version = reader.extractBits(meshSymbol, 4, 7);
                // The mesh section is two bytes; the second is read past and not stored.
                reader.readUnsignedByte(); // skipped byte
            }
        } catch (Exception e) {
            BleLogger.debug(TAG, "beacon parser exception 2: " + e.getMessage());
        }

        return packet;
    }

    /**
     * Returns false rather than throwing when frameControl is absent; isRegistered below follows
     * the same rule.
     */
    public boolean hasBindingCfm() {
        return frameControl != null && frameControl.bindingCfm;
    }

    /**
     * The parser and both Parcel methods use this to decide whether a combo key sits right after
     * the capability, so capability must be set before this is called.
     */
    public boolean hasComboKey() {
        return capability != null && capability.bindable == 3
                && frameControl != null && frameControl.version >= 3;
    }

    public boolean isRegistered() {
        return frameControl != null && frameControl.registered;
    }

    /**
     * Each Parcel read rebuilds a packet through the Parcel constructor, which relies on the exact
     * write order in writeToParcel.
     */
    public static final Parcelable.Creator<AdvPacket> CREATOR = new Parcelable.Creator<AdvPacket>(
    ) {
        @Override
        public AdvPacket createFromParcel(Parcel source) {
            return new AdvPacket(source);
        }

        @Override
        public AdvPacket[] newArray(int size) {
            return new AdvPacket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Nested sections print only when present, and the combo key prints only when it is
        // non-empty.
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("productId=0x%2x", productId));
        sb.append(", ");
        sb.append(String.format("frameCounter=%d", frameCounter));
        sb.append(", ");
        sb.append(String.format("mac=%s", mac));
        if (frameControl != null) {
            sb.append("\n");
            sb.append("FrameControl:");
            sb.append(frameControl.toString());
        }
        if (capability != null) {
            sb.append("\n");
            sb.append("Capability:");
            sb.append(capability.toString());
        }
        if (event != null) {
            sb.append("\n");
            sb.append("Event:");
            sb.append(event.toString());
        }
        if (ioCapability != null) {
            sb.append("\n");
            sb.append("IoCapability:");
            sb.append(ioCapability.toString());
        }
        if (mesh != null) {
            sb.append("\n");
            sb.append("Mesh:");
            sb.append(mesh.toString());
        }
        if (!TextUtils.isEmpty(comboKey)) {
            sb.append("\n");
            sb.append(String.format("comboKey:%s", comboKey));
        }
        return sb.toString();
    }

    /**
     * Writes frameControl first, then the conditional sections in the same order the Parcel
     * constructor reads them, so adding a field means changing both in step. An exception is
     * printed, and the Parcel keeps whatever was written before it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeParcelable(frameControl, 0);
            dest.writeInt(productId);
            dest.writeInt(frameCounter);
            if (frameControl != null) {
                if (frameControl.withMac) {
                    dest.writeString(mac);
                }
                if (frameControl.withCapability) {
                    dest.writeParcelable(capability, 0);
                }
                if (hasComboKey()) {
                    dest.writeString(comboKey);
                }
                if (frameControl.withCapability && capability != null && capability.ioCapabilityable) {
                    dest.writeParcelable(ioCapability, 0);
                }
                if (frameControl.withEvent) {
                    dest.writeParcelable(event, 0);
                }
                if (frameControl.encrypted) {
                    dest.writeIntArray(authData);
                    dest.writeIntArray(extraData);
                }
                if (frameControl.withMesh) {
                    dest.writeParcelable(mesh, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the two frame control bytes as flags plus two small numbers; parsePayload fills it,
     * and the outer packet's Parcel code checks its flags.
     */
    public static class FrameControl implements Parcelable {

        public boolean encrypted;
        public boolean withMac;
        public boolean withCapability;
        public boolean withEvent;
        public boolean withMesh;
        public boolean registered;
        public boolean bindingCfm;
        /**
         * Bits 2-3 of the second byte, so 0 to 3.
         */
        public int authMode;
        /**
         * Bits 4-7 of the second byte, 0 to 15. It is compared against 3, 4 and 5 to choose the
         * combo key, the extra data size and the event layout.
         */
        public int version;

        FrameControl() {}

        public static final int AUTH_MODE_0 = 0;
        public static final int AUTH_MODE_1 = 1;
        public static final int AUTH_MODE_2 = 2;

        /**
         * Must follow the same field order as writeToParcel below.
         */
        protected FrameControl(Parcel in) {
            encrypted = in.readByte() != 0;
            withMac = in.readByte() != 0;
            withCapability = in.readByte() != 0;
            withEvent = in.readByte() != 0;
            withMesh = in.readByte() != 0;
            registered = in.readByte() != 0;
            bindingCfm = in.readByte() != 0;
            authMode = in.readInt();
            version = in.readInt();
        }

        public static final Parcelable.Creator<FrameControl> CREATOR = new Parcelable.Creator<FrameControl>(
        ) {
            @Override
            public FrameControl createFromParcel(Parcel source) {
                return new FrameControl(source);
            }

            @Override
            public FrameControl[] newArray(int size) {
                return new FrameControl[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "encrypted=" + encrypted
                    + ", withMac=" + withMac
                    + ", withCapability=" + withCapability
                    + ", withEvent=" + withEvent
                    + ", withMesh=" + withMesh
                    + ", registered=" + registered
                    + ", bindingCfm=" + bindingCfm
                    + ", authMode=" + authMode
                    + ", version=" + version;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(encrypted ? 1 : 0);
            dest.writeInt(withMac ? 1 : 0);
            dest.writeInt(withCapability ? 1 : 0);
            dest.writeInt(withEvent ? 1 : 0);
            dest.writeInt(withMesh ? 1 : 0);
            dest.writeInt(registered ? 1 : 0);
            dest.writeInt(bindingCfm ? 1 : 0);
            dest.writeInt(authMode);
            dest.writeInt(version);
        }
    }

    /**
     * Decoded from one capability byte: bits 0-2 are flags, bits 3-4 are bindable, and bit 5 says
     * whether an IO capability section follows.
     */
    public static class Capability implements Parcelable {

        public boolean connectable;
        public boolean centralable;
        public boolean encryptable;
        /**
         * 0 to 3; the value 3 is what hasComboKey checks.
         */
        public int bindable;
        public boolean ioCapabilityable;

        Capability() {}

        protected Capability(Parcel in) {
            connectable = in.readByte() != 0;
            centralable = in.readByte() != 0;
            encryptable = in.readByte() != 0;
            bindable = in.readInt();
            ioCapabilityable = in.readByte() != 0;
        }

        public static final Parcelable.Creator<Capability> CREATOR = new Parcelable.Creator<Capability>(
        ) {
            @Override
            public Capability createFromParcel(Parcel source) {
                return new Capability(source);
            }

            @Override
            public Capability[] newArray(int size) {
                return new Capability[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "connectable=" + connectable
                    + ", centralable=" + centralable
                    + ", encryptable=" + encryptable
                    + ", bindable=" + bindable
                    + ", ioCapabilityable=" + ioCapabilityable;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.connectable ? 1 : 0);
            dest.writeInt(this.centralable ? 1 : 0);
            dest.writeInt(this.encryptable ? 1 : 0);
            dest.writeInt(bindable);
            dest.writeInt(this.ioCapabilityable ? 1 : 0);
        }
    }

    /**
     * Only the event id and length are kept; parsePayload skips the payload bytes.
     */
    public static class Event implements Parcelable {

        public int eventId;
        /**
         * One unsigned byte, so 0 to 255 payload bytes.
         */
        public int eventLength;

        Event() {}

        protected Event(Parcel in) {
            eventId = in.readInt();
            eventLength = in.readInt();
        }

        public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel source) {return new Event(source);}

            @Override
            public Event[] newArray(int size) {return new Event[size];}
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            return String.format("eventId=0x%x", eventId) + ", eventLength=" + eventLength;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(eventId);
            dest.writeInt(eventLength);
        }
    }

    /**
     * Input and output levels taken from the two nibbles of one byte.
     */
    public static class IoCapability implements Parcelable {

        public int inputCapability;
        public int outputCapability;

        IoCapability() {}

        protected IoCapability(Parcel in) {
            inputCapability = in.readInt();
            outputCapability = in.readInt();
        }

        public static final Parcelable.Creator<IoCapability> CREATOR = new Parcelable.Creator<IoCapability>() {
            @Override
            public IoCapability createFromParcel(Parcel source) {
                return new IoCapability(source);
            }

            @Override
            public IoCapability[] newArray(int size) {
                return new IoCapability[size];
            }
        };

        /**
         * Parsed nibbles are stored as read, 0 to 15, and are not checked against these constants.
         */
        public static final int INPUT_CAP_NONE = 0;
        public static final int INPUT_CAP_LEVEL_1 = 1;
        public static final int INPUT_CAP_LEVEL_2 = 2;
        public static final int INPUT_CAP_LEVEL_4 = 4;
        public static final int INPUT_CAP_LEVEL_8 = 8;
        public static final int OUTPUT_CAP_NONE = 0;
        public static final int OUTPUT_CAP_LEVEL_1 = 1;
        public static final int OUTPUT_CAP_LEVEL_2 = 2;
        public static final int OUTPUT_CAP_LEVEL_4 = 4;
        public static final int OUTPUT_CAP_LEVEL_8 = 8;

        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "inputCapability=" + inputCapability + ", outputCapability=" + outputCapability;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(inputCapability);
            dest.writeInt(outputCapability);
        }
    }

    /**
     * Three bit fields of the first mesh byte: pbType bits 0-1, state bits 2-3, version bits 4-7.
     */
    public static class Mesh implements Parcelable {

        public int pbType;
        public int state;
        public int version;

        Mesh() {}

        protected Mesh(Parcel in) {
            pbType = in.readInt();
            state = in.readInt();
            version = in.readInt();
        }

        public static final Parcelable.Creator<Mesh> CREATOR = new Parcelable.Creator<Mesh>() {
            @Override
            public Mesh createFromParcel(Parcel source) {
                return new Mesh(source);
            }

            @Override
            public Mesh[] newArray(int size) {
                return new Mesh[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            return "pbType=" + pbType + ", state=" + state + ", version=" + version;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pbType);
            dest.writeInt(state);
            dest.writeInt(version);
        }
    }
}
