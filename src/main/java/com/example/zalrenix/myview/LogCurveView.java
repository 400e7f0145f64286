/*
 * Draws depth logs of the selected measurement channels into an offscreen bitmap, and onDraw only
 * copies that bitmap to the screen. onMeasure or onLayout creates the bitmap once the view has a
 * non-zero size. setInfo then copies the chosen channels out of a TLine and pads each value range.
 * drawBitmap clears the bitmap, runs drawGrid (which fills the shared x/y boundary arrays and
 * creates both paints), then the headers, range labels and curves, and calls invalidate. clear
 * recycles the bitmap so the next measure or layout pass builds a new one.
 */
package com.example.zalrenix.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.example.zalrenix.ElecApplication;
import com.example.zalrenix.R;
import com.example.zalrenix.TLine;

import java.util.ArrayList;
import java.util.List;

/**
 * This code is written to draw curve on the bitmap.
 * First, it must calculate the data to get the axises' value.
 * Second, using the difference of points' value in the same curve
 * and two diameter line to make bezier curve.
 * Third,call the method "drawBitmap()" to draw the curve on the bitmap.
 * If needing the bitmap, call the method "getBitmap()" to get the bitmap's object.
 * At last, don't forget the call the method "clear()"
 */

public class LogCurveView extends View {

    private static final String TAG="LogCurveView";

    /**
     * Width is kept once it is non-zero, while height is re-read on each measure or layout pass
     * until the bitmap exists.
     */
    private int VIEW_WIDTH;
    private int VIEW_HEIGHT;

    /**
     * Divisor for range padding: each curve's range is widened by about 1/16 of its span on both
     * ends.
     */
    private  int CURVELEVLE=16;

    private int TEXT_TITLE_SIZE =14;   //text_title's fontSize
    private int TEXT_SIZE = 15;
    private int NUM_SIZE = 14;

    private int grid_width = 2;
    private int curve_width = 3;

    private int scale_width = 10;  //the length of scale line


    private int scale_count=10;

    private int background = Color.WHITE;
    private int grid_color = Color.GRAY;
    private int mid_line_color=Color.LTGRAY;

    private int text_title_color = Color.BLACK;

    private int text_color = Color.BLUE;

    private int num_color = Color.rgb(75, 0, 130);

    private int downline_color=Color.BLACK;
    
    private int num_pading_x = 5;
    private int num_pading_y = 5;

    private int  text_title_pading=15;
    private int text_pading = 30;
    private int grid_pading = 5;

    private int text_line_pading=8;

    private int downline_pading=4;

    /**
     * Vertical grid boundaries: x[0] is the left edge, x[1] ends the depth column, x[i+1]..x[i+2]
     * is curve i's column, and the last entry is the right edge.
     */
    private float[] x;
    /**
     * Horizontal boundaries: y[0] is the top, y[1] ends the header, y[2] is the plot's midpoint
     * and y[3] is the bottom.
     */
    private float[] y=new float[4];

    /**
     * True while a bitmap of the current size exists; it stops measure and layout from
     * reallocating it.
     */
    private boolean reSet = false;

    /**
     * Depth range taken from the TLine, mapped onto y[1]..y[3] and printed in the depth column.
     */
    private double maxX=100,minX;

    private Bitmap bitmap;
    private Canvas cvs;
    private Paint linePaint;
    private TextPaint textPaint;

    private float mDensity;

    private float charWidth;    //the width of a digit

    private List<curveInfo> curveInfoList;

    private TLine tline;
    /**
     * Selects the header notation in drawText and is replaced by the line's header value when one
     * is present.
     */
    private int dev=ElecApplication.T_GRADIENT_LOG;
    private float AM=1.6f,MN=0.4f;

    private Context context;


