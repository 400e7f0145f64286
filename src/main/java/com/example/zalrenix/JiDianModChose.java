/*
 * Turns a sampled waveform into diagnostic parameters for sampling modes 1 to 5. GetSampWidth and
 * GetSampStartTime lay out seven sample segments. GetM1_7 averages each segment into M1..M7,
 * scaled by 100/vp. GetOtherParam then derives TH, ZP, D, J and r from the samples, those M values
 * and vp. No state changes between calls, and an unknown mode gives null layouts.
 */
package com.example.zalrenix;

//机电设备诊断模块选择类
public class JiDianModChose {

	/**
	 * Final fields with constant initializers are constant variables, which lets them serve as
	 * case labels in the switches below.
	 */
	private final int iSampMod1 = 1;
	private final int iSampMod2 = 2;
	private final int iSampMod3 = 3;
	private final int iSampMod4 = 4;
	private final int iSampMod5 = 5;

	// 根据采样模式给出各采样段的采样宽度
	public int[] GetSampWidth(int SampMod) {
		int[] SampWidth = new int[7];

		switch (SampMod) {
		case iSampMod1:
			SampWidth[0] = 4;
			SampWidth[1] = 8;
			SampWidth[2] = 8;
			SampWidth[3] = 8;
			SampWidth[4] = 8;
			SampWidth[5] = 8;
			SampWidth[6] = 8;
			break;
		case iSampMod2:
			SampWidth[0] = 2;
			SampWidth[1] = 4;
			SampWidth[2] = 8;
			SampWidth[3] = 16;
			SampWidth[4] = 16;
			SampWidth[5] = 16;
			SampWidth[6] = 16;
			break;
		case iSampMod3:
			SampWidth[0] = 4;
			SampWidth[1] = 8;
			SampWidth[2] = 16;
			SampWidth[3] = 32;
			SampWidth[4] = 32;
			SampWidth[5] = 32;
			SampWidth[6] = 32;
			break;
		case iSampMod4:
			SampWidth[0] = 8;
			SampWidth[1] = 16;
			SampWidth[2] = 32;
			SampWidth[3] = 64;
			SampWidth[4] = 64;
			SampWidth[5] = 64;
			SampWidth[6] = 64;
			break;
		case iSampMod5:
			SampWidth[0] = 16;
			SampWidth[1] = 32;
			SampWidth[2] = 64;
			SampWidth[3] = 128;
			SampWidth[4] = 128;
			SampWidth[5] = 128;
			SampWidth[6] = 128;
			break;
		// Callers test for null to detect an unsupported mode.
		default:
			SampWidth = null;
			break;
		}

		return SampWidth;
	}

	// 根据采样模式和M1触发位置给出各采样段的起始序号
	public int[] GetSampStartTime(int SampMod, int SampStartTime) {
		int[] SampT = new int[7];

		switch (SampMod) {
		case iSampMod1:
			// Mode 1 uses fixed start indices and ignores SampStartTime.
			SampT[0] = 20;
			SampT[1] = 30;
			SampT[2] = 50;
			SampT[3] = 92;
			SampT[4] = 192;
			SampT[5] = 292;
			SampT[6] = 392;
			break;
		case iSampMod2:
		case iSampMod3:
		case iSampMod4:
		case iSampMod5:
			int SampWidth[] = GetSampWidth(SampMod);

			for (int i = 0; i < 7; i++) {
				// Segment 0 starts at SampStartTime/10 rounded up, e.g. 95 gives 10; each later
				// segment starts where the previous ends, so mode 2 gives 10,12,16,24,40,56,72.
				if (i == 0)
					SampT[i] = (SampStartTime + 9) / 10;
				else
					SampT[i] = SampT[i - 1] + SampWidth[i - 1];
			}
			break;
		default:
			SampT = null;
			break;
		}

		return SampT;
	}

