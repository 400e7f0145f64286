package com.example.zalrenix;

import android.support.v4.app.Fragment;
import java.io.FileNotFoundException;
import org.achartengine.model.XYSeries;

/**
* 测量类,处理测试流程
* 
*/
public class Measure extends Fragment{
	// 电子系统上下文
	private ElecContext mElecContext = null;
	/**
	 * Selects the plotted value: 0 SP, 1 ps, 2 M1, 3 G1, 4 TH, 5 D, 6 r, 7 ZP, 8 J; other values
	 * change no series.
	 */
	private int iShowType;
	private XYSeries mCurrentSeries;// 曲线数据系列
	/**
	 * Second series, used only when CpFlag is 3.
	 */
	private XYSeries mCurrentSeriesb;// 曲线数据系列
	private addPoint maddPoint;
	private updateCurveDate mupdateCurveDate;

    /**
     * Builds a point from the line's current state, places it in DataList after any entries with
     * the same point number and matching azimuths, writes files, updates the chart and refreshes
     * the views.
     */
    public void saveData(TLine tline) {
		// 准备存点数据,并写文件
		TLine.pointData ThisPoint = tline.mDataOper.creat();
		// 获取当前测试点号
		ThisPoint.PNum = tline.position;
		// 当前点数据的方位角,距离

		ThisPoint.Dis = tline.mHeadInfo.mHEAD.dis;
		
		for (int j = 0;j < ThisPoint.Polar.length-1;j++) {
			ThisPoint.Polar[j] = tline.Polar[j];
		}
		// The last azimuth slot is always taken from tline.Polar[4], not from the matching index,
		// so tline.Polar needs at least five entries.
		ThisPoint.Polar[ThisPoint.Polar.length-1] = tline.Polar[4];

		// 根据测量类型定义保存参数值
		int iLocation = 0;
		// The value list is rebuilt before getData, which copies ValueList into the saved record.
		tline.setValueList(tline.InitParamValueList(mElecContext, tline.mHeadInfo.mHEAD.CpFlag));
		// Second-set values (Paramsb) go into index 1 only for CpFlag 3 or device 11; otherwise
		// index 1 is left as created.
		if ((tline.mHeadInfo.mHEAD.CpFlag == 3) || (tline.mHeadInfo.mHEAD.testDev == 11) )
				iLocation = 1;
		ThisPoint.SP[0] = mElecContext.fSPValue;
		if (iLocation == 0) {
			ThisPoint.ps[0] = mElecContext.Paramsa.fPsValue;
			ThisPoint.M1[0] = mElecContext.Paramsa.fM1_7[0];
			ThisPoint.G1[0] = mElecContext.Paramsa.fG1_7[0];
			ThisPoint.TH[0] = mElecContext.Paramsa.fThValue;
			ThisPoint.D[0] = mElecContext.Paramsa.fDValue;
			ThisPoint.r[0] = mElecContext.Paramsa.frValue;
			ThisPoint.ZP[0] = mElecContext.Paramsa.fZPValue;
			ThisPoint.J[0] = mElecContext.Paramsa.fJValue;
		} else {
			ThisPoint.ps[0] = mElecContext.Paramsa.fPsValue;
			ThisPoint.M1[0] = mElecContext.Paramsa.fM1_7[0];
			ThisPoint.G1[0] = mElecContext.Paramsa.fG1_7[0];
			ThisPoint.TH[0] = mElecContext.Paramsa.fThValue;
			ThisPoint.D[0] = mElecContext.Paramsa.fDValue;
			ThisPoint.r[0] = mElecContext.Paramsa.frValue;
			ThisPoint.ZP[0] = mElecContext.Paramsa.fZPValue;
			ThisPoint.J[0] = mElecContext.Paramsa.fJValue;

			ThisPoint.ps[1] = mElecContext.Paramsb.fPsValue;
			ThisPoint.M1[1] = mElecContext.Paramsb.fM1_7[0];
			ThisPoint.G1[1] = mElecContext.Paramsb.fG1_7[0];
			ThisPoint.TH[1] = mElecContext.Paramsb.fThValue;
			ThisPoint.D[1] = mElecContext.Paramsb.fDValue;
			ThisPoint.r[1] = mElecContext.Paramsb.frValue;
			ThisPoint.ZP[1] = mElecContext.Paramsb.fZPValue;
			ThisPoint.J[1] = mElecContext.Paramsb.fJValue;
		}
		// 将测量数据写入数据链表中
		int lengh = tline.DataList.size();
		int bTestDev = tline.mHeadInfo.mHEAD.testDev;
		int bi = 0;
		int bOK = 0;
		// Counts entries with a smaller point number, assuming DataList is sorted by PNum
		// ascending; with sNum 4 the first entry of this point number is at index 4.
		int sNum = 0;//在数据链表中相同PNum项的开始位置
		// Device 9 matches on Polar[0] only; other devices need every azimuth except the last to
		// be equal.
		if (bTestDev != 9) {// 不是手工记录编号
			//遍历数据链表
			for (int i = 0;i < lengh;i++) {
				//找到同一点号
				if (tline.DataList.get(i).PNum == ThisPoint.PNum) {
					int j = 0;			
					for (j = 0;j < ThisPoint.Polar.length-1;j++) {//遍历点号下的极点附近方位角数据能否一一相等
						if (ThisPoint.Polar[j] != tline.DataList
								.get(i).Polar[j]) {
							break;					
						}
					}				
					if (j == ThisPoint.Polar.length-1) {//极点附近方位角数据全部一一相等
						// bi ends as the last index of the run of matching entries, and bOK counts
						// that run.
						bi = i;
						bOK += 1;
					} 
					else {
						if (bOK != 0)  
							break;//已找到同一点位同一极点的方位角，后续方位角不相等则结束遍历
					}
				} else {
					// Stops at the first larger point number, which relies on the ascending order.
					if (tline.DataList.get(i).PNum > ThisPoint.PNum) {
						// 已遇到比当前点号大的点位信息，结束遍历
						break;
					}
					sNum++;
				}
			}
		} else {
			for (int i = 0;i < lengh;i++) {		
				if (tline.DataList.get(i).PNum == ThisPoint.PNum) {
					if (tline.DataList.get(i).Polar[0] == ThisPoint.Polar[0]) {
						bi = i;
						bOK += 1;
					} 
					else {
						if (bOK != 0)
							break;
					}
				}
				else {
					if (tline.DataList.get(i).PNum > ThisPoint.PNum) {
						break;
					}
					sNum++;
				}
			}				
		}

		// 不为零则表示在链表中有重复的方位角数据
		if (bOK != 0) {// 存储数据
			// order is the list size before the insert, so TotalNum is the count after it, e.g. 7
			// entries give order 7 and TotalNum 8.
			ThisPoint.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = ThisPoint.order+1;		
			// 获取测量数据
			getData(tline,ThisPoint);
			// 将数据保存到文件中 文件记录区
			try {
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 2, tline);

			} catch (FileNotFoundException e) {
				// A missing file is only logged; the point is still charted and kept in memory.
				e.printStackTrace();
			}
			// 添加数据点的图形
			HandleNoCover(tline, ThisPoint, bi,sNum);
			// 保存数据到缓存data链表
			tline.setPointData(ThisPoint);
			// 显示界面上的数据
			SetValueView(tline);
			// With a match, the point is inserted right after the last matching entry, not over
			// it.
			SetConstView(tline);

		} else {
			ThisPoint.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = ThisPoint.order+1;
			// 获取测量数据
			getData(tline,ThisPoint);
			// 将数据保存到文件中
			try {
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w",
						(byte) 2, tline);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			// getData has already set p.Xpos, which the chart insert inside this call uses.
			HandleNewP(tline,ThisPoint,bi,sNum);

			// 存储数据
			tline.setPointData(ThisPoint);

			// 显示界面上的数据
				SetValueView(tline);
				SetConstView(tline);
		}
	   
	}
    
