/*
 * Builds two parallel lists for showing one or two parameter sets: InitParamStrList fills display
 * format patterns and InitParamValueList fills the matching numbers from an ElecContext. Both take
 * the same type code and produce entries in the same order, SP, VP, IP, ρs, M1 to M7, G1 to G7,
 * TH, D, r, ZP and J, so entry i of one list carries the placeholder for entry i of the other.
 * Types 3 and 6 yield two blocks of 23 entries, 46 in all, and every other type yields one block
 * of 23. Each method clears its list first, so the two calls can be made in either order.
 */
package com.example.zalrenix;

import java.util.ArrayList;

/*
 * 与参数设置相关的功能函数
 */
public class SetParamValue {
	
	/**
	 * Fills ParamStrList with printf-style patterns whose labels carry a suffix picked by type,
	 * and appends a second block with another suffix only for types 3 and 6.
	 */
	public void InitParamStrList(ArrayList<String> ParamStrList,byte type)
	{
		// Types 1 and 3 share the suffix "a", and types 4 and 6 share "_h". Types 3 and 6 switch
		// to "b" and "_l" further down for their second block.
		String suffix = null;
		
		if(type==0)
		{
			suffix = "";
		}
		else if(1 == type)
		{
			suffix = "a";
		}
		else if(2 == type)
		{
			suffix = "b";

		}
		else if(3 == type)
		{
			suffix = "a";
		}
		else if(4 == type)
		{
			suffix = "_h";
		}
		else if(5 == type)
		{
			suffix = "_l";
		}
		else if(6 == type)
		{
			suffix = "_h";
		}
		
		// Clearing first makes a repeated call replace the previous patterns rather than append to
		// them.
		ParamStrList.clear();
		
		// Each pattern holds one float placeholder. For example, type 1 with the value 1.5 formats
		// as " SPa: 1.500 mV".
		ParamStrList.add(" SP" + suffix + ": %.3f mV");
		ParamStrList.add(" VP" + suffix + ": %.3f mV");
		ParamStrList.add(" IP" + suffix + ": %.3f mA");
		ParamStrList.add(" ρs" + suffix + ": %.2f Ω.m");
		ParamStrList.add(" M1" + suffix + ": %.2f");
		ParamStrList.add(" M2" + suffix + ": %.2f");
		ParamStrList.add(" M3" + suffix + ": %.2f");
		ParamStrList.add(" M4" + suffix + ": %.2f");
		ParamStrList.add(" M5" + suffix + ": %.2f");
		ParamStrList.add(" M6" + suffix + ": %.2f");
		ParamStrList.add(" M7" + suffix + ": %.2f");
		ParamStrList.add(" G1" + suffix + ": %.2f");
		ParamStrList.add(" G2" + suffix + ": %.2f");
		ParamStrList.add(" G3" + suffix + ": %.2f");
		ParamStrList.add(" G4" + suffix + ": %.2f");		
		ParamStrList.add(" G5" + suffix + ": %.2f");
		ParamStrList.add(" G6" + suffix + ": %.2f");
		ParamStrList.add(" G7" + suffix + ": %.2f");
		// TH is shown with no decimals and r with six. The value list needs no rounding because
		// the pattern does it.
		ParamStrList.add(" TH" + suffix + ": %.0f");
		ParamStrList.add(" D" + suffix + ": %.2f");
		ParamStrList.add(" r" + suffix + ": %.6f");
		ParamStrList.add(" ZP" + suffix + ": %.2f");
		ParamStrList.add(" J" + suffix + ": %.2f");	
		
		// types 3 and 6 list a second parameter set
		if(3 == type)
		{
			suffix = "b";
		}else if(type == 6)
		{
			suffix = "_l";
		}else
		{
			// Types other than 3 and 6 stop here with 23 patterns.
			return;
		}
		// The second block repeats the first in the same order, so index 23 + k names the same
		// quantity as index k.
		ParamStrList.add(" SP" + suffix + ": %.3f mV");
		ParamStrList.add(" VP" + suffix + ": %.3f mV");
		ParamStrList.add(" IP" + suffix + ": %.3f mA");
		ParamStrList.add(" ρs" + suffix + ": %.2f Ω.m");
		ParamStrList.add(" M1" + suffix + ": %.2f");
		ParamStrList.add(" M2" + suffix + ": %.2f");
		ParamStrList.add(" M3" + suffix + ": %.2f");
		ParamStrList.add(" M4" + suffix + ": %.2f");
		ParamStrList.add(" M5" + suffix + ": %.2f");
		ParamStrList.add(" M6" + suffix + ": %.2f");
		ParamStrList.add(" M7" + suffix + ": %.2f");
		ParamStrList.add(" G1" + suffix + ": %.2f");
		ParamStrList.add(" G2" + suffix + ": %.2f");
		ParamStrList.add(" G3" + suffix + ": %.2f");
		ParamStrList.add(" G4" + suffix + ": %.2f");		
		ParamStrList.add(" G5" + suffix + ": %.2f");
		ParamStrList.add(" G6" + suffix + ": %.2f");
		ParamStrList.add(" G7" + suffix + ": %.2f");
		ParamStrList.add(" TH" + suffix + ": %.0f");
		ParamStrList.add(" D" + suffix + ": %.2f");
		ParamStrList.add(" r" + suffix + ": %.6f");
		ParamStrList.add(" ZP" + suffix + ": %.2f");
		ParamStrList.add(" J" + suffix + ": %.2f");
	}
	
