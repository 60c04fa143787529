/*
 * Defines a binder interface of forty-five calls, each returning an int, together with the Stub
 * and Proxy that carry those calls between processes. A client gets an instance from
 * Stub.asInterface. If the service lives in the same process, asInterface hands back the service
 * object itself; otherwise it wraps the binder in a Proxy. Each Proxy method writes the interface
 * token and its arguments into a Parcel and sends it under a fixed transaction code, then reads an
 * exception header, the int result and any output object or list. Stub.onTransact reads the same
 * fields in the same order, calls the abstract method a service subclass supplies, and writes the
 * reply in the layout the Proxy expects.
 */
package cn.com.melrevik.nfcos.client.service.xm;

import android.nfc.Tag;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method returns an int and declares RemoteException. Through a Proxy, transact can throw
 * it, and readException can rethrow an exception the service wrote into the reply. A parameter
 * typed as one of the parcelable classes or as a List is an output: the service fills it and the
 * caller sees the result afterwards.
 */
public interface CardAppManager extends IInterface {
    /**
     * The Tag is an input. A presence flag of 1 precedes its parcel form. A null Tag is sent as
     * the single int 0 and reaches the implementation as null, because onTransact starts its local
     * tag as null.
     */
    int activateTag(Tag tag) throws RemoteException;

    /**
     * Across processes the service works on its own copy of any byte array argument, and the Proxy
     * reads nothing after the result, so changes the service makes to the array never reach the
     * caller. In the same process the caller's array itself is passed. A null array arrives as
     * null, not as an empty array.
     */
    int checkBytes(byte[] data) throws RemoteException;

    /**
     * One int goes out under code 11 and one int comes back; no output object is involved.
     */
    int closeApp(int value) throws RemoteException;

    /**
     * Takes one byte array and returns only the int. The reply holds nothing else, so output bytes
     * would have to travel through another call.
     */
    int decryptData(byte[] data) throws RemoteException;

    /**
     * Both arrays are written in argument order and read back in that order by case 20. If only
     * one side swapped them, the service would receive data and data2 exchanged, with no error
     * raised.
     */
    int encryptData(byte[] data, byte[] data2) throws RemoteException;

    /**
     * Six fields go out as int, String, int, byte[], String, byte[]. Case 5 reads them in exactly
     * that sequence, so this signature, the Proxy writes and the Stub reads must change together.
     */
    int executeCommand(int value, String text, int value2, byte[] data, String text2, byte[] data2) throws RemoteException;

    /**
     * Takes the same six inputs as executeCommand but under code 17, plus an NfcosMainOrder that
     * is only an output. Its current contents are never sent; after the call the Proxy overwrites
     * it with the state the service left in a freshly created NfcosMainOrder.
     */
    int executeCommandOrder(int value, String text, int value2, byte[] data, String text2, byte[] data2, NfcosMainOrder order) throws RemoteException;

    /**
     * The request carries only the interface token, and the reply carries one int after the
     * exception header.
     */
    int getAppCount() throws RemoteException;

    /**
     * Takes no arguments and uses code 32. Like getAppCount, it still sends the token, because
     * onTransact enforces it for every numbered code.
     */
    int getCardState() throws RemoteException;

    /**
     * One byte array in and one int out under code 39. A null array reaches the service as null.
     */
    int getDataLength(byte[] data) throws RemoteException;

    /**
     * Carries one int each way under code 45, the highest transaction code in use.
     */
    int getSlotStatus(int value) throws RemoteException;

    /**
     * Both strings are sent in order and may be null. LoginInfo is only an output and is refilled
     * in place by readFromParcel, so the caller must supply a non-null instance.
     */
    int login(String text, String text2, LoginInfo info) throws RemoteException;

    /**
     * A String and then a byte array go out under code 41. TicketOperateResult is only an output
     * and must be non-null, because the Proxy calls readFromParcel on it.
     */
    int operateTicket(String text, byte[] data, TicketOperateResult result) throws RemoteException;

    /**
     * Fills the same TicketOperateResult output type as operateTicket, but takes only a byte array
     * and uses code 38.
     */
    int operateTicketResult(byte[] data, TicketOperateResult result) throws RemoteException;

    /**
     * Sent under the constant TRANSACTION_sendApduRaw, code 26, which onTransact routes back to
     * processApdu. Three ints precede two byte arrays on the wire.
     */
    int processApdu(int value, int value2, int value3, byte[] data, byte[] data2) throws RemoteException;

    /**
     * Takes processApdu's inputs under code 15 instead, plus an NfcosMainOrder output that the
     * Proxy refills from the reply.
     */
    int processApduOrder(int value, int value2, int value3, byte[] data, byte[] data2, NfcosMainOrder order) throws RemoteException;

    /**
     * Inputs go on the wire as int, int, int, int[], int, byte[]. The List is only an output: the
     * service side starts from an empty ArrayList, and the Proxy replaces the list's contents with
     * the NfcosBusinessOrder entries returned.
     */
    int processBusinessBatch(int value, int value2, int value3, int[] values, int value4, byte[] data, List<NfcosBusinessOrder> list) throws RemoteException;