	// 取七段的平均值M1~M7，均乘100后除以vp
	public float[] GetM1_7(float[] fDate, int SampMod, int iPowerTime,
			int SampStartTime, float vp) {

		int SampT[] = GetSampStartTime(SampMod, SampStartTime);
		int[] SampWidth = GetSampWidth(SampMod);

		float[] fM1_7 = new float[7];

		// Zero vp or an unknown mode returns all zeros rather than dividing by zero or indexing
		// null.
		if ((vp == 0) || (SampT == null) || (SampWidth == null)) {
			return fM1_7;
		}

		for (int i = 0; i < 7; i++) {
			int temp = SampT[i] + SampWidth[i];
			// A segment ending past iPowerTime*100 or index 500 stops the loop, leaving it and
			// later entries 0; mode 1 with iPowerTime 3 stops at segment 6 (392+8=400>300).
			if ((temp > iPowerTime * 100) || (temp > 500)) {
				break;
			}

			for (int j = SampT[i]; j < temp; j++) {
				fM1_7[i] = fM1_7[i] + fDate[j];
			}
			fM1_7[i] = (fM1_7[i] / SampWidth[i]) * 100 / vp;
		}

		if (Math.abs(fM1_7[0]) >= Math.abs(fM1_7[1])) {
			return fM1_7;
		}

		// 后移M1的起点，直到|M1|不小于|M2|
		for (int st = SampT[0];;) {
			st = st + 1;
			if (st > SampT[1]) {
				fM1_7[0] = fM1_7[1] * 1.005F;
				return fM1_7;
			} else {
				int temp = st + SampWidth[0];
				if ((temp > iPowerTime * 100) || (temp > 500)) {
					fM1_7[0] = fM1_7[1] * 1.005F;
					return fM1_7;
				} else {
					fM1_7[0] = 0;
					for (int j = st; j < temp; j++) {
						fM1_7[0] = fM1_7[0] + fDate[j];
					}
					fM1_7[0] = (fM1_7[0] / SampWidth[0]) * 100 / vp;
					if (Math.abs(fM1_7[0]) >= Math.abs(fM1_7[1]))
						break;
				}
			}
		}

		return fM1_7;
	}

	// 获取其他机电设备诊断参数
	public float[] GetOtherParam(float[] date, float vp, float fM1_7[],
			int SampMod, int SampStartTime) {

		float OtherParam[]; // 0-TH,1-ZP,2-D,3-J,4-r

		OtherParam = new float[5];

		float Sum = GetSum(date);
		// DVMI is the mean of samples 20..23, so date needs at least 24 entries.
		float DVMI = (date[20] + date[21] + date[22] + date[23]) / 4;

		// TH is computed first because ZP uses it.
		OtherParam[0] = GetTH(date, DVMI, fM1_7, SampMod, SampStartTime, vp);
		OtherParam[1] = GetZP(fM1_7[0], OtherParam[0]);
		OtherParam[2] = GetD(DVMI, Sum);
		OtherParam[3] = GetJ(vp, Sum);
		OtherParam[4] = Getr(fM1_7, SampMod);

		return OtherParam;
	}

	// TH-其他机电设备诊断参数，单位为ms
	public float GetTH(float[] date, float DVMI, float FM1_7[], int SampMod,
			int SampStartTime, float vp) {

		int[] SampT = GetSampStartTime(SampMod, SampStartTime);
		int[] SampWidth = GetSampWidth(SampMod);

		// The crossing threshold is half of DVMI.
		float th = DVMI / 2;

		float[] fM1_7 = new float[7];

		int f = 0;

		// Undoes the 100/vp scaling up to the first zero M value; f ends as the last index before
		// that zero.
		for (int i = 0; i < 7; i++) {
			fM1_7[i] = FM1_7[i];
			if (fM1_7[i] == 0) {
				break;
			}
			f = i;
			fM1_7[i] = fM1_7[i] * vp / 100;
		}

		int m = 5;
		int size = date.length;
		int equ = 10;

		// 10 is the sentinel for no segment mean exactly equal to the threshold.
		for (int i = 0; i <= f; i++) {
			if (fM1_7[i] == th) {
				equ = i;
				break;
			}
		}

		if (equ != 10) {
			int i;
			int s;
			int e;
			int le;

			s = SampT[equ];
			e = SampT[equ] + SampWidth[equ];

			// Short spans test single samples; longer ones test 5-sample moving averages, then
			// single samples in the tail a full window cannot cover. An index converts as
			// (i-21)*10, e.g. 31 gives 100.
			if ((e - s) < m) {
				for (i = s; i < e; i++) {
					if (date[i] <= th) {
						return (i - 21) * 10;
					}
				}
				return (e - 1 - 20) * 10;
			} else {
				le = e - m + 1;
				for (i = s; i < le; i++) {
					float d = 0;
					for (int j = 0; j < m; j++) {
						d = d + date[i + j];
					}
					if (d / m <= th) {
						return (i - 21) * 10;
					}
				}

				for (i = le; i < e; i++) {
					if (date[i] <= th) {
						return (i - 21) * 10;
					}
				}
				return (e - 1 - 21) * 10;
			}

		} else {
			int pos = 10;
			// Finds the first adjacent pair of segment means that crosses from above to below the
			// threshold.
			for (int i = 0; i < f; i++) {
				if (fM1_7[i] > th && fM1_7[i + 1] < th) {
					pos = i;
					break;
				}
			}

			// With no crossing, the search runs from the last nonzero segment to the end of the
			// data.
			if (pos == 10) {
				if ((size - SampT[f]) >= m) {
					int s = SampT[f];
					int e = size;
					int i;
					int le;

					if ((e - s) < m) {
						for (i = s; i < e; i++) {
							if (date[i] <= th) {
								return (i - 21) * 10;
							}
						}
						return (e - 1 - 20) * 10;
					} else {
						le = e - m + 1;
						for (i = s; i < le; i++) {
							float d = 0;
							for (int j = 0; j < m; j++) {
								d = d + date[i + j];
							}
							if (d / m <= th) {
								return (i - 21) * 10;
							}
						}

						for (i = le; i < e; i++) {
							if (date[i] <= th) {
								return (i - 21) * 10;
							}
						}
						return (e - 1 - 21) * 10;
					}
				} else {
					for (int i = SampT[f]; i < size; i++) {
						if (date[i] <= th) {
							return (i - 21) * 10;
						}
					}
					return (size - 1 - 21) * 10;
				}
			} else {
				// A crossing searches across segments pos and pos+1 together.
				int s = SampT[pos];
				int e = SampT[pos + 1] + SampWidth[pos + 1];
				int i;
				int le;

				if ((e - s) < m) {
					for (i = s; i < e; i++) {
						if (date[i] <= th) {
							return (i - 21) * 10;
						}
					}
					return (e - 21) * 10;
				} else {
					le = e - m + 1;
					for (i = s; i < le; i++) {
						float d = 0;
						for (int j = 0; j < m; j++) {
							d = d + date[i + j];
						}
						if (d / m <= th) {
							return (i - 21) * 10;
						}
					}

					for (i = le; i < e; i++) {
						if (date[i] <= th) {
							return (i - 21) * 10;
						}
					}
					return (e - 21) * 10;
				}
			}
		}

	}

