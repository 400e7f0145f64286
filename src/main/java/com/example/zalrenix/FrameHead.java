/*
 * A frame header packed by the struct library in annotation order: two header bytes that default
 * to 0x7e, a length byte, a command byte, then a short order value.
 */
package com.example.zalrenix;

import struct.StructClass;
import struct.StructField;

@StructClass
public class FrameHead{
	public FrameHead()
	{
		m_bFrameLen = 0;
		m_bCmd = 0;
		m_sOrder = 0;
        m_bHead1 = 0x7e;
        m_bHead2 = 0x7e;
	}

	
	@StructField(order = 0)
	public byte m_bHead1;
	@StructField(order = 1)
	public byte m_bHead2;
	@StructField(order = 2)
	
	public byte m_bFrameLen;
	@StructField(order = 3)
	public byte m_bCmd;
	@StructField(order = 4)
	public short m_sOrder;
}