/**
 * 处理覆盖数据点的图形
 * 
 * @param p
 *            测量点数据 其中 如果存在某一个方位角和测量点号都相等的情况下 :点位数据就会发生覆盖
 *            不存在某一个方位角和测量点号都相等的情况下 : 点位数据不会发生覆盖
 *            注意：根据点位备注才可以区分这个测量点,所以覆盖的点位包含相同的点号和覆盖的方位角
 * @param Index
 *            第Index个数据
 */
public void HandleCover(TLine tline,TLine.pointData p, int Index, int sNum) {
	int LeftIndex = Index;

	int bTestDev = tline.mHeadInfo.mHEAD.testDev;
	if (bTestDev == 0 || bTestDev == 1 || bTestDev == 7 ||(bTestDev == 11)) {
		// For devices 0, 1, 7 and 11 the series is indexed from the first entry of this point
		// number, so list index 7 with sNum 5 is series index 2.
		LeftIndex = LeftIndex - sNum;
	}
	// 给部分图形点位设置新值
	switch (iShowType) {
	case 0:
		// Remove then add at the same index replaces the plotted point in place.
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.SP[0]);
		break;
	case 1:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.ps[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.ps[1]);
		}

		break;
	case 2:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.M1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.M1[1]);
		}

		break;
	case 3:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.G1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.G1[1]);
		}
		break;
	case 4:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.TH[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.TH[1]);
		}
		break;
	case 5:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.D[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.D[1]);
		}

		break;
	case 6:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.r[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.r[1]);
		}

		break;
	case 7:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.ZP[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.ZP[1]);
		}
		break;
	case 8:
		// 一发一收
		mCurrentSeries.remove(LeftIndex);
		maddPoint.add(mCurrentSeries,LeftIndex, p.Xpos, p.J[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			mCurrentSeriesb.remove(LeftIndex);
			maddPoint.add(mCurrentSeriesb,LeftIndex, p.Xpos, p.J[1]);
		}
		break;
	default:
		break;
	}
	// 修改对应数据链表结构中的数据
	tline.DataList.remove(Index);
	// Replaces the list entry at Index, keeping the list the same length as before.
	tline.DataList.add(Index, p);

	// 更新图形
	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();
	// For devices 0, 1, 7 and 11 the redraw range is the run of entries sharing p's point number
	// starting at sNum; e.g. sNum 3 with three such entries gives mstart 3 and mlengh 3. Other
	// devices redraw the whole list.
	if (bTestDev == 0 || bTestDev == 1 || bTestDev == 7 || (bTestDev == 11)) {
		LeftStartindex = sNum;
		RightEndIndex = 0;
		for (int i = LeftStartindex; i < tline.DataList.size(); i++) {
			if (tline.DataList.get(i).PNum == p.PNum) {
				RightEndIndex++;
			} else {
				break;
			}
		}
	}
	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.cover(tline,p, LeftStartindex, RightEndIndex);

}

