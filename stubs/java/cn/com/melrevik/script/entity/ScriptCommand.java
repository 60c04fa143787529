/*
 * Stand-in for a script command of the transit operator's business SDK (not available): one
 * APDU header (CLA, INS) and its data.
 */
package cn.com.melrevik.script.entity;

import java.io.ByteArrayOutputStream;

public class ScriptCommand {
    private byte cla;
    private byte ins;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public void setCla(byte cla) {
        this.cla = cla;
    }

    public void setIns(byte ins) {
        this.ins = ins;
    }

    public void addData(byte[] bytes) {
        data.write(bytes, 0, bytes.length);
    }

    public byte getCla() {
        return cla;
    }

    public byte getIns() {
        return ins;
    }

    public byte[] getData() {
        return data.toByteArray();
    }
}
