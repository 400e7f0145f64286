/*
 * A plain holder for one measurement's settings: sampling mode, array type, power mode, power
 * cycle and start time. It also keeps two preallocated parameter sets (Params starts null), a
 * view-drawing bit mask, and the measured resistance, voltage and SP values.
 */
package com.example.zalrenix;

class ElecContext {
	public int iSampMod=1;  //定义为：1是补偿，2小极距长电极，3大极距长电极，4超化法；
	public int iDevType;    //阵列装置类型；0是AMNB，1 121212 2 123434，3 MA1N1B1A2N2B2 4 MA1B1AN1A2B2N2B
	public int iPowerMod; //供电模式，1电阻率，2激电   
	public int iPowerCycle;  //供电周期，1=2S，2=4S，3=8S，4=16S，5=32S,6=64S;
	public int  iSampStartT=200;
	ParamTypes Params=null;
	ParamTypes Paramsa=new ParamTypes();
	ParamTypes Paramsb=new ParamTypes();
	int setViewBits=2047; 	 //各视图绘制状态1024+512+256+128+64+32+16+8+4+2+1
	public float fRValue;
	public float fVolValue;
	public float fSPValue;
	public float[] spdata= new float[500];
	
	
	
}
