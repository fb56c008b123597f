/*
 * Holds one Thrift struct of ten numbered fields and hands its reading and writing to the scheme
 * that StructStandardSchemeFactory builds, which works on the package-private fields directly.
 * Presence is tracked two ways: a string or enum field counts as set when non-null, while the two
 * int fields carry their own flags, since a primitive 0 cannot mean absent. The generic
 * getFieldValue, setFieldValue and isSet switch on the Field enum, and deepCopy, clear and
 * compareTo are built only from those three, so a new field needs a case in each switch.
 */
package app.serial;

import org.apache.thrift.TBase;
import org.apache.thrift.TEnum;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.SchemeFactory;

/**
 * The struct that StructStandardScheme writes and reads. Fields 1, 5, 6 and 7 are required;
 * the others are optional, strings being set when non-null and ints by their set flags.
 */
public class Payload implements TBase<Payload, Payload.Field> {

	/**
	 * Each descriptor gives the name, wire type and id used in field headers; the Field constants
	 * take their ids and names from these same objects, so the two cannot drift apart.
	 */
	static final TStruct STRUCT_DESC = new TStruct("Payload");
	static final TField STRING_FIELD1_DESC = new TField("stringField1", TType.STRING, (short) 1);
	static final TField STRING_FIELD2_DESC = new TField("stringField2", TType.STRING, (short) 2);
	static final TField INT_FIELD3_DESC = new TField("intField3", TType.I32, (short) 3);
	static final TField STRING_FIELD4_DESC = new TField("stringField4", TType.STRING, (short) 4);
	static final TField ENUM_FIELD5_DESC = new TField("enumField5", TType.I32, (short) 5);
	static final TField STRING_FIELD6_DESC = new TField("stringField6", TType.STRING, (short) 6);
	static final TField STRING_FIELD7_DESC = new TField("stringField7", TType.STRING, (short) 7);
	static final TField STRING_FIELD8_DESC = new TField("stringField8", TType.STRING, (short) 8);
	static final TField STRING_FIELD9_DESC = new TField("stringField9", TType.STRING, (short) 9);
	static final TField INT_FIELD10_DESC = new TField("intField10", TType.I32, (short) 10);

	/**
	 * getScheme constructs a new scheme on every call, so each read and write gets its own scheme
	 * instance.
	 */
	private static final SchemeFactory SCHEME_FACTORY = new StructStandardSchemeFactory();

	String stringField1;
	String stringField2;
	int intField3;
	String stringField4;
	Kind enumField5;
	String stringField6;
	String stringField7;
	String stringField8;
	String stringField9;
	int intField10;

	/**
	 * Flags for the int fields only; the primitive value stays 0 whether the field was never set
	 * or was set to 0.
	 */
	private boolean intField3IsSet;
	private boolean intField10IsSet;

	/** The enum of field 5, written as its int value. */
	public enum Kind implements TEnum {
		FIRST(1), SECOND(2);

		private final int value;

		Kind(int value) {
			this.value = value;
		}

		@Override
		public int getValue() {
			return value;
		}

		/** Returns null for a value that names no constant. */
		public static Kind findByValue(int value) {
			// Linear search over the two constants: 2 gives SECOND, while 0 or 3 gives null.
			for (Kind kind : values()) {
				if (kind.value == value) {
					return kind;
				}
			}
			return null;
		}
	}

	/**
	 * Declared in id order 1 to 10, which values() keeps, so deepCopy, clear and compareTo walk
	 * the fields in id order.
	 */
	public enum Field implements TFieldIdEnum {
		STRING_FIELD1(STRING_FIELD1_DESC), STRING_FIELD2(STRING_FIELD2_DESC), INT_FIELD3(INT_FIELD3_DESC),
		STRING_FIELD4(STRING_FIELD4_DESC), ENUM_FIELD5(ENUM_FIELD5_DESC), STRING_FIELD6(STRING_FIELD6_DESC),
		STRING_FIELD7(STRING_FIELD7_DESC), STRING_FIELD8(STRING_FIELD8_DESC), STRING_FIELD9(STRING_FIELD9_DESC),
		INT_FIELD10(INT_FIELD10_DESC);

		private final TField desc;

		Field(TField desc) {
			this.desc = desc;
		}

		@Override
		public short getThriftFieldId() {
			return desc.id;
		}

		@Override
		public String getFieldName() {
			return desc.name;
		}
	}

	public boolean isSetStringField2() {
		return stringField2 != null;
	}

	public boolean isSetIntField3() {
		return intField3IsSet;
	}

	public void setIntField3IsSet(boolean value) {
		intField3IsSet = value;
	}