    /**
     * Inputs cross as int, int, int, byte[], String, byte[]. Unlike executeCommand, the String
     * comes after the first byte array, and there are three leading ints instead of an int,
     * String, int mix.
     */
    int processCommand(int value, int value2, int value3, byte[] data, String text, byte[] data2) throws RemoteException;

    /**
     * Takes processCommand's six inputs under code 16 plus an NfcosMainOrder output that is
     * overwritten after the call.
     */
    int processCommandOrder(int value, int value2, int value3, byte[] data, String text, byte[] data2, NfcosMainOrder order) throws RemoteException;

    /**
     * Sends one int. The List must be non-null, because the Proxy fills it with NfcosActivity
     * entries built through that type's CREATOR.
     */
    int queryActivities(int value, List<NfcosActivity> list) throws RemoteException;

    /**
     * Sends three ints and an int array; a null array arrives as null. After the call the caller's
     * list holds exactly the returned NfcosMainOrder entries, and anything it held before is
     * replaced or removed.
     */
    int queryMainOrders(int value, int value2, int value3, int[] values, List<NfcosMainOrder> list) throws RemoteException;

    /**
     * Takes two ints. It fills CardAppInfo, the same output type used by readAppInfoWithKey.
     */
    int readAppInfo(int value, int value2, CardAppInfo info) throws RemoteException;

    /**
     * Uses the same leading parameter layout as sendCommandWithKey and sendSecureCommand (byte[],
     * int, byte[], String), with a CardAppInfo output added under code 7.
     */
    int readAppInfoWithKey(byte[] data, int value, byte[] data2, String text, CardAppInfo info) throws RemoteException;

    /**
     * Takes one int and fills a CardAppStatus, the same output type selectAppStatus uses.
     */
    int readAppStatus(int value, CardAppStatus status) throws RemoteException;

    /**
     * Takes one byte array and fills one NfcosBusinessOrder; processBusinessBatch returns the same
     * type as a list instead.
     */
    int readBusinessOrder(byte[] data, NfcosBusinessOrder order) throws RemoteException;

    /**
     * Takes one byte array under code 29; the InvoiceToken argument receives the service's result
     * in place.
     */
    int readInvoiceToken(byte[] data, InvoiceToken token) throws RemoteException;

    /**
     * Takes one byte array and fills an NfcosMainOrder. That type is also the output of the three
     * methods whose names end in Order, and the element type of queryMainOrders.
     */
    int readMainOrder(byte[] data, NfcosMainOrder order) throws RemoteException;

    /**
     * Takes one byte array under code 24. NfcosPayOrder appears only here, as an output filled
     * from the reply.
     */
    int readPayOrder(byte[] data, NfcosPayOrder order) throws RemoteException;

    /**
     * Takes one int under code 36 and fills PreDepositInfo in place.
     */
    int readPreDeposit(int value, PreDepositInfo info) throws RemoteException;

    /**
     * Takes one int under code 43 and fills STTicketInfo in place, provided the caller passes a
     * non-null object.
     */
    int readTicketInfo(int value, STTicketInfo info) throws RemoteException;

    /**
     * Takes one int. On return the list holds only the STTicketRecord entries the service added;
     * earlier elements are overwritten, and any beyond the returned count are removed.
     */
    int readTicketRecords(int value, List<STTicketRecord> list) throws RemoteException;

    /**
     * Inputs are byte[], int, byte[], String, as in readAppInfoWithKey, but this method fills a
     * VoucherInfo under code 10.
     */
    int readVoucherInfo(byte[] data, int value, byte[] data2, String text, VoucherInfo info) throws RemoteException;

    /**
     * Takes one byte array under code 28 and returns one int.
     */
    int resetCard(byte[] data) throws RemoteException;

    /**
     * Sends an int, a byte array and a String in that order. selectAppStatus takes the same three
     * inputs and adds a CardAppStatus output.
     */
    int selectApp(int value, byte[] data, String text) throws RemoteException;

    /**
     * Takes selectApp's inputs under code 13. CardAppStatus is only an output, so its prior
     * contents are ignored and replaced.
     */
    int selectAppStatus(int value, byte[] data, String text, CardAppStatus status) throws RemoteException;

    /**
     * The byte array travels between two strings, and case 37 reads String, byte array, String in
     * that order.
     */
    int sendAppData(String text, byte[] data, String text2) throws RemoteException;

    /**
     * Its wire layout is identical to sendSecureCommand's. Only the transaction code, 8 here and 9
     * there, tells the service which implementation to call.
     */
    int sendCommandWithKey(byte[] data, int value, byte[] data2, String text) throws RemoteException;

    /**
     * Sends two byte arrays under code 19 and returns an int. encryptData and sendSignedData have
     * the same layout under codes 20 and 25.
     */
    int sendDataPair(byte[] data, byte[] data2) throws RemoteException;

    /**
     * The only method with a byte parameter. flag is written with writeByte between the first and
     * second arrays, so the request is byte[], byte, byte[], byte[] under code 3.
     */
    int sendRawCommand(byte[] data, byte flag, byte[] data2, byte[] data3) throws RemoteException;

    /**
     * See sendCommandWithKey. Swapping codes 8 and 9 in only one of Stub or Proxy would make each
     * call run the other implementation.
     */
    int sendSecureCommand(byte[] data, int value, byte[] data2, String text) throws RemoteException;

