package app.serial;

import org.apache.thrift.scheme.SchemeFactory;

/** Creates the scheme that writes and reads Payload. */
final class StructStandardSchemeFactory implements SchemeFactory {

	@Override
	public StructStandardScheme getScheme() {
		return new StructStandardScheme((byte) 0);
	}
}
