/*
 * Holds a time setting as StructField-annotated fields whose order values fix their sequence: a
 * set-type byte, a two-byte year, then single bytes for month through time zone.
 */
package com.example.zalrenix;

import struct.StructClass;
import struct.StructField;

@StructClass
public class TimeData {
    @StructField(order = 0)
    public byte m_SetType;//设置类型
    @StructField(order = 1)
    public short m_Year;//年
    @StructField(order = 2)
    public byte m_Month;//月
    @StructField(order = 3)
    public byte m_Day;//日
    @StructField(order = 4)
    public byte m_Hour;//时
    @StructField(order = 5)
    public byte m_Minute;//分
    @StructField(order = 6)
    public byte m_Second;//秒
    @StructField(order = 7)
    public byte m_Zone;//时区
}
