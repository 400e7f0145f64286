package com.example.zalrenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that starts measurements, turns each device result into point data and keeps the result
 * and constant text views in step.
 */
public class Measure extends Fragment {

	private ElecContext mElecContext;

	private TextView m_ShowValueView = null;

	private Button m_RButton = null;
	private TextView m_ShowConstView = null;

	private TextView txt_last1_title = null, txt_last1 = null, txt_last2_title = null,
			txt_last2 = null;
	private TextView txt_pre_title = null, txt_pre = null, txt_cur_title = null,
			txt_cur = null;

	/**
	 * Tells showValue whether the result belongs to a re-measured point, whose values live in
	 * TempHEAD, or to the next point in sequence, taken from mHEAD. reMeasure and reMeasureSpOnly
	 * set it; only measureSpOnly clears it.
	 */
	private boolean reMeasureFlag = false;

	public void measureSpOnly(TLine tline) {
		// A Polar[0] of zero means no polar value has been set, so no command is sent.
		if (tline.mHeadInfo.mHEAD.Polar[0] == 0) {
			Toast.makeText((ElecActivity) getActivity(), getActivity()
					.getResources().getString(R.string.msg_ask_polar),
					Toast.LENGTH_SHORT).show();
		} else {
			ElecApplication.SwitchFlag = false;
			// Cleared before sending so the result is saved as a new point from mHEAD rather than
			// from TempHEAD.
			reMeasureFlag = false;
			ElecApplication.getCmdProc().sendMeasureSPCmd(
					(ElecActivity) getActivity(), 0); // 发送命令 开始测量
		}
	}

