/*
 * A struct holding a single int, packed or unpacked alone by the struct library.
 */
package com.example.zalrenix;

import struct.StructClass;
import struct.StructField;

@StructClass
public class IntDate{
	public IntDate()
	{
		mInt = 0;
	}
	@StructField(order = 0)
	public int mInt;
}