    /**
     * Sends two byte arrays under code 25. Like the other byte-array-only calls, it gets back only
     * the int.
     */
    int sendSignedData(byte[] data, byte[] data2) throws RemoteException;

    /**
     * Sends two ints under code 1, the first call code. onTransact reads them left to right, so
     * value stays first.
     */
    int setActiveSlot(int value, int value2) throws RemoteException;

    /**
     * UserInfo is an input, sent as a presence flag plus its parcel form. Null is allowed and
     * arrives as null.
     */
    int setUserInfo(UserInfo userInfo) throws RemoteException;

    /**
     * Uses setUserInfo's encoding exactly but travels under code 34, so the service can tell the
     * two apart.
     */
    int updateUserInfo(UserInfo userInfo) throws RemoteException;

    /**
     * Sends two strings, each nullable, and returns one int. Unlike login, which sends the same
     * two string fields, it has no output object.
     */
    int verifyCredentials(String text, String text2) throws RemoteException;

    // Service-side binder that unpacks incoming transactions and dispatches them to the implementation.
    public static abstract class Stub extends Binder implements CardAppManager {
        /**
         * Transaction codes start at 1, the binder framework's first call code, and run without
         * gaps to 45. Each value must be unique and equal on both the Proxy and onTransact side.
         * Code 26 carries processApdu, despite the constant's name.
         */
        static final int TRANSACTION_sendApduRaw = 26;
        static final int TRANSACTION_decryptData = 27;
        static final int TRANSACTION_verifyCredentials = 33;
        static final int TRANSACTION_readPreDeposit = 36;
        /**
         * This is the interface token. Every Proxy request begins with it, each numbered case
         * checks it with enforceInterface, and asInterface uses it to look up a local
         * implementation.
         */
        private static final String DESCRIPTOR = "cn.com.melrevik.nfcos.client.service.xm.CardAppManager";
        static final int TRANSACTION_setActiveSlot = 1;
        static final int TRANSACTION_activateTag = 2;
        static final int TRANSACTION_sendRawCommand = 3;
        static final int TRANSACTION_processCommand = 4;
        static final int TRANSACTION_sendAppData = 37;
        static final int TRANSACTION_executeCommand = 5;
        static final int TRANSACTION_operateTicketResult = 38;
        static final int TRANSACTION_selectApp = 6;
        static final int TRANSACTION_getDataLength = 39;
        static final int TRANSACTION_readAppInfoWithKey = 7;
        static final int TRANSACTION_checkBytes = 40;
        static final int TRANSACTION_sendCommandWithKey = 8;
        static final int TRANSACTION_operateTicket = 41;
        static final int TRANSACTION_getAppCount = 42;
        static final int TRANSACTION_sendSecureCommand = 9;
        static final int TRANSACTION_readVoucherInfo = 10;
        static final int TRANSACTION_resetCard = 28;
        static final int TRANSACTION_setUserInfo = 30;
        static final int TRANSACTION_readTicketInfo = 43;
        static final int TRANSACTION_closeApp = 11;
        static final int TRANSACTION_readTicketRecords = 44;
        static final int TRANSACTION_readAppStatus = 12;
        static final int TRANSACTION_getSlotStatus = 45;
        static final int TRANSACTION_selectAppStatus = 13;
        static final int TRANSACTION_readAppInfo = 14;
        static final int TRANSACTION_processApduOrder = 15;
        static final int TRANSACTION_readInvoiceToken = 29;
        static final int TRANSACTION_login = 31;
        static final int TRANSACTION_updateUserInfo = 34;
        static final int TRANSACTION_processCommandOrder = 16;
        static final int TRANSACTION_executeCommandOrder = 17;
        static final int TRANSACTION_queryMainOrders = 18;
        static final int TRANSACTION_sendDataPair = 19;
        static final int TRANSACTION_encryptData = 20;
        static final int TRANSACTION_readMainOrder = 21;
        static final int TRANSACTION_getCardState = 32;
        static final int TRANSACTION_queryActivities = 35;
        static final int TRANSACTION_readBusinessOrder = 22;
        static final int TRANSACTION_processBusinessBatch = 23;
        static final int TRANSACTION_readPayOrder = 24;
        static final int TRANSACTION_sendSignedData = 25;

