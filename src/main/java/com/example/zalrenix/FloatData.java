/*
 * A struct holding a single float, packed or unpacked alone by the struct library.
 */
package com.example.zalrenix;

import struct.StructClass;
import struct.StructField;

@StructClass
public class FloatData{
	public FloatData()
	{
		mFloat = 0;
	}
	@StructField(order = 0)
	public float mFloat;
}