/**
 * 本次更新的是上次保存数据的点号 参数: p测量点数据 Index第Index个数据
 */
public void HandleNoCover(TLine tline,TLine.pointData p, int Index, int sNum) {
	int LeftIndex = Index; 
	// 如果是该测试同一点号的项之前的 ,因为测试仪器的参数显示时是从数据链表的sNum索引开始每项递减查找相同点号的数据的
	int bTestDev = tline.mHeadInfo.mHEAD.testDev;
	if (bTestDev == 0 || bTestDev== 1 || bTestDev == 7 ||(bTestDev == 11)) {
		// Same shift as in HandleCover; the new point goes one place after the matched one in both
		// series and list.
		LeftIndex = LeftIndex - sNum;
	}
	// 给部分图形点位添加数据	
	switch (iShowType) {
	case 0:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.SP[0]);
		break;
	case 1:
		// 一发一收
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.ps[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.ps[1]);
		}
		break;
	case 2:
		// 一发一收
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.M1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.M1[1]);
		}
		break;
	case 3:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.G1[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.G1[1]);
		}
		break;
	case 4:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.TH[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.TH[1]);
		}
		break;
	case 5:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.D[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.D[1]);
		}
		break;
	case 6:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.r[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.r[1]);
		}
		break;
	case 7:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.ZP[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.ZP[1]);
		}
		break;
	case 8:
		maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.J[0]);
		// 二发二收
		if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
			maddPoint.add(mCurrentSeriesb,LeftIndex + 1, p.Xpos, p.J[1]);
		}
		break;
	default:
		break;
	}

	// 添加数据链表
	tline.DataList.add(Index + 1, p);

	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();

	if (bTestDev == 0 || bTestDev == 1 || bTestDev == 7 || (bTestDev == 11)) {
		LeftStartindex = sNum;
		RightEndIndex = 0;
		for (int i = LeftStartindex; i < tline.DataList.size(); i++) {
			// 如果点号相等则点的个数自加 1
			if (tline.DataList.get(i).PNum == p.PNum) {
				RightEndIndex++;
			} else {
				break;
			}
		}
	}
	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}
