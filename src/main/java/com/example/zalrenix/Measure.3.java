package com.example.zalrenix;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrenix.convert.VESDat;
import com.zalrenix.tools.AndroidShare;
import com.zalrenix.tools.RefreshFileUtils;
import com.zalrenix.tools.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Measure extends Fragment {
	private ElecContext mElecContext;
	
	// 测量参数数据显示
	private TextView m_ShowValueView;
	
	// 装置参数等全局常量及当前点、历史点数据显示
	private TextView m_ShowConstView,txt_pre_title,txt_pre,txt_cur_title,txt_cur,
	txt_last1_title,txt_last1,txt_last2_title,txt_last2;

	double[] Min0Vs = null;
	double[] Max0Vs = null;

	/**
	 * When CpFlag is not 3, only the first half of Date is returned by integer division. For
	 * example, 20 entries give 10 values and 21 entries also give 10.
	 */
	public ArrayList<Float> Content2list(TLine tline) {
		ArrayList<Float> ParamValueList = new ArrayList<Float>();
		ParamValueList.clear();
		int num = 0;
		num = tline.mContent.mData.Date.length;
		if (tline.mHeadInfo.mHEAD.CpFlag != 3) {
			num = num / 2;
		}
		for (int i = 0; i < num; i++) {
			ParamValueList.add(tline.mContent.mData.Date[i]);
		}
		return ParamValueList;
	}

	public void SetValueView(TLine tline) {
		// A null line clears the text but leaves title visibility unchanged.
		if (tline == null) {
			m_ShowValueView.setText("");
			txt_last1_title.setText("");
			txt_last1.setText("");
			txt_last2_title.setText("");
			txt_last2.setText("");
		} else if (tline.mHeadInfo.mHEAD.testDev != 11) {
			// When viewFlag is off, the main value view keeps its previous text.
			if(ElecApplication.viewFlag){
				if (tline.ValueList != null) {
					m_ShowValueView.setText(getValueStr(tline.StrList, tline.ValueList,
							mElecContext.setViewBits));
				} else {
					m_ShowValueView.setText("");
				}
			}
			if (tline.Last1ValueList != null) {
				txt_last1_title.setVisibility(View.VISIBLE);
				txt_last1_title
						.setText("  " + getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last1PointData.PNum));
				txt_last1.setText(getValueStr(tline.StrList, tline.Last1ValueList,
						mElecContext.setViewBits));
			} else {
				txt_last1_title.setText("");
				txt_last1.setText("");
				txt_last1_title.setVisibility(View.GONE);
			}
			if(tline.Last2ValueList != null){
				txt_last2_title.setVisibility(View.VISIBLE);
				txt_last2_title
						.setText("  "+getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last2PointData.PNum));
				txt_last2.setText(getValueStr(tline.StrList,
						tline.Last2ValueList, mElecContext.setViewBits));
			}else{
				txt_last2_title.setText("");
				txt_last2.setText("");
				txt_last2_title.setVisibility(View.GONE);
			}
		} else {
			m_ShowValueView.setText("");
			txt_last1_title.setText("");
			txt_last2_title.setText("");
			txt_last1.setText("");
			txt_last2.setText("");
			txt_last1_title.setVisibility(View.GONE);
			txt_last2_title.setVisibility(View.GONE);
		}
	}

	public void SetOnlySpValueView(TLine tline) {
		// A null line clears the text but leaves title visibility unchanged.
		if (tline == null) {
			m_ShowValueView.setText("");
			txt_last1_title.setText("");
			txt_last1.setText("");
			txt_last2_title.setText("");
			txt_last2.setText("");
		} else {
			if(ElecApplication.viewFlag){
				if (tline.ValueList != null) {
					m_ShowValueView.setText(String.format("\n SP: %.3f mV",tline.ValueList.get(0)));
				} else {
					m_ShowValueView.setText("");
				}
			}
			
			if (tline.Last1ValueList != null) {
				txt_last1_title.setVisibility(View.VISIBLE);
				txt_last1_title
						.setText("  " + getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last1PointData.PNum));
				txt_last1.setText(getOnlySpValueStr(tline.StrList,
						tline.Last1ValueList, mElecContext.setViewBits));
			} else {
				txt_last1_title.setText("");
				txt_last1.setText("");
				txt_last1_title.setVisibility(View.GONE);
			}
			if (tline.Last2ValueList != null) {
				txt_last2_title.setVisibility(View.VISIBLE);
				txt_last2_title
						.setText("  " + getActivity().getResources().getString(R.string.word_history_point)
								+ String.valueOf(tline.Last2PointData.PNum));
				txt_last2.setText(getOnlySpValueStr(tline.StrList,
						tline.Last2ValueList, mElecContext.setViewBits));
			} else {
				txt_last2_title.setText("");
				txt_last2.setText("");
				txt_last2_title.setVisibility(View.GONE);
			}
		}
	}

	public void SetOnlySpConstView(TLine tline) {
		if (tline == null) {
			m_ShowConstView.setText("");
			txt_pre_title.setText("");
			txt_pre.setText("");
			txt_cur_title.setText("");
			txt_cur.setText("");
		} else {
			StringBuilder sb = new StringBuilder("");
			String[] choiItem = getResources().getStringArray(
					R.array.arr_test_dev);
			// testDev indexes arr_test_dev directly, so it must fall within that array.
			sb.append(getActivity().getResources().getString(R.string.word_line) + tline.testLineName
					+ '\n' + choiItem[tline.mHeadInfo.mHEAD.testDev]);
			m_ShowConstView.setText(sb.toString());
			// Polar[0] equal to 0 hides the previous and current point blocks.
			if(tline.mHeadInfo.mHEAD.Polar[0] == 0){
				txt_pre_title.setText("");
				txt_pre.setText("");
				txt_cur_title.setText("");
				txt_cur.setText("");
				txt_pre_title.setVisibility(View.GONE);
				txt_cur_title.setVisibility(View.GONE);
			}else{
				sb.delete(0, sb.length());
				sb.append(getActivity().getResources().getString(R.string.word_nextpoint)
						+ String.valueOf(tline.mHeadInfo.mHEAD.pNum));
				txt_pre_title.setVisibility(View.VISIBLE);
				txt_pre_title.setText(sb.toString());
				sb.delete(0, sb.length());
				String prams;
				prams = String.valueOf(tline.mHeadInfo.mHEAD.Polar[0]);
				sb.append("MN: " + prams);
				txt_pre.setText(sb.toString());
				sb.delete(0, sb.length());
				if (tline.CurPointData != null) {
					txt_cur_title.setVisibility(View.VISIBLE);
					sb.append(getActivity().getResources().getString(R.string.word_curpoint)
							+ String.valueOf(tline.CurPointData.PNum));
					txt_cur_title.setText(sb.toString());
					sb.delete(0, sb.length());
					prams = String.valueOf(tline.CurPointData.Polar[0]);
					sb.append("MN: " + prams);
					txt_cur.setText(sb.toString());
					sb.delete(0, sb.length());
				} else {
					txt_cur_title.setVisibility(View.GONE);
					txt_cur_title.setText("");
					txt_cur.setText("");
				}
			}
		}
	}
	
	public void SetConstView(TLine tline) {

		if (tline == null) {
			m_ShowConstView.setText("");
			txt_pre_title.setText("");
			txt_pre.setText("");
			txt_cur_title.setText("");
			txt_cur.setText("");
		} else {
			JijutableChose tabletype = new JijutableChose();
			String[] constviews = tabletype.ConstPramview(
					tline.mHeadInfo.mHEAD.testDev);
			StringBuilder sb = new StringBuilder("");
			String[] choiItem = getResources().getStringArray(
					R.array.arr_test_dev);
			// testDev indexes arr_test_dev directly, so it must fall within that array.
			sb.append(getActivity().getResources().getString(R.string.word_line) + tline.testLineName
					+ '\n' + choiItem[tline.mHeadInfo.mHEAD.testDev]);
			m_ShowConstView.setText(sb.toString());
			// Polar[4] equal to 0 hides the previous and current point blocks.
			if(tline.mHeadInfo.mHEAD.Polar[4] == 0){
				txt_pre_title.setText("");
				txt_pre.setText("");
				txt_cur_title.setText("");
				txt_cur.setText("");
				txt_pre_title.setVisibility(View.GONE);
				txt_cur_title.setVisibility(View.GONE);
			}else{
				if (tline.mHeadInfo.mHEAD.testDev != 11) {
					sb.delete(0, sb.length());
					sb.append(getActivity().getResources().getString(R.string.word_nextpoint)
							+ String.valueOf(tline.mHeadInfo.mHEAD.pNum));
					txt_pre_title.setVisibility(View.VISIBLE);
					txt_pre_title.setText(sb.toString());
					sb.delete(0, sb.length());
					// Device type 9 shows only the first label.
					if (tline.mHeadInfo.mHEAD.testDev != 9) {
						// Labels 0 to length-2 are paired with Polar at the same index, and the
						// last of them has no trailing newline. The final label is never shown.
						// With six labels, Polar[0] to Polar[4] appear, so Polar needs at least
						// length-1 entries.
						for (int i = 0; i < constviews.length - 2; i++) {
							String prams;
							prams = String.valueOf(tline.mHeadInfo.mHEAD.Polar[i]);
							sb.append(constviews[i] + ": " + prams + '\n');
						}
						String prams;
						prams = String.valueOf(tline.mHeadInfo.mHEAD.Polar[constviews.length - 2]);
						sb.append(constviews[constviews.length - 2]+ ": " + prams);
					} else {
						sb.append(constviews[0]
								+ ": "
								+ String.valueOf(tline.mHeadInfo.mHEAD.Polar[4]));
					}
					txt_pre.setText(sb.toString());
					sb.delete(0, sb.length());
					if (tline.CurPointData != null) {
						txt_cur_title.setVisibility(View.VISIBLE);
						sb.append(getActivity().getResources().getString(R.string.word_curpoint)
								+ String.valueOf(tline.CurPointData.PNum));
						txt_cur_title.setText(sb.toString());
						sb.delete(0, sb.length());
						if (tline.mHeadInfo.mHEAD.testDev != 9) {
							for (int i = 0; i < constviews.length - 2; i++) {
								String prams;
								prams = String.valueOf(tline.CurPointData.Polar[i]);
								sb.append(constviews[i] + ": " + prams
										+ '\n');
							}
							String prams;
							prams=String.valueOf(tline.CurPointData.Polar[constviews.length - 2]);
							sb.append(constviews[constviews.length - 2]+ ": "+ prams);
						} else {
							sb.append(constviews[0]+ ": "
									+ String.valueOf(tline.CurPointData.Polar[0]));
						}
						txt_cur.setText(sb.toString());
						sb.delete(0, sb.length());
					} else {
						txt_cur_title.setVisibility(View.GONE);
						txt_cur_title.setText("");
						txt_cur.setText("");
					}
				} else {
					// Device type 11 shows only the msg_should_td message instead of point
					// parameters.
					sb.delete(0, sb.length());
					sb.append(getActivity().getResources().getString(R.string.msg_should_td));
					txt_pre.setVisibility(View.VISIBLE);
					txt_pre.setText(sb.toString());
					sb.delete(0, sb.length());
					txt_cur_title.setText("");
					txt_cur.setText("");
					txt_pre_title.setText("");
					txt_pre_title.setVisibility(View.GONE);
					txt_cur_title.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Value i is shown only when bit (i mod 23) of setViewBits is set. The mask repeats every 23
	 * entries, so entry 25 tests bit 2. Each ParamStrList entry is the format pattern for its
	 * value, so that list must be at least as long as ParamValueList.
	 */
	public String getValueStr(ArrayList<String> ParamStrList,
			ArrayList<Float> ParamValueList, int setViewBits) {
		StringBuilder sb = new StringBuilder("");
		int bit = 0x01;
		int flag = 0;
		for (int i = 0; i < ParamValueList.size(); i++) {
			if (flag == 23) {
				flag = 0;
			}
			if ((bit << flag & setViewBits) != 0) {
				sb.append(String.format(ParamStrList.get(i) + "\n", ParamValueList.get(i)));
			}
			flag++;
		}
		return sb.toString();
	}

	/**
	 * Only the first value is formatted, and setViewBits is not used. Both lists must hold at
	 * least one entry.
	 */
	public String getOnlySpValueStr(ArrayList<String> ParamStrList,
			ArrayList<Float> ParamValueList, int setViewBits) {
		StringBuilder sb = new StringBuilder("");
		sb.append(String.format(ParamStrList.get(0), ParamValueList.get(0)));
		return sb.toString();
	}

	public void DatelistHandleOnClick(int which) {
		TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;

		switch (which) {
		// 查看数据
		case 0:
			if (tline == null) {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_ask_creatline), Toast.LENGTH_SHORT).show();
				break;
			}
			else if(tline.mHeadInfo.mHEAD.testDev==12)
			{
				// Lines of device type 12 open OnlySpPlayBack; all others open PlayBack.
				Intent PlayBackIntent = new Intent(getActivity(), OnlySpPlayBack.class);
				startActivityForResult(PlayBackIntent, 1);
			}
			else{
				Intent PlayBackIntent = new Intent(getActivity(), PlayBack.class);
				startActivityForResult(PlayBackIntent, 1);
			}
			
			break;
		// 数据转换
		case 1:
			
			SwitchThread switchthread= new SwitchThread();
			switchthread.start();
			
			break;
		// 本工区文件打包
		case 2:
			
			// Archives the directory holding the line file into a zip beside it, so /a/b/line.dat
			// gives /a/b.zip. An old zip is deleted first so that only current files go in.
			String parentPath = tline.filePath.substring(0, tline.filePath.lastIndexOf("/"));
			File resFile = new File(parentPath);
			if (resFile!=null&&resFile.exists() && resFile.isDirectory()) {   
			    File zipFile = new File(parentPath+".zip");
			    if(zipFile.exists()){
			    	zipFile.delete();
			    }
			    try {
					ZipUtils.zipFiles(new File(parentPath), zipFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_file_compress_suc), Toast.LENGTH_SHORT).show();
				shareFile(zipFile.toString());
			}			
			break;
		// 查看电流波形
		case 3:
			Intent intent = new Intent(getActivity(),LogingCurveActivity.class);
			// Min0Vs and Max0Vs are passed as they stand, and they start as null.
			intent.putExtra("min",Min0Vs);
			intent.putExtra("max",Max0Vs);
			startActivity(intent);
			break;

		}
	}
	
	private class SwitchThread extends Thread{

		@Override
		public void run() {
			doConvert();
		}
		
	}
	
	/**
	 * Runs on SwitchThread rather than the UI thread. ProcSwitchDataReq follows sendSwitchDataCmd
	 * on every exit, including the CSV failure return, which also skips the VES step.
	 */
	private void doConvert() {
		TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
		ElecApplication.getCmdProc().sendSwitchDataCmd((ElecActivity)getActivity());

		// 生成csv数据文件
		try {
			ElecApplication.FileRW.fileReadAndWrite("r", (byte) 7, tline);
		} catch (java.io.FileNotFoundException e) {
			ElecApplication.getCmdProc().ProcSwitchDataReq((ElecActivity)getActivity());
			((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2CSV_failed));
			e.printStackTrace();
			return;
		}
		((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2CSV_success));
		//生成VES数据文件
		if (tline.mHeadInfo.mHEAD.testDev==12)
		{
			RefreshFileUtils.refreshDir(getActivity(), new File(ElecApplication.m_FirstFileDir));
			ElecApplication.getCmdProc().ProcSwitchDataReq((ElecActivity)getActivity());
		}
		else
		{
		VESDat mLxqDat = new VESDat(tline);
		if (mLxqDat.execTransform() == 0) {
			((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2VES_success));
		} else {
			((ElecActivity)getActivity()).showToastInfo(getActivity().getResources().getString(R.string.msg_data2VES_failed));
		}
		RefreshFileUtils.refreshDir(getActivity(), new File(ElecApplication.m_FirstFileDir));
		ElecApplication.getCmdProc().ProcSwitchDataReq((ElecActivity)getActivity());
		}
		
	}
	
	
	public void shareFile(String path){
		AndroidShare as = new AndroidShare(getActivity(), "",path);
		as.show();
	} 
	/**
	 * 保存自然电位(SP)单点测量数据
	 * 
	 */
	public void saveSpData(TLine tline) {
		int smallNum = 0;
		int index = 0;
		TLine.pointData d = tline.mDataOper.creat();
		d.PNum = tline.position;
		d.Dis = tline.mHeadInfo.mHEAD.dis;
		int n=0;// 同一点号下MN不同的已有数据组数
		// Only MN and SP[0] are filled for an SP point. The value list holds that single SP value,
		// which SetOnlySpValueView reads with get(0).
		d.Polar[0] = tline.Polar[0];
		ArrayList<Float> ParamValueLis = new ArrayList<Float>();
		ParamValueLis.clear();
		ParamValueLis.add(mElecContext.fSPValue);
		tline.setValueList(ParamValueLis);
		d.SP[0] = mElecContext.fSPValue;
		// Assumes DataList is sorted by ascending PNum. smallNum counts records before the first
		// larger PNum, n counts records at this PNum whose MN differs, and index keeps the last of
		// them. Example: PNums 1,2,3,3,5 with a new point 3 whose MN differs from both gives
		// smallNum 2, n 2, index 3.
		for (int i = 0, size = tline.DataList.size(); i < size; i++) {
			if (tline.DataList.get(i).PNum == d.PNum) {
				if (d.Polar[0] != tline.DataList.get(i).Polar[0]) // 不覆盖
				{
					index = i;
					n++;
				} else {// 覆盖
					// A record at this PNum with the same MN ends the scan only after a
					// different-MN match. With no such match n stays 0, and the point goes through
					// HandleSpNewP even when it repeats an existing one.
					if (n != 0) {
						break;
					}
				}
			} else {
				if (tline.DataList.get(i).PNum > d.PNum) // 找到PNum升序第一个比当前点号大的
				{
					break;
				}
				smallNum++;// PNum 升序更小的数
			}
		}

		// Both branches number the new record after all existing ones. With five records, order is
		// 5 and TotalNum is 6. File types 3 and then 2 are written before the handler updates the
		// list.
		if (n != 0) {
			d.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = d.order + 1;
			tline.mContent.init();
			tline.mContent.mData.order = d.order;
			d.Xpos = d.PNum;
			tline.mContent.mData.pNum = d.PNum;
			tline.mContent.mData.DIS = d.Dis;
			tline.mContent.mData.XPOS = d.Xpos;
			tline.mContent.mData.Date[0] = d.SP[0];
			tline.mContent.mData.Polar[0] = tline.Polar[0];
			try {
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2,tline);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			HandleSpNoCover(tline, d, index, smallNum);
			tline.setPointData(d);
			SetOnlySpValueView(tline);
			SetOnlySpConstView(tline);
		} else {
			d.order = tline.DataList.size();
			tline.mHeadInfo.mHEAD.TotalNum = d.order + 1;
			tline.mContent.init();
			tline.mContent.mData.order = d.order;
			d.Xpos = d.PNum;
			tline.mContent.mData.pNum = d.PNum;
			tline.mContent.mData.DIS = d.Dis;
			tline.mContent.mData.XPOS = d.Xpos;
			tline.mContent.mData.Date[0] = d.SP[0];
			tline.mContent.mData.Polar[0] = tline.Polar[0];
			try {
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 3, tline);
				ElecApplication.FileRW.fileReadAndWrite("w", (byte) 2,tline);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			HandleSpNewP(tline, d, index, smallNum);
			tline.setPointData(d);
			SetOnlySpValueView(tline);
			SetOnlySpConstView(tline);
		}
	}
}
