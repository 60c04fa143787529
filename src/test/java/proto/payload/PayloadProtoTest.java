/*
 * Round-trips nano protobuf messages through bytes and reads them back. It checks that Block keeps
 * each field type, and that Payload's oneof holds one member at a time and carries bytes a member
 * does not read. It also checks that the account reply is read through a getter over the member
 * parsed in its slot, and that each Value is-check agrees with its getter.
 */
package proto.payload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

import proto.payload.PayloadProto.Payload;

public class PayloadProtoTest {

    @Test
    public void blockRoundTripKeepsEveryFieldType() throws Exception {
        StockProto.Block block = new StockProto.Block();
        block.label = "AAPL";
        block.tag = "t";
        block.width = 1.5F;
        block.height = 2.25F;
        block.offsetX = 3;
        block.offsetY = 300;
        block.order = 7;

        byte[] bytes = MessageNano.toByteArray(block);
        // The encoded length must match getSerializedSize, since the byte count written follows
        // the size computed for the message.
        assertEquals(bytes.length, block.getSerializedSize());
        StockProto.Block back = StockProto.Block.parseFrom(bytes);

        assertEquals("AAPL", back.label);
        assertEquals("", back.note);
        assertEquals("t", back.tag);
        assertEquals(1.5F, back.width, 0F);
        assertEquals(2.25F, back.height, 0F);
        assertEquals(3, back.offsetX);
        assertEquals(300, back.offsetY);
        assertEquals(7, back.order);
    }

    @Test
    public void payloadOneofCarriesOneMemberAndKeepsUnknownFields() throws Exception {
        Payload payload = new Payload();
        payload.kind = Payload.KIND_2;
        payload.count = 4;
        payload.setIntValue(42);
        Payload back = Payload.parseFrom(MessageNano.toByteArray(payload));
        assertEquals(Payload.KIND_2, back.kind);
        assertEquals(4, back.count);
        assertTrue(back.isIntValue());
        assertEquals(42, back.getIntValue());
        // Setting the int member leaves member three unset, so its getter returns null after
        // parsing.
        assertNull(back.getValueTypeThree());

        // A member the phone reads no field of still passes what the watch put in it back out.
        byte[] watchFields = new byte[CodedOutputByteBufferNano.computeStringSize(5, "x")];
        CodedOutputByteBufferNano.newInstance(watchFields).writeString(5, "x");
        payload.setValueTypeNine(WidgetProto.WidgetMessage.parseFrom(watchFields));
        back = Payload.parseFrom(MessageNano.toByteArray(payload));
        assertEquals(Payload.VALUE9_CASE, back.getValueCase());
        // Comparing the re-encoded bytes shows that field 5, which WidgetMessage has no field for,
        // survived two parse-and-write passes.
        assertArrayEquals(watchFields, MessageNano.toByteArray(back.getValueTypeNine()));
    }

    @Test
    public void accountVerdictIsReadFromTheMemberParsedAsTheBindingEnvelope() throws Exception {
        // The watch answers the account check (kind 1) in member three, which parsing makes a
        // Messages.Envelope; getAccount reads the same bytes as the account message.
        AccountProto.Account verdict = new AccountProto.Account();
        verdict.setVerifyResult(false);
        verdict.errorCode = 4;
        Payload reply = new Payload();
        reply.kind = Payload.KIND_1;
        reply.count = 5;
        reply.setAccount(verdict);

        // After parsing, the slot holds a message of the member-three type, so getValueTypeThree
        // is not null even though an account was set.
        Payload back = Payload.parseFrom(MessageNano.toByteArray(reply));
        assertTrue(back.getValueTypeThree() != null);
        AccountProto.Account account = back.getAccount();
        assertTrue(account.hasVerifyResult());
        assertEquals(false, account.getVerifyResult());
        assertEquals(4, account.getErrorCode());
        // The oneof slot holds the account, so the alarm getter finds nothing there and returns
        // null.
        assertNull(back.getAlarm());
    }

    @Test
    public void parsedMemberNineteenIsReadWithItsGetter() throws Exception {
        Payload sent = new Payload().setValueTypeNineteen(new PageProto.Variant().setCount(3));
        Payload back = Payload.parseFrom(MessageNano.toByteArray(sent));

        // Setting member nineteen on a new Payload and parsing it back must select that member,
        // and its count of 3 must survive the round trip.
        assertTrue(back.isValueTypeNineteen());
        assertEquals(3, back.getValueTypeNineteen().getCount());
    }

    @Test
    public void valueIsChecksMatchTheMemberTheirGetterReads() throws Exception {
        ProtoTypes.Value names = ProtoTypes.Value.parseFrom(MessageNano.toByteArray(
                new ProtoTypes.Value().setNames(new ProtoTypes.Name.NameList())));
        assertTrue(names.isNames());
        assertTrue(names.getNames() != null);
        // Setting the wrapper member puts the oneof on a different member, so isNames must be
        // false.
        assertFalse(new ProtoTypes.Value().setWrapper(new ProtoTypes.Wrapper()).isNames());

        ProtoTypes.Value text = new ProtoTypes.Value().setText(new ProtoTypes.Text());
        assertTrue(text.isText() && text.getText() != null);
        // Text and label are separate members: each is-check is true only for the member that was
        // set, and its getter returns a value.
        assertFalse(text.isLabel());
        ProtoTypes.Value label = new ProtoTypes.Value().setLabel(new ProtoTypes.Label());
        assertTrue(label.isLabel() && label.getLabel() != null);
        assertFalse(label.isText());
    }
}
