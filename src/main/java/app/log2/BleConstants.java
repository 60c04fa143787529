/*
 * Gathers shared BLE constants: service UUIDs each made by BleUuids.of from COMPANY_ID or a small
 * integer, plus scan request and result codes, a scan timeout, protocol and packet type numbers, a
 * payload size limit and a tag prefix.
 */
package app.log2;

import java.util.UUID;

public class BleConstants {
  public static final int COMPANY_ID = 0xfea5;
  public static final UUID MI_SERVICE_UUID = BleUuids.of(COMPANY_ID);
  public static final UUID SERVICE_UUID_1 = BleUuids.of(1);
  public static final UUID SERVICE_UUID_2 = BleUuids.of(2);
  public static final UUID SERVICE_UUID_4 = BleUuids.of(4);
  public static final UUID SERVICE_UUID_5 = BleUuids.of(5);
  public static final UUID SERVICE_UUID_6 = BleUuids.of(6);
  public static final UUID SERVICE_UUID_16 = BleUuids.of(16);
  public static final UUID SERVICE_UUID_17 = BleUuids.of(17);
  /**
   * Built from the same argument as SERVICE_UUID_5.
   */
  public static final UUID SERVICE_UUID_5_ALT = BleUuids.of(5);
  public static final UUID SERVICE_UUID_19 = BleUuids.of(19);
  public static final UUID SERVICE_UUID_20 = BleUuids.of(20);
  public static final UUID SERVICE_UUID_21 = BleUuids.of(21);
  public static final UUID SERVICE_UUID_22 = BleUuids.of(22);

  public static final int REQUEST_CODE_SCAN = 23;
  public static final int RESULT_CODE_OK = 517;
  /**
   * 15000 ms is 15 seconds.
   */
  public static final int SCAN_TIMEOUT_MS = 15000;
  public static final int PROTOCOL_VERSION = 1;
  public static final int PACKET_TYPE_DATA = 8;
  public static final int PACKET_TYPE_CONTROL = 19;
  public static final int PACKET_TYPE_PONG = 22;
  /**
   * PING and PONG share 22, so a type check cannot tell these packets apart.
   */
  public static final int PACKET_TYPE_PING = 22;
  public static final int MAX_PAYLOAD_SIZE = 512;
  public static final String TAG_PREFIX = "blt.";
}