        /**
         * attachInterface registers this object under the descriptor. That registration is what
         * lets queryLocalInterface on the same binder return it, so asInterface can skip parceling
         * inside one process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. Otherwise the result is either the in-process service object
         * or a new Proxy. Each call that falls back creates a separate Proxy around the same
         * binder.
         */
        public static CardAppManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Across processes this lookup finds nothing, and the binder is a remote reference.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // An object registered under this descriptor that does not implement CardAppManager
            // also falls back to a Proxy rather than failing the cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CardAppManager)) {
                return new Proxy(iBinder);
            }
            return (CardAppManager) queryLocalInterface;
        }

        /**
         * The Stub is itself the Binder, so it returns this; the Proxy instead returns the remote
         * binder it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in the order the Proxy wrote them, calls
         * the abstract method, and writes a no-exception header, the int result and any output.
         * None of the cases catches an exception thrown by the implementation, so it leaves this
         * method.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // These locals are shared by the cases that take a nullable parcelable input. Each
            // starts as null, so a presence flag of 0 passes null to the implementation. Only one
            // case runs per call, so no value carries over between calls.
            Tag tag = null;
            UserInfo userInfo = null;
            // Each case's code must equal the one the matching Proxy method passes to transact.
            switch (code) {
                case TRANSACTION_setActiveSlot /*1*/: {
                    // enforceInterface consumes the token written first by the Proxy and throws
                    // SecurityException on a mismatch, so it must run before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt becomes value
                    // and the second value2, matching the Proxy's write order.
                    int result = setActiveSlot(data.readInt(), data.readInt());
                    // The header must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Returning true tells the framework the code was handled and the reply is
                    // complete.
                    return true;
                }
                case TRANSACTION_activateTag /*2*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // A flag of 1 means the Tag's fields follow and CREATOR rebuilds them. A flag
                    // of 0 leaves tag null, mirroring the Proxy's null check.
                    if (data.readInt() != 0) {
                        tag = Tag.CREATOR.createFromParcel(data);
                    }
                    int result = activateTag(tag);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendRawCommand /*3*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads byte[], byte, byte[], byte[]. createByteArray returns null wherever
                    // the Proxy wrote a null array.
                    int result = sendRawCommand(data.createByteArray(), data.readByte(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_processCommand /*4*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Three readInt calls fill value, value2 and value3, then createByteArray,
                    // readString and createByteArray read the rest, in the order processCommand's
                    // Proxy writes them.
                    int result = processCommand(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.readString(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_executeCommand /*5*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // The String reads sit second and fifth here, unlike processCommand's single
                    // String in fifth place, so the two cases cannot share a reader.
                    int result = executeCommand(data.readInt(), data.readString(), data.readInt(), data.createByteArray(), data.readString(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_selectApp /*6*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads an int, then a byte array, then a String, matching selectApp's Proxy
                    // writes.
                    int result = selectApp(data.readInt(), data.createByteArray(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readAppInfoWithKey /*7*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // The inputs are read into locals before the output object is built. The read
                    // order must still match the Proxy: array, int, array, String.
                    byte[] bytes = data.createByteArray();
                    int value = data.readInt();
                    byte[] bytes2 = data.createByteArray();
                    String text = data.readString();
                    // A fresh CardAppInfo serves as the output slot. The caller's object never
                    // crosses, so the implementation always starts from a default instance.
                    CardAppInfo cardAppInfo = new CardAppInfo();
                    int result = readAppInfoWithKey(bytes, value, bytes2, text, cardAppInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The presence flag is always 1, so the Proxy always refills the caller's
                    // object. The flag 1 given to writeToParcel is the framework's return-value
                    // marker.
                    reply.writeInt(1);
                    cardAppInfo.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_sendCommandWithKey /*8*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Case 9 below reads the identical layout; the code number alone decides
                    // between sendCommandWithKey and sendSecureCommand.
                    int result = sendCommandWithKey(data.createByteArray(), data.readInt(), data.createByteArray(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendSecureCommand /*9*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = sendSecureCommand(data.createByteArray(), data.readInt(), data.createByteArray(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readVoucherInfo /*10*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same read order as case 7: byte array, int, byte array, String.
                    byte[] bytes = data.createByteArray();
                    int value = data.readInt();
                    byte[] bytes2 = data.createByteArray();
                    String text = data.readString();
                    // Starts from a new VoucherInfo, so whatever the caller put in its own
                    // instance never reaches the service.
                    VoucherInfo voucherInfo = new VoucherInfo();
                    int result = readVoucherInfo(bytes, value, bytes2, text, voucherInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The 1 must come before the object's fields; the Proxy reads this int to
                    // decide whether to call readFromParcel.
                    reply.writeInt(1);
                    voucherInfo.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_closeApp /*11*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = closeApp(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readAppStatus /*12*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    // A fresh output object for readAppStatus, written back after the int result
                    // in the same flag-then-fields layout as the other outputs.
                    CardAppStatus cardAppStatus = new CardAppStatus();
                    int result = readAppStatus(value, cardAppStatus);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    cardAppStatus.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_selectAppStatus /*13*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    byte[] bytes = data.createByteArray();
                    String text = data.readString();
                    // Case 13 shares selectApp's three inputs and differs only in this extra
                    // output written after the result.
                    CardAppStatus cardAppStatus = new CardAppStatus();
                    int result = selectAppStatus(value, bytes, text, cardAppStatus);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    cardAppStatus.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_readAppInfo /*14*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    int value2 = data.readInt();
                    // Both ints are read before the call, in the order readAppInfo's Proxy wrote
                    // them.
                    CardAppInfo cardAppInfo = new CardAppInfo();
                    int result = readAppInfo(value, value2, cardAppInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    cardAppInfo.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_processApduOrder /*15*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    int value2 = data.readInt();
                    int value3 = data.readInt();
                    byte[] bytes = data.createByteArray();
                    byte[] bytes2 = data.createByteArray();
                    // processApduOrder's output slot. The reply carries result, flag 1 and then
                    // the order's fields, and the Proxy reads them in that sequence.
                    NfcosMainOrder nfcosMainOrder = new NfcosMainOrder();
                    int result = processApduOrder(value, value2, value3, bytes, bytes2, nfcosMainOrder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    nfcosMainOrder.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_processCommandOrder /*16*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    int value2 = data.readInt();
                    int value3 = data.readInt();
                    byte[] bytes = data.createByteArray();
                    String text = data.readString();
                    byte[] bytes2 = data.createByteArray();
                    // processCommandOrder reads the same six inputs as case 4 before filling this
                    // new order.
                    NfcosMainOrder nfcosMainOrder = new NfcosMainOrder();
                    int result = processCommandOrder(value, value2, value3, bytes, text, bytes2, nfcosMainOrder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    nfcosMainOrder.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_executeCommandOrder /*17*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    String text = data.readString();
                    int value2 = data.readInt();
                    byte[] bytes = data.createByteArray();
                    String text2 = data.readString();
                    byte[] bytes2 = data.createByteArray();
                    // executeCommandOrder's read order matches case 5; only the output differs.
                    NfcosMainOrder nfcosMainOrder = new NfcosMainOrder();
                    int result = executeCommandOrder(value, text, value2, bytes, text2, bytes2, nfcosMainOrder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    nfcosMainOrder.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_queryMainOrders /*18*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    int value2 = data.readInt();
                    int value3 = data.readInt();
                    // createIntArray gives null if the Proxy wrote a null array.
                    int[] values = data.createIntArray();
                    // Starts empty. The implementation adds entries, and writeTypedList sends the
                    // count followed by each element, which the Proxy's readTypedList turns back
                    // into objects.
                    List<NfcosMainOrder> arrayList = new ArrayList<>();
                    int result = queryMainOrders(value, value2, value3, values, arrayList);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // A list reply has no separate presence flag; the count written by
                    // writeTypedList takes that role.
                    reply.writeTypedList(arrayList);
                    return true;
                }
                case TRANSACTION_sendDataPair /*19*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two arrays are read in order, the first becoming data and the second data2.
                    int result = sendDataPair(data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_encryptData /*20*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as case 19, distinguished only by code 20.
                    int result = encryptData(data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readMainOrder /*21*/: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes = data.createByteArray();
                    // readMainOrder's single output goes back in the same flag-then-fields form
                    // used by the three order-producing commands.
                    NfcosMainOrder nfcosMainOrder = new NfcosMainOrder();
                    int result = readMainOrder(bytes, nfcosMainOrder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    nfcosMainOrder.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_readBusinessOrder /*22*/: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes = data.createByteArray();
                    // A single NfcosBusinessOrder output, unlike case 23, which returns a list of
                    // them.
                    NfcosBusinessOrder nfcosBusinessOrder = new NfcosBusinessOrder();
                    int result = readBusinessOrder(bytes, nfcosBusinessOrder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    nfcosBusinessOrder.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_processBusinessBatch /*23*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    int value2 = data.readInt();
                    int value3 = data.readInt();
                    // The int array sits between value3 and value4, so a reader that skipped it
                    // would misread every later field.
                    int[] values = data.createIntArray();
                    int value4 = data.readInt();
                    byte[] bytes = data.createByteArray();
                    // The implementation fills this list; after the result the reply holds its
                    // size and elements.
                    List<NfcosBusinessOrder> arrayList = new ArrayList<>();
                    int result = processBusinessBatch(value, value2, value3, values, value4, bytes, arrayList);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeTypedList(arrayList);
                    return true;
                }
                case TRANSACTION_readPayOrder /*24*/: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes = data.createByteArray();
                    // A fresh NfcosPayOrder that the implementation populates before it is written
                    // back.
                    NfcosPayOrder payOrder = new NfcosPayOrder();
                    int result = readPayOrder(bytes, payOrder);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    payOrder.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_sendSignedData /*25*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two arrays are read in order under code 25 and only the int is returned.
                    int result = sendSignedData(data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendApduRaw /*26*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Code 26 invokes processApdu, matching the Proxy's processApdu, which also
                    // sends code 26.
                    int result = processApdu(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_decryptData /*27*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // A single byte array in; the reply holds only the header and the int.
                    int result = decryptData(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_resetCard /*28*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same single-array layout as cases 27, 39 and 40.
                    int result = resetCard(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readInvoiceToken /*29*/: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes = data.createByteArray();
                    // An InvoiceToken output, filled by the implementation and returned after flag
                    // 1.
                    InvoiceToken invoiceToken = new InvoiceToken();
                    int result = readInvoiceToken(bytes, invoiceToken);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    invoiceToken.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_setUserInfo /*30*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence-flag decoding as activateTag; a flag of 0 leaves userInfo
                    // null.
                    if (data.readInt() != 0) {
                        userInfo = UserInfo.CREATOR.createFromParcel(data);
                    }
                    int result = setUserInfo(userInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_login /*31*/: {
                    data.enforceInterface(DESCRIPTOR);
                    String text = data.readString();
                    String text2 = data.readString();
                    // A fresh LoginInfo output, filled by the implementation. The two strings read
                    // just above may be null.
                    LoginInfo loginInfo = new LoginInfo();
                    int result = login(text, text2, loginInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    loginInfo.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_getCardState /*32*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // No argument reads follow enforceInterface, since the Proxy writes only the
                    // token.
                    int result = getCardState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_verifyCredentials /*33*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first readString becomes text and the second text2, by left-to-right
                    // evaluation.
                    int result = verifyCredentials(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_updateUserInfo /*34*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // This is the only other case that uses userInfo, and it decodes the flag
                    // exactly as case 30 does.
                    if (data.readInt() != 0) {
                        userInfo = UserInfo.CREATOR.createFromParcel(data);
                    }
                    int result = updateUserInfo(userInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryActivities /*35*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    // Starts empty, so any entries the caller held are never seen by the service.
                    List<NfcosActivity> arrayList = new ArrayList<>();
                    int result = queryActivities(value, arrayList);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeTypedList(arrayList);
                    return true;
                }
                case TRANSACTION_readPreDeposit /*36*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    // A PreDepositInfo output, returned with the usual flag 1 ahead of its fields.
                    PreDepositInfo preDepositInfo = new PreDepositInfo();
                    int result = readPreDeposit(value, preDepositInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    preDepositInfo.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_sendAppData /*37*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads String, byte array, String, matching sendAppData's Proxy writes.
                    int result = sendAppData(data.readString(), data.createByteArray(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_operateTicketResult /*38*/: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] bytes = data.createByteArray();
                    // Case 41 fills the same TicketOperateResult type with a different input.
                    TicketOperateResult ticketOperateResult = new TicketOperateResult();
                    int result = operateTicketResult(bytes, ticketOperateResult);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    ticketOperateResult.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_getDataLength /*39*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getDataLength(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_checkBytes /*40*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // One array in and one int out; the code, 40 here and 39 for getDataLength, is
                    // the only thing that separates them.
                    int result = checkBytes(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_operateTicket /*41*/: {
                    data.enforceInterface(DESCRIPTOR);
                    String text = data.readString();
                    byte[] bytes = data.createByteArray();
                    // The String is read before the byte array, the order operateTicket's Proxy
                    // writes them.
                    TicketOperateResult ticketOperateResult = new TicketOperateResult();
                    int result = operateTicket(text, bytes, ticketOperateResult);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    ticketOperateResult.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_getAppCount /*42*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the token is checked; the reply is the header and the count.
                    int result = getAppCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_readTicketInfo /*43*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    // An STTicketInfo output, written after the result with flag 1.
                    STTicketInfo sTTicketInfo = new STTicketInfo();
                    int result = readTicketInfo(value, sTTicketInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    sTTicketInfo.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_readTicketRecords /*44*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    // The implementation fills this list with STTicketRecord entries, which
                    // writeTypedList then sends.
                    List<STTicketRecord> arrayList = new ArrayList<>();
                    int result = readTicketRecords(value, arrayList);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeTypedList(arrayList);
                    return true;
                }
                case TRANSACTION_getSlotStatus /*45*/: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads one int and returns one int.
                    int result = getSlotStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Interface descriptor query from the binder framework.
                case INTERFACE_TRANSACTION:
                    // Answers with the descriptor alone, without enforceInterface, because this
                    // framework query carries no token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes outside 1 to 45 fall through to Binder's own handling, which serves
                    // framework codes and returns false for codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        // Client-side proxy that marshals each call into a transaction on the remote binder.
        private static class Proxy implements CardAppManager {
            /**
             * The service's binder, fixed at construction; every transaction goes through it.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Returns the same token that opens each request.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Every Proxy method follows the same pattern. It takes two pooled Parcels, writes the
             * token and then the arguments in declared order, makes a synchronous transact with
             * flags 0, and calls readException before reading the result. It recycles both Parcels
             * in finally, so they return to the pool even when transact or readException throws.
             */
            @Override
            public int setActiveSlot(int value, int value2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    this.remote.transact(Stub.TRANSACTION_setActiveSlot, request, reply, 0);
                    // Throws here if the service side wrote an exception instead of the
                    // no-exception header; only after this is the int read.
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    // The result was already copied into an int, so recycling before the return
                    // does not lose it.
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * readTypedList reuses the caller's list. It sets existing slots, appends extra
             * entries and removes surplus ones, so a list that held three elements and a reply
             * with two entries ends up with just those two.
             */
            @Override
            public int queryActivities(int value, List<NfcosActivity> list) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_queryActivities, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // This must follow readInt, because the Stub writes the result before the
                    // list.
                    reply.readTypedList(list, NfcosActivity.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * A null UserInfo is encoded as the single int 0. Otherwise a 1 is followed by the
             * object's fields, written with flags 0 because this is an input, not a return value.
             */
            @Override
            public int updateUserInfo(UserInfo userInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (userInfo != null) {
                        request.writeInt(1);
                        userInfo.writeToParcel(request, 0);
                    } else {
                        request.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_updateUserInfo, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Same presence-flag encoding as updateUserInfo. The Tag's own writeToParcel decides
             * which of its fields cross.
             */
            @Override
            public int activateTag(Tag tag) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (tag != null) {
                        request.writeInt(1);
                        tag.writeToParcel(request, 0);
                    } else {
                        request.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_activateTag, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * flag is written as one byte in second position, where case 3 reads it with readByte.
             */
            @Override
            public int sendRawCommand(byte[] data, byte flag, byte[] data2, byte[] data3) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeByte(flag);
                    request.writeByteArray(data2);
                    request.writeByteArray(data3);
                    this.remote.transact(Stub.TRANSACTION_sendRawCommand, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes array, int, array, String under code 8. sendSecureCommand writes the same
             * four fields under code 9.
             */
            @Override
            public int sendCommandWithKey(byte[] data, int value, byte[] data2, String text) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeInt(value);
                    request.writeByteArray(data2);
                    request.writeString(text);
                    this.remote.transact(Stub.TRANSACTION_sendCommandWithKey, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Two arrays in and the int out; nothing written into the arrays by the service comes
             * back.
             */
            @Override
            public int sendSignedData(byte[] data, byte[] data2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_sendSignedData, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Encodes userInfo like updateUserInfo but sends code 30.
             */
            @Override
            public int setUserInfo(UserInfo userInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (userInfo != null) {
                        request.writeInt(1);
                        userInfo.writeToParcel(request, 0);
                    } else {
                        request.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_setUserInfo, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Both strings may be null; writeString and readString carry null through.
             */
            @Override
            public int verifyCredentials(String text, String text2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeString(text);
                    request.writeString(text2);
                    this.remote.transact(Stub.TRANSACTION_verifyCredentials, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The request is the token plus one array, and case 40 reads them in that order.
             */
            @Override
            public int checkBytes(byte[] data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_checkBytes, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Even with no arguments the token is written, because case 42 calls enforceInterface
             * before doing anything.
             */
            @Override
            public int getAppCount() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getAppCount, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Methods with a parcelable output read a flag int after the result, and a non-zero
             * flag means object data follows. The Stub always writes 1, so the caller's object is
             * always overwritten by readFromParcel and must not be null.
             */
            @Override
            public int operateTicket(String text, byte[] data, TicketOperateResult ticketOperateResult) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeString(text);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_operateTicket, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // If a zero flag ever arrived, the caller's object would keep its old contents
                    // and only the int would change.
                    if (reply.readInt() != 0) {
                        ticketOperateResult.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes String, byte array, String under code 37.
             */
            @Override
            public int sendAppData(String text, byte[] data, String text2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeString(text);
                    request.writeByteArray(data);
                    request.writeString(text2);
                    this.remote.transact(Stub.TRANSACTION_sendAppData, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array in under code 28 and one int out.
             */
            @Override
            public int resetCard(byte[] data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_resetCard, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * The layout matches sendCommandWithKey field for field; the only difference on the
             * wire is code 9.
             */
            @Override
            public int sendSecureCommand(byte[] data, int value, byte[] data2, String text) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeInt(value);
                    request.writeByteArray(data2);
                    request.writeString(text);
                    this.remote.transact(Stub.TRANSACTION_sendSecureCommand, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Inputs are written in the order case 7 reads them. The CardAppInfo is not sent and
             * is refilled after the call.
             */
            @Override
            public int readAppInfoWithKey(byte[] data, int value, byte[] data2, String text, CardAppInfo cardAppInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeInt(value);
                    request.writeByteArray(data2);
                    request.writeString(text);
                    this.remote.transact(Stub.TRANSACTION_readAppInfoWithKey, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        cardAppInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes three ints, an array, a String and an array, the order case 4 expects.
             */
            @Override
            public int processCommand(int value, int value2, int value3, byte[] data, String text, byte[] data2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    request.writeInt(value3);
                    request.writeByteArray(data);
                    request.writeString(text);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_processCommand, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Request as in processCommand under code 16. The reply adds the NfcosMainOrder after
             * the result.
             */
            @Override
            public int processCommandOrder(int value, int value2, int value3, byte[] data, String text, byte[] data2, NfcosMainOrder nfcosMainOrder) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    request.writeInt(value3);
                    request.writeByteArray(data);
                    request.writeString(text);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_processCommandOrder, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        nfcosMainOrder.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes selectApp's three inputs under code 13, then refills cardAppStatus from the
             * reply.
             */
            @Override
            public int selectAppStatus(int value, byte[] data, String text, CardAppStatus cardAppStatus) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeByteArray(data);
                    request.writeString(text);
                    this.remote.transact(Stub.TRANSACTION_selectAppStatus, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        cardAppStatus.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * processApdu's request under code 15, followed by reading an NfcosMainOrder back.
             */
            @Override
            public int processApduOrder(int value, int value2, int value3, byte[] data, byte[] data2, NfcosMainOrder nfcosMainOrder) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    request.writeInt(value3);
                    request.writeByteArray(data);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_processApduOrder, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        nfcosMainOrder.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends one int under code 12. cardAppStatus receives the service's object after the
             * result.
             */
            @Override
            public int readAppStatus(int value, CardAppStatus cardAppStatus) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_readAppStatus, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        cardAppStatus.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes two ints under code 14, then reads the result and the CardAppInfo.
             */
            @Override
            public int readAppInfo(int value, int value2, CardAppInfo cardAppInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    this.remote.transact(Stub.TRANSACTION_readAppInfo, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        cardAppInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends one int under code 43 and refills sTTicketInfo when the flag is non-zero.
             */
            @Override
            public int readTicketInfo(int value, STTicketInfo sTTicketInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_readTicketInfo, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        sTTicketInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes int, String, int, array, String, array under code 5.
             */
            @Override
            public int executeCommand(int value, String text, int value2, byte[] data, String text2, byte[] data2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeString(text);
                    request.writeInt(value2);
                    request.writeByteArray(data);
                    request.writeString(text2);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_executeCommand, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Same six writes as executeCommand under code 17, plus reading an NfcosMainOrder
             * back.
             */
            @Override
            public int executeCommandOrder(int value, String text, int value2, byte[] data, String text2, byte[] data2, NfcosMainOrder nfcosMainOrder) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeString(text);
                    request.writeInt(value2);
                    request.writeByteArray(data);
                    request.writeString(text2);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_executeCommandOrder, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        nfcosMainOrder.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends three ints and the int array under code 18; the returned orders replace the
             * contents of list.
             */
            @Override
            public int queryMainOrders(int value, int value2, int value3, int[] values, List<NfcosMainOrder> list) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    request.writeInt(value3);
                    // A null array is sent as a length of -1 and rebuilt as null by
                    // createIntArray.
                    request.writeIntArray(values);
                    this.remote.transact(Stub.TRANSACTION_queryMainOrders, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    reply.readTypedList(list, NfcosMainOrder.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array under code 27; only the int returns.
             */
            @Override
            public int decryptData(byte[] data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_decryptData, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Two arrays under code 19 and one int back.
             */
            @Override
            public int sendDataPair(byte[] data, byte[] data2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_sendDataPair, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes int, int, int, int[], int, array under code 23, then lets readTypedList
             * rebuild the list from the reply.
             */
            @Override
            public int processBusinessBatch(int value, int value2, int value3, int[] values, int value4, byte[] data, List<NfcosBusinessOrder> list) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    request.writeInt(value3);
                    request.writeIntArray(values);
                    request.writeInt(value4);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_processBusinessBatch, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    reply.readTypedList(list, NfcosBusinessOrder.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends one int under code 44. list ends up holding exactly the STTicketRecord entries
             * returned.
             */
            @Override
            public int readTicketRecords(int value, List<STTicketRecord> list) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_readTicketRecords, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    reply.readTypedList(list, STTicketRecord.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array under code 22; nfcosBusinessOrder is refilled from the reply.
             */
            @Override
            public int readBusinessOrder(byte[] data, NfcosBusinessOrder nfcosBusinessOrder) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_readBusinessOrder, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        nfcosBusinessOrder.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Sends code 26, the constant named sendApduRaw, which case 26 dispatches to
             * processApdu.
             */
            @Override
            public int processApdu(int value, int value2, int value3, byte[] data, byte[] data2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeInt(value2);
                    request.writeInt(value3);
                    request.writeByteArray(data);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_sendApduRaw, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes data then data2 under code 20, the order case 20 assigns them.
             */
            @Override
            public int encryptData(byte[] data, byte[] data2) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeByteArray(data2);
                    this.remote.transact(Stub.TRANSACTION_encryptData, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array under code 21, then reads the result and the NfcosMainOrder.
             */
            @Override
            public int readMainOrder(byte[] data, NfcosMainOrder nfcosMainOrder) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_readMainOrder, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        nfcosMainOrder.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array under code 29; invokeToken is not sent and is refilled after the call.
             */
            @Override
            public int readInvoiceToken(byte[] data, InvoiceToken invoiceToken) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_readInvoiceToken, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        invoiceToken.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One int under code 36; preDepositInfo receives the returned fields.
             */
            @Override
            public int readPreDeposit(int value, PreDepositInfo preDepositInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_readPreDeposit, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        preDepositInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array under code 24; nfcosPayOrder receives the returned fields.
             */
            @Override
            public int readPayOrder(byte[] data, NfcosPayOrder nfcosPayOrder) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_readPayOrder, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        nfcosPayOrder.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array under code 39 and one int back.
             */
            @Override
            public int getDataLength(byte[] data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_getDataLength, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Only the token, under code 32.
             */
            @Override
            public int getCardState() throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCardState, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One int under code 45 and one int back.
             */
            @Override
            public int getSlotStatus(int value) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_getSlotStatus, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One int under code 11 and one int back.
             */
            @Override
            public int closeApp(int value) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    this.remote.transact(Stub.TRANSACTION_closeApp, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes int, array, String under code 6; no output follows the result.
             */
            @Override
            public int selectApp(int value, byte[] data, String text) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeInt(value);
                    request.writeByteArray(data);
                    request.writeString(text);
                    this.remote.transact(Stub.TRANSACTION_selectApp, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes array, int, array, String under code 10, then refills voucherInfo.
             */
            @Override
            public int readVoucherInfo(byte[] data, int value, byte[] data2, String text, VoucherInfo voucherInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeInt(value);
                    request.writeByteArray(data2);
                    request.writeString(text);
                    this.remote.transact(Stub.TRANSACTION_readVoucherInfo, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        voucherInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * Writes both strings under code 31, then refills loginInfo from the reply.
             */
            @Override
            public int login(String text, String text2, LoginInfo loginInfo) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeString(text);
                    request.writeString(text2);
                    this.remote.transact(Stub.TRANSACTION_login, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        loginInfo.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            /**
             * One array under code 38, followed by reading the TicketOperateResult back.
             */
            @Override
            public int operateTicketResult(byte[] data, TicketOperateResult ticketOperateResult) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(Stub.DESCRIPTOR);
                    request.writeByteArray(data);
                    this.remote.transact(Stub.TRANSACTION_operateTicketResult, request, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        ticketOperateResult.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