    public LogCurveView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        reSet=false;
    }

    @Override
    protected void onLayout(boolean changed,int left,int top,int right,int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Mirrors onMeasure: whichever pass first sees a non-zero size creates the bitmap and sets
        // reSet.
        if(!reSet){
            if(VIEW_WIDTH==0)
                VIEW_WIDTH=(right-left);
            VIEW_HEIGHT=(bottom-top);
            if (VIEW_WIDTH != 0 && VIEW_HEIGHT != 0) {
                bitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT, Bitmap.Config.ARGB_8888);
                cvs = new Canvas(bitmap);
                cvs.drawColor(Color.WHITE);
                mDensity = getContext().getResources().getDisplayMetrics().density;
                reSet = true;
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The same allocation as in onLayout, so the bitmap can exist before the first layout.
        if(!reSet){
            if(VIEW_WIDTH==0)
                VIEW_WIDTH=getMeasuredWidth();
            VIEW_HEIGHT=getMeasuredHeight();
            if (VIEW_WIDTH != 0 && VIEW_HEIGHT != 0) {
                bitmap = Bitmap.createBitmap(VIEW_WIDTH, VIEW_HEIGHT, Bitmap.Config.ARGB_8888);
                cvs = new Canvas(bitmap);
                cvs.drawColor(Color.WHITE);
                mDensity = getContext().getResources().getDisplayMetrics().density;
                reSet=true;
            }
        }
    }


    /**
     * read the correlative data
     * @param line
     * @param min
     * @param max
     */
    public void setInfo(TLine line,double[] min,double[] max,byte[]choseBytes){
        // With a null line or choseBytes nothing changes, and any earlier curves stay in place.
        if(line!=null&&choseBytes!=null){
            if(curveInfoList==null)
                curveInfoList=new ArrayList<>();
            else
                curveInfoList.clear();
            String[]titles={"视电阻率","视极化率","SP"};
            String[]fomats={"%.1f","%.0f","%.1f"};
            String[]units={"Ω.m","%","mV"};
            // Maps curve slot i to a position in min/max: slot 0 reads index 1, slot 1 reads index
            // 2, slot 2 reads index 0.
            int[]indexs={1,2,0};
            int[]colors={Color.RED,Color.rgb(0,100,0),Color.rgb(30,144,255)};
            int size=line.DataList.size();
            minX = line.minX;
            maxX = line.maxX;
            if(line.mHeadInfo!=null&&line.mHeadInfo.mHEAD!=null)
                dev=line.mHeadInfo.mHEAD.testDev;
            curveInfo cinfo;
            tline=line;
            // Each non-zero byte in choseBytes selects the curve in the same slot, so the column
            // order follows slot order.
            for(int i=0;i<choseBytes.length;i++){
                if(choseBytes[i]==0)
                    continue;
                cinfo=new curveInfo();
                cinfo.fomat=fomats[i];
                cinfo.unit=units[i];
                cinfo.title=titles[i];
                cinfo.curveColor=colors[i];
                // Without min and max the curve keeps the defaults 0..100.
                if(min!=null&&max!=null){
                    cinfo.minV = min[indexs[i]];
                    cinfo.maxV = max[indexs[i]];
                    // The max padding reuses the already lowered min. For example, min 0 and max
                    // 160 give minV -10 and maxV 160+170/16 = 170.625, and minV is then clamped
                    // back to 0.
                    cinfo.minV = cinfo.minV - (cinfo.maxV - cinfo.minV) / CURVELEVLE;
                    cinfo.maxV = cinfo.maxV + (cinfo.maxV - cinfo.minV) / CURVELEVLE;
                    // A flat range would make the scale factor in drawCurve blow up, so min=max=5
                    // becomes 4.5..5.5.
                    if(Math.abs(cinfo.minV-cinfo.maxV)<0.1){
                        cinfo.minV=cinfo.minV-0.5;
                        cinfo.maxV=cinfo.maxV+0.5;
                    }
                    // A padded minimum is not allowed to drop below zero when the raw data were
                    // all non-negative.
                    if(cinfo.minV<0&&min[indexs[i]]>=0)
                        cinfo.minV=0;
                }
                cinfo.values=new float[size];
                int j;
                // Only the first element of each sample's array is plotted for the chosen channel.
                switch (i){
                    case 0:
                        for(j=0;j<size;j++){
                            cinfo.values[j]=line.DataList.get(j).ps[0];
                        }
                        break;
                    case 1:
                        for(j=0;j<size;j++){
                            cinfo.values[j]=line.DataList.get(j).M1[0];
                        }
                        break;
                    case 2:
                        for(j=0;j<size;j++){
                            cinfo.values[j]=line.DataList.get(j).SP[0];
                        }
                        break;
                    default:
                        break;
                }

                curveInfoList.add(cinfo);
            }
            //x positions of the grid's vertical lines
            x = new float[curveInfoList.size()+2];

        }
    }

    /**
     * Draw the curves on the bitmap
     */
    public void drawBitmap(){
        // The bitmap is wiped on every call, so a redraw never stacks on the old picture.
        cvs.drawColor(Color.WHITE);
        if(reSet&&curveInfoList.size()!=0){
            drawGrid(cvs, maxX);
            drawText(cvs);
            drawMaxMin(cvs);
            drawCurve(cvs);
            // Schedules onDraw, which copies the finished bitmap to the screen.
            invalidate();
        }
    }
    /**
     * Get the bitmap
     */
    public Bitmap getBitmap(){
        return bitmap;
    }
    /**
     * Clear the bitmap
     */
    public void clear(){
        // After this, the next measure or layout pass allocates a fresh bitmap, and drawBitmap
        // must wait until then.
        if(bitmap!=null)
            bitmap.recycle();
        bitmap=null;
        cvs=null;
        reSet =false;
    }

    /**
     * draw the title
     * @param canvas
     */
    private void drawTitle(Canvas canvas){
        // Centres the title horizontally below a top margin, and also records the width of one
        // digit in charWidth.
        textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_TITLE_SIZE *mDensity);
        textPaint.setColor(text_title_color);
        textPaint.setFakeBoldText(true);
        charWidth= Layout.getDesiredWidth("0",textPaint);
        String title=context.getResources().getString(R.string.title_log_curve);
        float textWidth=textPaint.measureText(title);
        float textBaseLineY=Math.abs(textPaint.ascent()+textPaint.descent());
        float x=(VIEW_WIDTH-textWidth)/2;
        float y=text_title_pading*mDensity+ textBaseLineY;
        canvas.drawText(title ,x,y,textPaint);
    }

    /**
     * draw the grid
     * @param canvas
     */
    private void drawGrid(Canvas canvas,double value){

        int i;
        int curveCount = curveInfoList.size();
        // Both axes start at the same outer margin, scaled from dp to pixels by mDensity.
        x[0] = y[0]=grid_pading * mDensity;
        textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(NUM_SIZE*mDensity);
        float textWidth=textPaint.measureText(String.format("%.2f",value));
        // The depth column is as wide as maxX printed with two decimals plus a padding on each
        // side.
        x[1] = x[0] + (num_pading_x+num_pading_x)*mDensity + textWidth;
        x[x.length-1] = VIEW_WIDTH-x[0];

        // The remaining width is split evenly; with 3 curves the loop sets x[2] and x[3], while
        // x[4] is already the right edge.
        float gap = (x[x.length - 1] - x[1]) / curveCount;
        for (i = 1; i < curveCount; i++)
            x[i + 1] = x[i] +gap;

        y[3]= VIEW_HEIGHT-y[0];
        textPaint.setTextSize(TEXT_SIZE*mDensity);
        float textBaseLineY=Math.abs(textPaint.ascent()+textPaint.descent());
        float textlinesHeigh=textBaseLineY*3+text_line_pading*mDensity*2;
        // The header holds three text lines with two gaps between them and text_pading above and
        // below.
        y[1]=y[0]+textlinesHeigh+text_pading*mDensity*2;
        // The midline sits halfway down the plot area, where drawMaxMin prints the middle depth.
        y[2]=y[1]+(y[3]-y[1])/2;

        //paint the graticules
        linePaint = new Paint();
        linePaint.setStrokeWidth(grid_width * mDensity);
        linePaint.setColor(grid_color);
        linePaint.setStyle(Paint.Style.STROKE);
        for (i=0;i< x.length;i++)
            canvas.drawLine(x[i],y[0],x[i],y[3],linePaint);
        canvas.drawLine(x[0],y[0],x[x.length-1],y[0],linePaint);//line on the top
        canvas.drawLine(x[0],y[1],x[x.length-1],y[1],linePaint);//line under the header
        canvas.drawLine(x[0],y[3],x[x.length-1],y[3],linePaint);
        linePaint.setColor(mid_line_color) ;
        canvas.drawLine(x[0],y[2],x[x.length-1],y[2],linePaint);
        //paint the scale lines
        linePaint.setColor(grid_color);
        float sx=x[1]-scale_width*mDensity;
        // The plot height is split into scale_count steps, and only the 9 inner ticks are drawn
        // because y[1] and y[3] already have grid lines.
        float lev=(y[3]-y[1])/scale_count;
        float sy=y[1];
        for(i=0;i<scale_count-1;i++){
            sy+=lev;
            canvas.drawLine(sx,sy,x[1],sy,linePaint);
        }
    }

    /**
     * draw the texts
     * @param canvas
     */
    private void drawText(Canvas canvas){
        textPaint.setTextSize(TEXT_SIZE*mDensity);
        textPaint.setColor(text_color);
        textPaint.setFakeBoldText(false);
        linePaint.setColor(downline_color);
        // The depth label's two characters and its unit "m" are stacked and centred in the depth
        // column.
        float textWidth=textPaint.measureText("深");
        float textBaseLineY=Math.abs(textPaint.ascent()+textPaint.descent());
        float xpos=x[0]+(x[1]-x[0]-textWidth)/2;
        float ypos=y[0]+text_pading*mDensity+ textBaseLineY;
        canvas.drawText("深", xpos, ypos, textPaint);
        ypos += textBaseLineY + text_line_pading * mDensity;
        canvas.drawText("度", xpos, ypos, textPaint);
        ypos += textBaseLineY + text_line_pading * mDensity;
        canvas.drawText("m", xpos, ypos, textPaint);
        // The underline sits halfway into the gap above the third line, separating the label from
        // the unit.
        float markx=xpos-downline_pading*mDensity;
        float marky=ypos-textBaseLineY-text_line_pading*mDensity/2.0f;
        canvas.drawLine(markx , marky, markx + textWidth + downline_pading * mDensity, marky, linePaint);
        String des;
        float maxWidth;
        for(int i=0;i<curveInfoList.size();i++){
            curveInfo cinfo=curveInfoList.get(i);
            // The first header line is built from MN and AM at one decimal, such as "N0.4M1.6A"
            // for gradient logs, and SP drops the AM part.
            if(cinfo.title.equals("SP")){
                if(dev==ElecApplication.T_GRADIENT_LOG)
                    des="N"+String.format("%.1f",MN)+"M";
                else
                    des="NM";
            }else {
                if(dev==ElecApplication.T_GRADIENT_LOG)
                    des="N"+String.format("%.1f",MN)+"M"+String.format("%.1f",AM)+"A";
                else
                    des="M"+String.format("%.1f",MN+AM)+"A";
            }
            textWidth=textPaint.measureText(des);
            maxWidth=textWidth;
            // Each of the three header lines is centred in the curve's column.
            xpos=x[i+1]+(x[i+2]-x[i+1]-textWidth)/2;
            ypos=y[0]+text_pading*mDensity+ textBaseLineY;
            float temtextWidth;
            markx=xpos;
            canvas.drawText(des,xpos,ypos,textPaint);
            temtextWidth=textPaint.measureText(cinfo.title);
            xpos=x[i+1]+(x[i+2]-x[i+1]-temtextWidth)/2;
            // markx follows the widest of the three lines, so the underline spans that line's
            // width.
            if(maxWidth<temtextWidth){
                maxWidth=temtextWidth;
                markx=xpos;
            }
            ypos+=textBaseLineY+text_line_pading*mDensity;
            canvas.drawText(cinfo.title,xpos,ypos,textPaint);
            temtextWidth=textPaint.measureText(cinfo.unit);
            xpos=x[i+1]+(x[i+2]-x[i+1]-temtextWidth)/2;
            if(maxWidth<temtextWidth){
                maxWidth=temtextWidth;
                markx=xpos;
            }
            ypos+=textBaseLineY+text_line_pading*mDensity;
            canvas.drawText(cinfo.unit,xpos,ypos,textPaint);
            // As in the depth column, this underline separates the unit line from the lines above
            // it.
            markx=markx-downline_pading*mDensity;
            marky=ypos-textBaseLineY-text_line_pading*mDensity/2.0f;
            canvas.drawLine(markx , marky, markx + maxWidth + downline_pading * mDensity, marky, linePaint);
        }
    }
    /**
     * draw the max and min Value on the top and the bottom
     * @param canvas
     */
    private void drawMaxMin(Canvas canvas){
        textPaint.setTextSize(NUM_SIZE*mDensity);
        textPaint.setColor(num_color);
        textPaint.setFakeBoldText(false);

        // Depth labels: minX goes just below the header, the middle depth just above the midline
        // and maxX just above the bottom line.
        String smin=String.format("%.1f",minX);
        float textWidth=textPaint.measureText(smin);
        float textBaseLineY=Math.abs(textPaint.ascent()+textPaint.descent());
        float xpos=x[0]+(x[1]-x[0]-textWidth)/2;
        float ypos=y[1]+num_pading_y*mDensity+ textBaseLineY;
        canvas.drawText(smin,xpos,ypos,textPaint);
        smin=String.format("%.1f",(maxX+minX)/2);
        textWidth=textPaint.measureText(smin);
        xpos=x[0]+(x[1]-x[0]-textWidth)/2;
        ypos=y[2]-num_pading_y*mDensity;
        canvas.drawText(smin,xpos,ypos,textPaint);
        smin=String.format("%.1f",maxX);
        textWidth=textPaint.measureText(smin);
        xpos=x[0]+(x[1]-x[0]-textWidth)/2;
        ypos=y[3]-num_pading_y*mDensity;
        canvas.drawText(smin,xpos,ypos,textPaint);

        curveInfo cinfo;

        for(int i=0;i<curveInfoList.size();i++){
            cinfo=curveInfoList.get(i);
            // The padded minimum is left-aligned and the maximum right-aligned, both just above
            // y[1] inside the curve's column.
            smin=String.format(cinfo.fomat,cinfo.minV);
            xpos=x[i+1]+ num_pading_x *mDensity;
            ypos=y[1]-num_pading_y*mDensity;
            canvas.drawText(smin,xpos,ypos,textPaint);
            String smax=String.format(cinfo.fomat,cinfo.maxV);
            textWidth=textPaint.measureText(smax);
            xpos=x[i+2]-num_pading_x*mDensity-textWidth;
            canvas.drawText(smax,xpos,ypos,textPaint);
        }
    }


    /**
     * draw the curve
     * @param canvas
     */
    private void drawCurve(Canvas canvas){

        // At least two samples are needed, and the same sample positions serve every curve.
        if(tline==null||tline.DataList==null||tline.DataList.size()<2)
            return;

        linePaint.setStrokeWidth(curve_width * mDensity);
        int i,j;
        int size=tline.DataList.size();
        curveInfo cinfo;
        Path aimPath=new Path();
        List<Point> points=new ArrayList<>();
        Point point;
        int posx,posy;
        double tx;
        for(j=0;j<curveInfoList.size();j++) {
            cinfo=curveInfoList.get(j);
            linePaint.setColor(cinfo.curveColor);
            // Pixels per value unit, so minV lands on the column's left line and maxV on its right
            // line.
            tx = (x[j + 2] - x[j + 1]) / (cinfo.maxV - cinfo.minV);
            for (i = 0; i < size; i++) {
                // Depth maps linearly onto y[1]..y[3]. For example, minX 0, maxX 100, y[1]=100,
                // y[3]=500 and Xpos 25 give posy 200.
                posy = (int) (y[1] + (y[3] - y[1]) * (tline.DataList.get(i).Xpos - minX) / (maxX - minX));
                posx = (int) (x[j + 1] + (cinfo.values[i] - cinfo.minV) * tx);
                // Point.x holds the horizontal (value) coordinate and Point.y the vertical (depth)
                // one. Depth runs down the view and each curve's value runs across its column.
                point = new Point(posx, posy);
                points.add(point);
            }
            // Walking from the end, when two neighbours fall on the same pixel row the earlier one
            // is dropped, so the later sample wins.
            for(i=size-1;i>0;i--){
                if(points.get(i-1).y==points.get(i).y)
                    points.remove(i-1);
            }
            // The shared point list is reused for each curve and emptied after it is drawn.
            drawCurvesFromPoints(canvas, points);
            points.clear();
        }
    }

    /**
     * Draw the curves using the data in the list of points
     * @param canvas
     * @param points
     */
    private void drawCurvesFromPoints(Canvas canvas,List<Point> points){
        // Fewer than three points left after merging rows draw nothing.
        if(points.size()>2) {
            // A copy of the last point, shifted 2 px right, lets the final segment run close to
            // the real last point.
            points.add(new Point(points.get(points.size() - 1).x + 2, points.get(points.size() - 1).y));
            Path curvePath=new Path();
            int newsize = points.size() - 2;
            int x, y, srcx, srcy;
            x = points.get(0).x;
            y = points.get(0).y;
            curvePath.moveTo(x, y);
            for (int i = 0; i < newsize; i++) {
                x = points.get(i + 1).x;
                // Each quadratic uses a point as its control and ends at the midpoint to the next
                // point, which gives a smooth line through the midpoints.
                srcx = (points.get(i + 2).x + x) / 2;
                y = points.get(i + 1).y;
                srcy = (points.get(i + 2).y + y) / 2;
                // For points (10,0),(20,10),(30,20) plus the extra (32,20), the segments end at
                // (25,15) and then (31,20). Integer division truncates the midpoints.
                curvePath.quadTo(points.get(i + 1).x, points.get(i + 1).y, srcx, srcy);
                // Each segment starts a new contour at the midpoint it just reached, and the
                // stroke still reads as one line.
                curvePath.moveTo(srcx, srcy);
            }
            canvas.drawPath(curvePath, linePaint);
            curvePath.reset();
        }
    }
    /**
     * Gets the distance between two point
     */
    private double distance(Point p1,Point p2){
        // Integer differences are squared before the root, giving the Euclidean distance in
        // pixels.
        return Math.sqrt((p1.x-p2.x)*(p1.x-p2.x)+(p1.y-p2.y)*(p1.y-p2.y));
    }
    /**
     * Gets the point's coordinate which is ratio length between two point
     */
    private Point ratioPointConvert(Point p1,Point p2,double ratio){
        Point p=new Point();
        // A ratio of 0 gives p2 and 1 gives p1. For example, p1 (10,0), p2 (0,0) and ratio 0.25
        // give (2,0), truncated to int.
        p.x=(int)((p1.x-p2.x)*ratio+p2.x);
        p.y=(int)((p1.y-p2.y)*ratio+p2.y);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas){
        // After clear the bitmap is null or recycled, so nothing is painted.
        if((bitmap != null)&&(!bitmap.isRecycled())){
            canvas.drawBitmap(bitmap,0,0, linePaint);
        }
    }

    /**
     * One plotted channel: its padded value range, per-sample values, label format, unit, title
     * and stroke colour. Without min/max data the range stays 0..100.
     */
    class curveInfo{
        private double maxV=100;
        private double minV;
        private float[]values;
        private String fomat;
        private String unit;
        private String title;
        private int curveColor;
    }

}