	// ZP-其他机电设备诊断参数
	public float GetZP(float M1, float TH) {
		// For example, M1 200 and TH 100 give 15.
		return (float) (0.75 * M1 * TH / 1000);
	}

	// D-其他机电设备诊断参数
	public float GetD(float DVMI, float sum) {
		float D = 0;
		if (DVMI != 0) {
			D = sum / DVMI;
		}
		return D;
	}

	// J-其他机电设备诊断参数
	public float GetJ(float vp, float sum) {
		float J = 0;
		if (vp != 0) {
			J = sum / vp;
		}

		return J;
	}

	// 面积 Sum
	public float GetSum(float[] date) {

		float Sum = 0;
		int j = date.length;

		// Mean of samples from index 20 onward, times 100; date must be longer than 20.
		for (int i = 20; i < j; i++) {
			Sum = Sum + date[i];
		}

		return 100 * Sum / (j - 20);
	}

	// SampMod为1时，计算线性相关度r
	public float Getr(float[] fM1_7, int SampMod) {

		float r = 0;
		int i;
		int n = 7;

		// r is computed only for mode 1; other modes return 0.
		if (SampMod == iSampMod1) {
			int sampwidth[] = GetSampWidth(SampMod);
			// Start 0 is passed because mode 1 ignores it.
			int sampST[] = GetSampStartTime(SampMod, 0);
			float logt[];
			float f1, f2, f3, f4, temp, k, b;

			logt = new float[n];

			for (i = 0; i < n; i++) {
				// Log of each segment's end index over 100, e.g. segment 0 ends at 24, giving
				// log10(0.24).
				logt[i] = (float) Math.log10(((float) (sampST[i] + sampwidth[i]))
						/ 100);
			}

			f1 = 0;
			for (i = 0; i < n; i++) {
				f1 = f1 + fM1_7[i] * logt[i];
			}

			f2 = 0;
			for (i = 0; i < n; i++) {
				f2 = f2 + fM1_7[i];
			}

			f3 = 0;
			for (i = 0; i < n; i++) {
				f3 = f3 + logt[i];
			}

			f4 = 0;
			for (i = 0; i < n; i++) {
				f4 = f4 + logt[i] * logt[i];
			}

			// Least-squares fit of M against logt; the flipped denominator makes k the negated
			// slope, so the fitted value is b - k*logt, while b is the intercept.
			k = (n * f1 - f2 * f3) / (f3 * f3 - n * f4);

			b = (f1 * f3 - f2 * f4) / (f3 * f3 - n * f4);

			temp = 0;
			for (i = 0; i < n; i++) {
				float powf = fM1_7[i] + logt[i] * k - b;
				temp = temp + powf * powf;
			}

			if (f2 == 0) {
				return 0;
			} else {
				// Root of n times the squared residual sum, as a percentage of the M sum.
				r = (float) (Math.sqrt(n * temp) * 100 / f2);
			}
		}
		return r;
	}

}