/**
 * 本次更新的是上次保存数据的点号 查找添加的数据位置
 * 
 * @param p
 *            测量点数据
 */
public void HandleSpNoCover(TLine tline, TLine.pointData p, int Index, int sNum) {
	// No sNum shift here: the series is indexed like the whole list and only SP is plotted.
	int LeftIndex = Index;
	
	// 给部分图形点位添加数据
	maddPoint.add(mCurrentSeries,LeftIndex + 1, p.Xpos, p.SP[0]);

	// 添加数据链表
	tline.DataList.add(Index + 1, p);

	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();

	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}
/**
 * 本次更新的是上次没保存数据的点号(相对于曲线图,并不是新增一条曲线) 参数: p测量点数据 Index第Index个数据
 */
public void HandleSpNewP(TLine tline,TLine.pointData p, int Index, int sNum) {
	int lengh = tline.DataList.size();
	int iSeriesIndex = 0;
	boolean bBreak = false;//在遍历完之前就找到比当前点号大或横坐标更大的点位信息
	int i;
	// The insertion point is the first entry from sNum with a larger point number or a larger
	// Xpos, which keeps the list ordered by PNum and then Xpos.
	for (i = sNum; i < lengh; i++) {

		// 上次保存数据的点号PNum小于消息的PNum
		if ((p.PNum < tline.DataList.get(i).PNum)) {
			bBreak = true;
			break;
		} else {
			if (p.Xpos < tline.DataList.get(i).Xpos) {
				bBreak = true;
				
				break;
			}
		}
	}

	if ((i == lengh) || bBreak == true) {

		// 给部分图形点位添加数据
		maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.SP[0]);
		// 添加数据链表
		tline.DataList.add(i, p);
	}

	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();

	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}

/**
 * 本次更新的是上次没保存数据的点号(相对于曲线图,并不是新增一条曲线) 参数: p测量点数据 Index第Index个数据
 */
