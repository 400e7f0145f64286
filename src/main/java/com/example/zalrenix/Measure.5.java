package com.example.zalrenix;
import android.support.v4.app.Fragment;
import java.io.FileNotFoundException;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Fragment that draws a TLine's points with AChartEngine and keeps one Y range per display mode in
 * Max0Vs and Min0Vs.
 */
public class Measure extends Fragment {
	private int iShowType;//系统界面显示形式

	private GraphicalView mChartView;
	private  XYSeries mCurrentSeries,mCurrentSeriesb;
	private  XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();//整的图分布
	
    private ChartXYRangeSettings mChartXYRangeSettings = null;//设置XY轴范围
	
    /**
     * Max0Vs and Min0Vs are written at indexes 0 to 8 and read at iShowType, so they must hold at
     * least nine entries before DeletePoint runs. Index 0 comes from SP[0], and 1 to 8 come from
     * ps, M1, G1, TH, D, r, ZP and J.
     */
    double[] Max0Vs=null;
    double[] Min0Vs=null;

	/**
	 * Removes one point from pTLine.DataList and from the chart series. It moves the current and
	 * previous point references off that point when needed and recomputes the axis ranges. iPos
	 * must be a valid DataList index taken before the removal.
	 */
	public void DeletePoint(TLine pTLine,int iPos,int iDeleteNum) {//iPos：要删除的点在DataList中的位置，iDeleteNum：要删除的点的序号
		double maxX, minX;
		int Datasize;
		double VMax = 0.0;
		double VMin = 0.0;
		
		//判断当前点是否属于分面线
		if((pTLine.mHeadInfo.mHEAD.testDev==0)||(pTLine.mHeadInfo.mHEAD.testDev==1)||(pTLine.mHeadInfo.mHEAD.testDev==7)||(pTLine.mHeadInfo.mHEAD.testDev==11))
		{
			// Only points of layer pNum are plotted. A point from any other layer is only dropped
			// from DataList further down, and the chart is left as it was.
			if(pTLine.DataList.get(iPos).PNum==pTLine.mHeadInfo.mHEAD.pNum)
			{
				Datasize = pTLine.DataList.size();//数据点的数量
				//计算该点在曲线序列中的下标
				int iPosTemp=0;
				for(int i=0;i<Datasize;i++)
				{
					if(pTLine.DataList.get(i).PNum<pTLine.DataList.get(iPos).PNum)
					{
						iPosTemp++;
						break;
					}
				}
				// DataList and the plotted series hold the same points in the same order, so an
				// entry is removed from both. In mode 0 only mCurrentSeries is updated.
				pTLine.DataList.remove(iPos);
				if(iShowType!=0)
				{
					mCurrentSeries.remove(iPos-iPosTemp);
					// With CpFlag 3 the second series is plotted alongside the first and is
					// shortened at the same index to stay aligned.
					if(pTLine.mHeadInfo.mHEAD.CpFlag==3)
					{
						mCurrentSeriesb.remove(iPos-iPosTemp);
					}
				}
				else
				{
					mCurrentSeries.remove(iPos-iPosTemp);
				}
				
				Datasize = pTLine.DataList.size();//数据点的数量
				
				// When the deleted point was the current one, all three references shift down.
				// Current takes order iDeleteNum-1, Last1 takes iDeleteNum-2 and Last2 takes
				// iDeleteNum-3. An order with no remaining point clears that reference and its
				// value list.
				if((pTLine.CurPointData!=null)&&(pTLine.CurPointData.order==iDeleteNum))
				{
					int bCnt=Datasize;
					// bCnt is the size after removal, so the search never meets the deleted point.
					boolean bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-1)
						{
							continue;
						}
						pTLine.CurPointData=pTLine.DataList.get(i);
						try
						{
							// The point's order is stored in mContent before the read, and the
							// next read stores another order there. Each conversion therefore has
							// to follow its own read before the next lookup.
							pTLine.mContent.mData.order=pTLine.CurPointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							// A missing file still counts as found. The reference moves to the new
							// point while its value list keeps its earlier contents.
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(bSucc==false)
					{
						pTLine.CurPointData=null;
						pTLine.ValueList=null;
					}
					
					bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-2)
						{
							continue;
						}
						pTLine.Last1PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last1PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						bSucc=true;
						break;
					}
					if(bSucc==false)
					{
						pTLine.Last1PointData=null;
						pTLine.Last1ValueList=null;
					}
					
					bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-3)
						{
							continue;
						}
						pTLine.Last2PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last2PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(bSucc==false)
					{
						pTLine.Last2PointData=null;
						pTLine.Last2ValueList=null;
					}
				}
				else if((pTLine.Last1PointData!=null)&&(pTLine.Last1PointData.order==iDeleteNum))
				{
					int bCnt=Datasize;
					boolean bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-1)
						{
							continue;
						}
						pTLine.Last1PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last1PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(bSucc==false)
					{
						pTLine.Last1PointData=null;
						pTLine.Last1ValueList=null;
					}
					
					bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-2)
						{
							continue;
						}
						pTLine.Last2PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last2PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(bSucc==false)
					{
						pTLine.Last2PointData=null;
						pTLine.Last2ValueList=null;
					}
				}
				else if((pTLine.Last2PointData!=null)&&(pTLine.Last2PointData.order==iDeleteNum))
				{
					int bCnt=Datasize;
					boolean bSucc=false;
					for(int i=0;i<bCnt;i++)
					{
						if(pTLine.DataList.get(i).order!=iDeleteNum-1)
						{
							continue;
						}
						pTLine.Last2PointData=pTLine.DataList.get(i);
						try
						{
							pTLine.mContent.mData.order=pTLine.Last2PointData.order;
							ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
							pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
						}
						catch(FileNotFoundException e)
						{
							e.printStackTrace();
						}
						
						bSucc=true;
						break;
					}
					if(bSucc==false)
					{
						pTLine.Last2PointData=null;
						pTLine.Last2ValueList=null;
					}
				}
				
				//查找当前层的点：iStart到iEnd
				int iCnt=0;
				int i;
				// Assumes DataList is sorted by PNum with each layer's points adjacent. The scan
				// counts the matches and stops at the first larger PNum, so i ends one past the
				// layer. For PNums 1,1,2,2,2,3 and pNum 2 this gives i=5, iCnt=3, iStart=2 and
				// iEnd=4.
				for(i=0;i<Datasize;i++)
				{
					if(pTLine.DataList.get(i).PNum==pTLine.mHeadInfo.mHEAD.pNum)
					{
						iCnt++;
					}
					else if(pTLine.DataList.get(i).PNum>pTLine.mHeadInfo.mHEAD.pNum)
					{
						break;
					}
				}
				int iStart=i-iCnt;
				int iEnd=i-1;
				// With no points left on the layer, the X range collapses to 0..0 and the Y range
				// falls back to the last values stored for iShowType.
				if(iCnt==0)
				{
					pTLine.minX=0;
					pTLine.maxX=0;
					pTLine.CurPointData=null;
					pTLine.Last1PointData=null;
					pTLine.Last2PointData=null;
					mChartXYRangeSettings.set(mRenderer, pTLine.minX, pTLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
					mChartView.repaint();
					return;
				}
				pTLine.minX=pTLine.DataList.get(iStart).Xpos;
				pTLine.maxX=pTLine.DataList.get(iEnd).Xpos;
				
				float fDate;
				//得到当前层所有系列中点的最大和最小值
				VMax=pTLine.DataList.get(iStart).SP[0];
				VMin=pTLine.DataList.get(iStart).SP[0];
				// v runs up to i, which is iEnd+1, so the layer's last point is included.
				for(int v=iStart+1;v<i;v++)
				{
					fDate=pTLine.DataList.get(v).SP[0];		
					// else-if is enough because both bounds start at the first value, and a value
					// above the max cannot also be below the min.
					if(fDate>VMax)
						VMax=fDate;
					else if(fDate<VMin)
						VMin=fDate;
				}
				Max0Vs[0]=VMax;
				Min0Vs[0]=VMin;
				
				// The channel count is taken from the first point's ps. Every point's ps, M1, G1,
				// TH, D, r, ZP and J arrays must be at least that long.
				float[] VMax1 = new float[pTLine.DataList.get(0).ps.length];
				float[] VMin1 = new float[pTLine.DataList.get(0).ps.length];
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).ps[k];
					VMin1[k]=pTLine.DataList.get(iStart).ps[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).ps[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				// Per-channel extremes are folded into one range for the whole family. For VMax1
				// {3.0, 7.5} and VMin1 {-1.0, 2.0} this gives 7.5 and -1.0.
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[1]=VMax;
				Min0Vs[1]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).M1[k];
					VMin1[k]=pTLine.DataList.get(iStart).M1[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).M1[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[2]=VMax;
				Min0Vs[2]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).G1[k];
					VMin1[k]=pTLine.DataList.get(iStart).G1[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).G1[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[3]=VMax;
				Min0Vs[3]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).TH[k];
					VMin1[k]=pTLine.DataList.get(iStart).TH[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).TH[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[4]=VMax;
				Min0Vs[4]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).D[k];
					VMin1[k]=pTLine.DataList.get(iStart).D[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).D[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[5]=VMax;
				Min0Vs[5]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).r[k];
					VMin1[k]=pTLine.DataList.get(iStart).r[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).r[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[6]=VMax;
				Min0Vs[6]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).ZP[k];
					VMin1[k]=pTLine.DataList.get(iStart).ZP[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).ZP[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[7]=VMax;
				Min0Vs[7]=VMin;
				
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					VMax1[k]=pTLine.DataList.get(iStart).J[k];
					VMin1[k]=pTLine.DataList.get(iStart).J[k];
				}
				for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
				{
					for(int v=iStart+1;v<i;v++)
					{
						fDate=pTLine.DataList.get(v).J[k];		
						if(fDate>VMax1[k])
						{
							VMax1[k]=fDate;
						}
						else if(fDate<VMin1[k])
						{
							VMin1[k]=fDate;
						}
					}
				}
				VMax=VMax1[0];
				VMin=VMin1[0];
				for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
				{
					if(VMax1[k]>VMax)
					{
						VMax=VMax1[k];
					}
					if(VMin1[k]<VMin)
					{
						VMin=VMin1[k];
					}
				}
				Max0Vs[8]=VMax;
				Min0Vs[8]=VMin;
				
				// The chart's Y range follows the family selected by iShowType.
				mChartXYRangeSettings.set(mRenderer, pTLine.minX, pTLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);
				mChartView.repaint();
				//将信息显示在屏幕上
				SetValueView(pTLine);//参数Table显示数据set值表
				SetConstView(pTLine);//参数Table显示数据常数表
				return;
			}
			//不属于当前层的点只从数据中删除
			pTLine.DataList.remove(iPos);
		}
		else
		{
			// Outside the layered device types every point is plotted, so the series index equals
			// the DataList index.
			pTLine.DataList.remove(iPos);
			if(iShowType!=0)
			{
				mCurrentSeries.remove(iPos);
				if(pTLine.mHeadInfo.mHEAD.CpFlag==3)
				{
					mCurrentSeriesb.remove(iPos);
				}
			}
			else
			{
				mCurrentSeries.remove(iPos);
			}
			
			Datasize = pTLine.DataList.size();//数据点的数量
			// Deleting the last point clears all three point references and their value lists, so
			// later uses of CurPointData must allow for null.
			if(Datasize==0)
			{
				pTLine.minX=0;
				pTLine.maxX=0;
				pTLine.CurPointData=null;
				pTLine.Last1PointData=null;
				pTLine.Last2PointData=null;
				pTLine.ValueList=null;
				pTLine.Last1ValueList=null;
				pTLine.Last2ValueList=null;
				
				//设定曲线显示区间大小
				maxX=pTLine.maxX;
				minX=pTLine.minX;
				mChartXYRangeSettings.set(mRenderer, minX,maxX, Min0Vs[iShowType], Max0Vs[iShowType]); 
				
				return;
			}
			
			if((pTLine.CurPointData!=null)&&(pTLine.CurPointData.order==iDeleteNum))
			{
				int bCnt=Datasize;
				boolean bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-1)
					{
						continue;
					}
					pTLine.CurPointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.CurPointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(bSucc==false)
				{
					pTLine.CurPointData=null;
					pTLine.ValueList=null;
				}
				
				bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-2)
					{
						continue;
					}
					pTLine.Last1PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last1PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					bSucc=true;
					break;
				}
				if(bSucc==false)
				{
					pTLine.Last1PointData=null;
					pTLine.Last1ValueList=null;
				}
				
				bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-3)
					{
						continue;
					}
					pTLine.Last2PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last2PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(bSucc==false)
				{
					pTLine.Last2PointData=null;
					pTLine.Last2ValueList=null;
				}
			}
			else if((pTLine.Last1PointData!=null)&&(pTLine.Last1PointData.order==iDeleteNum))
			{
				int bCnt=Datasize;
				boolean bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-1)
					{
						continue;
					}
					pTLine.Last1PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last1PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last1ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(bSucc==false)
				{
					pTLine.Last1PointData=null;
					pTLine.Last1ValueList=null;
				}
				
				bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-2)
					{
						continue;
					}
					pTLine.Last2PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last2PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(bSucc==false)
				{
					pTLine.Last2PointData=null;
					pTLine.Last2ValueList=null;
				}
			}
			else if((pTLine.Last2PointData!=null)&&(pTLine.Last2PointData.order==iDeleteNum))
			{
				int bCnt=Datasize;
				boolean bSucc=false;
				for(int i=0;i<bCnt;i++)
				{
					if(pTLine.DataList.get(i).order!=iDeleteNum-1)
					{
						continue;
					}
					pTLine.Last2PointData=pTLine.DataList.get(i);
					try
					{
						pTLine.mContent.mData.order=pTLine.Last2PointData.order;
						ElecApplication.FileRW.fileReadAndWrite("r",(byte)5,pTLine);//读取点的原始数据
						pTLine.Last2ValueList=Content2list(pTLine);//原始数据转换为需要显示的数据
					}
					catch(FileNotFoundException e)
					{
						e.printStackTrace();
					}
					
					bSucc=true;
					break;
				}
				if(bSucc==false)
				{
					pTLine.Last2PointData=null;
					pTLine.Last2ValueList=null;
				}
			}
			
			
			//设定曲线显示区间大小
			float fDate;
			Datasize = pTLine.DataList.size();//数据点的数量
			
			//得到所有系列中点的最大和最小值
			VMax=pTLine.DataList.get(0).SP[0];
			VMin=pTLine.DataList.get(0).SP[0];
			for(int v=1;v<Datasize;v++)
			{
				fDate=pTLine.DataList.get(v).SP[0];		
				if(fDate>VMax)
					VMax=fDate;
				else if(fDate<VMin)
					VMin=fDate;
			}
			Max0Vs[0]=VMax;
			Min0Vs[0]=VMin;
			
			float[] VMax1 = new float[pTLine.DataList.get(0).ps.length];
			float[] VMin1 = new float[pTLine.DataList.get(0).ps.length];
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).ps[k];
				VMin1[k]=pTLine.DataList.get(0).ps[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).ps[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[1]=VMax;
			Min0Vs[1]=VMin;
			
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).M1[k];
				VMin1[k]=pTLine.DataList.get(0).M1[k];
			}
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).M1[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[2]=VMax;
			Min0Vs[2]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).G1[k];
				VMin1[k]=pTLine.DataList.get(0).G1[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).G1[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[3]=VMax;
			Min0Vs[3]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).TH[k];
				VMin1[k]=pTLine.DataList.get(0).TH[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).TH[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[4]=VMax;
			Min0Vs[4]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).D[k];
				VMin1[k]=pTLine.DataList.get(0).D[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).D[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[5]=VMax;
			Min0Vs[5]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).r[k];
				VMin1[k]=pTLine.DataList.get(0).r[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).r[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[6]=VMax;
			Min0Vs[6]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).ZP[k];
				VMin1[k]=pTLine.DataList.get(0).ZP[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).ZP[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[7]=VMax;
			Min0Vs[7]=VMin;
			
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				VMax1[k]=pTLine.DataList.get(0).J[k];
				VMin1[k]=pTLine.DataList.get(0).J[k];
			}
			for(int k=0;k<pTLine.DataList.get(0).ps.length;k++)
			{
				for(int v=1;v<Datasize;v++)
				{
					fDate=pTLine.DataList.get(v).J[k];		
					if(fDate>VMax1[k])
					{
						VMax1[k]=fDate;
					}
					else if(fDate<VMin1[k])
					{
						VMin1[k]=fDate;
					}
				}
			}
			VMax=VMax1[0];
			VMin=VMin1[0];
			for(int k=1;k<pTLine.DataList.get(0).ps.length;k++)
			{
				if(VMax1[k]>VMax)
				{
					VMax=VMax1[k];
				}
				if(VMin1[k]<VMin)
				{
					VMin=VMin1[k];
				}
			}
			Max0Vs[8]=VMax;
			Min0Vs[8]=VMin;
			
			//设定曲线显示区间大小
			if(Datasize==1)//Datasize为当前点数
			{
				// Only a single remaining point resets the X range, to a zero-width span at its
				// Xpos. With more points, minX and maxX keep their earlier values.
				pTLine.maxX=pTLine.minX=pTLine.DataList.get(0).Xpos;//Xpos点距离
			}
			//将信息显示在屏幕上
			SetValueView(pTLine);//参数Table显示数据set值表
			SetConstView(pTLine);//参数Table显示数据常数表
			
			mChartXYRangeSettings.set(mRenderer, pTLine.minX, pTLine.maxX, Min0Vs[iShowType], Max0Vs[iShowType]);

			mChartView.repaint();
		}
	}
}
