package com.taobao.munion.tracking.model;

/**
 * Marker bytes of the PayloadEncoder wire format.
 */
final class ByteMarkers {

	/** Written for a null string that has no length prefix. */
	static final byte NULL_STRING = (byte) 0xFF;

	/** Written in place of the length prefix of a null string. */
	static final byte NULL_LENGTH = (byte) 0xFF;

	/** Ends the fixed part of the payload, before the device id. */
	static final byte SECTION_MARK = (byte) 0xFE;
}
