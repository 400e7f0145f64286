/*
 * Computes a geometric factor K for an electrode layout picked by a type code, from the first four
 * parameters and a position value pNum, and keeps K both as a float and as its string form. Each
 * constructor runs the calculation once, so later field changes do not update K. String input is
 * first turned into six floats, padded with zero. Type codes that match no case give K of 0.
 */
package com.example.zalrenix;

public class ComputedK {
	public float K = 0.0f;
	public String KtoString = null;
	
	ComputedK(int FacilitiesType,float[] ParamList,float pNum)
	{
		DoComputed(FacilitiesType, ParamList, pNum);
		KtoString = String.valueOf(K);
	}
	
	ComputedK(int FacilitiesType,String[] ParamList,float pNum)
	{
		// Float.valueOf throws NumberFormatException on an entry that is not a number, so the
		// object is never built in that case.
		float f[] = StringToFloat(ParamList);
		DoComputed(FacilitiesType, f, pNum);
		KtoString = String.valueOf(K);
	}
	
	//设备类型，测试常规参数
	private float DoComputed(int FacilitiesType,float[] ParamList,float pNum)
	{
		
		float MN =0,AB =0,A =0,B =0,C =0,D =0,M =0,N=0;
		float PI = 3.1415927f;

		 // These four reads come before the switch, so a float array shorter than four entries
		 // fails with ArrayIndexOutOfBoundsException even for types that use only A.
		 A = ParamList[0];
		 B = ParamList[1];
		 M = ParamList[2];
		 N = ParamList[3];
		switch (FacilitiesType) {
		
			case ElecApplication.T_4P_VES:
			case ElecApplication.T_QUADR_ID:
			// Example: A=10, B=1 gives PI*99*0.5/1, about 155.5; the three-point cases drop the
			// 0.5 and so give twice this.
			K = (float) (PI * (A*A - B*B)*0.5/B);
			break;
			case ElecApplication.T_3P_VES:
			K = PI * (A*A - B*B)/B;
			break;
			
			case ElecApplication.T_4P_PRFL:
			K = (float) (PI * (A*A - B*B)*0.5/B);
			break;
			case ElecApplication.T_3P_PRFL:
			K = PI * (A*A - B*B)/B;
			break;
			case ElecApplication.T_RECTGL:
//			K = 2Pi/[|1/AM-1/AN-1/BM+1/BN|]，测点位置为 pNum
			float f1 = (float)Math.pow(ParamList[2], 2);
			// f1 is the squared third parameter, so each term is one over a straight-line distance
			// whose other side is a sum of A, B and pNum.
			float f2 = 1/(float)Math.sqrt(Math.pow(A+pNum-B,2)+f1);	// 1/AM
			float f3 = 1/(float)Math.sqrt(Math.pow(A-pNum+B,2)+f1);	// 1/BM
			float f4 = 1/(float)Math.sqrt(Math.pow(A+pNum+B,2)+f1);	// 1/AN
			float f5 = 1/(float)Math.sqrt(Math.pow(A-pNum-B,2)+f1);	// 1/BN
			float Temp = Math.abs(f2-f4-f3+f5);
			K = 2*PI/Temp;		
			
			break;
			case ElecApplication.T_DIPOLE:
			K = (float) (PI*A*B*(Math.pow(B, 2)-1));
			break;
			case ElecApplication.T_IP_BUR:
//			K=Pi*AM*AN/MN，AM、AN 由余弦定理求得
			MN = Math.abs(pNum);
			AB = ParamList[0];
			C = ParamList[1];
			D = ParamList[2];	// 夹角(θ)
			// D goes straight into Math.cos, so the angle must be in radians.
			float k = (float) Math.sqrt((Math.pow((MN-C), 2)+Math.pow(AB, 2)-2*(MN-C)*AB*Math.cos(D)));
			float k2 =  (float) Math.sqrt((Math.pow((MN+C), 2)+Math.pow(AB, 2)-2*(MN+C)*AB*Math.cos(D)));					
			K = PI*k*k2/C;
			break;
			
			case ElecApplication.T_5P_VES:
			double kk = 1/Math.sqrt(Math.pow(A, 2)+Math.pow(B, 2));
			double kk2 = 1/Math.sqrt(Math.pow(A, 2)+Math.pow(M, 2));			
			K = (float) (2*PI/((M-B)/(M*B)-kk+kk2));
			break;

			case ElecApplication.T_2P_PRFL:
			K = 2*PI*A;
			
			break;			
			case ElecApplication.T_SET_K:
			K = A	;	
			break;
			
			case ElecApplication.T_SIP_DIP:
			K=PI * A * (B * B - 1);
			
			break;
			case ElecApplication.T_GRADIENT_LOG:
			K = 4*PI*A*(A+B)/B;
			break;
			case ElecApplication.T_POTENTIAL_LOG:
			K = 4*PI*A;
			break;
		default:
			K = 0;
			break;
		}
			
		return K; 
	}
	
	private float[] StringToFloat(String[] ParamList)
	{
		// The length is always six, whatever the input length; entries past six are ignored.
		float f[] = new float[6];
		for(int cnt=0; cnt<f.length; cnt++)
		{
			
			if(cnt<ParamList.length)
				f[cnt] = Float.valueOf(ParamList[cnt]);
			else
				f[cnt] = 0;
			
		}
		return f;
	}
	
}
