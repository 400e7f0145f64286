package com.example.zalrenix;

/**
 * A structure type for sending and receiving commands
 */
class SenderElem {
	public ElecActivity elecActivity;
	public byte bCmd;//Serial port communication command number
	/**
	 * This is a short, so it holds only -32768 to 32767.
	 */
	public short sOrder;//Sending command sequence
	public int   iTimeOut;//Command execution timeout (unit: ms)
}
