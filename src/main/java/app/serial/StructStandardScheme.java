/*
 * Writes and reads a Payload struct field by field through a Thrift TProtocol. write validates the
 * payload first, then emits each of its ten fields that is present, in id order, followed by a
 * field stop and the struct end. read takes field headers until the stop marker, fills the
 * matching Payload fields, and validates once the struct is fully read. Both methods cast the
 * TBase argument to Payload, so any other struct type fails with ClassCastException.
 */
package app.serial;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Holds no fields, so a single instance can serve any number of payloads.
 */
final class StructStandardScheme extends StandardScheme {

	private StructStandardScheme() {
	}

	/** Synthetic accessor constructor. */
	StructStandardScheme(byte consumer) {
		// The byte argument is unused; it only gives this constructor a signature distinct from
		// the private no-argument one.
		this();
	}

	@Override
	public final void write(TProtocol protocol, TBase struct) throws TException {
		Payload payload = (Payload) struct;
		// If validate throws, it does so before writeStructBegin, so nothing of this struct
		// reaches the protocol.
		payload.validate();
		TStruct structDescriptor = Payload.STRUCT_DESC;
		protocol.writeStructBegin(structDescriptor);
		
		// Fields 1, 5, 6 and 7 are written whenever they are non-null. Fields 2, 4, 8 and 9 also
		// need their isSet flag. The int fields 3 and 10 depend on isSet alone, because a
		// primitive cannot be null.
		if (null != payload.stringField1) {
			protocol.writeFieldBegin(Payload.STRING_FIELD1_DESC);
			protocol.writeString(payload.stringField1);
			protocol.writeFieldEnd();
		}
		
		if (null != payload.stringField2 && payload.isSetStringField2()) {
			protocol.writeFieldBegin(Payload.STRING_FIELD2_DESC);
			protocol.writeString(payload.stringField2);
			protocol.writeFieldEnd();
		}
		
		if (payload.isSetIntField3()) {
			protocol.writeFieldBegin(Payload.INT_FIELD3_DESC);
			protocol.writeI32(payload.intField3);
			protocol.writeFieldEnd();
		}
		
		if (null != payload.stringField4 && payload.isSetStringField4()) {
			protocol.writeFieldBegin(Payload.STRING_FIELD4_DESC);
			protocol.writeString(payload.stringField4);
			protocol.writeFieldEnd();
		}
		
		if (null != payload.enumField5) {
			protocol.writeFieldBegin(Payload.ENUM_FIELD5_DESC);
			// The enum goes out as its integer from getValue, which read maps back with
			// Kind.findByValue.
			protocol.writeI32(payload.enumField5.getValue());
			protocol.writeFieldEnd();
		}
		
		if (null != payload.stringField6) {
			protocol.writeFieldBegin(Payload.STRING_FIELD6_DESC);
			protocol.writeString(payload.stringField6);
			protocol.writeFieldEnd();
		}
		
		if (null != payload.stringField7) {
			protocol.writeFieldBegin(Payload.STRING_FIELD7_DESC);
			protocol.writeString(payload.stringField7);
			protocol.writeFieldEnd();
		}
		
		if (null != payload.stringField8 && payload.isSetStringField8()) {
			protocol.writeFieldBegin(Payload.STRING_FIELD8_DESC);
			protocol.writeString(payload.stringField8);
			protocol.writeFieldEnd();
		}
		
		if (null != payload.stringField9 && payload.isSetStringField9()) {
			protocol.writeFieldBegin(Payload.STRING_FIELD9_DESC);
			protocol.writeString(payload.stringField9);
			protocol.writeFieldEnd();
		}
		
		if (payload.isSetIntField10()) {
			protocol.writeFieldBegin(Payload.INT_FIELD10_DESC);
			protocol.writeI32(payload.intField10);
			protocol.writeFieldEnd();
		}
		
		// The stop marker ends read's loop; without it a reader would keep taking the following
		// bytes as field headers.
		protocol.writeFieldStop();
		protocol.writeStructEnd();
	}

	@Override
	public final void read(TProtocol protocol, TBase struct) throws TException {
		Payload payload = (Payload) struct;
		protocol.readStructBegin();
		
		while (true) {
			TField fieldHeader = protocol.readFieldBegin();
			// Type 0 is the Thrift STOP type, written by writeFieldStop.
			if (fieldHeader.type == 0) {
				break;
			}
			
			// Fields with an unknown id or an unexpected type are skipped.
			switch (fieldHeader.id) {
			case 1:
				// Type 11 is the Thrift string type. A known id with any other wire type is
				// skipped rather than misread, and the field keeps its prior value.
				if (fieldHeader.type == 11) {
					payload.stringField1 = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 2:
				if (fieldHeader.type == 11) {
					payload.stringField2 = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 3:
				if (fieldHeader.type == 8) {
					payload.intField3 = protocol.readI32();
					// A primitive int cannot be null, so the isSet flag is what lets write emit
					// field 3 again on a round trip.
					payload.setIntField3IsSet(true);
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 4:
				if (fieldHeader.type == 11) {
					payload.stringField4 = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 5:
				if (fieldHeader.type == 8) {
					payload.enumField5 = Payload.Kind.findByValue(protocol.readI32());
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 6:
				if (fieldHeader.type == 11) {
					payload.stringField6 = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 7:
				if (fieldHeader.type == 11) {
					payload.stringField7 = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 8:
				if (fieldHeader.type == 11) {
					payload.stringField8 = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 9:
				if (fieldHeader.type == 11) {
					payload.stringField9 = protocol.readString();
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			case 10:
				if (fieldHeader.type == 8) {
					payload.intField10 = protocol.readI32();
					payload.setIntField10IsSet(true);
				} else {
					TProtocolUtil.skip(protocol, fieldHeader.type);
				}
				
				break;
			
			default:
				TProtocolUtil.skip(protocol, fieldHeader.type);
				break;
			}
			
			// Runs after every field, including skipped and unknown ones, so the protocol stays in
			// step.
			protocol.readFieldEnd();
		}
		
		protocol.readStructEnd();
		// Validation comes only after the whole struct is consumed, so it sees every field read
		// from the stream, in whatever order they arrived.
		payload.validate();
	}

}