	/**
	 * Fills ParamValueList with the numbers that match the patterns from InitParamStrList for the
	 * same type. It reads Paramsb for type 5, Paramsa for every other type, and Paramsa followed
	 * by Paramsb for types 3 and 6.
	 */
	public void InitParamValueList(ArrayList<Float> ParamValueList,ElecContext mElecContext,byte type)
	{
		// Clearing keeps the length at 23 or 46, matching the pattern list, no matter what the
		// list held before.
		ParamValueList.clear();
		
		// Type 5 has only one block, and that block is taken from Paramsb rather than Paramsa.
		if(5 == type)
		{
			// SP is read from the context itself, not from a parameter set, so every block shows
			// the same SP value.
			ParamValueList.add(mElecContext.fSPValue);
			ParamValueList.add(mElecContext.Paramsb.fvpValue);
			ParamValueList.add(mElecContext.Paramsb.fipValue);
			ParamValueList.add(mElecContext.Paramsb.fPsValue);
			ParamValueList.add(mElecContext.Paramsb.fM1_7[0]);
			ParamValueList.add(mElecContext.Paramsb.fM1_7[1]);
			ParamValueList.add(mElecContext.Paramsb.fM1_7[2]);
			ParamValueList.add(mElecContext.Paramsb.fM1_7[3]);
			ParamValueList.add(mElecContext.Paramsb.fM1_7[4]);
			ParamValueList.add(mElecContext.Paramsb.fM1_7[5]);
			ParamValueList.add(mElecContext.Paramsb.fM1_7[6]);
			ParamValueList.add(mElecContext.Paramsb.fG1_7[0]);
			ParamValueList.add(mElecContext.Paramsb.fG1_7[1]);
			ParamValueList.add(mElecContext.Paramsb.fG1_7[2]);
			ParamValueList.add(mElecContext.Paramsb.fG1_7[3]);
			ParamValueList.add(mElecContext.Paramsb.fG1_7[4]);
			ParamValueList.add(mElecContext.Paramsb.fG1_7[5]);
			ParamValueList.add(mElecContext.Paramsb.fG1_7[6]);
			ParamValueList.add(mElecContext.Paramsb.fThValue);
			ParamValueList.add(mElecContext.Paramsb.fDValue);
			ParamValueList.add(mElecContext.Paramsb.frValue);
			ParamValueList.add(mElecContext.Paramsb.fZPValue);
			ParamValueList.add(mElecContext.Paramsb.fJValue);
		}else
		{
			ParamValueList.add(mElecContext.fSPValue);
			ParamValueList.add(mElecContext.Paramsa.fvpValue);
			ParamValueList.add(mElecContext.Paramsa.fipValue);
			ParamValueList.add(mElecContext.Paramsa.fPsValue);
			ParamValueList.add(mElecContext.Paramsa.fM1_7[0]);
			ParamValueList.add(mElecContext.Paramsa.fM1_7[1]);
			ParamValueList.add(mElecContext.Paramsa.fM1_7[2]);
			ParamValueList.add(mElecContext.Paramsa.fM1_7[3]);
			ParamValueList.add(mElecContext.Paramsa.fM1_7[4]);
			ParamValueList.add(mElecContext.Paramsa.fM1_7[5]);
			ParamValueList.add(mElecContext.Paramsa.fM1_7[6]);
			ParamValueList.add(mElecContext.Paramsa.fG1_7[0]);
			ParamValueList.add(mElecContext.Paramsa.fG1_7[1]);
			ParamValueList.add(mElecContext.Paramsa.fG1_7[2]);
			ParamValueList.add(mElecContext.Paramsa.fG1_7[3]);
			ParamValueList.add(mElecContext.Paramsa.fG1_7[4]);
			ParamValueList.add(mElecContext.Paramsa.fG1_7[5]);
			ParamValueList.add(mElecContext.Paramsa.fG1_7[6]);
			ParamValueList.add(mElecContext.Paramsa.fThValue);
			ParamValueList.add(mElecContext.Paramsa.fDValue);
			ParamValueList.add(mElecContext.Paramsa.frValue);
			ParamValueList.add(mElecContext.Paramsa.fZPValue);
			ParamValueList.add(mElecContext.Paramsa.fJValue);
			
			// Types 3 and 6 append Paramsb in the same order as the first block, which gives 46
			// values that line up with the 46 patterns.
			if(type == 3 || type == 6)
			{
				ParamValueList.add(mElecContext.fSPValue);
				ParamValueList.add(mElecContext.Paramsb.fvpValue);
				ParamValueList.add(mElecContext.Paramsb.fipValue);
				ParamValueList.add(mElecContext.Paramsb.fPsValue);
				ParamValueList.add(mElecContext.Paramsb.fM1_7[0]);
				ParamValueList.add(mElecContext.Paramsb.fM1_7[1]);
				ParamValueList.add(mElecContext.Paramsb.fM1_7[2]);
				ParamValueList.add(mElecContext.Paramsb.fM1_7[3]);
				ParamValueList.add(mElecContext.Paramsb.fM1_7[4]);
				ParamValueList.add(mElecContext.Paramsb.fM1_7[5]);
				ParamValueList.add(mElecContext.Paramsb.fM1_7[6]);
				ParamValueList.add(mElecContext.Paramsb.fG1_7[0]);
				ParamValueList.add(mElecContext.Paramsb.fG1_7[1]);
				ParamValueList.add(mElecContext.Paramsb.fG1_7[2]);
				ParamValueList.add(mElecContext.Paramsb.fG1_7[3]);
				ParamValueList.add(mElecContext.Paramsb.fG1_7[4]);
				ParamValueList.add(mElecContext.Paramsb.fG1_7[5]);
				ParamValueList.add(mElecContext.Paramsb.fG1_7[6]);
				ParamValueList.add(mElecContext.Paramsb.fThValue);
				ParamValueList.add(mElecContext.Paramsb.fDValue);
				ParamValueList.add(mElecContext.Paramsb.frValue);
				ParamValueList.add(mElecContext.Paramsb.fZPValue);
				ParamValueList.add(mElecContext.Paramsb.fJValue);
			}
		}
	}

}
