/*
 * Builds and decodes the byte frames exchanged with a measuring device, and routes each answer to
 * the activity that asked for it. Every send method packs a FrameHead with the command, total
 * length and a fresh order number, adds at most one payload byte and the checksum tail, and passes
 * the frame with a SenderElem for the pending request to ElecApplication.postData2Bluetooth.
 * Incoming bytes go through parseRecvData, which cuts complete frames from the read buffer, then
 * matchCmd, which looks up the order number in mSenderList, then parseRecvCmd, which checks the
 * sum and calls the handler for the reply code. Handlers update the shared mElecContext and static
 * ElecApplication fields, post Handler messages to screens and often send the next command, as in
 * the connection chain of device type, version, sender status and battery voltage. procCmdTimeout
 * and procCmdQueue are meant to be called periodically to expire unanswered requests and resend
 * queued measurements.
 */
package com.example.zalrenix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.zalrenix.tools.LittleByteArrayConveter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import struct.JavaStruct;
import struct.StructClass;
import struct.StructException;
import struct.StructField;

public class CmdProc {
	/**
	 * Two 4-byte version blocks, filled from the version reply by procReadVerReq.
	 */
	public byte[][] ver = new byte[2][4];
	private ElecApplication mElecApp = null;
	/**
	 * Device state shared by every handler: device type, power cycle, power mode and the latest
	 * measured values; the constructor seeds it before any reply arrives.
	 */
	public ElecContext mElecContext = new ElecContext();
	public static final byte CMD_READ_VER = 0x60;// 程序版本查询
	/**
	 * Commands come in pairs: a request code sent by the send methods and a _REQ code the device
	 * answers with. parseRecvCmd dispatches on the answer code, and the set commands 0x0c, 0x2a
	 * and 0x2b are answered with the common acknowledgement 0x0b, told apart only by the command
	 * stored in the pending SenderElem.
	 */
	public static final byte CMD_READ_VER_REQ = 0x61;
	public static final byte CMD_DEV_ATTR_QUERY_35 = 0x23;// 设备类型查询
	public static final byte CMD_DEV_ATTR_QUERY_REQ_36 = 0x24;

	public static final byte CMD_POWER_CYCLE_SET_12 = 0x0c;

	public static final byte CMD_POWER_CYCLE_QUERY_13 = 0x0d;
	public static final byte CMD_POWER_CYCLE_QUERY_REQ_14 = 0x0e;
	public static final byte CMD_MEASURE_R_18 = 0x12;
	public static final byte CMD_MEASURE_R_REQ_19 = 0x13;
	public static final byte CMD_MEASURE_PS_23 = 0x17;
	public static final byte CMD_MEASURE_PS_REQ_41 = 0x29;
	public static final byte CMD_MEASURE_BATTERY_V_26 = 0x1a;
	public static final byte CMD_MEASURE_BATTERY_V_REQ_27 = 0x1b;
	public static final byte CMD_MEASURE_BATTERY_V_REQ_28 = 0x1c;

	public static final byte CMD_MEASURE_SP_21 = 0x15;
	public static final byte CMD_MEASURE_SP_REQ_22 = 0x16;
	/**
	 * 0x26 starts a multi-frame measurement: 0x27 sample frames follow, and they are only accepted
	 * while their order number still matches the pending entry, which procMeasureM1_7Req removes
	 * after the last sample.
	 */
	public static final byte CMD_MEASURE_M1_7_38 = 0x26;
	public static final byte CMD_MEASURE_VP1_7_39 = 0x27;
	public static final byte CMD_STANDARD_REQ_11 = 0x0b;
	public static final byte CMD_SWITCH_3_POLE_42 = 0x2a;
	public static final byte CMD_POWERMOD_SET_43 = 0x2b;
	
	public static final byte CMD_GET_SENDER_STAT_45 = 0x2d;
	public static final byte CMD_GET_SENDER_STAT_REQ_47 = 0x2f;

	/**
	 * 0x56 asks for a spectrum in segments; each 0x57 (87) reply carries one block of 50 floats.
	 */
	public static final byte CMD_MEASURE_MORESP = 0x56;
	public static final byte CMD_MEASURE_MORESP_REQ = 87;
	/**
	 * Never sent as a frame here; it only tags the waiting-dialog messages and has a description
	 * entry.
	 */
	public static final byte CMD_SWITCH_DATA= 127;

	// Frame Parm
	public static final byte LEN_READ_VER = 9;
	/**
	 * Total frame lengths: 9 is the 6-byte head plus the 3-byte tail with no payload; 10 adds one
	 * payload byte, which the senders fill with a device type, cycle, mode or switch state.
	 */
	public static final byte LEN_MEASURE_MORESP = 9;
	public static final byte LEN_MEASURE_R_18 = 10;
	public static final byte LEN_MEASURE_R_180 = 10;
	public static final byte LEN_DEV_ATTR_QUERY_35 = 10;
	public static final byte LEN_MEASURE_PS_23 = 10;
	public static final byte LEN_GET_SENDER_STAT_45 = 10;
	public static final byte LEN_POWER_CYCLE_QUERY_13 = 10;
	public static final byte LEN_POWER_CYCLE_SET_12 = 10;
	public static final byte LEN_SWITCH_3_POLE_42 = 10;
	public static final byte LEN_POWERMOD_SET_43 = 10;
	public static final byte LEN_MEASURE_BATTERY_V_26 = 10;
	public static final byte LEN_MEASURE_M1_7_38 = 10;
	public static final byte LEN_MEASURE_SP_21 = 10;
	

	/**
	 * Layout as read back by the parser: bytes 0-1 are 0x7e 0x7e, byte 2 is the total length, byte
	 * 3 the command, bytes 4-5 the order number, and the payload starts at byte 6. The tail is a
	 * one-byte checksum followed by 0xeb 0xeb, and the sum starts at FRAME_INFO_START.
	 */
	public static int FRAME_HEAD_LEN = 6;
	public static int FRAME_TAIL_LEN = 3;
	public static int FRAME_INFO_START = 2;
	private SparseArray<String> mDescMap = new SparseArray<String>();

	/**
	 * Maps a command code to a retry counter for measurements that procCmdQueue resends, guarded
	 * by mLockCmdSend; mRmvArrs collects the keys to drop after the scan.
	 */
	private SparseIntArray mCmdResendMap = new SparseIntArray();
	private ArrayList<Integer> mRmvArrs = new ArrayList<Integer>();
	private Lock mLockCmdSend = new ReentrantLock();

	/**
	 * Requests still waiting for an answer, keyed by the order number in their header. matchCmd
	 * finds a reply's request here and procCmdTimeout expires entries; mRmvSenderArrs collects
	 * expired keys.
	 */
	SparseArray<SenderElem> mSenderList = new SparseArray<SenderElem>();
	private Lock mLockSenderList = new ReentrantLock();
	private ArrayList<Integer> mRmvSenderArrs = new ArrayList<Integer>();

	/**
	 * getCmdOrder increments this once per frame; as a short it wraps from 32767 to -32768, so
	 * order numbers repeat after 65536 frames.
	 */
	private short mOrder = 0; // 指令序列号，累加

	/**
	 * Runs a Looper on its own thread whose Handler only reads each message's data bundle;
	 * getHandler returns null until run has created that Handler.
	 */
	public class CountThread extends Thread {
		private Handler mHandler;