	public void reMeasureSpOnly(TLine tline) {
		if (tline.CurPointData == null) {
			Toast.makeText((ElecActivity) getActivity(), getActivity()
					.getResources().getString(R.string.msg_measure_first),
					Toast.LENGTH_SHORT).show();
		} else {
			LayoutInflater mLayoutInflater = getActivity()
					.getLayoutInflater();
			LinearLayout mLayout = (LinearLayout) mLayoutInflater.inflate(
					R.layout.layout_onlysp_re, null);
			final EditText edit_re_position = (EditText) mLayout
					.findViewById(R.id.edit_onlysp_reposition);
			final EditText edit_re_mn = (EditText) mLayout
					.findViewById(R.id.edit_onlysp_remn);

			edit_re_position.setText(String
					.valueOf(tline.CurPointData.PNum));
			edit_re_mn.setText(String
					.valueOf(tline.CurPointData.Polar[0]));
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.logo)
					.setTitle(
							getActivity().getResources().getString(
									R.string.msg_ask_repoint))
					.setView(mLayout)
					// 使用自定义View
					.setInverseBackgroundForced(true)
					.setPositiveButton(
							getActivity().getResources().getString(
									R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Closable is set false before any check and set back to true
									// only after the command is sent, or on cancel.
									Measure.setClosable(dialog,
											false);
									int devType = mElecContext.iDevType;
									if (3 != ElecApplication.mBluetoothState
											|| (-1 == devType)) {
										Toast.makeText(getActivity(),
												getActivity().getResources().getString(R.string.msg_ask_connect),
												Toast.LENGTH_SHORT).show();
										
									} else {

										String str = edit_re_position
												.getText().toString();
										if (!checkFloat(str, "")) {
											Toast.makeText(
													getActivity(),
													getActivity()
															.getResources()
															.getString(
																	R.string.msg_check_pos),
													Toast.LENGTH_SHORT)
													.show();
										} else {
											float pNum = Float
													.parseFloat(str);
											str = edit_re_mn.getText()
													.toString();
											if (!checkFloat(str, "")) {
												Toast.makeText(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.msg_ask_polar),
														Toast.LENGTH_SHORT)
														.show();
											} else {
												float mn = Float
														.parseFloat(str);
												// A zero value is refused with the same message as
												// an unreadable one.
												if (mn == 0) {
													Toast.makeText(
															(ElecActivity) getActivity(),
															getActivity()
																	.getResources()
																	.getString(
																			R.string.msg_ask_polar),
															Toast.LENGTH_SHORT)
															.show();
												} else {
													// TempHEAD is written only after both fields pass,
													// so a refused entry leaves it as it was.
													tline.mHeadInfo.TempHEAD.Polar[0] = mn;
													tline.mHeadInfo.TempHEAD.pNum = pNum;
													ElecApplication.SwitchFlag = false;
													reMeasureFlag = true;
													ElecApplication.getCmdProc()
															.sendMeasureSPCmd(
																	(ElecActivity) getActivity(),
																	0); // 发送命令 开始测量

													Measure
															.setClosable(
																	dialog,
																	true);
												}
											}

										}
									}
								}
							})
					.setNegativeButton(
							getActivity().getResources().getString(
									R.string.btn_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Measure.setClosable(dialog,
											true);
									dialog.cancel();
								}
							}).show();
		}

	}

	public void showValue(int iResult, int iComNo, FloatData fData) {
		// Cleared for every reply, including a null fData.
		ElecApplication.mSendingFlag = false;
		if (fData != null) {
			String strShow = new String();
			String strValue = null;
			switch (iComNo) {
			// strShow and strValue are only set here, so for other replies the failure toast names
			// no measurement and the value view keeps its text.
			case 18:
				ElecApplication.viewFlag = false;
				strShow = getActivity().getString(R.string.btn_R_param);
				m_RButton.setClickable(true);

				if (fData != null) {
					// One decimal place, e.g. 1234.56 gives " Rg = 1234.6 Ω".
					strValue = String.format(" Rg = %.1f Ω", fData.mFloat);

				}
				// Readings above 5000 also raise a notice that closes itself after 2000 ms.
				if (fData.mFloat > 5000) {
					final AlertDialog dialog = new AlertDialog.Builder(
							getActivity()).create();
					dialog.setTitle("  ");
					dialog.setIcon(R.drawable.logo);
					dialog.setMessage(getActivity().getResources().getString(
							R.string.msg_r_excessive));
					dialog.setCancelable(true);
					dialog.show();
					// 调用系统提供的Handler来实现2秒后dialog自动消失的需求
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dialog.dismiss();

						}
					}, 2000);
				}

				break;

			case 21: // 单点测量

				ElecApplication.viewFlag = true;
				TLine sptline = ElecApplication.mMainActivity
						.getTestLine().currentTline;
				if (reMeasureFlag == false) {
					// position and Polar are taken before pNum is advanced, so the saved point
					// keeps its own number and only the next one gets pNum + dis.
					sptline.position = sptline.mHeadInfo.mHEAD.pNum;
					sptline.Polar[0] = sptline.mHeadInfo.mHEAD.Polar[0];
					if (sptline.mHeadInfo.mHEAD.AutoAdd == 0) {

						saveSpData(sptline);
					} else {
						sptline.mHeadInfo.mHEAD.pNum += sptline.mHeadInfo.mHEAD.dis;

						saveSpData(sptline);

					}
				} else {
					// A re-measured point saves under the number and polar typed in the dialog and
					// leaves mHEAD's sequence alone.
					sptline.position = sptline.mHeadInfo.TempHEAD.pNum;
					sptline.Polar[0] = sptline.mHeadInfo.TempHEAD.Polar[0];
					saveSpData(sptline);
				}

				break;

			case 26: // 电源电压
				if (fData != null) {
					float fVolValue = fData.mFloat;
					ImageView VolImageView = ElecApplication.mMainActivity.VolImageView;
					if (null != VolImageView) {
						// Ranges are closed below and open above, e.g. 11.0 V shows battery3 and
						// exactly 11.1 V shows battery4. A NaN reading matches no branch and
						// leaves the icon unchanged.
						if (fVolValue >= 11.7) {
							VolImageView .setImageResource(R.drawable.battery5);
						} else if ((fVolValue >= 11.1) && (fVolValue < 11.7)) {
							VolImageView.setImageResource(R.drawable.battery4);
						} else if ((fVolValue >= 10.6) && (fVolValue < 11.1)) {
							VolImageView.setImageResource(R.drawable.battery3);
							
						} else if ((fVolValue >= 10.2) && (fVolValue < 10.6)) {
							VolImageView.setImageResource(R.drawable.battery2);
							
						} else if ((fVolValue >= 9) && (fVolValue < 10.2)) {
							VolImageView.setImageResource(R.drawable.battery1);
						} else if (fVolValue < 9) {
							// Below 9 V the empty icon is shown together with a recharge warning
							// that closes after 2000 ms.
							VolImageView.setImageResource(R.drawable.battery0);
							final AlertDialog dialog = new AlertDialog.Builder(
									getActivity()).create();

							dialog.setTitle(getActivity().getResources()
									.getString(R.string.title_warning));
							dialog.setIcon(R.drawable.logo);
							dialog.setMessage(getActivity().getResources()
									.getString(R.string.msg_ask_recharge));
							dialog.setCancelable(true);
							dialog.show();

							// 调用系统提供的Handler来实现2秒后dialog自动消失的需求
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									dialog.dismiss();

								}
							}, 2000);

						}
					}
				}
				break;

			case 38:
				ElecApplication.viewFlag = true; // 声明进入数据显示
				ParamTypes Params = this.mElecContext.Params;
				TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
				// For testDev 11 the value is passed to Quadr_td's handler and nothing is saved or
				// advanced here.
				if (tline.mHeadInfo.mHEAD.testDev == 11) {
					Quadr_td.mHandler.obtainMessage(1,
							Float.valueOf(Params.fDate[0][19]))
							.sendToTarget();
				} else {
					if (reMeasureFlag == false) {
						// The current point is copied from mHEAD before mHEAD is advanced to the
						// next point.
						tline.position = tline.mHeadInfo.mHEAD.pNum;
						System.arraycopy(tline.mHeadInfo.mHEAD.Polar, 0,
								tline.Polar, 0, tline.mHeadInfo.mHEAD.Polar.length);
						tline.mHeadInfo.mHEAD.pNum += tline.mHeadInfo.mHEAD.dis;
						if (tline.mHeadInfo.mHEAD.JudgeFlag == 1) {
							// Steps through PolarArray rows and clamps the 1-based startnum to [1,
							// size]. E.g. size 5, startnum 4, increnum 3 gives 7, which clamps to
							// 5 and reads row index 4.
							tline.mHeadInfo.mHEAD.startnum += tline.mHeadInfo.mHEAD.increnum;
							if (!tline.PolarArray.isEmpty()) {
								if (tline.mHeadInfo.mHEAD.startnum < 1) {
									tline.mHeadInfo.mHEAD.startnum = 1;
								}
								if (tline.mHeadInfo.mHEAD.startnum > tline.PolarArray
										.size()) {
									tline.mHeadInfo.mHEAD.startnum = tline.PolarArray
											.size();
								}
								// The last entry of the row goes to Polar[4] and the entries
								// before it fill Polar[0..len-1], so Polar needs at least five
								// slots.
								int len = tline.PolarArray.get(0).length - 1;
								for (int i = 0; i < len; i++) {
									tline.mHeadInfo.mHEAD.Polar[i] = tline.PolarArray
											.get(tline.mHeadInfo.mHEAD.startnum - 1)[i];
								}
								tline.mHeadInfo.mHEAD.Polar[4] = tline.PolarArray
										.get(tline.mHeadInfo.mHEAD.startnum - 1)[len];
							}
						}
						if (tline.mHeadInfo.mHEAD.testDev == 4
								|| tline.mHeadInfo.mHEAD.testDev == 6) {
							// K is computed from the first three polar values and the already
							// advanced pNum, so it applies to the next point and replaces
							// Polar[4].
							float[] floatVals = new float[] {tline.mHeadInfo.mHEAD.Polar[0],tline.mHeadInfo.mHEAD.Polar[1],tline.mHeadInfo.mHEAD.Polar[2],0.0f};
							ComputedK GetK = new ComputedK(
									tline.mHeadInfo.mHEAD.testDev,
									floatVals,
									tline.mHeadInfo.mHEAD.pNum); // 计算系数
							tline.mHeadInfo.mHEAD.Polar[4] = GetK.K;
						}
					} else {
						tline.position = tline.mHeadInfo.TempHEAD.pNum;
						System.arraycopy(tline.mHeadInfo.TempHEAD.Polar, 0,
								tline.Polar, 0,
								tline.mHeadInfo.TempHEAD.Polar.length);
					}

					// With CpFlag 3 both the a and b currents are checked; otherwise only a.
					if (tline.mHeadInfo.mHEAD.CpFlag == 3) {
						IpAbnormal_p(mElecContext.Paramsa.fipValue,
								mElecContext.Paramsb.fipValue, tline);
					} else {
						IpAbnormal_p(mElecContext.Paramsa.fipValue, tline);
					}
					saveData(tline);

				}
				break;
			default:
				break;
			}
			if (iResult == 0) {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.word_measureing)
								+ strShow
								+ getActivity().getResources().getString(
										R.string.word_failed), Toast.LENGTH_SHORT)
						.show();

			}
			if (strValue != null) {
				m_ShowValueView.setText(strValue);
			}
		}
	}

	/**
	 * The warning appears when ip is at or below AbnormalCur; equality counts as abnormal. It has
	 * to be acknowledged because it cannot be cancelled.
	 */
	public void IpAbnormal_p(final float ip, final TLine tline) {
		if (ip > tline.mHeadInfo.mHEAD.AbnormalCur) {

		} else {

			// 弹出警告
			String notice = getActivity().getResources().getString(
					R.string.msg_ip_abnormal);
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.logo)
					.setCancelable(false)
					.setTitle(
							getActivity().getResources().getString(
									R.string.title_dialog_prompt))
					.setMessage(notice)
					.setNeutralButton(
							getActivity().getResources().getString(
									R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.cancel();
								}
							}).show();

		}

	}

	public void IpAbnormal_p(final float ipa, final float ipb,
			final TLine tline) {
		// Both currents must be above AbnormalCur; either one at or below the limit raises the
		// warning.
		if (ipa > tline.mHeadInfo.mHEAD.AbnormalCur
				&& ipb > tline.mHeadInfo.mHEAD.AbnormalCur) {

		} else {

			// 弹出警告
			String notice = getActivity().getResources().getString(
					R.string.msg_ip_abnormal);
			new AlertDialog.Builder(getActivity())
					.setIcon(R.drawable.logo)
					.setCancelable(false)
					.setTitle(
							getActivity().getResources().getString(
									R.string.title_dialog_prompt))
					.setMessage(notice)
					.setNeutralButton(
							getActivity().getResources().getString(
									R.string.btn_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									dialog.cancel();
								}
							}).show();

		}

	}

	public void reMeasure(final TLine tline,
			final ElecContext mElecContext) {
		LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
		LinearLayout mLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.layout_remeasure, null);
		final EditText edit_re_position = (EditText) mLayout
				.findViewById(R.id.edit_re_position);
		final EditText edit_re_poParamA = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamA);
		final EditText edit_re_poParamB = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamB);
		final EditText edit_re_poParamC = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamC);
		final EditText edit_re_poParamD = (EditText) mLayout
				.findViewById(R.id.edit_re_poParamD);

		final TextView txt_re_polarParamA = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamA);
		final TextView txt_re_polarParamB = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamB);
		final TextView txt_re_polarParamC = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamC);
		final TextView txt_re_polarParamD = (TextView) mLayout
				.findViewById(R.id.txt_re_polarParamD);
		final TextView txt_re_dev = (TextView) mLayout
				.findViewById(R.id.txt_re_dev);

		List<TextView> TextList = new ArrayList<TextView>();
		final List<EditText> EditList = new ArrayList<EditText>();

		TextList.add(txt_re_polarParamA);
		TextList.add(txt_re_polarParamB);
		TextList.add(txt_re_polarParamC);
		TextList.add(txt_re_polarParamD);

		EditList.add(edit_re_poParamA);
		EditList.add(edit_re_poParamB);
		EditList.add(edit_re_poParamC);
		EditList.add(edit_re_poParamD);

		// Without a key listener the parameter fields cannot be typed into; they only show the
		// stored point's values.
		edit_re_poParamA.setKeyListener(null);
		edit_re_poParamB.setKeyListener(null);
		edit_re_poParamC.setKeyListener(null);
		edit_re_poParamD.setKeyListener(null);

		ElecApplication.ViewOnDevChange.SetTextDisplayHint1(
				tline.mHeadInfo.mHEAD.testDev, TextList);

		ElecApplication.ViewOnDevChange.SetEditDisplayHint1(
				tline.mHeadInfo.mHEAD.testDev, EditList);

		// 仪器类型
		String[] devTypeArray = getResources().getStringArray(
				R.array.arr_test_dev);
		// testDev is used directly as the index into arr_test_dev.
		txt_re_dev.setText(devTypeArray[tline.mHeadInfo.mHEAD.testDev]);

		// 点编号
		edit_re_position.setText(String
				.valueOf(tline.CurPointData.PNum));

		// 测量参数
		int num = TLine.cout[tline.mHeadInfo.mHEAD.testDev] - 1;
		if (tline.mHeadInfo.mHEAD.testDev == 9) {
			num = TLine.cout[tline.mHeadInfo.mHEAD.testDev];
		}
		for (int j = 0; j < num; j++) {
			EditList.get(j).setText(
					String.valueOf(tline.CurPointData.Polar[j]));
		}

		// 不可编辑的几个项目
		int id = tline.mHeadInfo.mHEAD.testDev;
		// For these device types the point number cannot be changed.
		if (id == 0 || id == 1 || id == 7) {
			edit_re_position.setEnabled(false);
		}

		new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.logo)
				.setTitle(
						getActivity().getResources().getString(
								R.string.msg_ask_repoint))
				.setView(mLayout)
				// 使用自定义View
				.setInverseBackgroundForced(true)
				.setPositiveButton(
						getActivity().getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Measure.setClosable(dialog, false);
								int devType = mElecContext.iDevType;
								// Requires Bluetooth state 3, a known device type, at least one
								// power cycle and parameters already sent, checked in that order.
								if (3 != ElecApplication.mBluetoothState
										|| (-1 == devType)) {
									Toast.makeText(
											getActivity(),
											getActivity().getResources().getString(R.string.msg_ask_connect),
											Toast.LENGTH_SHORT).show();
									
								} else {
									if (mElecContext.iPowerCycle < 1) {
										Toast.makeText(
												getActivity(),
												getActivity().getResources()
														.getString(
																R.string.msg_send_params),
												Toast.LENGTH_SHORT).show();
									} else {
										if (tline.HaveSendCmdToDevFlag) {
											String[] InsertValues = ElecApplication.ViewOnDevChange
													.setInsertValues(
															tline.mHeadInfo.mHEAD.testDev, EditList);

											int strlen = InsertValues.length;

											for (int i = 0; i < strlen; i++) {
												// Every value and the position are checked before
												// anything is written, so a rejected entry leaves
												// TempHEAD untouched and the dialog open.
												if (!checkFloat(
														InsertValues[i], "")) {
													Toast.makeText(
															getActivity(),
															getActivity()
																	.getResources()
																	.getString(
																			R.string.msg_check_polar),
															Toast.LENGTH_SHORT)
															.show();
													return;
												}
											}

											String str = edit_re_position
													.getText().toString();
											if (!checkFloat(str, "")) {
												Toast.makeText(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.msg_check_pos),
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
											float pNum = Float.parseFloat(str);

											ComputedK GetK = new ComputedK(
													tline.mHeadInfo.mHEAD.testDev,
													InsertValues, pNum); // 计算系数
											for (int j = 0; j < strlen; j++) {
												// Polar[4] is then overwritten with K even if one of
												// the entered values landed there.
												tline.mHeadInfo.TempHEAD.Polar[j] = Float
														.parseFloat(InsertValues[j]);
											}

											tline.mHeadInfo.TempHEAD.Polar[4] = GetK.K;

											tline.mHeadInfo.TempHEAD.pNum = pNum;
											// The re-measurement uses the a parameter set.
											// SwitchStat starts at 1 only for CpFlag 2.
											mElecContext.Params = mElecContext.Paramsa;
											ElecApplication.SwitchFlag = true;
											ElecApplication.SwitchFinishflag = false;
											ElecApplication.SwitchStat = 0;
											if (tline.mHeadInfo.mHEAD.CpFlag == 2) {
												ElecApplication.SwitchStat = 1;
											}
											// Makes showValue save the result from TempHEAD
											// instead of advancing mHEAD.
											reMeasureFlag = true;

											ElecApplication.getCmdProc()
													.sendMeasureSPCmd(
															(ElecActivity) getActivity(),
															0); // 发送命令 开始测量

											Measure.setClosable(dialog,
													true);
											return;
										} else {
											Toast.makeText(
													(ElecActivity) getActivity(),
													getActivity()
															.getResources()
															.getString(
																	R.string.msg_send_params),
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						})
				.setNegativeButton(
						getActivity().getResources().getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Measure.setClosable(dialog, true);
								dialog.cancel();

							}
						}).show();

	}

	public void InitTxtView(TLine tline) {

		m_ShowValueView.setText("");
		txt_last1_title.setText("");
		// The two "last" titles are hidden, not only cleared, until a value view shows them again.
		txt_last1_title.setVisibility(View.GONE);
		txt_last1.setText("");
		txt_last2_title.setText("");
		txt_last2_title.setVisibility(View.GONE);
		txt_last2.setText("");

		m_ShowConstView.setText("");
		txt_pre_title.setText("");
		txt_pre.setText("");
		txt_cur_title.setText("");
		txt_cur.setText("");

		if (tline != null) {
			SetConstView(tline);

			// testDev 11 results are not kept in the value list, so only the constants are shown.
			if (tline.mHeadInfo.mHEAD.testDev != 11) {
				if (tline.DataList.size() != 0) {
					ElecApplication.viewFlag = true;
					
					tline.setValueList(Content2list(tline));
					SetValueView(tline);
				}
			}
		}

	}

	public void InitOnlySpTxtView(TLine tline) {

		m_ShowValueView.setText("");
		txt_last1_title.setText("");
		txt_last1_title.setVisibility(View.GONE);
		txt_last1.setText("");
		txt_last2_title.setText("");
		txt_last2_title.setVisibility(View.GONE);
		txt_last2.setText("");

		m_ShowConstView.setText("");
		txt_pre_title.setText("");
		txt_pre.setText("");
		txt_cur_title.setText("");
		txt_cur.setText("");

		if (tline != null) {
			SetOnlySpConstView(tline);

			if (tline.DataList.size() != 0) {
				ElecApplication.viewFlag = true;
				ArrayList<Float> ParamValueList = new ArrayList<Float>();
				// The single-point view shows only the first value of the content, taken only when
				// DataList has entries.
				ParamValueList.add(tline.mContent.mData.Date[0]);
				tline.setValueList(ParamValueList);
				SetOnlySpValueView(tline);
			}
		}

	}

}
