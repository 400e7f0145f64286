/*
 * Exports a survey line's measurement records as space-separated text .dat files with a fixed
 * three-line header, one row per record and CRLF line endings. execTransform checks that the
 * record list is not empty, picks one of three writer inner classes from the device type and
 * CpFlag in the line's header, and calls its go method. Each writer derives output names from the
 * line's file path, calls CreatFile to delete and recreate each target, and opens it with
 * RandomAccessFile. It then builds the text in a StringBuffer and hands it to the static write,
 * which appends it at the end of the file. pro_Write produces one file from index 0 of each
 * measurement array, while ID_Write and Comb_Write produce two files from index 0 and index 1.
 */
package com.zalrenix.convert;

import com.example.zalrenix.ElecApplication;
import com.example.zalrenix.TLine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class VESDat {
    /**
     * Writer chosen by the latest execTransform call; it is replaced on every call, so nothing
     * carries over between runs.
     */
    private writeDate mwriteDate;
    /**
     * Line whose records, header and file path execTransform passes to the chosen writer; set once
     * by the constructor.
     */
    private TLine tline;

    /**
     * Only stores the line; no file is touched until execTransform is called.
     */
    public VESDat(TLine tlie){

        this.tline = tlie;
    }
    /**
     * Base of the three writers: go returns 0 when its files were written and -1 otherwise. As
     * inner classes, the writers need a VESDat instance and use its CreatFile and write.
     */
    public abstract class writeDate {
        protected abstract int go(TLine tline);
    }

    /**
     *TODO:写入dat数据文件
     * */
    public class pro_Write extends VESDat.writeDate {

        @Override
        protected int go(TLine tline) {
            // Drops the last four characters of filePath, expected to be a dot and a three-letter
            // extension, so line1.txt becomes line1_ves.dat; a path shorter than four characters
            // throws StringIndexOutOfBoundsException.
            String firstFile = tline.filePath.substring(0,tline.filePath.length()-4) + "_ves.dat";
            // Recreating the file before opening it means the append in write starts at offset 0
            // and no earlier export survives.
            if(-1 == CreatFile(firstFile, tline.testLineName)){
                return -1;
            }
            RandomAccessFile ffile;
            try {
                // Mode rw opens the file that CreatFile just made empty.
                ffile=new RandomAccessFile(firstFile,"rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
            // The header is two Chinese description lines and a column-name line; each row below
            // supplies the twelve named columns in the same order.
            StringBuffer buf = new StringBuffer();
            buf.append("2W电法数据处理软件文件.\r\n");
            buf.append("文件用途:电测深各参数断面图及电阻率1D,2D反演\r\n");
            buf.append("N  AB/2  MN/2  RO  M1  R  TH  TD  ZP  X1  X2  X3\r\n");
            // One output row per record, so num rows follow the header.
            int num = tline.DataList.size();
            // Only T_SET_K takes this branch; it differs from the loop below in the third column
            // alone, where other devices take Polar[1].
            if(tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_SET_K) { //MN/2 列写0
                for (int i = 0; i < num; i++) {
                    float r1  = tline.DataList.get(i).ps[0];
                    float m1  = tline.DataList.get(i).M1[0];
                    float th1 = tline.DataList.get(i).TH[0];
                    float td1 = tline.DataList.get(i).D[0];
                    float ra  = tline.DataList.get(i).r[0];
                    float zp  = tline.DataList.get(i).ZP[0];
                    float ab = tline.DataList.get(i).Polar[0];
                    float mn = 0;
                    // PNum widens to float here, so a count of 5 is written as 5.00.
                    float n  = tline.DataList.get(i).PNum;
                    // N and the spacings use two decimals, and measured values use six.
                    // Locale.US keeps the decimal point on devices whose locale writes a comma.
                    buf.append(String.format(Locale.US, "%.2f", n) + " ");
                    buf.append(String.format(Locale.US, "%.2f", ab) + " ");
                    buf.append(String.format(Locale.US, "%.2f", mn) + " ");
                    // Column order follows the header rather than the declarations: ps fills RO,
                    // then M1, then r fills R, then TH, D fills TD, and ZP; with %.6f a value of
                    // 12.5 prints as 12.500000.
                    buf.append(String.format(Locale.US, "%.6f", r1) + " ");
                    buf.append(String.format(Locale.US, "%.6f", m1) + " ");
                    buf.append(String.format(Locale.US, "%.6f", ra) + " ");
                    buf.append(String.format(Locale.US, "%.6f", th1) + " ");
                    buf.append(String.format(Locale.US, "%.6f", td1) + " ");
                    buf.append(String.format(Locale.US, "%.6f", zp) + " ");
                    // X1 to X3 carry no data and get -9999 each; the last one ends the row with
                    // CRLF.
                    buf.append("-9999 ");
                    buf.append("-9999 ");
                    buf.append("-9999\r\n");
                }
            }
            else
            for(int i=0; i<num; i++){

                // Same columns as the T_SET_K branch, with MN/2 taken from Polar[1].
                float r1  = tline.DataList.get(i).ps[0];
                float m1  = tline.DataList.get(i).M1[0];
                float th1 = tline.DataList.get(i).TH[0];
                float td1 = tline.DataList.get(i).D[0];
                float ra  = tline.DataList.get(i).r[0];
                float zp  = tline.DataList.get(i).ZP[0];
                float ab = tline.DataList.get(i).Polar[0];
                float mn = tline.DataList.get(i).Polar[1];
                float n  = tline.DataList.get(i).PNum;
                buf.append(String.format(Locale.US, "%.2f",n) + " ");
                buf.append(String.format(Locale.US, "%.2f",ab) + " ");
                buf.append(String.format(Locale.US, "%.2f",mn) + " ");
                buf.append(String.format(Locale.US, "%.6f",r1) + " ");
                buf.append(String.format(Locale.US, "%.6f",m1) + " ");
                buf.append(String.format(Locale.US, "%.6f",ra) + " ");
                buf.append(String.format(Locale.US, "%.6f",th1) + " ");
                buf.append(String.format(Locale.US, "%.6f",td1) + " ");
                buf.append(String.format(Locale.US, "%.6f",zp) + " ");
                buf.append("-9999 ");
                buf.append("-9999 ");
                buf.append("-9999\r\n");
            }

            // All rows are written in one call after the buffer is complete, so each file gets a
            // single write.
            int ret = write(buf.toString(), ffile);
            try {
                // A failed close returns -1 even when the write itself succeeded.
                ffile.close();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            return ret;
        }
    }
    /**
     *TODO:写入_h和_l两个dat数据文件
     * */
    public class ID_Write extends VESDat.writeDate {
        @Override
        protected int go(TLine tline) {

            // Both names share the base path, so line1.txt gives line1_h_ves.dat and
            // line1_l_ves.dat. Both files are created before either is opened, so if the second
            // cannot be created, the first stays behind empty.
            String firstFile = tline.filePath.substring(0,tline.filePath.length()-4) + "_h_ves.dat";
            String secondFile = tline.filePath.substring(0,tline.filePath.length()-4) + "_l_ves.dat";
            if(-1 == CreatFile(firstFile, tline.testLineName)){
                return -1;
            }
            if(-1 == CreatFile(secondFile, tline.testLineName)){
                return -1;
            }
            RandomAccessFile ffile,sfile;
            try {
                ffile=new RandomAccessFile(firstFile,"rw");
                sfile=new RandomAccessFile(secondFile,"rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
            // ret keeps the first file's result; the second file can only change it to -1, never
            // back to 0.
            int ret = 0;
            // An IOException from either close returns -1 straight away, whatever the writes
            // returned.
            try {
                //****************写第一个文件，取各参数下标0********************/
                StringBuffer buf = new StringBuffer();
                buf.append("2W电法数据处理软件文件.\r\n");
                buf.append("文件用途:电测深各参数断面图及电阻率1D,2D反演\r\n");
                buf.append("N  AB/2  MN/2  RO  M1  R  TH  TD  ZP  X1  X2  X3\r\n");
                int num = tline.DataList.size();
                for(int i=0; i<num; i++){

                    float r1  = tline.DataList.get(i).ps[0];
                    float m1  = tline.DataList.get(i).M1[0];
                    float th1 = tline.DataList.get(i).TH[0];
                    float td1 = tline.DataList.get(i).D[0];
                    float ra  = tline.DataList.get(i).r[0];
                    float zp  = tline.DataList.get(i).ZP[0];
                    float ab = tline.DataList.get(i).Polar[0];
                    float mn = tline.DataList.get(i).Polar[1];
                    float n  = tline.DataList.get(i).PNum;
                    buf.append(String.format(Locale.US, "%.2f",n) + " ");
                    buf.append(String.format(Locale.US, "%.2f",ab) + " ");
                    buf.append(String.format(Locale.US, "%.2f",mn) + " ");
                    buf.append(String.format(Locale.US, "%.6f",r1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",m1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",ra) + " ");
                    buf.append(String.format(Locale.US, "%.6f",th1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",td1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",zp) + " ");
                    buf.append("-9999 ");
                    buf.append("-9999 ");
                    buf.append("-9999\r\n");
                }
                ret = write(buf.toString(), ffile);
                ffile.close();

                //****************写第二个文件，取各参数下标1********************/
                buf.delete(0, buf.length());
                // The buffer was cleared just above, so the header is appended again and the
                // second file is complete on its own.
                buf.append("2W电法数据处理软件文件.\r\n");
                buf.append("文件用途:电测深各参数断面图及电阻率1D,2D反演\r\n");
                buf.append("N  AB/2  MN/2  RO  M1  R  TH  TD  ZP  X1  X2  X3\r\n");
                for(int i=0; i<num; i++){

                    // Measured values come from index 1, so every measurement array must hold at
                    // least two entries or this throws ArrayIndexOutOfBoundsException.
                    float r1  = tline.DataList.get(i).ps[1];
                    float m1  = tline.DataList.get(i).M1[1];
                    float th1 = tline.DataList.get(i).TH[1];
                    float td1 = tline.DataList.get(i).D[1];
                    float ra  = tline.DataList.get(i).r[1];
                    float zp  = tline.DataList.get(i).ZP[1];
                    // N and both spacings are the same fields as in the first file, so the two
                    // files share geometry and differ only in the measured columns.
                    float ab = tline.DataList.get(i).Polar[0];
                    float mn = tline.DataList.get(i).Polar[1];
                    float n  = tline.DataList.get(i).PNum;
                    buf.append(String.format(Locale.US, "%.2f",n) + " ");
                    buf.append(String.format(Locale.US, "%.2f",ab) + " ");
                    buf.append(String.format(Locale.US, "%.2f",mn) + " ");
                    buf.append(String.format(Locale.US, "%.6f",r1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",m1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",ra) + " ");
                    buf.append(String.format(Locale.US, "%.6f",th1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",td1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",zp) + " ");
                    buf.append("-9999 ");
                    buf.append("-9999 ");
                    buf.append("-9999\r\n");
                }
                if(-1 == write(buf.toString(), sfile)){
                    ret = -1;
                }
                sfile.close();
                buf.delete(0, buf.length());
            } catch(IOException e){
                e.printStackTrace();
                return -1;
            }
            return ret;
        }
    }

    /**
     *TODO:写入_a和_b两个dat数据文件
     * */
    public class Comb_Write extends VESDat.writeDate {
        @Override
        protected int go(TLine tline) {

            // Same two-file layout as ID_Write with different suffixes: line1.txt gives
            // line1_a_ves.dat and line1_b_ves.dat.
            String firstFile = tline.filePath.substring(0,tline.filePath.length()-4) + "_a_ves.dat";
            String secondFile = tline.filePath.substring(0,tline.filePath.length()-4) + "_b_ves.dat";
            if(-1 == CreatFile(firstFile, tline.testLineName)){
                return -1;
            }
            if(-1 == CreatFile(secondFile, tline.testLineName)){
                return -1;
            }
            RandomAccessFile ffile,sfile;
            try {
                ffile=new RandomAccessFile(firstFile,"rw");
                sfile=new RandomAccessFile(secondFile,"rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return -1;
            }
            // As in ID_Write, a failure on either file leaves ret at -1.
            int ret = 0;
            try {
                //****************写第一个文件，取各参数下标0********************/
                StringBuffer buf = new StringBuffer();
                buf.append("2W电法数据处理软件文件.\r\n");
                buf.append("文件用途:电测深各参数断面图及电阻率1D,2D反演\r\n");
                buf.append("N  AB/2  MN/2  RO  M1  R  TH  TD  ZP  X1  X2  X3\r\n");
                int num = tline.DataList.size();
                for(int i=0; i<num; i++){

                    float r1  = tline.DataList.get(i).ps[0];
                    float m1  = tline.DataList.get(i).M1[0];
                    float th1 = tline.DataList.get(i).TH[0];
                    float td1 = tline.DataList.get(i).D[0];
                    float ra  = tline.DataList.get(i).r[0];
                    float zp  = tline.DataList.get(i).ZP[0];
                    float ab = tline.DataList.get(i).Polar[0];
                    float mn = tline.DataList.get(i).Polar[1];
                    float n  = tline.DataList.get(i).PNum;
                    buf.append(String.format(Locale.US, "%.2f",n) + " ");
                    buf.append(String.format(Locale.US, "%.2f",ab) + " ");
                    buf.append(String.format(Locale.US, "%.2f",mn) + " ");
                    buf.append(String.format(Locale.US, "%.6f",r1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",m1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",ra) + " ");
                    buf.append(String.format(Locale.US, "%.6f",th1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",td1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",zp) + " ");
                    buf.append("-9999 ");
                    buf.append("-9999 ");
                    buf.append("-9999\r\n");
                }
                ret = write(buf.toString(), ffile);
                ffile.close();

                //****************写第二个文件，取各参数下标1********************/
                buf.delete(0, buf.length());
                buf.append("2W电法数据处理软件文件.\r\n");
                buf.append("文件用途:电测深各参数断面图及电阻率1D,2D反演\r\n");
                buf.append("N  AB/2  MN/2  RO  M1  R  TH  TD  ZP  X1  X2  X3\r\n");
                for(int i=0; i<num; i++){

                    // Index 1 of each measured array feeds the _b file, while spacings and N
                    // repeat those of the _a file.
                    float r1  = tline.DataList.get(i).ps[1];
                    float m1  = tline.DataList.get(i).M1[1];
                    float th1 = tline.DataList.get(i).TH[1];
                    float td1 = tline.DataList.get(i).D[1];
                    float ra  = tline.DataList.get(i).r[1];
                    float zp  = tline.DataList.get(i).ZP[1];
                    float ab = tline.DataList.get(i).Polar[0];
                    float mn = tline.DataList.get(i).Polar[1];
                    float n  = tline.DataList.get(i).PNum;
                    buf.append(String.format(Locale.US, "%.2f",n) + " ");
                    buf.append(String.format(Locale.US, "%.2f",ab) + " ");
                    buf.append(String.format(Locale.US, "%.2f",mn) + " ");
                    buf.append(String.format(Locale.US, "%.6f",r1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",m1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",ra) + " ");
                    buf.append(String.format(Locale.US, "%.6f",th1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",td1) + " ");
                    buf.append(String.format(Locale.US, "%.6f",zp) + " ");
                    buf.append("-9999 ");
                    buf.append("-9999 ");
                    buf.append("-9999\r\n");
                }
                if(-1 == write(buf.toString(), sfile)){
                    ret = -1;
                }
                sfile.close();
                buf.delete(0, buf.length());
            } catch(IOException e){
                e.printStackTrace();
                return -1;
            }
            return ret;
        }
    }
    /**
     *TODO:执行写入dat文件操作
     * */
    public int execTransform(){
        int retError = 0;
        // An empty DataList returns -1 before any file is deleted or created.
        if(tline.DataList.isEmpty())
        {
            return -1;
        }
        // 3P VES and 3P profile lines use Comb_Write when CpFlag is 3 and pro_Write otherwise.
        if(tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_VES || tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_3P_PRFL)
        {
            if(tline.mHeadInfo.mHEAD.CpFlag == 3) {
                mwriteDate = new Comb_Write();
            } else {
                mwriteDate = new pro_Write();
            }
        } else if(tline.mHeadInfo.mHEAD.testDev == ElecApplication.T_QUADR_ID){
            // T_QUADR_ID lines get the _h and _l file pair.
            mwriteDate = new ID_Write();
        }else{
            // All remaining devices use the single-file writer, which checks for T_SET_K itself.
            mwriteDate = new pro_Write();
        }

        // Returns 0 when the files were written and -1 when a file could not be created, opened,
        // written or closed.
        retError = mwriteDate.go(tline);
        return retError;
    }
    /**
     *TODO:根据路径建立文件夹
     *@param:FileDir::文件夹路径
     * */
    private int CreatDir(String FileDir){
        // A path that already exists returns 0 untouched; otherwise a single directory level is
        // made with mkdir and a chmod command line is launched.
        File fPath = new File(FileDir);
        /**如果文件夹不存在，则新建文件夹*/
        if(!fPath.exists()){
            fPath.mkdir();
            //赋予权限
            String cmd="chmod "+fPath+" 777"
                    + " "+"&&"+" " + "busybox" + " " + "chmod "+fPath+" 777";
            try {
                // exec starts the command and returns without waiting, and -1 comes only when exec
                // throws an IOException.
                Runtime.getRuntime().exec(cmd);
            } catch (IOException e1) {
                e1.printStackTrace();
                return -1;
            }
        }
        return 0;
    }
    /**
     * TODO:建立文件，如存在，则删除
     * @param:firstFile::文件路径
     * */
    private int CreatFile(String firstFile, String SectionName)
    {
        // Deleting an existing file first gives the append-at-end write an empty file to start
        // from; createNewFile then makes it again.
        File ffile = new File(firstFile);
        if(ffile.exists())
        {
            ffile.delete();
        }
        try {
            // An IOException here returns -1 before the chmod step runs.
            ffile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        //赋予文件权限
        String cmdFfile="chmod "+firstFile+" 777"
                + " "+"&&"+" " + "busybox" + " " + "chmod "+firstFile+" 777";
        try {
            // The same chmod command line as in CreatDir, started through exec without waiting for
            // it to finish.
            Runtime.getRuntime().exec(cmdFfile);
        } catch (IOException e1) {
            e1.printStackTrace();
            return -1;
        }
        return 0;
    }
    /**
     *TODO:写入数据到文件末尾
     *@return 0 when written, -1 on failure
     * */
    public static int write(String content, RandomAccessFile os){
        try {
            // Seeking to the current length makes this an append; the writers pass freshly created
            // files, so the content lands at offset 0.
            os.seek(os.length());
            // Encoded as GB2312 so the Chinese header lines are written in a
            // single-byte-compatible code page. Encoding or I/O failures are printed and give -1.
            os.write(content.getBytes("gb2312"));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
}