		public void run() {
			// Looper.prepare must come before the Handler is created so the Handler binds to this
			// thread's queue; Looper.loop then blocks until the looper quits.
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					msg.getData();
				}
			};
			Looper.loop();
		}

		public Handler getHandler() {
			return mHandler;
		}
	};

	/**
	 * iDevType -1 marks that no device has been identified, and iPowerCycle -1 makes
	 * sendMeasurePsCmd and sendMeasureM1_7Cmd refuse to send until a cycle is known; the power
	 * mode starts at 3.
	 */
	CmdProc(ElecApplication elecApp) {
		mElecApp = elecApp;
		mElecContext.iDevType = -1;
		mElecContext.iPowerCycle = -1;
		mElecContext.iPowerMod = 3;
		initCmdDesc();
	}

	/**
	 * Reverses four bytes in place, e.g. {1,2,3,4} becomes {4,3,2,1}; the measurement handlers
	 * apply it to each 4-byte float before JavaStruct.unpack.
	 */
	private static final void swapfloat(byte[] f) {/* 高低字节互换 */
		byte bSw;
		bSw = f[0];
		f[0] = f[3];
		f[3] = bSw;
		bSw = f[1];
		f[1] = f[2];
		f[2] = bSw;
	}

	/**
	 * Reads f[0] as the low byte and f[1] as the high byte, so {0x34, 0x12} gives 0x1234; masking
	 * with 0xff keeps negative bytes from sign-extending.
	 */
	private static final short swapshort(byte[] f) {/* 高低字节互换 */
		return (short) (((f[0] & 0xff)) + (((f[1] & 0xff)) << 8));
	}

	/**
	 * Swaps the two bytes of a short, e.g. 0x1234 becomes 0x3412; the 0xff mask drops the sign
	 * bits that word >> 8 brings in for negative values.
	 */
	private static final short swap16(short word) {/* 高低字节互换 */
		return (short) (((word & 0xff) << 8) | ((word >> 8) & 0xff));
	}

	/**
	 * Reverses the four bytes of an int, e.g. 0x11223344 becomes 0x44332211.
	 */
	private static final int swap32(int i) {/* 高低字节互换 */
		return ((i & 0xff) << 24) | ((i >> 8 & 0xff) << 16)
				| ((i >> 16 & 0xff) << 8) | ((i >> 24) & 0xff);
	}

	/**
	 * Rebuilds the table from string resources, so calling it again refreshes the texts; the
	 * spectrum command reuses the single-point description.
	 */
	public void initCmdDesc() {
		mDescMap.clear();
		mDescMap.put(CMD_READ_VER,
				mElecApp.getString(R.string.cmd_desc_read_ver));
		mDescMap.put(CMD_DEV_ATTR_QUERY_35,
				mElecApp.getString(R.string.cmd_desc_dev_attr_query_35));
		mDescMap.put(CMD_POWER_CYCLE_SET_12,
				mElecApp.getString(R.string.cmd_desc_power_cycle_set_12));
		mDescMap.put(CMD_POWER_CYCLE_QUERY_13,
				mElecApp.getString(R.string.cmd_desc_power_cycle_query_13));
		mDescMap.put(CMD_MEASURE_R_18,
				mElecApp.getString(R.string.cmd_desc_measure_r_18));
		mDescMap.put(CMD_MEASURE_PS_23,
				mElecApp.getString(R.string.cmd_desc_measure_ps_23));
		mDescMap.put(CMD_MEASURE_BATTERY_V_26,
				mElecApp.getString(R.string.cmd_desc_measure_vol_26));
		mDescMap.put(CMD_MEASURE_SP_21,
				mElecApp.getString(R.string.cmd_desc_measure_sp_21));
		mDescMap.put(CMD_MEASURE_MORESP,
				mElecApp.getString(R.string.cmd_desc_measure_sp_21));
		mDescMap.put(CMD_MEASURE_M1_7_38,
				mElecApp.getString(R.string.cmd_desc_measure_m1_7_38));
		mDescMap.put(CMD_SWITCH_3_POLE_42,
				mElecApp.getString(R.string.cmd_desc_switch_3_pole_42));
		mDescMap.put(CMD_POWERMOD_SET_43,
				mElecApp.getString(R.string.cmd_powermod_set_43));
		mDescMap.put(CMD_GET_SENDER_STAT_45,
				mElecApp.getString(R.string.cmd_desc_get_sender_stat_43));
		mDescMap.put(CMD_SWITCH_DATA,
				mElecApp.getString(R.string.cmd_switch_data));

	}

	/**
	 * Returns null for a code without an entry, which includes every reply code.
	 */
	public String getCmdDesc(int iCmd) {
		return mDescMap.get(iCmd);
	}

	/**
	 * A second element with the same order number replaces the first; null is ignored.
	 */
	public void insertSenderCmd(SenderElem senderElem) {
		if (senderElem != null) {
			mSenderList.put(senderElem.sOrder, senderElem);
		}
	}

	/*-----------------------------------------------------------------------
	函数名称	:matchCmd
	功能说明	: 作为命令匹配分析处理的入口
	参          数	: byte[] buf
	返 回 值	: void
	-----------------------------------------------------------------------*/
	private void matchCmd(byte[] buf) {
		// The order number is read big-endian from header bytes 4-5. It must equal the key the
		// request was stored under, otherwise no entry is found and the frame is dropped silently.
		short sOrder = (short) ((buf[4] << 8) + (buf[5] & 0xff));
		byte bcmd = buf[3];
		SenderElem senderElem = mSenderList.get(sOrder);
		// Replies with no pending request are ignored entirely.
		if (senderElem != null) {
			// 如果是自动数据，则直接调用相应参数处理，并返回
				if (bcmd == CMD_MEASURE_VP1_7_39) {
				parseRecvCmd(buf, buf.length, CMD_MEASURE_M1_7_38, null);
			} else if (bcmd == CMD_MEASURE_MORESP_REQ) {
				// Spectrum segments also keep the entry; procMeasureMoreSPReq removes it once the
				// last segment arrives.
				parseRecvCmd(buf, buf.length, CMD_MEASURE_MORESP, senderElem.elecActivity);
			} else if (bcmd == CMD_MEASURE_PS_REQ_41) {
				parseRecvCmd(buf, buf.length, CMD_MEASURE_M1_7_38, null);
			} else if (bcmd == CMD_STANDARD_REQ_11&& senderElem.bCmd != CMD_POWER_CYCLE_SET_12
					&& senderElem.bCmd != CMD_SWITCH_3_POLE_42
					&& senderElem.bCmd != CMD_POWERMOD_SET_43) {// 这几种命令标准答复
			} else {
                // For single-answer replies the entry is removed before parsing, so procCmdTimeout
                // cannot report it as unanswered. The sent command becomes bComNo, so parseRecvCmd
                // can tell which request a 0x0b acknowledgement confirms.
                if(null!=senderElem){
                	mSenderList.delete(sOrder);
                }// 移除数据
				if (senderElem != null) {
					if (senderElem.elecActivity != null) {
						senderElem.elecActivity.mHandler.obtainMessage(ElecActivity.MESSAGE_SHOW_WAITING, ElecApplication.E_HIDE_WAITING_DLG, 0)
								.sendToTarget();
					}
					parseRecvCmd(buf, buf.length, senderElem.bCmd,
							senderElem.elecActivity);
				}

			}
		}
	}

	/*-----------------------------------------------------------------------
	函数名称	:procCmdTimeout
	功能说明	: 处理指令接收超时，每隔500ms查询
	参         数	: void
	返 回 值	: void
	-----------------------------------------------------------------------*/
	public void procCmdTimeout() {
		int i;
		int key;
		// Expired keys are collected first and deleted in a second pass, because deleting from the
		// SparseArray while walking it by index would shift the later entries.
		mRmvSenderArrs.clear();
		mLockSenderList.lock();

		for (i = 0; i < mSenderList.size(); i++) {
			key = mSenderList.keyAt(i);
			SenderElem senderElem = mSenderList.get(key);

			// Each call counts an entry down by the timer step, and the entry is dropped on the
			// call after its budget reaches zero; e.g. 1000 with a step of 500 goes to 500, then
			// 0, and is removed on the third call.
			if (senderElem.iTimeOut <= 0) {
				mRmvSenderArrs.add(key);
			} else {
				senderElem.iTimeOut -= ElecApplication.TIMEOUT_TIMER_VALUE;
			}
		}

		for (i = 0; i < mRmvSenderArrs.size(); i++) {
			key = mRmvSenderArrs.get(i);
			SenderElem senderElem = mSenderList.get(key);
			// Entries sent without an activity, such as resends and internal follow-ups, are
			// removed without any notice.
			if (senderElem.elecActivity != null) {
				senderElem.elecActivity.mHandler.obtainMessage(
						ElecActivity.MESSAGE_SHOW_WAITING, ElecApplication.E_HIDE_WAITING_DLG, 0).sendToTarget();
				switch (senderElem.bCmd) {
				// A version query timeout is reported, but the connection sequence still goes on
				// to the sender-status query.
				case CmdProc.CMD_READ_VER:
					senderElem.elecActivity.showToastInfo(mElecApp
							.getResources().getString(
									R.string.msg_readver_timeout));
					sendGetSenderStatCmd(senderElem.elecActivity);
					break;
				case CmdProc.CMD_DEV_ATTR_QUERY_35: {
					String strShow = mElecApp.getResources().getString(
							R.string.msg_connect_timeout);
					// A device-type query timeout ends the connection attempt; the activity is
					// cast to MainActivity.
					mElecContext.iDevType = -1;
					mElecApp.Initialize=0;
					((MainActivity) senderElem.elecActivity).mHandler
							.obtainMessage(
									MainActivity.CONNECT_BREAK, 0,
									0, strShow).sendToTarget();
				}
					break;
				case CmdProc.CMD_POWER_CYCLE_SET_12:

					// For the set commands, the test screen is told only when the request did not
					// come from the device parameter button.
					if (!ElecApplication.DevBtnClickFlag) {
						ElecApplication.mMainActivity.getTestLine().mHandler
								.obtainMessage(
										TestLine.SET_TIMEOUT, 0, 0).sendToTarget();
					}
					break;
				case CmdProc.CMD_POWERMOD_SET_43:
                	if(!ElecApplication.DevBtnClickFlag){
                		ElecApplication.mMainActivity.getTestLine().mHandler.obtainMessage(TestLine.SET_TIMEOUT,0,0).sendToTarget();
                		}
					break;
				// The activity is cast to MeasureSp here.
				case CmdProc.CMD_MEASURE_MORESP:
					((MeasureSp) senderElem.elecActivity).mHandler
							.obtainMessage(MeasureSp.MEASURE_SP_FAILD, 0, 0, null).sendToTarget();
					break;
				case CmdProc.CMD_MEASURE_BATTERY_V_26:
					mElecApp.Initialize=0;
					break;
				default:
					senderElem.elecActivity.showToastInfo(mElecApp
							.getResources().getString(
									R.string.msg_cmd_noanswer));
					break;
				}
			}

			mSenderList.delete(key);
		}

		mLockSenderList.unlock();
	}

	/**
	 * Adds 6 to the counter of a command already in mCmdResendMap. Commands that are not present
	 * are skipped, so this never starts tracking a new command.
	 */
	public synchronized void updateCmdTimeout(byte bCmd) {
		int iTimeOut;
		iTimeOut = mCmdResendMap.get(bCmd, -1);
		if (-1 == iTimeOut) {
		} else {
			iTimeOut += 6;
			mCmdResendMap.put(bCmd, iTimeOut);

		}
	}

	/*-----------------------------------------------------------------------
	函数名称	:procCmdQueue
	功能说明	: 处理需要重发的指令
	参               数	: MainActivity
	返 回 值	: void
	-----------------------------------------------------------------------*/
	public void procCmdQueue(MainActivity act) {
		int i;
		int key;
		int iKeyTimeout;
		mRmvArrs.clear();
		mLockCmdSend.lock();

		for (i = 0; i < mCmdResendMap.size(); i++) {
			key = mCmdResendMap.keyAt(i);
			iKeyTimeout = mCmdResendMap.get(key);
			// A command whose counter exceeds twice iPowerCycle is given up. With iPowerCycle 8
			// the limit is 16, so a counter starting at 0 is resent at 0, 6 and 12 and dropped at
			// 18.
			if (iKeyTimeout > mElecContext.iPowerCycle * 2) {
				mRmvArrs.add(key);
			} else {
				// Only the three single-value measurements are resent, with no activity and iQuery
				// 1; other codes only have their counter raised.
				switch (key) {
				case CmdProc.CMD_MEASURE_R_18:
					sendMeasureRCmd(null, 1);
					break;
				case CmdProc.CMD_MEASURE_SP_21:
					sendMeasureSPCmd(null, 1);
					break;
				case CmdProc.CMD_MEASURE_PS_23:
					sendMeasurePsCmd(null, 1);
					break;
				default:
					break;
				}
				updateCmdTimeout((byte) key);
			}
		}

		// Dropped commands are reported to the main screen as a failed measurement with arg1 0 and
		// the command code as arg2, whereas the success handlers post arg1 1.
		for (i = 0; i < mRmvArrs.size(); i++) {
			key = mRmvArrs.get(i);
			mCmdResendMap.delete(key);
			ElecApplication.mMainActivity.mHandler.obtainMessage(
					MainActivity.MESSAGE_SHOW_MEASURE_VALUE, 0, key, null)
					.sendToTarget();
		}

		mLockCmdSend.unlock();

	}

	/**
	 * Sums bytes 2 through bFrameLen-4 into the checksum byte at bFrameLen-3, wrapping modulo 256,
	 * then writes the two 0xeb end bytes; for a 10-byte frame, bytes 2 to 6 are summed into byte
	 * 7. The checksum byte must be zero beforehand, which the senders ensure with Arrays.fill, and
	 * parseRecvCmd repeats the same sum to check it.
	 */
	public void fillFrameTail(byte[] buf, byte bFrameLen) {
		for (byte i = 0; i < bFrameLen - 4 - 1; i++) {
			buf[bFrameLen - 3] += buf[i + 2];
		}

		buf[bFrameLen - 2] = (byte) 0xeb;
		buf[bFrameLen - 1] = (byte) 0xeb;

	}

	/**
	 * Synchronized so that concurrent senders never receive the same number; it returns the
	 * counter with its bytes swapped, e.g. counter 1 gives 0x0100.
	 */
	public synchronized short getCmdOrder() {
		return swap16(mOrder++);
	}

	/**
	 * The frame has no payload; spdata is cleared before sending so that values from an earlier
	 * spectrum cannot remain where new segments fail to arrive.
	 */
	public void sendMeasureMoreSPCmd(ElecActivity elecActivity, byte reSendCount) {
		SenderElem senderElem = new SenderElem();
		byte[] buf = new byte[LEN_MEASURE_MORESP];
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_MEASURE_MORESP;
		fHead.m_bFrameLen = LEN_MEASURE_MORESP;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			// JavaStruct writes the header fields into the first bytes; if packing fails, nothing
			// is sent and no pending record is handed over.
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}

		fillFrameTail(buf, LEN_MEASURE_MORESP);

		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		// The pending record carries the command code so that matchCmd and procCmdTimeout know
		// what a reply or timeout belongs to.
		senderElem.iTimeOut = ElecApplication.CMD_REQ_MORESP_TIMEOUT;
		senderElem.elecActivity = elecActivity;
		Arrays.fill(mElecContext.spdata, 0);
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	/**
	 * 50 floats of 4 bytes each match the 200-byte block of one spectrum segment.
	 */
	@StructClass
	public class MoreSPReq {
		@StructField(order = 0)
		public float data[] = new float[50];
	}

	/**
	 * Payload byte 6 is a 1-based segment number and bytes 7 to 206 hold 50 floats, so segment n
	 * lands at spdata[(n-1)*50] onward; e.g. segment 3 fills indices 100 to 149.
	 */
	public void procMeasureMoreSPReq(byte[] buf, ElecActivity elecActivity,
			int sOrder) {
		byte[] bSw = new byte[200];
		// Frames shorter than 207 bytes are ignored.
		if (buf.length < FRAME_HEAD_LEN + 1 + bSw.length) {
			return;
		}
		System.arraycopy(buf, FRAME_HEAD_LEN + 1, bSw, 0, bSw.length);
		int n = bSw.length / 4;
		int count = buf[FRAME_HEAD_LEN] * 50 - 50;
		// Segment 0 or a segment byte above 127 (negative as a byte) gives a negative start and is
		// dropped, as is any segment that would run past spdata.
		if (count < 0 || count + n > mElecContext.spdata.length) {
			return;
		}
		int index = 0;
		for (int i = 0; i < n; i++) {
			mElecContext.spdata[count + i] = LittleByteArrayConveter
					.byte2Float(bSw, index);
			index = index + 4;
		}
		// Segment 10 closes the spectrum: the pending entry is removed under the lock, the waiting
		// dialog is hidden and MeasureSp is told it succeeded; segments 1 to 10 cover
		// spdata[0..499].
		if (buf[FRAME_HEAD_LEN] == 0x0a) {
			mLockSenderList.lock();
			mSenderList.delete(sOrder);
			mLockSenderList.unlock();
			elecActivity.mHandler.obtainMessage(
					ElecActivity.MESSAGE_SHOW_WAITING, ElecApplication.E_HIDE_WAITING_DLG, 0).sendToTarget();
			((MeasureSp) elecActivity).mHandler.obtainMessage(MeasureSp.MEASURE_SP_SUC, 0, 0, null)
					.sendToTarget();

		}
	}

	/**
	 * First step of the connection sequence; the reply is handled by procDevAttrQueryReq.
	 */
	public void sendDevAttrQueryCmd(ElecActivity elecActivity) {
		byte[] buf = new byte[LEN_DEV_ATTR_QUERY_35];
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_DEV_ATTR_QUERY_35;
		fHead.m_bFrameLen = LEN_DEV_ATTR_QUERY_35;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}

		fillFrameTail(buf, LEN_DEV_ATTR_QUERY_35);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_SHORT_VALUE;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	public void procDevAttrQueryReq(byte[] buf, int iBufLen,
			MainActivity mainActivity) {
		String strShow = new String();
		// Only device type 2 is accepted; it is stored, shown in the title and followed by the
		// version query. Any other type breaks the connection and clears Initialize.
		switch (buf[FRAME_HEAD_LEN]) {
		case 2:
			strShow = mainActivity.getString(R.string.title_muti);
			mElecContext.iDevType = buf[FRAME_HEAD_LEN];
			mainActivity.mHandler.obtainMessage(
					MainActivity.MESSAGE_ADD_TITLE, mElecContext.iDevType,
					-1, strShow).sendToTarget();
			sendReadVerCmd(mainActivity);
			break;
		default: {
			CharSequence charsSeq = mElecApp.getResources().getString(
					R.string.msg_dev_error);
			strShow = charsSeq.toString();
			mElecContext.iDevType = -1;
			mainActivity.mHandler.obtainMessage(
					MainActivity.CONNECT_BREAK, 0, 0, strShow)
					.sendToTarget();
			mElecApp.Initialize=0;
		}
		break;
		}

	}

	/**
	 * A nine-byte frame with no payload; the reply is handled by procReadVerReq.
	 */
	public void sendReadVerCmd(ElecActivity elecActivity) {
		byte[] buf = new byte[LEN_READ_VER];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_READ_VER;
		bFrameLen = LEN_READ_VER;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}

		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_SHORT_VALUE;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	/**
	 * Expects at least 8 payload bytes: bytes 6-9 and 10-13 become the two version blocks, and
	 * then the sender-status query goes out.
	 */
	public void procReadVerReq(byte[] buf, MainActivity mainActivity) {
		System.arraycopy(buf, FRAME_HEAD_LEN, ver[0], 0, ver[0].length);
		System.arraycopy(buf, FRAME_HEAD_LEN + ver[0].length, ver[1], 0,
				ver[1].length);
		sendGetSenderStatCmd(mainActivity);
	}

	public void sendGetSenderStatCmd(ElecActivity elecActivity) {
		byte[] buf = new byte[LEN_GET_SENDER_STAT_45];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_GET_SENDER_STAT_45;
		bFrameLen = LEN_GET_SENDER_STAT_45;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		// The device type travels as the payload byte; an unset type of -1 goes out as 0xff.
		buf[FRAME_HEAD_LEN] = (byte) (mElecContext.iDevType);
		fillFrameTail(buf, bFrameLen);
		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_SHORT_VALUE;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	/**
	 * Payload 0 means the sender has stopped, and the connection ends. Otherwise, Initialize 1
	 * means the connect-time battery check runs first; any other value opens the test line view
	 * directly.
	 */
	public void procGetSenderStatCmd(byte[] buf, int iBufLen,
			MainActivity mainActivity) {
		if (buf[FRAME_HEAD_LEN] == 0x00) {
			CharSequence charsSeq = mElecApp.getResources().getString(
					R.string.msg_stop_send);
			String strShow = charsSeq.toString();
			mElecContext.iDevType = -1;
			mainActivity.mHandler.obtainMessage(
					MainActivity.CONNECT_BREAK, 0, 0, strShow)
					.sendToTarget();
			mElecApp.Initialize=0;
		} else {
			if (mElecApp.Initialize==1) {
				sendMeasureVolCmd(mainActivity);
			} else {
				mainActivity.mHandler.obtainMessage(
						MainActivity.MESSAGE_CHANGE_VIEW, MainActivity.ENUM_TEST_LINE, 0, null)
						.sendToTarget();

			}
		}

	}

	/**
	 * The answer is the common 0x0b acknowledgement, which parseRecvCmd handles under bComNo 0x2b;
	 * the longer CMD_REQ_TIMEOUT applies.
	 */
	public void sendSetPowerModCmd(ElecActivity elecActivity, byte PowMod) {
		byte[] buf = new byte[LEN_POWERMOD_SET_43];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_POWERMOD_SET_43;
		bFrameLen = LEN_POWERMOD_SET_43;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		buf[FRAME_HEAD_LEN] = PowMod;
		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_TIMEOUT;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);

	}

	/**
	 * A header-only query; the 0x0e reply carries the cycle and the power mode.
	 */
	public void sendPowerCycleQueryCmd(ElecActivity elecActivity) {
		byte[] buf = new byte[LEN_POWER_CYCLE_QUERY_13];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_POWER_CYCLE_QUERY_13;
		bFrameLen = LEN_POWER_CYCLE_QUERY_13;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}

		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_SHORT_VALUE;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	public void procPowerCycleQueryReq(byte[] buf, int iBufLen,
			ElecActivity elecActivity) {
		// Rejects frames whose command byte is not the 0x0e reply.
		if (CMD_POWER_CYCLE_QUERY_REQ_14 != buf[3]) {
			if (elecActivity != null) {
				CharSequence charsSeq = ("mElecApp.getResources().getString(R.string.msg_cmd_formaterror)");
				elecActivity.showToastInfo(charsSeq.toString());
			}
			return;
		} else {
			// Valid cycles are 1 to 60. Anything else sets the device to cycle 1 and
			// ElecApplication.PowerCycle to 4, so the acknowledgement handler stores 4 as
			// iPowerCycle.
			if (buf[FRAME_HEAD_LEN] < 1 || buf[FRAME_HEAD_LEN] > 60) {
				ElecApplication.PowerCycle = 4;
				sendPowerCycleCmd((byte) 1, null);
				return;
			} else {
				// iPowerCycle holds four times the device value, e.g. a device value of 2 gives 8.
				mElecContext.iPowerCycle = buf[FRAME_HEAD_LEN] * 4;
			}
			// Valid modes are 1 to 3; otherwise the device is set to mode 3 and processing stops.
			if (buf[FRAME_HEAD_LEN + 1] < 1 || buf[FRAME_HEAD_LEN + 1] > 3) {
				ElecApplication.iPowerMod = 3;
				sendSetPowerModCmd(null, ElecApplication.iPowerMod);
				return;
			} else {
				mElecContext.iPowerMod = buf[FRAME_HEAD_LEN + 1];
			}
		}
		// mReqNum is the last sample index of a measurement pass: a device value of 2 gives
		// iPowerCycle 8 and mReqNum 199, and from value 5 (iPowerCycle 20) upward it stays at 499.
		ElecApplication.mReqNum = (mElecContext.iPowerCycle < 20) ? buf[FRAME_HEAD_LEN]	* 100 - 1 : 499;
		ElecApplication.mSendingFlag = false;
		// The activity is cast to DevParamActivity and receives the raw device value.
		if(elecActivity!=null){
			((DevParamActivity) elecActivity).mHandler.obtainMessage(
					DevParamActivity.MESSAGE_POWER_CYCLE_VALUE,buf[FRAME_HEAD_LEN],
					0).sendToTarget();
		}
	}

	/**
	 * The payload is the device cycle value. ElecApplication.PowerCycle must hold the matching
	 * stored value before sending, because the 0x0b handler copies it into iPowerCycle.
	 */
	public void sendPowerCycleCmd(byte bCycle, ElecActivity elecActivity) {
		byte[] buf = new byte[LEN_POWER_CYCLE_SET_12];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_POWER_CYCLE_SET_12;
		bFrameLen = LEN_POWER_CYCLE_SET_12;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		buf[FRAME_HEAD_LEN] = bCycle;
		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_SHORT_VALUE;

		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	/**
	 * The payload is the device type; the 0x13 reply goes to procMeasureRReq.
	 */
	public void sendMeasureRCmd(ElecActivity elecActivity, int iQuery) {
		byte[] buf = new byte[LEN_MEASURE_R_18];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		if (iQuery == 0) {
			fHead.m_bCmd = CMD_MEASURE_R_18;
		} else {
			fHead.m_bCmd = CMD_MEASURE_R_18;
		}

		bFrameLen = LEN_MEASURE_R_18;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		buf[FRAME_HEAD_LEN] = (byte) mElecContext.iDevType;
		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_TIMEOUT;

		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	public void procMeasureRReq(byte[] buf, int iBufLen, byte bComNo,
			MainActivity mainActivity) {
		byte[] bSw = new byte[4];
		// Payload bytes 6-9 hold the float, which is reversed before unpacking.
		System.arraycopy(buf, FRAME_HEAD_LEN, bSw, 0, bSw.length);
		swapfloat(bSw);

		FloatData fData = new FloatData();
		try {
			JavaStruct.unpack(fData, bSw);
			mElecContext.fRValue = fData.mFloat;

		} catch (StructException e) {
			e.printStackTrace();
			return;
		}

		ElecApplication.mSendingFlag = false;
		// arg1 1 marks success, arg2 is the command sent, and obj carries the value.
		ElecApplication.mMainActivity.mHandler.obtainMessage(
				MainActivity.MESSAGE_SHOW_MEASURE_VALUE, 1, bComNo, fData)
				.sendToTarget();
	}

	public void sendMeasurePsCmd(ElecActivity elecActivity, int iQuery) {

		// Refuses to send until a power cycle is known. With an activity, a toast and a failure
		// message follow; without one, as in resends, it returns silently.
		if (mElecContext.iPowerCycle < 1) {
			CharSequence charsSeq;
			if (null != elecActivity) {
				charsSeq = mElecApp.getResources().getString(
						R.string.msg_setpowercycle_first);
				Toast.makeText(elecActivity, charsSeq.toString(),
						Toast.LENGTH_SHORT).show();
				ElecApplication.mMainActivity.mHandler.obtainMessage(
						MainActivity.MESSAGE_SHOW_MEASURE_VALUE, 0,
						CmdProc.CMD_MEASURE_PS_23, null).sendToTarget();
			}
			return;
		}

		byte[] buf = new byte[LEN_MEASURE_PS_23];

		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		if (iQuery == 0) {
			fHead.m_bCmd = CMD_MEASURE_PS_23;
		} else {
			fHead.m_bCmd = CMD_MEASURE_PS_23;
		}

		bFrameLen = LEN_MEASURE_PS_23;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		buf[FRAME_HEAD_LEN] = (byte) mElecContext.iDevType;
		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_SHORT_VALUE;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	public void sendMeasureVolCmd(ElecActivity elecActivity) {
		// Only device type 2 is measured; other types return with nothing sent.
		if (mElecContext.iDevType != 2) {
			return;
		}
		byte[] buf = new byte[LEN_MEASURE_BATTERY_V_26];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_MEASURE_BATTERY_V_26;
		bFrameLen = LEN_MEASURE_BATTERY_V_26;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		buf[FRAME_HEAD_LEN] = (byte) mElecContext.iDevType;
		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_SHORT_VALUE;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	public void procMeasureVolReq(byte[] buf, int iBufLen, byte bComNo,
			MainActivity mainActivity) {
		byte[] bSw = new byte[4];
		System.arraycopy(buf, FRAME_HEAD_LEN, bSw, 0, bSw.length);
		swapfloat(bSw);

		FloatData fd = new FloatData();
		try {
			JavaStruct.unpack(fd, bSw);
			mElecContext.fVolValue = fd.mFloat;
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}

		
		// Initialize 0 means an ordinary measurement, which is shown on the main screen. Otherwise
		// this was the connect-time check, which clears Initialize and the sending flag and opens
		// the test line view.
		if(mElecApp.Initialize==0){
				ElecApplication.mMainActivity.mHandler.obtainMessage(
						MainActivity.MESSAGE_SHOW_MEASURE_VALUE, 1, bComNo, fd)
						.sendToTarget();
		} else {
			mElecApp.Initialize=0;
			ElecApplication.mSendingFlag = false;
			mainActivity.mHandler.obtainMessage(
					MainActivity.MESSAGE_CHANGE_VIEW, MainActivity.ENUM_TEST_LINE, 0, null)
					.sendToTarget();
		}

	}

	/**
	 * The payload is the device type; the 0x16 reply goes to procMeasureSPReq.
	 */
	public void sendMeasureSPCmd(ElecActivity elecActivity, int iQuery) {
		byte[] buf = new byte[LEN_MEASURE_SP_21];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
			 if (iQuery == 0) {
			 fHead.m_bCmd = CMD_MEASURE_SP_21;
		 }
		bFrameLen = LEN_MEASURE_SP_21;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();
		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;

		}
		buf[FRAME_HEAD_LEN] = (byte) mElecContext.iDevType;
		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_TIMEOUT;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);
	}

	public void procMeasureSPReq(byte[] buf, int iBufLen, byte bComNo,
			ElecActivity mainActivity) {
		byte[] bSw = new byte[4];
		System.arraycopy(buf, FRAME_HEAD_LEN, bSw, 0, bSw.length);
		swapfloat(bSw);

		FloatData fData = new FloatData();
		try {
			JavaStruct.unpack(fData, bSw);
			// Only fSPValue is scaled by 1000; the FloatData posted below keeps the unscaled
			// value.
			mElecContext.fSPValue = fData.mFloat * 1000;

		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		// While a pole switch is pending the value is not shown; parseRecvCmd then sends the
		// switch command.
		if (!ElecApplication.SwitchFlag){
		ElecApplication.mMainActivity.mHandler.obtainMessage(
				MainActivity.MESSAGE_SHOW_MEASURE_VALUE, 1, bComNo, fData)
				.sendToTarget();
	}
}

/**
 * Like sendMeasurePsCmd, this refuses to send without a power cycle, and it also queries the cycle
 * so that a later attempt can pass.
 */
public void sendMeasureM1_7Cmd(
		ElecActivity elecActivity, int iQuery) {
	
	if (mElecContext.iPowerCycle < 1) {
		CharSequence charsSeq;
		if (null != elecActivity) {
			charsSeq = mElecApp.getResources().getString(
					R.string.msg_setpowercycle_first);
			Toast.makeText(elecActivity, charsSeq.toString(),
					Toast.LENGTH_SHORT).show();
			ElecApplication.mMainActivity.mHandler.obtainMessage(
					MainActivity.MESSAGE_SHOW_MEASURE_VALUE, 0,
					CmdProc.CMD_MEASURE_PS_23, null).sendToTarget();
		}
		sendPowerCycleQueryCmd(null);
		return;
	}
	byte[] buf = new byte[LEN_MEASURE_M1_7_38];

	byte bFrameLen;
	FrameHead fHead = new FrameHead();
	if (iQuery == 0) {
		fHead.m_bCmd = CMD_MEASURE_M1_7_38;
	} else {
		fHead.m_bCmd = CMD_MEASURE_M1_7_38;
	}
	bFrameLen = LEN_MEASURE_M1_7_38;
	fHead.m_bFrameLen = bFrameLen;
	fHead.m_sOrder = getCmdOrder();
	Arrays.fill(buf, (byte) 0);
	try {
		byte[] bHead = JavaStruct.pack(fHead);
		System.arraycopy(bHead, 0, buf, 0, bHead.length);
	} catch (StructException e) {
		e.printStackTrace();
		return;
	}
	buf[FRAME_HEAD_LEN] = (byte) mElecContext.iDevType;
	fillFrameTail(buf, bFrameLen);
	SenderElem senderElem = new SenderElem();
	senderElem.bCmd = fHead.m_bCmd;
	senderElem.sOrder = fHead.m_sOrder;
	// The timeout scales with mode and cycle: mode 3 and iPowerCycle 8 give 3*3000*8/2+3000 =
	// 39000, which procCmdTimeout counts down.
	senderElem.iTimeOut = mElecContext.iPowerMod * 3000
			* mElecContext.iPowerCycle / 2 + 3000;
	senderElem.elecActivity = elecActivity;
	mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
			senderElem);
}

	/**
	 * Handles the 0x29 reply: payload bytes 6-9 hold VP and bytes 10-13 hold IP, each reversed,
	 * unpacked and multiplied by 1000.
	 */
	public void procMeasureMReq(byte[] buf, int iBufLen, byte bComNo,
			MainActivity mainActivity) {
		FloatData ip = new FloatData();
		FloatData vp = new FloatData();

		byte[] VP = new byte[4];
		byte[] IP = new byte[4];
		System.arraycopy(buf, FRAME_HEAD_LEN, VP, 0, VP.length);
		System.arraycopy(buf,
				FRAME_HEAD_LEN + 4, IP, 0, IP.length);
		swapfloat(VP);
		swapfloat(IP);

		try {
			JavaStruct.unpack(vp, VP);
			JavaStruct.unpack(ip, IP);
			vp.mFloat = vp.mFloat * 1000;
			ip.mFloat = ip.mFloat * 1000;

		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
		mElecContext.Params.fipValue = ip.mFloat;
		// VP is negated while measuring into Paramsb on a device other than T_QUADR_ID, or
		// whenever the current line has CpFlag 2; procMeasureM1_7Req applies the same rule to
		// samples.
		if ((mElecContext.Params == mElecContext.Paramsb
				&& tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_QUADR_ID)
				|| tline.mHeadInfo.mHEAD.CpFlag == 2)
			mElecContext.Params.fvpValue = -vp.mFloat;
		else
			mElecContext.Params.fvpValue = vp.mFloat;
	}

	/**
	 * Each 0x27 frame carries one sample: payload byte 6 is the power direction, bytes 7-8 are the
	 * sample index count (read low byte first by parseRecvCmd), and bytes 9-12 are the float.
	 */
	public void procMeasureM1_7Req(byte[] buf, int iBufLen, byte bComNo,
			MainActivity mainActivity, int count) {
		byte[] fD = new byte[4];
		System.arraycopy(buf, FRAME_HEAD_LEN + 3, fD, 0, fD.length);
		swapfloat(fD);

		FloatData fDate = new FloatData();
		try {
			JavaStruct.unpack(fDate, fD);
			fDate.mFloat = fDate.mFloat * 1000;
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		TLine tline = ElecApplication.mMainActivity.getTestLine().currentTline;
		// Samples go into row mRecvTimes, with one row per pass of the current power mode.
		if ((mElecContext.Params == mElecContext.Paramsb && tline.mHeadInfo.mHEAD.testDev != ElecApplication.T_QUADR_ID)
				|| tline.mHeadInfo.mHEAD.CpFlag == 2)
			mElecContext.Params.fDate[ElecApplication.mRecvTimes][count] = -fDate.mFloat;
		else
			mElecContext.Params.fDate[ElecApplication.mRecvTimes][count] = fDate.mFloat;

		// The last index of a pass records that pass's direction (1 for a direction byte of 0x00
		// or 0x03, otherwise -1, or -2 in power mode 3) and moves on to the next row.
		if (count == ElecApplication.mReqNum) {
			byte powerDirec = buf[FRAME_HEAD_LEN];
			int i = -1;
			if (3 == mElecContext.iPowerMod)
				i = -2;
			ElecApplication.powerDirec[ElecApplication.mRecvTimes] = (((powerDirec == 0x00) | powerDirec == 0x03) ? 1
					: i);

			ElecApplication.mRecvTimes++;
		}
		// After iPowerMod passes, the rows are folded into row 0 as row0*d0 plus dj*rowj, divided
		// by 2 in mode 2 or by 4 in mode 3; mode 1 only applies d0. For example, mode 2 with
		// directions 1 and -1 and samples 5 and -5 gives (5+5)/2 = 5, and mode 3 with directions
		// 1, -2, 1 and samples 4, -4, 4 gives (4+8+4)/4 = 4.
		if (mElecContext.iPowerMod == ElecApplication.mRecvTimes
				& ElecApplication.mReqNum == count) {
			ElecApplication.mRecvTimes = 0;
			int size = mElecContext.Params.fDate[0].length;
			for (int i = 0; i < size; i++) {
				mElecContext.Params.fDate[0][i] *= ElecApplication.powerDirec[0];
				if (1 != mElecContext.iPowerMod) {
					for (int j = 1; j < mElecContext.iPowerMod; j++) {
						mElecContext.Params.fDate[0][i] += ElecApplication.powerDirec[j]
								* mElecContext.Params.fDate[j][i];
					}
					mElecContext.Params.fDate[0][i] = mElecContext.Params.fDate[0][i]
							/ (3 == mElecContext.iPowerMod ? 4 : 2);
				}
			}

			// 测量完成，移除对应的发送记录
			short sOrder = (short) ((buf[4] << 8) + (buf[5] & 0xff));
			SenderElem senderElem = mSenderList.get(sOrder);
			if (senderElem != null) {
				if (senderElem.elecActivity != null) {
					senderElem.elecActivity.mHandler.obtainMessage(ElecActivity.MESSAGE_SHOW_WAITING, ElecApplication.E_HIDE_WAITING_DLG, 0)
							.sendToTarget();
				}
			}
			mLockSenderList.lock();
			if (senderElem != null) {
				mSenderList.delete(sOrder);
			}
			mLockSenderList.unlock();
			// CpFlag 3 measures twice. The first finish switches Params to Paramsb, sets
			// SwitchStat 1 and sends the switch, returning without posting; because
			// SwitchFinishflag is false, the acknowledgement then starts the second measurement.
			// The second finish switches back to state 0 and sets SwitchFinishflag, so that
			// acknowledgement starts nothing.
			if (tline.mHeadInfo.mHEAD.CpFlag == 3) {

				if (ElecApplication.SwitchStat == 0) {
					ElecApplication.SwitchStat = 1;
					mElecContext.Params = mElecContext.Paramsb;
					sendSwitch3PoleCmd(senderElem.elecActivity,
							ElecApplication.SwitchStat);
					return;
				} else {
					ElecApplication.SwitchStat = 0;
					ElecApplication.SwitchFlag = false;
					ElecApplication.SwitchFinishflag=true;
					sendSwitch3PoleCmd(senderElem.elecActivity,
							ElecApplication.SwitchStat);
				}
			} else if (tline.mHeadInfo.mHEAD.CpFlag == 2) {
				ElecApplication.SwitchStat = 0;
				ElecApplication.SwitchFlag = false;
				ElecApplication.SwitchFinishflag=true;
				sendSwitch3PoleCmd(senderElem.elecActivity,
						ElecApplication.SwitchStat);
			} else {
				ElecApplication.SwitchFlag = false;
				ElecApplication.SwitchFinishflag=true;
			}

			// Posts the last sample as the displayed value; the folded rows stay in Params.fDate.
			ElecApplication.mMainActivity.mHandler.obtainMessage(
					MainActivity.MESSAGE_SHOW_MEASURE_VALUE, 1, bComNo, fDate)
					.sendToTarget();
		}
	}

	/**
	 * The payload is the pole state; the device acknowledges with 0x0b, which is handled under
	 * bComNo 0x2a.
	 */
	public void sendSwitch3PoleCmd(ElecActivity elecActivity,
			byte whichState) {
		byte[] buf = new byte[LEN_SWITCH_3_POLE_42];
		byte bFrameLen;
		FrameHead fHead = new FrameHead();
		fHead.m_bCmd = CMD_SWITCH_3_POLE_42;

		bFrameLen = LEN_SWITCH_3_POLE_42;
		fHead.m_bFrameLen = bFrameLen;
		fHead.m_sOrder = getCmdOrder();

		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(fHead);
			System.arraycopy(bHead, 0, buf, 0, bHead.length);
		} catch (StructException e) {
			e.printStackTrace();
			return;
		}
		buf[FRAME_HEAD_LEN] = whichState;
		fillFrameTail(buf, bFrameLen);

		SenderElem senderElem = new SenderElem();
		senderElem.bCmd = fHead.m_bCmd;
		senderElem.sOrder = fHead.m_sOrder;
		senderElem.iTimeOut = ElecApplication.CMD_REQ_TIMEOUT;
		senderElem.elecActivity = elecActivity;
		mElecApp.postData2Bluetooth(buf, fHead.m_bFrameLen, fHead.m_bCmd,
				senderElem);

	}
	/**
	 * Sends no frame; it only shows the waiting dialog tagged with CMD_SWITCH_DATA, and
	 * ProcSwitchDataReq hides it again.
	 */
	public void  sendSwitchDataCmd(ElecActivity elecActivity){
		elecActivity.mHandler.obtainMessage(ElecActivity.MESSAGE_SHOW_WAITING, ElecApplication.E_SHOW_WAITING_DLG,CmdProc. CMD_SWITCH_DATA).sendToTarget();
	}
	public void ProcSwitchDataReq(ElecActivity elecActivity){
		elecActivity.mHandler.obtainMessage(ElecActivity.MESSAGE_SHOW_WAITING, ElecApplication.E_HIDE_WAITING_DLG,CmdProc. CMD_SWITCH_DATA).sendToTarget();
	}
	/**
	 * Returns how many unconsumed bytes were moved to the front of buf for the caller to keep and
	 * append to; the result is 0 when everything was consumed or discarded.
	 */
	public int parseRecvData(byte[] buf, int iBufLen) {
		int iOffset = 0;
		int iRetLen = 0;
		int iUserData;

		// A one-byte zero frame with command 0 and no pending record goes out on every call,
		// before any parsing.
		mElecApp.postData2Bluetooth(new byte[1], 1, (byte) 0, null);

		while (true) {
			int iDataLen = iBufLen - iOffset;
			// Fewer than six remaining bytes cannot hold a header, so they are moved to the front
			// and their count is returned; e.g. a 14-byte read holding one 10-byte frame returns
			// 4.
			if (iDataLen < FRAME_HEAD_LEN) {
				if (iOffset != 0) {
					System.arraycopy(buf, iOffset, buf, 0, iDataLen);
				}
				iRetLen = iDataLen;
				break;
			}
			iUserData = buf[2 + iOffset];
			// The length byte is read unsigned: 0xc8 comes in as -56 and becomes 200.
			if (iUserData < 0) {
				iUserData += 256;
			}


			// A header needs 0x7e 0x7e and a length between the head size and READ_BUFFER_SIZE;
			// otherwise scanning resumes at the next 0x7e 0x7e after this offset.
			if (0x7e == buf[0 + iOffset] && 0x7e == buf[1 + iOffset]
					&& iUserData >= FRAME_HEAD_LEN && iUserData <= ElecApplication.READ_BUFFER_SIZE) {
				// An incomplete frame is kept for the next call.
				if (iDataLen < iUserData) {
					if (iOffset != 0) {
						System.arraycopy(buf, iOffset, buf, 0, iDataLen);
					}
					iRetLen = iDataLen;
					break;
				}

				// Only frames ending in 0xeb 0xeb are passed on, as a copy sized to the frame so
				// parseRecvCmd can rely on buf.length. On a bad ending, the search for a head
				// restarts one byte further on.
				if ((byte) 0xeb == buf[iOffset + iUserData - 1]
						&& (byte) 0xeb == buf[iOffset + iUserData - 2]) {
					byte[] bSendBuf = new byte[iUserData];
					System.arraycopy(buf, iOffset, bSendBuf, 0, iUserData);
					matchCmd(bSendBuf);
					iOffset += iUserData;
				} else {
					// If no further head is found, the buffer is zeroed and nothing is kept.
					if ((iOffset = findFrameHead(buf, iBufLen, iOffset + 1)) == -1) {
						iRetLen = 0;
						Arrays.fill(buf, (byte) 0);
						break;
					}
				}
			} else {
				if ((iOffset = findFrameHead(buf, iBufLen, iOffset + 1)) == -1) {
					iRetLen = 0;
					Arrays.fill(buf, (byte) 0);
					break;
				}
			}

			// When parsing has consumed exactly to the end, the buffer is zeroed and 0 is
			// returned.
			if (iOffset >= iBufLen) {
				Arrays.fill(buf, (byte) 0);
				break;
			}
		}

		return iRetLen;
	}

	/**
	 * Returns the first index i at or after iOffset where buf[i] and buf[i+1] are both 0x7e,
	 * stopping before the last byte so i+1 stays in range; returns -1 when there is none.
	 */
	public int findFrameHead(byte[] buf, int iBufLen, int iOffset) {
		int i = iOffset;
		while (i < iBufLen - 1) {
			if (0x7e == buf[i] && 0x7e == buf[i + 1]) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Returns false on a checksum mismatch, an unpack failure, a sample index above mReqNum or an
	 * unknown reply code. bComNo is the command that was sent and decides how a 0x0b
	 * acknowledgement is read; several handlers cast elecActivity to MainActivity.
	 */
	private boolean parseRecvCmd(byte[] buf, int iBufLen, byte bComNo,
			ElecActivity elecActivity) {
		byte bCheckNum = 0;
		// Repeats fillFrameTail's byte sum over bytes 2 up to the checksum byte.
		for (int i = FRAME_INFO_START; i < buf.length - FRAME_TAIL_LEN; i++) {
			bCheckNum += buf[i];
		}

		if (bCheckNum != buf[buf.length - FRAME_TAIL_LEN]) {
			return false;
		} else {
			FrameHead fHead = new FrameHead();
			try {
				JavaStruct.unpack(fHead, buf);
			} catch (StructException e) {
				e.printStackTrace();
				return false;
			}
			switch (fHead.m_bCmd) {
			case CMD_READ_VER_REQ:
				procReadVerReq(buf, (MainActivity) elecActivity);
				break;
			case CMD_DEV_ATTR_QUERY_REQ_36:
				procDevAttrQueryReq(buf, iBufLen, (MainActivity) elecActivity);
				break;
			case CMD_STANDARD_REQ_11:
				switch (bComNo) {
				case CMD_POWER_CYCLE_SET_12:
					CharSequence charsSeq;
					charsSeq = mElecApp.getResources().getString(
							R.string.msg_setpowercycle_success);
					if (elecActivity != null) {
						elecActivity.showToastInfo(charsSeq.toString());
					}
					// Copies the cycle value stored before sending and recomputes mReqNum: 4 gives
					// 4*25-1 = 99, the same result as the query path's 1*100-1.
					mElecContext.iPowerCycle = ElecApplication.PowerCycle;
					ElecApplication.mReqNum = (mElecContext.iPowerCycle < 20) ? ElecApplication.PowerCycle
							* 25 - 1
							: 499;
					if (ElecApplication.DevBtnClickFlag) {
						((DevParamActivity) elecActivity).mHandler
								.obtainMessage(
										DevParamActivity.MESSAGE_POWER_CYCLE_FINISH,
										buf[FRAME_HEAD_LEN], 0).sendToTarget();
					} else {
						ElecApplication.mMainActivity.getTestLine().mHandler
								.obtainMessage(TestLine.MESSAGE_POWERCYCLE_SET_FINISH,
										buf[FRAME_HEAD_LEN], 0).sendToTarget();
					}

					ElecApplication.mSendingFlag = false;
					break;
				case CMD_SWITCH_3_POLE_42:
					// Acknowledging a pole switch starts the next measurement, unless the switch
					// ended the sequence; in that case the flag is only cleared.
					if(!ElecApplication.SwitchFinishflag){
						sendMeasureM1_7Cmd(elecActivity, 0);
					}else{
						ElecApplication.SwitchFinishflag=false;
					}
					break;
				case CMD_POWERMOD_SET_43:
					charsSeq = mElecApp.getResources().getString(
							R.string.msg_setpowermod_success);
					if (elecActivity != null) {
						elecActivity.showToastInfo(charsSeq.toString());
					}
					// iPowerMod is updated here only when the request came from the device
					// parameter screen.
					if (ElecApplication.DevBtnClickFlag) {
						mElecContext.iPowerMod = ElecApplication.iPowerMod;
						((DevParamActivity) elecActivity).mHandler
								.obtainMessage(
										DevParamActivity.MESSAGE_POWERMOD_SET_FINISH,
										buf[FRAME_HEAD_LEN], 0).sendToTarget();
					} else {
						ElecApplication.mMainActivity.getTestLine().mHandler.obtainMessage(TestLine.MESSAGE_POWERMOD_SET_FINISH,buf[FRAME_HEAD_LEN], 0).sendToTarget();

					}

					ElecApplication.mSendingFlag = false;

					break;
				default:
					break;
				}

				break;

			case CMD_GET_SENDER_STAT_REQ_47:
				procGetSenderStatCmd(buf, iBufLen, (MainActivity) elecActivity);

				break;
			case CMD_POWER_CYCLE_QUERY_REQ_14:
				procPowerCycleQueryReq(buf, iBufLen, elecActivity);
				break;
			case CMD_MEASURE_R_REQ_19:
				procMeasureRReq(buf, iBufLen, bComNo,
						(MainActivity) elecActivity);
				break;
			case CMD_MEASURE_PS_REQ_41:
				procMeasureMReq(buf, iBufLen, bComNo,
						(MainActivity) elecActivity);
				break;
			case CMD_MEASURE_SP_REQ_22:
				procMeasureSPReq(buf, iBufLen, bComNo, elecActivity);
				// A pending pole switch follows every single-point reply.
				if (ElecApplication.SwitchFlag) {
					sendSwitch3PoleCmd(
							elecActivity,
							ElecApplication.SwitchStat);
				}
				break;
			case CMD_MEASURE_BATTERY_V_REQ_27:
			case CMD_MEASURE_BATTERY_V_REQ_28:
				procMeasureVolReq(buf, iBufLen, bComNo,
						(MainActivity) elecActivity);
				break;
			case CMD_MEASURE_VP1_7_39: {
				byte[] Count = new byte[2];
				System.arraycopy(buf, FRAME_HEAD_LEN + 1, Count, 0,
						Count.length);
				// The sample index is read little-endian from payload bytes 7-8; indices above
				// mReqNum are rejected.
				short count = swapshort(Count);
				if (count > ElecApplication.mReqNum)
					return false;
				procMeasureM1_7Req(buf, iBufLen, bComNo,
						(MainActivity) elecActivity, count);
			}
				break;

			case CMD_MEASURE_MORESP_REQ:
				procMeasureMoreSPReq(buf, elecActivity, fHead.m_sOrder);
				break;
			default:
				CharSequence charsSeq1 = mElecApp.getResources().getString(
						R.string.msg_cmd_formaterror);
				elecActivity.showToastInfo(charsSeq1.toString());
				return false;
			}
		}

		return true;
	}

}
