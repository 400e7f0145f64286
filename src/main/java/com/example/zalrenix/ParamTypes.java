package com.example.zalrenix;

//Instrument parameter types
/*
 * M[1...7]: Instrument range
 * G[1...7]: Amplifier of the corresponding range
 * D: The value of the DA decimal place
 * Jx: Model overhead
 * Js: Hardware version
 * ZPx and ZPy are the zero offset of the CV and CC acquisition in the DA non-subdivided 7-block state
 * Fs is the version number of the firmware
 * Th is the temperature at the time of the calibration normalized
 * Ps is the time of calibration
 */
class ParamTypes {
	/**
	 * These arrays start as null and must be allocated before they are indexed.
	 */
	public float[] fM1_7=null ;
	public float[] fG1_7 = null;
	public float[][] fDate = null;
		
	public float fipValue;
	public float fvpValue;
	public float frValue;
	
	public float fDValue;
	public float fJValue;
	public float fThValue;
	public float fZPValue;
	public float fPsValue;
}
