/*
 * Checks the standard Thrift scheme of Payload in three ways. Values and their set flags survive a
 * binary and a JSON round trip. A hand-written binary stream with an unknown field id and a
 * mistyped known field is read past those fields. A payload without field 6 is rejected before any
 * byte is written.
 */
package app.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TJSONProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class StructStandardSchemeTest {

	/**
	 * Fills fields 1, 5, 6 and 7. The last test shows that clearing field 6 makes write throw, so
	 * each test starts from a payload that passes validation.
	 */
	private static Payload required() {
		Payload payload = new Payload();
		payload.stringField1 = "one";
		payload.enumField5 = Payload.Kind.SECOND;
		payload.stringField6 = "six";
		payload.stringField7 = "seven";
		return payload;
	}

	@Test
	public void presentFieldsSurviveAndUnsetOnesStayUnset() throws Exception {
		Payload payload = required();
		payload.stringField4 = "four";
		// Zero is the primitive default, so only the set flag makes this field differ from an
		// untouched one.
		payload.intField3 = 0;
		payload.setIntField3IsSet(true);
		payload.intField10 = 42; // not flagged: not written

		// The JSON protocol needs every field closed on both sides.
		for (TProtocolFactory factory : new TProtocolFactory[] {new TBinaryProtocol.Factory(), new TJSONProtocol.Factory()}) {
			byte[] bytes = new TSerializer(factory).serialize(payload);
			Payload read = new Payload();
			new TDeserializer(factory).deserialize(read, bytes);

			assertEquals("one", read.stringField1);
			assertEquals(Payload.Kind.SECOND, read.enumField5);
			assertEquals("six", read.stringField6);
			assertEquals("seven", read.stringField7);
			assertEquals("four", read.stringField4);
			// Field 3 comes back flagged although its value is 0. Field 10 comes back unflagged,
			// with the default 0 instead of 42.
			assertTrue(read.isSetIntField3());
			assertEquals(0, read.intField3);
			assertFalse(read.isSetIntField10());
			assertEquals(0, read.intField10);
			assertFalse(read.isSetStringField2());
			assertNull(read.stringField8);
		}
	}

	@Test
	public void unknownFieldsAndWrongTypesAreSkipped() throws Exception {
		TMemoryBuffer buffer = new TMemoryBuffer(64);
		TProtocol out = new TBinaryProtocol(buffer);
		out.writeStructBegin(Payload.STRUCT_DESC);
		// Id 42 is not a Payload field, and field 3 arrives as a STRING where the struct holds an
		// int, so the reader has to skip both values by their wire type.
		out.writeFieldBegin(new TField("extra", TType.STRING, (short) 42));
		out.writeString("ignored");
		out.writeFieldBegin(new TField("intField3", TType.STRING, (short) 3));
		out.writeString("not an int");
		out.writeFieldBegin(Payload.STRING_FIELD1_DESC);
		out.writeString("one");
		out.writeFieldBegin(Payload.ENUM_FIELD5_DESC);
		out.writeI32(1);
		out.writeFieldBegin(Payload.STRING_FIELD6_DESC);
		out.writeString("six");
		out.writeFieldBegin(Payload.STRING_FIELD7_DESC);
		out.writeString("seven");
		out.writeFieldStop();
		out.writeStructEnd();

		Payload read = new Payload();
		read.read(new TBinaryProtocol(buffer));

		assertEquals("one", read.stringField1);
		// The enum went out as the i32 1, which is read back as Kind.FIRST.
		assertEquals(Payload.Kind.FIRST, read.enumField5);
		// The string sent under id 3 was skipped, not parsed, so field 3 stays unset.
		assertFalse(read.isSetIntField3());
	}

	@Test
	public void invalidPayloadThrowsBeforeAnythingIsWritten() throws Exception {
		Payload payload = required();
		payload.stringField6 = null;
		TMemoryBuffer buffer = new TMemoryBuffer(64);
		try {
			payload.write(new TBinaryProtocol(buffer));
			fail("a payload without a required field was written");
		} catch (TProtocolException expected) {
			assertTrue(expected.getMessage().contains("stringField6"));
		}
		// An empty buffer shows that validation ran before the first write call, not partway
		// through the struct.
		assertEquals(0, buffer.length());
	}
}
