/*
 * Profile contract that shares UUID constants built from small codes by ByteUtils2.toUuid and
 * declares device configuration, sport-data retrieval and a readiness check. initGroupA and
 * initGroupB each return the UUID of the last code they pass.
 */
package unnamed;

import java.util.UUID;

public interface BleProfile {
   UUID uuidGroupA = initGroupA();
   UUID uuidGroupB = initGroupB();
   UUID uuidCode7 = ByteUtils2.toUuid(7);
   UUID uuidCode24 = ByteUtils2.toUuid(24);

   static UUID initGroupA() {
      ByteUtils2.toUuid(1);
      ByteUtils2.toUuid(2);
      return ByteUtils2.toUuid(3);
   }

   static UUID initGroupB() {
      ByteUtils2.toUuid(4);
      ByteUtils2.toUuid(5);
      return ByteUtils2.toUuid(6);
   }

   boolean setDeviceConfig(int configSinceVersion, int associatedDeviceModel, int hasUnbindCommand, int hasRelationship, int relationshipState);

   LeParams getSportData();

   boolean isReady();
}