public void HandleNewP(TLine tline,TLine.pointData p, int Index, int sNum) {
	int lengh = tline.DataList.size();// 数据链表所有点数据长度
	int iSeriesIndex = 0;
	// For these devices the series starts at the first entry of this point number, so list
	// position i maps to series position i - sNum; e.g. i 6 and sNum 4 give series index 2.
	if ((tline.mHeadInfo.mHEAD.testDev == 0)
			|| (tline.mHeadInfo.mHEAD.testDev == 1)
			|| (tline.mHeadInfo.mHEAD.testDev == 7) || (tline.mHeadInfo.mHEAD.testDev == 11))
		iSeriesIndex = sNum;
	boolean bBreak = false;
	int i;
	// With an empty list, or sNum equal to the size, the loop does not run and the point is
	// appended at index sNum.
	for (i = sNum; i < lengh; i++) {
		// 上次保存数据的点号PNum小于消息的PNum
		if (p.PNum < tline.DataList.get(i).PNum) {
			bBreak = true;
			break;
		} else {
			if (p.Xpos < tline.DataList.get(i).Xpos) {
				bBreak = true;
				break;
			}
		}
	}

	if ((i == lengh) || bBreak == true) {
		// 给部分图形点位添加数据
			switch (iShowType) {
			case 0:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.SP[0]);
				break;
			case 1:
				// 一发一收
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.ps[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.ps[1]);
				}
				break;
			case 2:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.M1[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.M1[1]);
				}
				break;
			case 3:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.G1[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.G1[1]);
				}
				break;
			case 4:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.TH[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.TH[1]);
				}
				break;
			case 5:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.D[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.D[1]);
				}
				break;
			case 6:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.r[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.r[1]);
				}
				break;
			case 7:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.ZP[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.ZP[1]);
				}
				break;
			case 8:
				maddPoint.add(mCurrentSeries,i-iSeriesIndex, p.Xpos, p.J[0]);
				// 二发二收
				if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
					maddPoint.add(mCurrentSeriesb,i-iSeriesIndex, p.Xpos, p.J[1]);
				}
				break;
			default:
				break;
			}



		// 添加数据链表
		tline.DataList.add(i, p);
	}
	

	int LeftStartindex = 0;
	int RightEndIndex = tline.DataList.size();
	// Redraw range as in HandleCover: the run of entries with p's point number from sNum, or the
	// whole list for other devices.
	if ((tline.mHeadInfo.mHEAD.testDev == 0)
			|| (tline.mHeadInfo.mHEAD.testDev == 1)
			|| (tline.mHeadInfo.mHEAD.testDev == 7) || (tline.mHeadInfo.mHEAD.testDev == 11)) {
		LeftStartindex = sNum;
		RightEndIndex = 0;
		for (i = LeftStartindex; i < tline.DataList.size(); i++) {
			// 如果点号相等则点的个数自加 1
			if (tline.DataList.get(i).PNum == p.PNum) {
				RightEndIndex++;
			} else {
				break;
			}
		}
	}
	tline.mstart = LeftStartindex;
	tline.mlengh = RightEndIndex;
	mupdateCurveDate.add(tline,p, LeftStartindex, RightEndIndex);
}

/**
 * 获取当前测量点的数据
 * 
 * @param p
 *            测量点数据,同时设置其横坐标Xpos
 */
public void getData(TLine tline,TLine.pointData p) {
	// 数据整理
	ElecContext mElecContext = ElecApplication.getCmdProc().mElecContext;
	// The content record is reset before the fields below fill it.
	tline.mContent.init();
	// 数据有效
	
	tline.mContent.mData.order = p.order;
	int bTestDev = tline.mHeadInfo.mHEAD.testDev;
	// Xpos is Polar[0] for devices 0, 1 and 11, the mean of Polar[1] and Polar[2] for device 7 (10
	// and 20 give 15), and the point number otherwise.
	if (bTestDev == 0 || bTestDev == 1 || bTestDev == 11
			) {
		p.Xpos = p.Polar[0];
	} else if(bTestDev == 7) {
		p.Xpos = (p.Polar[1] + p.Polar[2]) / 2.00f;
	} else {
			p.Xpos = p.PNum;//将点号作为横坐标
		}
	tline.mContent.mData.pNum = p.PNum;
	tline.mContent.mData.DIS = p.Dis;
	tline.mContent.mData.XPOS = p.Xpos;
	// 根据测量的类型 需要检测的数据
	int lenth = tline.ValueList.size();
	for (int i = 0; i < lenth; i++) {
		// Date must have at least as many slots as ValueList has values.
		tline.mContent.mData.Date[i] = tline.ValueList.get(i).floatValue();
	}
	// 读取扫描的波形数据
	lenth = mElecContext.Paramsa.fDate[0].length;//返回数组fDate的长度
	for (int i = 0; i < lenth; i++) {
		tline.mContent.mData.secData[i] = mElecContext.Paramsa.fDate[0][i];
	}
	// 二发二收扫描的波形数据
	if (tline.ValueList.size() > 23) { //返回链表的长度
		for (int i = 0, j = 500; i < lenth; i++, j++) {
			tline.mContent.mData.secData[j] = mElecContext.Paramsb.fDate[0][i];
		}
	}

	// 方位角数据
	lenth = tline.mHeadInfo.mHEAD.Polar.length;
	// Copies as many azimuths as the header array holds, so tline.Polar and mData.Polar must be at
	// least that long.
	for (int i = 0; i < lenth; i++) {
		tline.mContent.mData.Polar[i] = tline.Polar[i];
	}

}
}
