package com.example.zalrenix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import struct.JavaStruct;
import struct.StructException;

/**
 * Holds the line-layout constants that every reader and writer uses. The Data2List readers are
 * inner (non-static) classes, so they are created from an instance, as FileRead does.
 */
public class FileReadAndWrite {
	
	/**
	 * Loads points for the devices FileRead sends here. It reads both the [0] and [1] sets of ps,
	 * M1, G1, TH, D, r, ZP and J plus DT2, then orders the list by PNum and by Xpos within each
	 * PNum.
	 */
	public class CpHeightData2List extends Data2List
	{
		/**
		 * Returns 0 once the file holds at least one point line. Otherwise it returns -1, which is
		 * also the result when an IOException is caught.
		 */
		protected int get(RandomAccessFile file, TLine tline)
		{
			try {
				long FileLen = file.length();// 获取文件的长度
				long num = 0;
				// A file shorter than 8 lines (36000 bytes) holds no point, so the branch is
				// skipped and -1 is returned.
				int MinLen = LEN_FILE_LINE * 8;
				int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
				if (FileLen >= MinLen) {
					// Integer division drops a trailing partial line; for example, 80000 bytes
					// gives (80000 - 31500) / 4500 = 10 points.
					num = (FileLen - lenthFileMarkAndHead) / LEN_FILE_LINE;
					int preLen = 0;
					// 读文件将数据添加到列表中
					for (int i = 0; i < num; i++) {
						TLine.pointData d = tline.mDataOper.creat();
						d.order = i;
						// Start of line i's payload, past the 7 header lines and the two 0x7E
						// bytes; for example, i = 2 gives 2*4500 + 31500 + 2 = 40502.
						preLen = i * LEN_FILE_LINE + lenthFileMarkAndHead
								+ LEN_LINE_HEAD;
						// The first 4 payload bytes hold the int that ReadPolarParam matches
						// against testPoint, so the floats start 4 bytes later.
						file.seek(preLen + 4);

						// Each skipBytes below steps over float slots this reader does not keep.
						// By the time the Polar block is reached, 48 floats have been consumed,
						// the same offset ReadPolarParam reaches by skipping 192 bytes.
						d.SP[0] = file.readFloat();
						file.skipBytes(4 * 2);
						d.ps[0] = file.readFloat();
						d.M1[0] = file.readFloat();
						file.skipBytes(4 * 6);
						d.G1[0] = file.readFloat();
						file.skipBytes(4 * 6);

						d.TH[0] = file.readFloat();
						d.D[0] = file.readFloat();
						d.r[0] = file.readFloat();
						d.ZP[0] = file.readFloat();
						d.J[0] = file.readFloat();

						file.skipBytes(4 * 3);
						d.ps[1] = file.readFloat();
						d.M1[1] = file.readFloat();
						file.skipBytes(4 * 6);
						d.G1[1] = file.readFloat();
						file.skipBytes(4 * 6);

						d.TH[1] = file.readFloat();
						d.D[1] = file.readFloat();
						d.r[1] = file.readFloat();
						d.ZP[1] = file.readFloat();
						d.J[1] = file.readFloat();

						// DT2 is kept only by this reader; the slot skipped after it brings the
						// count to 48 floats.
						d.DT2 = file.readFloat();
						file.skipBytes(4 * 1);

						// Polar occupies a five-float block: the first length-1 entries are read,
						// the unused middle slots are skipped, and the last entry comes from the
						// fifth slot. With Polar.length 3 there are two reads, a skip of (4-3+1)*4
						// = 8 bytes, then the fifth float.
						for (int j = 0; j < d.Polar.length-1; j++) {
							d.Polar[j] = file.readFloat();
						}
			
						file.skipBytes((4 - d.Polar.length+1) * 4);
						d.Polar[d.Polar.length-1] = file.readFloat();

						// PNum, Dis and Xpos are floats 53 to 55 after the leading int in every
						// reader.
						d.PNum = file.readFloat();
						d.Dis = file.readFloat();
						d.Xpos = file.readFloat();

						tline.mDataOper.add(d);
					}
					// Setting order to num - 1 makes ReadOnePoint load the last line of the file
					// into tline.mContent.mData. ReadOnePoint closes the file, so the close below
					// runs on a closed handle, which Closeable allows.
					if (num > 0) {
						tline.mContent.mData.order = (int) (num - 1);
						ReadOnePoint(file, tline);
					}
					file.close();
					// Sorting by PNum groups equal values together, GetPCount measures each group,
					// and each group is then sorted by Xpos on its own. For example, run counts 2,
					// 1, 3 sort index ranges 0–1, 2–2 and 3–5.
					if (num > 1) {
						quickSortP(tline.DataList, 0, (int) (num - 1));
						ArrayList<Integer> yCountList = new ArrayList<Integer>();
						GetPCount(tline.DataList, yCountList, 0, (int) (num - 1));
						int pos = 0;
						for (int i = 0; i < yCountList.size(); i++) {
							int p =pos +yCountList.get(i);
							quickSortX(tline.DataList,pos,p-1);
							pos =p;
						}
					}
					// Runs after sorting, so setPointData receives the last element in
					// PNum-then-Xpos order, not the last line of the file. With one point the sort
					// is skipped and index 0 is used.
					tline.setPointData(tline.DataList.get((int) (num - 1)));
					return 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
	
	/**
	 * Reads the same layout as CpHeightData2List except that DT2 is not kept, and orders the whole
	 * list by Xpos only.
	 */
	public class CpProData2List extends Data2List
	{
		protected int get(RandomAccessFile file, TLine tline)
		{
			try {
				long FileLen = file.length();// 获取文件的长度
				long num = 0;
				int MinLen = LEN_FILE_LINE * 8;
				int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
				if (FileLen >= MinLen) {
					num = (FileLen - lenthFileMarkAndHead) / LEN_FILE_LINE;
					int preLen = 0;
					// 读文件将数据添加到列表中
					for (int i = 0; i < num; i++) {
						TLine.pointData d = tline.mDataOper.creat();
						d.order = i;
						preLen = i * LEN_FILE_LINE + lenthFileMarkAndHead
								+ LEN_LINE_HEAD;

						// Same per-line start as in CpHeightData2List: past the 7 header lines,
						// the 2 head bytes and the 4-byte leading int.
						file.seek(preLen + 4);

						d.SP[0] = file.readFloat();
						file.skipBytes(4 * 2);
						d.ps[0] = file.readFloat();
						d.M1[0] = file.readFloat();
						file.skipBytes(4 * 6);
						d.G1[0] = file.readFloat();
						file.skipBytes(4 * 6);

						d.TH[0] = file.readFloat();
						d.D[0] = file.readFloat();
						d.r[0] = file.readFloat();
						d.ZP[0] = file.readFloat();
						d.J[0] = file.readFloat();

						file.skipBytes(4 * 3);
						d.ps[1] = file.readFloat();
						d.M1[1] = file.readFloat();
						file.skipBytes(4 * 6);
						d.G1[1] = file.readFloat();
						file.skipBytes(4 * 6);

						d.TH[1] = file.readFloat();
						d.D[1] = file.readFloat();
						d.r[1] = file.readFloat();
						d.ZP[1] = file.readFloat();
						d.J[1] = file.readFloat();

						// These two skipped slots stand where CpHeightData2List reads DT2 and
						// skips one, keeping Polar at float 48.
						file.skipBytes(4 * 2);

						for (int j = 0; j < d.Polar.length-1; j++) {
							d.Polar[j] = file.readFloat();
						}
			
						// Same five-slot Polar block as in CpHeightData2List.
						file.skipBytes((4 - d.Polar.length+1) * 4);
						d.Polar[d.Polar.length-1] = file.readFloat();

						d.PNum = file.readFloat();
						d.Dis = file.readFloat();
						d.Xpos = file.readFloat();

						tline.mDataOper.add(d);
					}
					if (num > 0) {
						tline.mContent.mData.order = (int) (num - 1);
						ReadOnePoint(file, tline);
					}
					file.close();
					// Both branches take the last index before any sorting, so setPointData gets
					// the element at the list's final position as loaded. The branches differ only
					// in whether the Xpos sort then runs.
					if (num == 1) {
						tline.setPointData(tline.DataList.get((int) (num - 1)));
					} else {
						tline.setPointData(tline.DataList.get((int) (num - 1)));
						quickSortX(tline.DataList, 0, (int) (num - 1));
					}
					return 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
	
	/**
	 * Keeps only SP[0], Polar[0], PNum, Dis and Xpos from each line, then sorts the list by Xpos.
	 */
	public class OnlySPData2List extends Data2List
	{
		protected int get(RandomAccessFile file, TLine tline)
		{
			try {
				long FileLen = file.length();// 获取文件的长度
				long num = 0;
				int MinLen = LEN_FILE_LINE * 8;
				int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
				if (FileLen >= MinLen) {
					num = (FileLen - lenthFileMarkAndHead) / LEN_FILE_LINE;
					int preLen = 0;
					// 读文件将数据添加到列表中
					for (int i = 0; i < num; i++) {
						TLine.pointData d = tline.mDataOper.creat();
						d.order = i;
						preLen = i * LEN_FILE_LINE + lenthFileMarkAndHead
								+ LEN_LINE_HEAD;

						file.seek(preLen + 4);

						d.SP[0] = file.readFloat();

						// Skips 47 floats so that Polar[0] is read at float 48, the start of the
						// Polar block.
						file.skipBytes(4 * 47);

						d.Polar[0] = file.readFloat();

						// Steps over the other four Polar slots, putting PNum at float 53 as in
						// the other readers.
						file.skipBytes(4 * 4);

						d.PNum = file.readFloat();
						d.Dis = file.readFloat();
						d.Xpos = file.readFloat();

						tline.mDataOper.add(d);
					}
					// ReadOnePoint loads the last file line into mContent.mData and closes the
					// file.
					if (num > 0) {
						tline.mContent.mData.order = (int) (num - 1);
						ReadOnePoint(file, tline);
					}
					file.close();
					if (num == 1) {
						tline.setPointData(tline.DataList.get((int) (num - 1)));
					} else {
						tline.setPointData(tline.DataList.get((int) (num - 1)));
						quickSortX(tline.DataList, 0, (int) (num - 1));
					}
					return 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
	
	/**
	 * Keeps only the [0] set of values and orders the list by PNum, then by Xpos within each PNum,
	 * as CpHeightData2List does.
	 */
	public class HeightData2List extends Data2List
	{
		protected int get(RandomAccessFile file, TLine tline)
		{
			try {
				long FileLen = file.length();// 获取文件的长度
				long num = 0;
				int MinLen = LEN_FILE_LINE * 8;
				int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
				if (FileLen >= MinLen) {
					num = (FileLen - lenthFileMarkAndHead) / LEN_FILE_LINE;
					int preLen = 0;
					// 读文件将数据添加到列表中
					for (int i = 0; i < num; i++) {
						TLine.pointData d = tline.mDataOper.creat();
						d.order = i;
						preLen = i * LEN_FILE_LINE + lenthFileMarkAndHead
								+ LEN_LINE_HEAD;
						file.seek(preLen + 4);

						d.SP[0] = file.readFloat();
						file.skipBytes(4 * 2);
						d.ps[0] = file.readFloat();
						d.M1[0] = file.readFloat();
						file.skipBytes(4 * 6);
						d.G1[0] = file.readFloat();
						file.skipBytes(4 * 6);

						d.TH[0] = file.readFloat();
						d.D[0] = file.readFloat();
						d.r[0] = file.readFloat();
						d.ZP[0] = file.readFloat();
						d.J[0] = file.readFloat();

						// The 25 skipped floats (23 + 25 = 48) cover the region where the Cp
						// readers find the [1] set and DT2, so the Polar block still starts at
						// float 48.
						file.skipBytes(4 * 25);

						for (int j = 0; j < d.Polar.length-1; j++) {
							d.Polar[j] = file.readFloat();
						}
					
						// Same five-slot Polar block as in CpHeightData2List.
						file.skipBytes((4 - d.Polar.length+1) * 4);
						d.Polar[d.Polar.length-1] = file.readFloat();

						d.PNum = file.readFloat();
						d.Dis = file.readFloat();
						d.Xpos = file.readFloat();

						tline.mDataOper.add(d);
					}
					if (num > 0) {
						tline.mContent.mData.order = (int) (num - 1);
						ReadOnePoint(file, tline);
					}
					file.close();
					// The same two-level ordering as CpHeightData2List: by PNum first, then by
					// Xpos inside each run found by GetPCount.
					if (num > 1) {
						quickSortP(tline.DataList, 0, (int) (num - 1));
						ArrayList<Integer> yCountList = new ArrayList<Integer>();
						GetPCount(tline.DataList, yCountList, 0, (int) (num - 1));
						int pos = 0;
						for (int i = 0; i < yCountList.size(); i++) {
							int p =pos +yCountList.get(i);
							quickSortX(tline.DataList,pos,p-1);
							pos =p;
						}
					}
					tline.setPointData(tline.DataList.get((int) (num - 1)));
					return 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
	
	/**
	 * Same fields as HeightData2List, but sorted by Xpos only. FileRead uses this reader for any
	 * device that none of its other branches match.
	 */
	public class ProData2List extends Data2List
	{
		protected int get(RandomAccessFile file, TLine tline)
		{
			try {
				long FileLen = file.length();// 获取文件的长度
				long num = 0;
				int MinLen = LEN_FILE_LINE * 8;
				int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
				if (FileLen >= MinLen) {
					num = (FileLen - lenthFileMarkAndHead) / LEN_FILE_LINE;
					int preLen = 0;
					// 读文件将数据添加到列表中
					for (int i = 0; i < num; i++) {
						TLine.pointData d = tline.mDataOper.creat();
						d.order = i;
						preLen = i * LEN_FILE_LINE + lenthFileMarkAndHead
								+ LEN_LINE_HEAD;

						// Same per-line start as the other readers.
						file.seek(preLen + 4);

						d.SP[0] = file.readFloat();
						file.skipBytes(4 * 2);
						d.ps[0] = file.readFloat();
						d.M1[0] = file.readFloat();
						file.skipBytes(4 * 6);
						d.G1[0] = file.readFloat();
						file.skipBytes(4 * 6);

						d.TH[0] = file.readFloat();
						d.D[0] = file.readFloat();
						d.r[0] = file.readFloat();
						d.ZP[0] = file.readFloat();
						d.J[0] = file.readFloat();

						file.skipBytes(4 * 25);

						for (int j = 0; j < d.Polar.length-1; j++) {
							d.Polar[j] = file.readFloat();
						}
					
						file.skipBytes((4 - d.Polar.length+1) * 4);
						d.Polar[d.Polar.length-1] = file.readFloat();

						d.PNum = file.readFloat();
						d.Dis = file.readFloat();
						d.Xpos = file.readFloat();

						tline.mDataOper.add(d);
					}
					if (num > 0) {
						tline.mContent.mData.order = (int) (num - 1);
						ReadOnePoint(file, tline);
					}
					file.close();
					if (num == 1) {
						tline.setPointData(tline.DataList.get((int) (num - 1)));
					} else {
						tline.setPointData(tline.DataList.get((int) (num - 1)));
						quickSortX(tline.DataList, 0, (int) (num - 1));
					}
					return 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
	
	/**
	 * Each subclass returns 0 when at least one point line exists and -1 otherwise, filling tline
	 * through mDataOper and ordering tline.DataList.
	 */
	public abstract class Data2List
	{
		protected abstract int get(RandomAccessFile file, TLine tline);
	}
	
	private final int LEN_FILE_LINE = 4500 ; 	 //每一行为4500字节
	private final int LEN_FILE_INFO = LEN_FILE_LINE*5 ;
	
	/**
	 * Payload offset in every line: bytes 0 and 1 hold the 0x7E head, so packed structures and
	 * text start at byte 2.
	 */
	private final int LEN_LINE_HEAD = 2;
	/**
	 * Index of the checksum byte (4497); bytes 4498 and 4499 after it end the line.
	 */
	private final int LEN_LINE_TAIL = 4499-2;
	
	
	public FileReadAndWrite() {

	}
	
	/**
	 * Any WRFlag other than exactly "r" or "w" returns -1 without opening a file.
	 * FileNotFoundException comes from opening tline.filePath.
	 */
	public int fileReadAndWrite(String WRFlag, byte type, TLine tline) throws FileNotFoundException {
		if (WRFlag.equals("r")) {
			return FileRead(type, tline);
		} else if (WRFlag.equals("w")) {
			return FileWrite(type, tline);
		} else {
			return -1;
		}

	}
	
	/**
	 * Type codes compared in the FileRead and FileWrite switches. MARk, FILEINFO, HEAD, CONTENT
	 * and DELETPOINT are handled on write; FILEINFO, HEAD, READONEPOINT, DARATOLIST and
	 * BINARYTOTXT are handled on read.
	 */
	public final byte MARk = 0x00;
	public final byte FILEINFO = 0x01;
	public final byte HEAD = 0x02;
	public final byte CONTENT = 0x03;
	public final byte MAXTESTPOINT = 0x04;
	public final byte READONEPOINT  =  0x05;  // 读取指定测量点
	public final byte DARATOLIST  =  0x06;  // 将所有的数据读入列表
	public final byte BINARYTOTXT  =  0x07;  // 将二进制数据格式转换为txt或者dat格式
	public final byte DELETPOINT  =  0x08;  // 删除指定的测量点
	/**
	 * Opening in "rw" mode creates the file if it is absent. A type with no case, or an
	 * IOException thrown from DeletPoint, gives -1.
	 */
	public int FileWrite(int type, TLine tline) throws FileNotFoundException {
		RandomAccessFile file = new RandomAccessFile(tline.filePath, "rw");
		try {
			switch (type) {
			case MARk:
				return WriteFileMark(file, tline);
			case FILEINFO:
				return WriteFileInfo(file, tline);
			case HEAD:
				return WriteFileHead(file, tline);
			case CONTENT:
				return WriteFileContentOneLine(file, tline);
			case DELETPOINT:
				return DeletPoint(file, tline);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Each case passes the open handle to a handler that closes it on success; a type with no case
	 * returns -1.
	 */
	public int FileRead(int type, TLine tline) throws FileNotFoundException {
		RandomAccessFile file = new RandomAccessFile(tline.filePath, "rw");
		switch (type) {
		case FILEINFO:
			return ReadFileInfo(file, tline);
		case HEAD:
			return ReadFileHead(file, tline);
		case READONEPOINT:
			return ReadOnePoint(file, tline);
		case DARATOLIST:
			// DataList is cleared so earlier points don't remain. The reader is chosen from
			// mHEAD.testDev and CpFlag, so the head must already be in tline, for example via the
			// HEAD type. The reader's own return value is dropped, and this case returns the
			// ReadFileHead result.
			tline.DataList.clear();
			if (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_4P_VES
					|| tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_5P_VES
					|| (tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_VES &&tline.mHeadInfo.mHEAD.CpFlag!=3)) {
				Data2List mData2List = new HeightData2List();
				mData2List.get(file, tline);
			}else if(tline.mHeadInfo.mHEAD.testDev ==ElecApplication.T_3P_VES &&tline.mHeadInfo.mHEAD.CpFlag==3  || tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID)
			{
				Data2List mData2List = new CpHeightData2List();
				mData2List.get(file, tline);
			}else if(tline.mHeadInfo.mHEAD.testDev ==ElecApplication.T_3P_PRFL && tline.mHeadInfo.mHEAD.CpFlag==3)
			{
				Data2List mData2List = new CpProData2List();
				mData2List.get(file, tline);
			}else if(tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_ONLY_SP)
			{
				Data2List mData2List = new OnlySPData2List();
				mData2List.get(file, tline);
			}
			else {
				Data2List mData2List = new ProData2List();
				mData2List.get(file, tline);
			}
			// The list readers close the file once they have points, so the head is read through a new one.
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return ReadFileHead(new RandomAccessFile(tline.filePath, "rw"), tline);
		case BINARYTOTXT:
			return ReadBinaryToTxt(file, tline);

		}
		return -1;
	}

	public int WriteFileMark(RandomAccessFile file, TLine tline) {
		byte[] buf = new byte[LEN_FILE_LINE];
		Arrays.fill(buf, (byte) 0);	 			//缓冲区清零
		byte[] markByte = tline.FileMark.getBytes();
		System.arraycopy(markByte, 0, buf, LEN_LINE_HEAD, markByte.length);
		LineHeadAndTail(buf);					//写入行头、校验和及行尾
		try {
			file.seek(0); 						//文件写入index为0
			file.write(buf);					//写入文件标记
			file.close();	
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public int WriteFileInfo(RandomAccessFile file, TLine tline) {
		byte[] bvalue = tline.testLineName.getBytes();
		byte[] buf = new byte[LEN_FILE_LINE];
		Arrays.fill(buf, (byte) 0);
		System.arraycopy(bvalue, 0, buf, LEN_LINE_HEAD,
				bvalue.length);
		LineHeadAndTail(buf);
		try {
			file.seek(LEN_FILE_LINE);
			file.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		bvalue = tline.MeasurePlace.getBytes();
		// The buffer is zeroed before each field so that no bytes from a longer earlier field
		// remain and the checksum byte starts from zero.
		Arrays.fill(buf, (byte) 0);
		System.arraycopy(bvalue, 0, buf, LEN_LINE_HEAD,
				bvalue.length);
		LineHeadAndTail(buf);
		try {
			file.seek(LEN_FILE_LINE * 2);
			file.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		bvalue = tline.EmployeeName.getBytes();
		Arrays.fill(buf, (byte) 0);
		System.arraycopy(bvalue, 0, buf, LEN_LINE_HEAD,
				bvalue.length);
		LineHeadAndTail(buf);
		try {
			file.seek(LEN_FILE_LINE * 3);
			file.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		bvalue = tline.MeasureTime.getBytes();
		Arrays.fill(buf, (byte) 0);
		System.arraycopy(bvalue, 0, buf, LEN_LINE_HEAD,
				bvalue.length);
		LineHeadAndTail(buf);
		try {
			file.seek(LEN_FILE_LINE * 4);
			file.write(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		bvalue = tline.Remark.getBytes();
		Arrays.fill(buf, (byte) 0);
		System.arraycopy(bvalue, 0, buf, LEN_LINE_HEAD,
				bvalue.length);
		LineHeadAndTail(buf);
		try {
			file.seek(LEN_FILE_LINE * 5);
			file.write(buf);
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	public int WriteFileHead(RandomAccessFile file, TLine tline) {
		byte[] buf = new byte[LEN_FILE_LINE];
		Arrays.fill(buf, (byte) 0);
		try {
			byte[] bHead = JavaStruct.pack(tline.mHeadInfo.mHEAD);
			System.arraycopy(bHead, 0, buf, LEN_LINE_HEAD, bHead.length);
			LineHeadAndTail(buf);
			file.seek(LEN_FILE_LINE * 6);
			file.write(buf);
			file.close();
		} catch (StructException e2) {
			e2.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Stamps the current time into mContent.mData, packs it into a framed line, and writes it at
	 * point line mData.order. If order is not below the current point count, the line is appended
	 * instead.
	 */
	public int WriteFileContentOneLine(RandomAccessFile file, TLine tline) {
		
		byte[] buf = new byte[LEN_FILE_LINE];
		Arrays.fill(buf, (byte) 0);

		// Calendar.MONTH counts from 0, hence the + 1 for Month. The stamp is set before packing
		// so the written line carries it.
		try {
			// 加入时间数据
			Calendar cal = Calendar.getInstance();
			// 获取年
			tline.mContent.mData.Year = (short) cal.get(Calendar.YEAR);
			// 获取月
			tline.mContent.mData.Month = (byte) (cal.get(Calendar.MONTH) + 1);
			// 获取日
			tline.mContent.mData.Day = (byte) cal.get(Calendar.DAY_OF_MONTH);
			// 获取时
			tline.mContent.mData.Hour = (byte) cal.get(Calendar.HOUR_OF_DAY);
			// 获取分
			tline.mContent.mData.Min = (byte) cal.get(Calendar.MINUTE);
			// 获取秒
			tline.mContent.mData.Sec = (byte) cal.get(Calendar.SECOND);
			byte[] bfloat = JavaStruct.pack(tline.mContent.mData);
			System.arraycopy(bfloat, 0, buf, LEN_LINE_HEAD, bfloat.length);
		} catch (StructException e) {
			e.printStackTrace();
		}
		LineHeadAndTail(buf);
		try {
			long FileLen = file.length();// 获取文件的长度
			int lenthFileMarkAndHead =LEN_FILE_LINE*7;		 //记录前行的长度
			long num = (FileLen - lenthFileMarkAndHead) / (LEN_FILE_LINE);
			// With 10 point lines, order 3 overwrites at 3*4500 + 31500 = 45000, while order 10 or
			// higher appends at the end. A larger order therefore never leaves empty lines between
			// points.
			if (tline.mContent.mData.order >= num) {
				file.seek(FileLen);
				file.write(buf);
			} else {
				file.seek(tline.mContent.mData.order * (LEN_FILE_LINE)
						+ lenthFileMarkAndHead);
				file.write(buf);
			}
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	/**
	 * Removes point line deletNum, counted from 0 after the header. It copies everything before
	 * and after that line into a temporary file, deletes the original, and renames the copy into
	 * its place.
	 */
	public int DeletPoint(RandomAccessFile file, TLine tline) throws IOException
	{
		// filePath must contain '/', since lastIndexOf would give -1 and substring would throw.
		// The temporary name is the text before the last '/' followed directly by "tempFile.bin".
		String TempfileName = tline.filePath.substring(0,tline.filePath.lastIndexOf("/"))
				 +"tempFile.bin";
		File Tempfile = new File(TempfileName);
		if(Tempfile.exists())
		{
			Tempfile.delete();
		}
		if(!createTestLineFile(TempfileName))
		{
			return -1;
		}
		try {
			RandomAccessFile TempRandfile = new RandomAccessFile(TempfileName, "rw");
			long FileLen = file.length();// 获取文件的长度
			int lenthFileMarkAndHead =LEN_FILE_LINE*7;		 //记录前行的长度
			// Bytes kept before the removed line. With 10 points and deletNum 2 this is 31500 +
			// 9000 = 40500, and the tail copied after skipping one line is 76500 - 40500 - 4500 =
			// 31500 bytes (7 lines). Removing the last point gives a tail of 0, so nothing more is
			// copied.
			int pos =lenthFileMarkAndHead +tline.deletNum*LEN_FILE_LINE;
			byte[] buf = new byte[pos];
			// The file pointer is still at 0 because FileWrite has just opened the file, so this
			// reads from the start.
			file.read(buf);
			TempRandfile.write(buf);
			int othlen = (int) (FileLen-pos-LEN_FILE_LINE);
			if(othlen>0)
			{
				buf = new byte[othlen];
				file.skipBytes(LEN_FILE_LINE);
				file.read(buf);
				TempRandfile.write(buf);
			}
			file.close();
			TempRandfile.close();
			// The original is deleted before the rename, and 0 is returned whatever delete and
			// renameTo report.
			File srcfile =new File(tline.filePath);
			srcfile.delete();
			Tempfile.renameTo(new File(tline.filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}


	public int ReadFileInfo(RandomAccessFile file, TLine tline) {
		String[] info = new String[5];
		try {
			for (int i = 0; i < info.length; i++) {
				file.seek(LEN_FILE_LINE * (i + 1)+LEN_LINE_HEAD);
				// Each field reads 4490 bytes (4500 minus the 2-byte head and 8 more), which stops
				// short of the checksum and tail bytes.
				byte[] Buf = new byte[LEN_FILE_LINE - LEN_LINE_HEAD - 8];
				file.read(Buf);
				int j = 0;
				while (j < Buf.length && Buf[j] != 0) {
					j++;
				}
				// len counts the bytes before the first zero byte, and that many characters of the
				// decoded text are kept before trimming. A field with no zero byte keeps all 4490.
				int len = j;
				String Str = new String(Buf);
				Str = String.copyValueOf(Str.toCharArray(), 0, len).trim();
				info[i] = Str;
			}
			tline.testLineName = info[0];
			tline.MeasurePlace = info[1];
			tline.EmployeeName = info[2];
			tline.MeasureTime = info[3];
			tline.Remark = info[4];
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int ReadFileHead(RandomAccessFile file, TLine tline) {
		byte[] buf = new byte[tline.mHeadInfo.getLenth()];
		try {
			file.seek(LEN_FILE_LINE * 6 + LEN_LINE_HEAD);
			file.read(buf);
			file.close();
			JavaStruct.unpack(tline.mHeadInfo.mHEAD, buf);
		} catch (StructException e2) {
			e2.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Loads the point line at mContent.mData.order into mData; for example, order 0 reads from
	 * 31502. A failed unpack is only printed, and 0 is still returned.
	 */
	public int ReadOnePoint(RandomAccessFile file, TLine tline) {
		try {
			int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
			byte[] buf = new byte[tline.mContent.getLenth()];
			file.seek(tline.mContent.mData.order * (LEN_FILE_LINE)
					+ lenthFileMarkAndHead + LEN_LINE_HEAD);

			file.read(buf);

			try {
				JavaStruct.unpack(tline.mContent.mData, buf);
			} catch (StructException e) {
				e.printStackTrace();
			}
			file.close();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Stores the leading int of the last point line in MaxTestPoint[0], or 0 when there is no
	 * point line. The file is left open.
	 */
	public int ReadMaxTestPoint(RandomAccessFile file, int[] MaxTestPoint) {
		try {
			long FileLen = file.length();// 获取文件的长度
			if (FileLen >= LEN_FILE_LINE * 8) {

				// 将文件指针移到最后一行的第三个字节
				file.seek(FileLen - LEN_FILE_LINE + LEN_LINE_HEAD);

				MaxTestPoint[0] = file.readInt();

			} else {
				MaxTestPoint[0] = 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Collects one value per point line into ListObject. Position 0 gives each line's leading int,
	 * and a position p from 1 to 499 gives float p-1 after it, so p = 1 is the slot the readers
	 * store in SP[0]. Other positions return -1, and a file with no point line adds nothing and
	 * returns 0.
	 */
	public int ReadPramToList(RandomAccessFile file, int position,
			ArrayList<Object> ListObject) {
		try {

			long FileLen = file.length();// 获取文件的长度
			if (FileLen >= LEN_FILE_LINE * 8) {
				int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
				long num = (FileLen - lenthFileMarkAndHead) / LEN_FILE_LINE; // 得到测量点个数

				file.seek(position * 4 + lenthFileMarkAndHead+LEN_LINE_HEAD);
				if (position == 0) {
					for (int i = 0; i < num; i++) {
						int point = file.readInt();
						ListObject.add(point);
						// After 4 bytes have been read, skipping 4496 lands on the same payload
						// offset in the next line.
						file.skipBytes(LEN_FILE_LINE - 4);
					}
				} else if (position > 0 && position < 500) {
					for (int i = 0; i < num; i++) {
						float param = file.readFloat();
						ListObject.add(param);
						file.skipBytes(LEN_FILE_LINE - 4);
					}
				} else {
					return -1;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Finds the first point line whose leading int equals testPoint and fills PolarParam with
	 * consecutive floats from float 48, the Polar block. If no line matches, PolarParam is left as
	 * it was and 0 is still returned.
	 */
	public int ReadPolarParam(RandomAccessFile file, int testPoint,
			Object[] PolarParam) {
		try {
			long FileLen = file.length();// 获取文件的长度
			int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
			long num = (FileLen - lenthFileMarkAndHead) / LEN_FILE_LINE; // 得到测量点个数
			if (num == 0) // 测量点个数为零直接返回
			{
				return 0;
			}
			file.seek(lenthFileMarkAndHead + LEN_LINE_HEAD);
			for (int i = 0; i < num; i++) {
				// The same 4-then-4496 stepping as ReadPramToList keeps each read at a line's
				// leading int.
				int point = file.readInt();
				if (point != testPoint) {
					file.skipBytes(LEN_FILE_LINE - 4);
					continue;
				}
				file.skipBytes(64*3);		//跳过192字节
				for (int j = 0; j < PolarParam.length; j++) {					//取得参数
					PolarParam[j] = file.readFloat();
				}
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Exports the points to csv, suf and dat files named by replacing the last 4 characters of
	 * filePath. The row count comes from DataList.size(), so DARATOLIST must have run first. The
	 * values are read again from the binary lines by position, and 0 is returned even after an
	 * IOException while writing.
	 */
	public int ReadBinaryToTxt(RandomAccessFile file, TLine tline) {
		if(tline.mHeadInfo.mHEAD.testDev ==ElecApplication.T_ONLY_SP)
		{
			return OnlySpReadBinaryToTxt(file,tline);
		}
		String TxtfileName = tline.filePath.substring(0,
					tline.filePath.length() - 4) + ElecApplication.csvFormat;
		String suffileName = tline.filePath.substring(0,
				tline.filePath.length() - 4) + ElecApplication.sufFormat;
		String datfileName = tline.filePath.substring(0,
				tline.filePath.length() - 4) + ElecApplication.datFormat;
		File txtFile = new File(TxtfileName);
		// Old exports are deleted and recreated empty, because write() always appends at the end
		// of the file.
		if(txtFile.exists())
		{
			txtFile.delete();
		}
		File datFile = new File(datfileName);
		if(datFile.exists())
		{
			datFile.delete();
		}
		File sufFile = new File(suffileName);
		if(sufFile.exists())
		{
			sufFile.delete();
		}
		try {
			txtFile.createNewFile();
			sufFile.createNewFile();
			datFile.createNewFile();
			grantAllAccess(txtFile);
			grantAllAccess(sufFile);
			grantAllAccess(datFile);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		byte[] buf = null;
		StringBuilder sb = new StringBuilder("");// 用StringBuilder加快速度
		try {
			RandomAccessFile RandtxtFile = new RandomAccessFile(TxtfileName, "rw");//这里字符比较多使用
			RandomAccessFile sufRandtxtFile = new RandomAccessFile(suffileName, "rw");//随机访问文件
			RandomAccessFile datRandtxtFile = new RandomAccessFile(datfileName, "rw");
			//写入头信息
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_name));
			sb.append(":,");
			sb.append(tline.testLineName);
			sb.append("\n");
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_measurplace));
			sb.append(":,");
			sb.append(tline.MeasurePlace);
			sb.append("\n");
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_employee));
			sb.append(":,");
			sb.append(tline.EmployeeName);
			sb.append("\n");	
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_measurtime));
			sb.append(":,");
			sb.append(tline.MeasureTime);
			sb.append("\n");
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_remark));
			sb.append(":,");
			sb.append(tline.Remark);
			write(sb.toString(), RandtxtFile);
			//写入仪器参数
			sb.delete(0, sb.length());

			// The settings row holds the point count, the device name indexed by testDev, and the
			// power mode indexed by iPowerMod - 1. It then holds iPowerCycle shifted right by 2
			// (40 gives 10), the sampling mode with two numbers, and JudgeFlag as yes or no.
			int max = tline.DataList.size();
			sb.append(tline.mElecApp.getResources().getString(R.string.word_set_param));
			sb.append("\n");
			sb.append(String.valueOf(max) + ",");
			String []devs =tline.mElecApp.getResources().
					getStringArray(R.array.arr_test_dev);
			sb.append(devs[tline.mHeadInfo.mHEAD.testDev] + ",");
			String []mod =ElecApplication.mMainActivity.getResources().
					getStringArray(R.array.powsupplymod_type);
			sb.append(mod[tline.mHeadInfo.mHEAD.iPowerMod-1] + ",");
			sb.append(String.valueOf(tline.mHeadInfo.mHEAD.iPowerCycle>>2)
					+ ",");
			String []sammod =new String[2];
			sammod[0] = tline.mElecApp.getResources().getString(R.string.radio_default);
			sammod[1] =tline.mElecApp.getResources().getString(R.string.radio_automatic);
			// iSampMod 1 writes the default label with fixed values 200 and 40. Any other value
			// writes the automatic label, iSampStartT, and a width from sampwidth_time at index
			// iSampMod - 2, so iSampMod 3 picks entry 1.
			if(tline.mHeadInfo.mHEAD.iSampMod==1)
			{
				sb.append(sammod[tline.mHeadInfo.mHEAD.iSampMod-1]+ ",");
				sb.append("200,40,");
			}else {
				sb.append(sammod[1]+ ",");
				sb.append(String.valueOf(tline.mHeadInfo.mHEAD.iSampStartT)+ ",");
				String []sampwidth =ElecApplication.mMainActivity.getResources().getStringArray(R.array.sampwidth_time);
				sb.append(sampwidth[tline.mHeadInfo.mHEAD.iSampMod-2]+ ",");
			}
			sb.append((tline.mHeadInfo.mHEAD.JudgeFlag == 1 ? 
					tline.mElecApp.getResources().getString(R.string.word_yes) : tline.mElecApp.getResources().getString(R.string.word_no))
					+ ",");
			write(sb.toString(), RandtxtFile);
			// 写入内容标题
			sb.delete(0, sb.length());
			sb.append(tline.mElecApp.getResources().getString(R.string.word_value_title));
			// lenth - 1 floats are read per row: 556 normally, and 1056 when the _b columns are
			// added below.
			int lenth = 557;
			for (int i = 0; i < 500; i++) {
				sb.append("d" + String.valueOf(i)+ ",");
			}
			if((tline.mHeadInfo.mHEAD.testDev ==ElecApplication.T_3P_VES &&tline.mHeadInfo.mHEAD.CpFlag==3)  
					|| (tline.mHeadInfo.mHEAD.testDev ==ElecApplication.T_3P_PRFL && tline.mHeadInfo.mHEAD.CpFlag==3)
					|| tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID)
			{
				for (int i = 0; i < 500; i++) {
					sb.append("d" + String.valueOf(i)+ "_b,");
				}
				lenth =557+500; 
			}
			write(sb.toString(), RandtxtFile);
			sb.delete(0, sb.length());
			//将所有的标题写入dat文件
			sb.append(tline.mElecApp.getResources().getString(R.string.word_value_suf_title));
			for (int i = 0; i < 500; i++) {
				sb.append("\"d" + String.valueOf(i)+ "\",");
			}
			// Must use the same device test as the csv title above, so that suf and csv rows line
			// up with their titles.
			if((tline.mHeadInfo.mHEAD.testDev ==ElecApplication.T_3P_VES &&tline.mHeadInfo.mHEAD.CpFlag==3)  
					|| (tline.mHeadInfo.mHEAD.testDev ==ElecApplication.T_3P_PRFL && tline.mHeadInfo.mHEAD.CpFlag==3) 
					|| tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID)
			{
				for (int i = 0; i < 500; i++) {
					sb.append("\"d" + String.valueOf(i)+ "_b\",");
				}
			}
			write(sb.toString(), sufRandtxtFile);
			
			sb.delete(0, sb.length());
			
			// The dat header names the 22 columns that the second loop fills for each point, which
			// also adds a timestamp after them.
			write("INDEX, X(m), AB/2(m), MN/2(m), X(m), Y(m), RESISTIVITY, SP(mv), VP(mv), IP(mA), M(%), M1(%), M2(%), M3(%), M4(%), M5(%), M6(%), M7(%)," +
					" TH, D, ZP, J(%)", datRandtxtFile);
			// 读取所有数据并将所有数据写入txt文件
			int lenthFileMarkAndHead = LEN_FILE_LINE * 7;
			StringBuilder timesb = new StringBuilder("");// 用StringBuilder加快速度
			for (int i = 0; i < max; i++) {
				// Row i reads line i of the file in file order, even if DataList has been sorted;
				// the floats start after the 4-byte leading int.
				file.seek(i * (LEN_FILE_LINE) + lenthFileMarkAndHead
						+ LEN_LINE_HEAD + 4);
				timesb.append(String.valueOf(i + 1) + ",");// 当前行数
				for (int j = 1; j < lenth; j++) {
					sb.append(String.format(Locale.US,
							"%.6f",
							file.readFloat()) + ",");
				}
				// 4228 = 4 + 1056*4, so the timestamp sits right after the leading int and 1056
				// floats. It is read as a short year followed by five single bytes.
				int offset = 4228 ;
				file.seek(i * (LEN_FILE_LINE) + lenthFileMarkAndHead
						+ LEN_LINE_HEAD + offset);

				short year = file.readShort();
				byte month = file.readByte();
				byte day = file.readByte();
				byte hour = file.readByte();
				byte min = file.readByte();
				byte sec = file.readByte();
				timesb.append(year);
				timesb.append("-");
				// Values below 10 get a leading 0, so month 7 prints as 07.
				timesb.append(month >= 10 ? month : ("0" + month));
				timesb.append("-");
				timesb.append(day >= 10 ? day : ("0" + day));
				timesb.append(" ");
				timesb.append(hour >= 10 ? hour : ("0" + hour));
				timesb.append(":");
				timesb.append(min >= 10 ? min : ("0" + min));
				timesb.append(":");
				timesb.append(sec >= 10 ? sec : ("0" + sec));
				timesb.append(",");
				// The same row, with index and timestamp first, goes to both csv and suf, and both
				// builders are then cleared for the next point.
				write(timesb.toString() + sb.toString(), RandtxtFile);
				write(timesb.toString() + sb.toString(), sufRandtxtFile);
				sb.delete(0, sb.length());
				timesb.delete(0, timesb.length());
			}
			RandtxtFile.close();
			sufRandtxtFile.close();
			// 写入dat文件
			buf = new byte[tline.mContent.getLenth()];
			for (int i = 0; i < max; i++) {
				file.seek(i * (LEN_FILE_LINE) + lenthFileMarkAndHead
						+ LEN_LINE_HEAD);
				Arrays.fill(buf, (byte) 0);
				file.read(buf);
				try {
					JavaStruct.unpack(tline.mContent.mData, buf);
				} catch (StructException e) {
					e.printStackTrace();
				}
				// Each row holds the index, pNum, Polar[0], Polar[1], XPOS and a constant 0.00.
				// Then come Date entries at three decimals in the dat header's column order, and
				// the timestamp fields of the same structure.
				sb.append(String.valueOf(i + 1) + ",");
				sb.append(String.format(Locale.US, "%.2f", tline.mContent.mData.pNum) + ",");
				sb.append(String.format(Locale.US, "%.2f", tline.mContent.mData.Polar[0]) + ",");
				sb.append(String.format(Locale.US, "%.2f", tline.mContent.mData.Polar[1]) + ",");
				sb.append(String.format(Locale.US,
						"%.2f",
						tline.mContent.mData.XPOS) + ",");
				sb.append(String.format(Locale.US, "%.2f", 0.0f) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[3]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[0]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[1]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[2]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[4]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[4]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[5]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[6]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[7]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[8]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[9]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[10]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[18]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[19]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[21]) + ",");
				sb.append(String.format(Locale.US, "%.3f", tline.mContent.mData.Date[22]) + ",");
			
				sb.append(tline.mContent.mData.Year);
				sb.append("-");
				sb.append(tline.mContent.mData.Month >= 10 ? tline.mContent.mData.Month
						: ("0" + tline.mContent.mData.Month));
				sb.append("-");
				sb.append(tline.mContent.mData.Day >= 10 ? tline.mContent.mData.Day
						: ("0" + tline.mContent.mData.Day));
				sb.append(" ");
				sb.append(tline.mContent.mData.Hour >= 10 ? tline.mContent.mData.Hour
						: ("0" + tline.mContent.mData.Hour));
				sb.append(":");
				sb.append(tline.mContent.mData.Min >= 10 ? tline.mContent.mData.Min
						: ("0" + tline.mContent.mData.Min));
				sb.append(":");
				sb.append(tline.mContent.mData.Sec >= 10 ? tline.mContent.mData.Sec
						: ("0" + tline.mContent.mData.Sec));
				sb.append(",");
				
				write(sb.toString(), datRandtxtFile);
				sb.delete(0, sb.length());
			}
			file.close();
			datRandtxtFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Exports the SP-only device to csv and suf only. Each row comes from DataList in its current
	 * order rather than from the file: index, PNum, Dis, Polar[0] and SP[0]. The binary file is
	 * closed without being read, and 0 is returned even after an IOException.
	 */
	public int OnlySpReadBinaryToTxt(RandomAccessFile file, TLine tline) {
		String TxtfileName = tline.filePath.substring(0,
				tline.filePath.length() - 4) + ElecApplication.csvFormat;
		String suffileName = tline.filePath.substring(0,
				tline.filePath.length() - 4) + ElecApplication.sufFormat;
		File txtFile =new File(TxtfileName);
		if(txtFile.exists())
		{
			txtFile.delete();
		}
		
		File sufFile =new File(suffileName);
		if(sufFile.exists())
		{
			sufFile.delete();
		}
		try {
			txtFile.createNewFile();
			sufFile.createNewFile();
			grantAllAccess(txtFile);
			grantAllAccess(sufFile);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		StringBuilder sb = new StringBuilder("");// 用StringBuilder加快速度
		try {	
			RandomAccessFile RandtxtFile = new RandomAccessFile(TxtfileName, "rw");
			RandomAccessFile sufRandtxtFile = new RandomAccessFile(suffileName, "rw");
			//写入头信息
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_name));
			sb.append(":,");
			sb.append(tline.testLineName);
			sb.append("\n");
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_measurplace));
			sb.append(":,");
			sb.append(tline.MeasurePlace);
			sb.append("\n");
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_employee));
			sb.append(":,");
			sb.append(tline.EmployeeName);
			sb.append("\n");	
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_measurtime));
			sb.append(":,");
			sb.append(tline.MeasureTime);
			sb.append("\n");
			sb.append(tline.mElecApp.getResources().getString(R.string.txt_test_remark));
			sb.append(":,");
			sb.append(tline.Remark);
			write(sb.toString(), RandtxtFile);
			// 写入内容标题
			sb.delete(0, sb.length());
			sb.append(tline.mElecApp.getResources().getString(R.string.word_value_onlysp_title));
			write(sb.toString(), RandtxtFile);
			//写入dat头行
			sb.delete(0, sb.length());
			sb.append(tline.mElecApp.getResources().getString(R.string.word_value_suf_onlysp_title));
			write(sb.toString(), sufRandtxtFile);
			
			sb.delete(0, sb.length());
			//开始写数据	
			int max = tline.DataList.size();
			for (int i = 0; i < max; i++) {
				TLine.pointData p =tline.DataList.get(i);
				sb.append(String.valueOf(i + 1) + ",");// 当前行数
				// PNum, Dis and Polar[0] use Float's default text form. SP[0] is fixed to six
				// decimals with the US locale, so its decimal mark is always a point.
				sb.append(String.valueOf(p.PNum) + ",");
				sb.append(String.valueOf(p.Dis) + ",");
				sb.append(String.valueOf(p.Polar[0]) + ",");
				sb.append(String.format(Locale.US, "%.6f",p.SP[0]) + ",");
				write(sb.toString(), RandtxtFile);
				write(sb.toString(), sufRandtxtFile);
				sb.delete(0, sb.length());
			}
			file.close();
			RandtxtFile.close();
			sufRandtxtFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 快速排序
	public static void quickSortX(ArrayList<TLine.pointData> DataList, int start,
			int end) {
		// Sorts DataList[start..end] ascending by Xpos in place, with both bounds inclusive and
		// the first element as pivot. When start is not below end, nothing happens.
		if (start < end) {
			int i = start, j = end;
			// The pivot is held by reference, so its Xpos stays the comparison value even after
			// swaps move it to another index.
			TLine.pointData base = DataList.get(start);
			while (true) {
				// The bound checks stop i at end and j at start when every remaining value lies on
				// one side of the pivot.
				while (DataList.get(i).Xpos < base.Xpos && i < end) {
					i++;
				}
				while (DataList.get(j).Xpos > base.Xpos && j > start) {
					j--;
				}
				
				// Each remove/add pair replaces one index, so the two steps exchange the entries
				// at i and j. When i == j, the entry is put back unchanged.
				if (i <= j) {
					TLine.pointData temp = DataList.get(i);
					TLine.pointData temp1 = DataList.get(j);
					DataList.remove(i);
					DataList.add(i, temp1);
					DataList.remove(j);
					DataList.add(j, temp);
					i++;
					j--;
				}
				// i>j时本趟划分完成
				if (i > j) {
					break;
				}
			}
			// After the partition, entries up to j are not greater than the pivot and entries from
			// i on are not smaller, so each side is sorted separately.
			if (start < j) {
				quickSortX(DataList, start, j);
			}
			if (end > i) {
				quickSortX(DataList, i, end);
			}
		}
	}
	
	// 计算一个PNum出现的次数
	public int GetPCount(ArrayList<TLine.pointData> DataList, ArrayList<Integer> yCountList,int start, int end) {
		// Appends to yCountList the length of each run of equal PNum in DataList[start..end]; for
		// example, PNum values 1,1,2,3,3,3 over 0..5 add 2, 1, 3. The list is cleared only when
		// start is 0. DataList must already be sorted by PNum for each run to hold every point
		// with its value.
		int num = end -  start +1;
		if (start == 0) {
			yCountList.clear();// 只有起始的时候只能清空
		}
		// num is 0 only when end is start - 1; a single element counts as one run.
		if (num == 0) {
			return -1;
		} else if (num == 1) {
			yCountList.add(1);
			return 0;
		} else {
			int count = 1;
			float P = DataList.get(start).PNum;
			for (int i = start; i < end; i++) {
				if (P == DataList.get(i + 1).PNum) {
					count++;
					// When the final pair matches, the open run is added here, since the loop ends
					// without a final add.
					if (i == (end - 1)) {
						yCountList.add(count);
					}
				} else {
					yCountList.add(count);
					count = 1;
					// When the final pair differs, the closed run and a run of one for the last
					// element are both added, so 1,2 gives 1,1.
					if (i == (end - 1)) {						
						yCountList.add(count);
					}
					P = DataList.get(i + 1).PNum;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Same partition scheme as quickSortX, keyed on PNum; used first so that GetPCount sees equal
	 * PNum values side by side.
	 */
	public static void quickSortP(ArrayList<TLine.pointData> DataList, int start,
			int end) {
		if (start < end) {
			int i = start, j = end;
			TLine.pointData base = DataList.get(start);
			while (true) {
				while (DataList.get(i).PNum < base.PNum && i < end) {
					i++;
				}
				while (DataList.get(j).PNum > base.PNum && j > start) {
					j--;
				}
				
				if (i <= j) {
					TLine.pointData temp = DataList.get(i);
					TLine.pointData temp1 = DataList.get(j);
					DataList.remove(i);
					DataList.add(i, temp1);
					DataList.remove(j);
					DataList.add(j, temp);
					i++;
					j--;
				}
				// i>j时本趟划分完成
				if (i > j) {
					break;
				}
			}
			if (start < j) {
				quickSortP(DataList, start, j);
			}
			if (end > i) {
				quickSortP(DataList, i, end);
			}
		}
	}
	
	public boolean createTestLineFile(String TextLineFileName)
	{
		// Returns true unless createNewFile throws. An existing file also gives true, because the
		// false that createNewFile then returns is ignored.
		boolean ret =false;
		try {
			File file = new File(TextLineFileName); 
			file.createNewFile(); //创建文件 
			grantAllAccess(file);
			ret =true;
		} catch (IOException e) { 
			e.printStackTrace(); 
		}
		return ret;
	}
	
	private static void grantAllAccess(File f) {
		// ownerOnly false grants read, write and execute to all users, not just the owner, and the
		// returned booleans are ignored.
		f.setReadable(true, false);
		f.setWritable(true, false);
		f.setExecutable(true, false);
	}
	
	// 行头两字节0x7E，第4497字节为校验和，末两字节0xEB
	public void LineHeadAndTail(byte[] buf) {
		buf[LEN_LINE_HEAD - 1] = 0x7E;
		buf[LEN_LINE_HEAD - 2] = 0x7E;
		// Adds payload bytes 2 to 4496 into buf[4497] with byte wrap-around, so the checksum is
		// their sum mod 256 only if buf[4497] starts at 0; every writer zero-fills its buffer
		// first. Payload bytes 200 and 100, for example, give 300 - 256 = 44.
		for (int i = 0; i < LEN_LINE_TAIL - LEN_LINE_HEAD; i++) {
			buf[LEN_LINE_TAIL] += buf[i + LEN_LINE_HEAD];
		}
		buf[LEN_LINE_TAIL + 1] = (byte) 0xEB;
		buf[LEN_LINE_TAIL + 2] = (byte) 0xEB;
	}

	public static void write(String content, RandomAccessFile file) {
		try {
			// Seeking to the length makes every call append after earlier content, wherever the
			// file pointer was left. The text is encoded as GB2312, and any exception is only
			// printed.
			file.seek(file.length());
			content += '\n';
			file.write(content.getBytes("gb2312"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