	public boolean isSetStringField4() {
		return stringField4 != null;
	}

	public boolean isSetStringField8() {
		return stringField8 != null;
	}

	public boolean isSetStringField9() {
		return stringField9 != null;
	}

	public boolean isSetIntField10() {
		return intField10IsSet;
	}

	public void setIntField10IsSet(boolean value) {
		intField10IsSet = value;
	}

	/** Throws when a required field is missing. */
	public void validate() throws TException {
		// Only object-valued fields can be checked this way: getFieldValue boxes the int fields,
		// so they would never read as null.
		for (Field field : new Field[] {Field.STRING_FIELD1, Field.ENUM_FIELD5, Field.STRING_FIELD6, Field.STRING_FIELD7}) {
			if (getFieldValue(field) == null) {
				throw new TProtocolException("Required field '" + field.getFieldName() + "' was not present");
			}
		}
	}

	@Override
	public void read(TProtocol protocol) throws TException {
		SCHEME_FACTORY.getScheme().read(protocol, this);
	}

	@Override
	public void write(TProtocol protocol) throws TException {
		SCHEME_FACTORY.getScheme().write(protocol, this);
	}

	@Override
	public Field fieldForId(int fieldId) {
		// Scans the ten constants, so an id with no field, such as 11, gives null.
		for (Field field : Field.values()) {
			if (field.getThriftFieldId() == fieldId) {
				return field;
			}
		}
		return null;
	}

	@Override
	public boolean isSet(Field field) {
		// The int fields answer from their flags; every other field is set exactly when its value
		// is non-null.
		switch (field) {
		case INT_FIELD3:
			return intField3IsSet;
		case INT_FIELD10:
			return intField10IsSet;
		default:
			return getFieldValue(field) != null;
		}
	}

	@Override
	public Object getFieldValue(Field field) {
		switch (field) {
		case STRING_FIELD1: return stringField1;
		case STRING_FIELD2: return stringField2;
		// Boxed even when unset, so a 0 here does not mean the field is absent; isSet tells.
		case INT_FIELD3: return intField3;
		case STRING_FIELD4: return stringField4;
		case ENUM_FIELD5: return enumField5;
		case STRING_FIELD6: return stringField6;
		case STRING_FIELD7: return stringField7;
		case STRING_FIELD8: return stringField8;
		case STRING_FIELD9: return stringField9;
		// INT_FIELD10 is the only constant left to reach the default branch.
		default: return intField10;
		}
	}

	/** A null value unsets the field. */
	@Override
	public void setFieldValue(Field field, Object value) {
		switch (field) {
		case STRING_FIELD1: stringField1 = (String) value; break;
		case STRING_FIELD2: stringField2 = (String) value; break;
		// A null clears both the value (to 0) and the flag, keeping the two in step; any
		// non-Integer value throws ClassCastException from the cast.
		case INT_FIELD3: intField3 = value == null ? 0 : (Integer) value; intField3IsSet = value != null; break;
		case STRING_FIELD4: stringField4 = (String) value; break;
		case ENUM_FIELD5: enumField5 = (Kind) value; break;
		case STRING_FIELD6: stringField6 = (String) value; break;
		case STRING_FIELD7: stringField7 = (String) value; break;
		case STRING_FIELD8: stringField8 = (String) value; break;
		case STRING_FIELD9: stringField9 = (String) value; break;
		default: intField10 = value == null ? 0 : (Integer) value; intField10IsSet = value != null; break;
		}
	}

	@Override
	public Payload deepCopy() {
		Payload copy = new Payload();
		// Copies only set fields, so unset int fields stay at 0 with flags off in the copy;
		// strings and the enum are shared, which is harmless as both are immutable.
		for (Field field : Field.values()) {
			if (isSet(field)) {
				copy.setFieldValue(field, getFieldValue(field));
			}
		}
		return copy;
	}

	@Override
	public void clear() {
		// Passing null to every field empties the references and resets both int values and their
		// flags.
		for (Field field : Field.values()) {
			setFieldValue(field, null);
		}
	}

	/** Field by field in id order: an unset field sorts before a set one. */
	@Override
	@SuppressWarnings("unchecked")
	public int compareTo(Payload other) {
		// Example: if this has stringField1 null and the other has "x", Boolean.compare(false,
		// true) gives -1 and this sorts first without looking further.
		for (Field field : Field.values()) {
			int result = Boolean.compare(isSet(field), other.isSet(field));
			if (result == 0 && isSet(field)) {
				// The cast holds for every field type here: String compares lexicographically,
				// Kind by declaration order, Integer numerically.
				result = ((Comparable<Object>) getFieldValue(field)).compareTo(other.getFieldValue(field));
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
