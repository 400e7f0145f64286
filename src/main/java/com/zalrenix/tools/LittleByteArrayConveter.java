package com.zalrenix.tools;

import java.nio.charset.Charset;

/**
 * 字节数组和变量之间的转换工具函数，小头式模式，即低位字节在前，高位字节在后。
 */
public class LittleByteArrayConveter {

	/**
	 * 字节转成短整
	 * @param data
	 * @param index
	 * @return short 短整
	 */
	public static short byte2Short(byte[] data, int index) {
		int s = 0;
		s = data[0 + index] & 0xFF;
		// Masking after the shift drops the sign extension a negative byte gets when promoted to
		// int; bytes {0x34, 0x12} give 0x1234.
		s |= (data[1 + index] << 8) & 0xFF00;
		return (short)s;
	}
	
	/**
	 * 字节转成字符
	 * @param data
	 * @param index
	 * @return char 字符
	 */
	public static char byte2Char(byte[] data, int index) {
		int s = 0;
		s = data[0 + index] & 0xFF;
		s |= (data[1 + index] << 8) & 0xFF00;
		return (char)s;
	}

	/**
	 * 将一个字节数组转换为显示字符串
	 * @param src
	 * @param iSrcLen  要转换长度
	 * @return 3F 00 FE
	 */
	public static String bytesToHexString(byte[] src, int iSrcLen){
		StringBuilder stringBuilder = new StringBuilder("");
		// Null is returned for a null or empty array or a non-positive length; an iSrcLen beyond
		// src.length throws.
		if (src == null || src.length <= 0 || iSrcLen <= 0) {
			return null;
		}
		for (int i = 0; i < iSrcLen; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			// Each byte is padded to two digits and followed by a space, so {0x3F, 0x00, 0xFE}
			// gives "3F 00 FE " with a trailing space.
			stringBuilder.append(hv+' ');
		}
		return stringBuilder.toString().toUpperCase();
	}

	
	/**
	 * 字节转成整型
	 * @param data
	 * @param index
	 * @return int 整型
	 */
	public static int byte2Int(byte[] data, int index) {
		int s = 0;
		s = data[0 + index] & 0xFF;
		s |= (data[1 + index] << 8) & 0xFF00;
		s |= (data[2 + index] << 16) & 0xFF0000;
		s |= (data[3 + index] << 24) & 0xFF000000;
		return s;
	}
	
	/**
	 * 字节转成长整型
	 * @param data
	 * @param index
	 * @return long 长整型
	 */
	public static long byte2Long(byte[] data, int index) {
		long l = 0;
	    l = data[0 + index] & 0xFF;
	    l |= ((long) data[1 + index] << 8) & 0xFF00;
	    l |= ((long) data[2 + index] << 16) & 0xFF0000;
	    // The L suffix matters: the int literal 0xFF000000 would widen to 0xFFFFFFFFFF000000 and
	    // keep sign bits above bit 31.
	    l |= ((long) data[3 + index] << 24) & 0xFF000000L;
	    // The long cast comes before the shift because an int shift distance wraps modulo 32;
	    // without it, shifts of 32 and up would misplace the byte.
	    l |= ((long) data[4 + index] << 32) & 0xFF00000000L;
	    l |= ((long) data[5 + index] << 40) & 0xFF0000000000L;
	    l |= ((long) data[6 + index] << 48) & 0xFF000000000000L;
	    l |= ((long) data[7 + index] << 56) & 0xFF00000000000000L;
		return l;
	}
	
	/**
	 * 字节转成浮点型
	 * @param data
	 * @param index
	 * @return float 浮点型
	 */
	public static float byte2Float(byte[] data, int index) {
		float rt = 0;
		int i = byte2Int(data, index);
		rt = Float.intBitsToFloat(i);
		return rt;
	}
	
	/**
	 * 字节转成双浮点型
	 * @param data
	 * @param index
	 * @return double 双浮点型
	 */
	public static double byte2Double(byte[] data, int index) {
		double rt = 0;
		long l = byte2Long(data, index);
		rt = Double.longBitsToDouble(l);
		return rt;
	}
	
	/**
	 * 字节转成字符串
	 * @param data
	 * @param charset
	 * @return String 字符串
	 */
    public static String byte2String(final byte[] data, final String charset) {
        // Charset.forName throws for an unknown or unsupported charset name.
        return new String(data, Charset.forName(charset));
    }

    /**
	 * 字节转成字符串
	 * @param data
	 * @return String 字符串
	 */
    public static String byte2String(final byte[] data) {
        return byte2String(data, "GBK");
    }

	/**
	 * 短整转成字节数组
	 * @param val
	 * @return byte[] 字节数组
	 */
	public static byte[] short2Bytes(short val) {
		byte data[] = new byte[2];
	    data[0] = (byte) (val & 0xFF);
	    data[1] = (byte) ((val & 0xFF00) >> 8);
		return data;
	}
	
	/**
	 * 字符转成字节数组
	 * @param val
	 * @return byte[] 字节数组
	 */
	public static byte[] char2Bytes(char val) {
		byte data[] = new byte[2];
		// The byte cast keeps only the low eight bits, so no mask is needed.
		data[0] = (byte) val;
		data[1] = (byte) (val >> 8);
		return data;
	}
	
	/**
	 * 整型转成字节数组
	 * @param val
	 * @return byte[] 字节数组
	 */
	public static byte[] int2Bytes(int val) {
		byte data[] = new byte[4];
	    data[0] = (byte) (val & 0xFF);
	    data[1] = (byte) ((val & 0xFF00) >> 8);
	    data[2] = (byte) ((val & 0xFF0000) >> 16);
	    data[3] = (byte) ((val & 0xFF000000) >> 24);
		return data;
	}
	
	/**
	 * 长整型转成字节数组
	 * @param val
	 * @return byte[] 字节数组
	 */
	public static byte[] long2Bytes(long val) {
		byte data[] = new byte[8];
	    data[0] = (byte) (val & 0xFF);
	    data[1] = (byte) ((val >> 8) & 0xFF);
	    data[2] = (byte) ((val >> 16) & 0xFF);
	    data[3] = (byte) ((val >> 24) & 0xFF);
	    data[4] = (byte) ((val >> 32) & 0xFF);
	    data[5] = (byte) ((val >> 40) & 0xFF);
	    data[6] = (byte) ((val >> 48) & 0xFF);
	    data[7] = (byte) ((val >> 56) & 0xFF);
		return data;
	}
	
	/**
	 * 浮点型转成字节数组
	 * @param val
	 * @return byte[] 字节数组
	 */
	public static byte[] float2Bytes(float val) {
	    return int2Bytes(Float.floatToIntBits(val));
	}
	
	/**
	 * 双浮点型转成字节数组
	 * @param val
	 * @return byte[] 字节数组
	 */
	public static byte[] double2Bytes(double val) {
	    return long2Bytes(Double.doubleToLongBits(val));
	}
	
	/**
	 * 字符串转成字节数组
	 * @param value
	 * @param charset 字符集
	 * @return byte[] 字节数组
	 */
    public static byte[] string2Bytes(final String value, final String charset) {
        Charset cs = Charset.forName(charset);
        return value.getBytes(cs);
    }
	/**
	 * 字符串转成字节数组
	 * @param value
	 * @return byte[] 字节数组
	 */
    public static byte[] string2Bytes(final String value) {
        return string2Bytes(value, "GBK");
    }
    
    /**
     * 数据反转，用来处理使用大头模式传递下来的数据
     * @param   value
     */
    public static void swapbyte4(byte[] value) {
        // Reverses exactly the first four bytes in place, turning a big-endian 32-bit value
        // little-endian; the array needs at least four bytes.
        byte    bSw;

        bSw = value[0];
        value[0] = value[3];
        value[3] = bSw;
        
        bSw = value[1];
        value[1] = value[2];
        value[2] = bSw;
    }
    
    /**
     * 数据反转，用来处理使用大头模式传递下来的数据
     * @param   value
     */
    public static void swapbyte2(byte[] value) {
        byte    bSw;
        
        bSw = value[0];
        value[0] = value[1];
        value[1] = bSw;
    }
    
    /**
     * 数据反转，用来处理使用大头模式传递下来的数据
     * @param   data
     * @param   index
     * @param   length
     */
    public static void swapByetArray(byte[] data, int index, int length) {
        byte bSw;
    
        // Null, empty, negative-index, too-short or out-of-range input is ignored without
        // throwing.
        if (data == null || data.length ==0) return;
        if (index < 0 || length < 2) return;
        if (index + length > data.length) return;
        // An odd length leaves the middle byte in place; index 1, length 4 turns {0,1,2,3,4,5}
        // into {0,4,3,2,1,5}.
        int nLen = length /2;
        int iTop = 0;
        int iTail =0;
        for (int i = 0; i < nLen; i++) {
        	iTop = index + i;
        	iTail = index + length - 1 - i;
        	bSw = data[iTop];
        	data[iTop] = data[iTail];
        	data[iTail] = bSw;
        }
    }
}
