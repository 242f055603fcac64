/*
 * An emoticon picker that inflates face_view into itself and fills up to two tabs, one for each
 * face group from the FaceMapLoader singleton. Each tab splits its group into pages of GridViews,
 * sized from the first face's width and the screen width, and shows them in a ViewPager with a
 * circle indicator. The last cell on every page is a delete icon. Taps go through GridViewListener
 * to the listener set by setOnSelectedFaceListener, either as the chosen face's drawable and
 * symbol or as a delete request. Tapping a tab title switches tabs only when both groups exist.
 */
package com.melsanix.user_post;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanix.R;
import com.melsanix.common_utils.FaceMapLoader;
import com.melsanix.common_utils.GlobalConfigure;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class FaceControl extends LinearLayout {
	/**
	 * Receives face and delete events. Taps call it without a null check, so it must be set before
	 * the user taps a cell.
	 */
	private onSelectedFaceListener  mcallBack;	
	private FaceMapLoader mloader;
	private ViewPager mtab1VP;
	private ViewPager mtab2VP;
	private TextView mtab1TV;
	private TextView mtab2TV;
	private ArrayList<FaceTab> mtabList;
	private Context mContext;	
	
	/**
	 * Every constructor runs initFaceList before initView, because initView reads the loader.
	 */
	public FaceControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initFaceList();
		initView();
	}
	
	public FaceControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initFaceList(); 
		initView();
	}
	
	public FaceControl(Context context) {
		super(context);
		mContext = context;
		initFaceList();
		initView();
	}
	
	/**
	 * Implemented by the host. onSelectedItem receives a face's drawable and text symbol, and
	 * delete is called when the delete cell is tapped.
	 */
	public interface onSelectedFaceListener {
		public void onSelectedItem(Drawable face, String symbol);
		public void delete();
	}
	
	public void setOnSelectedFaceListener (onSelectedFaceListener callBack) {
		mcallBack = callBack;
	}
	
	// 获取表情加载器
	private void initFaceList() {
		mloader = FaceMapLoader.getInstance();
	}
	
	// 当表情列表超过指定数量时，自动分页
	private class FaceTab {
		/**
		 * The tab's root view. Its visibility decides whether the tab is shown, and it contains
		 * this tab's page indicator.
		 */
		private View viewParent;
		private ViewPager tabVP;
		private ArrayList<GridView> gvList;
		/**
		 * The number of faces per page, which is one less than the grid's cell count because the
		 * last cell holds the delete icon.
		 */
		private int perPageNum;
		
		public FaceTab(View view, ViewPager vp){
			viewParent = view;
			tabVP = vp;		
			gvList = new ArrayList<GridView>();
		}
		
		public void initTab(int group, LayoutInflater inflater) {
			// Only the first face in the group is measured, and its intrinsic width drives both
			// the column count and the row count.
			Drawable firstFace = mloader.getFace(group, 0);
			
			// 一屏幕最多显示6列表情
			int w = firstFace.getIntrinsicWidth();
			
			WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			int tw = wm.getDefaultDisplay().getWidth();
			// Example: a 1080-pixel screen with 100-pixel faces fits 10 columns, capped to 6. Then
			// 400/100 gives 4 rows, so each page holds 23 faces plus the delete cell.
			int numCol = tw / w;
			int xnum = (numCol > 6) ? 6 : numCol;
			
			// 行数按表情宽度在400像素高度内计算，最多4行
			int numRow = 400 / w;
			int xrow = (numRow > 4) ? 4 : numRow;
						
			// 每一页放置xrow行 * xnum列的表情，其中最后一个放置删除表情 
			perPageNum = xnum * xrow - 1;
			
			// 总共多少页
			int totalPageNum = (int) Math.ceil(mloader.size(group) * 1.0 / perPageNum);
			
			for(int pageNo=0; pageNo< totalPageNum; ++pageNo) {
				GridView gv = (GridView) inflater.inflate(R.layout.grid_view, null);
				gv.setNumColumns(xnum);										
				int begin = pageNo * perPageNum;
				// Full pages cover faces begin to end-1, and the last page ends at the group size.
				// In the example, page 2 covers faces 46 to 49.
				int end = (pageNo == totalPageNum -1) ? mloader.size(group) : begin + perPageNum;
				// The adapter and the click listener each add one more cell at index end, and that
				// cell is the delete icon.
				gv.setAdapter(new FaceImageAdapter(mContext, group, begin, end));
						
				gv.setOnItemClickListener(new GridViewListener(group, begin, end));
				gvList.add(gv);
			}
			
			tabVP.setAdapter(new ViewPagerAdapter(gvList));
			
			// The indicator is looked up inside this tab's root view, so each tab drives its own
			// indicator.
			CirclePageIndicator vpindicator = viewParent.findViewById(R.id.titles);	
			vpindicator.setViewPager(tabVP);		
			vpindicator.setOnPageChangeListener(new ViewPagerListener());
		}
							
		public void selected(boolean flag) {
			if ( flag ) {			
				viewParent.setVisibility(View.VISIBLE);
			} else {			
				viewParent.setVisibility(View.GONE);
			}
		}
	}
	 
   public class FaceImageAdapter extends BaseAdapter {  
       private Context mc;  
       private int size = 0;
       private int mgroup;
       private int mstart;
       private int mend; 
   
       public FaceImageAdapter(Context c, int group, int start, int end) {  
           mc = c; 
           mgroup = group;
           mstart = start;
           // Adding one makes the count include the delete cell, so begin 46 and end 50 give five
           // cells.
           mend = end+1;           
       }
       
       public int getCount() { 
           return mend - mstart;  
       }  
   
       public Object getItem(int position) {  
           return null;  
       }  
   
       public long getItemId(int position) {  
           return 0;  
       }  
   
       public View getView(int position, View convertView, ViewGroup parent) {  
           ImageView iview;
           
           // The cell size is computed from the grid on the first getView call and cached for the
           // rest of this page.
           if ( size == 0 )  size = calcSize(parent);
   
           if ( convertView == null ) {  
               iview = new ImageView(mc);  
               iview.setLayoutParams(new GridView.LayoutParams(size, size));  
               iview.setScaleType(ImageView.ScaleType.FIT_XY);          
           } else {             
               iview = (ImageView) convertView;
               // Recycled views get the layout params applied again, so they always match the
               // cached size.
               iview.setLayoutParams(new GridView.LayoutParams(size, size));  
           }    
           
           // The final cell, at index end, shows the delete image instead of a face.
           if ( mstart + position == mend-1 ) { 
        	   iview.setImageResource(R.drawable.img_face_delete);
        	} else {               
                iview.setImageDrawable(mloader.getFace(mgroup, mstart + position));
        	}
   
           return iview;  
       }  
   }
   
   public class ViewPagerAdapter extends PagerAdapter {
	   private ArrayList<GridView> gl;
	   
	   public ViewPagerAdapter(ArrayList<GridView> gvList) {
		   gl = gvList;
	   }
	   
            @Override  
            public Object instantiateItem(ViewGroup container, int position) {  
                    // Each page is a prebuilt GridView. The view is both added to the container
                    // and returned as the key, which isViewFromObject compares by identity.
                    container.addView(gl.get(position));  
                    return gl.get(position);  
            }  
            @Override  
            public void destroyItem(ViewGroup container, int position,  
                            Object object) {  
                    container.removeView(gl.get(position));  
            }             
            @Override  
            public int getCount() {  
                     return  gl.size();  
            }  
            @Override  
            public boolean isViewFromObject(View view, Object object) {  
                return view == object;  
            }
    }
   
   public class TabSelectedListener implements OnClickListener {
	   private FaceTab thisFT;
	   private FaceTab otherFT;
	   private TextView thisTV;
	   private TextView otherTV;
	   
	   public TabSelectedListener(FaceTab ft1, TextView tv1, FaceTab ft2, TextView tv2) {		
		   thisFT = ft1;
		   thisTV = tv1;
		   
			otherFT = ft2;
			otherTV = tv2;
	   }
	   
	@Override
	public void onClick(View v) {		
		// Shows this tab and colours its title blue. The other tab is hidden and greyed only when
		// both it and its title are given.
		thisFT.selected(true);			 
		thisTV.setTextColor(mContext.getResources().getColor(R.color.blue_style));  
		
		if ( otherFT != null && otherTV != null ) {
			otherFT.selected(false);
			otherTV.setTextColor(mContext.getResources().getColor(R.color.grey_style));
		}
	}
			
  }
    
   public class GridViewListener implements AdapterView.OnItemClickListener {
	   private int mgroup;
	   private int mbegin;
	   private int mend;
	   
	   public GridViewListener(int group, int begin, int end) {
		   mgroup = group;
		   mbegin = begin;
		   mend = end + 1;   
	   }     
	 
	   @Override
	   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {       
	     
		// 最后一个表情为删除表情
		if ( mbegin + position == mend- 1) {
	     		mcallBack.delete();
		} else {
			onSelectedItem(mgroup, mbegin + position);
		} 
	   }
    }
 
  /**
   * Registered on each tab's indicator, and all three callbacks do nothing.
   */
  public class ViewPagerListener implements ViewPager.OnPageChangeListener { 
		@Override
		public void onPageScrollStateChanged(int scrollState) {					
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
		}

		@Override
		public void onPageSelected(int position) {				
		}  
  }
  
  private void onSelectedItem(int group, int position) { 
		// Looks up the face item for the group and index, then passes its drawable and symbol to
		// the listener.
		FaceMapLoader.FaceItem fi = mloader.getFaceItem(group, position);
		mcallBack.onSelectedItem(fi.drawable, fi.symbol);
  }
  
 private void initView() {
	 	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	// face_view is inflated with this control as its parent, so the views found below are
	 	// children of this control.
	 	inflater.inflate(R.layout.face_view, this);
	 
	 	Typeface tf = GlobalConfigure.getInstance().getConfigureService().getFont();
	 			
	 	mtab1TV = findViewById(R.id.tab1_textView);
	 	mtab1TV.setTypeface(tf);
	 	mtab2TV = findViewById(R.id.tab2_textView);
	 	mtab2TV.setTypeface(tf);
		  
		View t1v = findViewById(R.id.tab1);
		View t2v = findViewById(R.id.tab2);
		// Both tabs use the same pager id, so each pager is looked up inside its own tab root.
		mtab1VP = t1v.findViewById(R.id.face_viewPager);   
	 	mtab2VP = t2v.findViewById(R.id.face_viewPager);   
	 		 	
	 	mtabList = new ArrayList<FaceTab>();		
	 	int startPos = 0;
	 
	 	// Group 0 goes to tab 1, which starts visible with a blue title. Group 1 goes to tab 2,
	 	// which starts hidden. A missing group hides its title and pager.
	 	int groupNum = mloader.group();
	 	
	 	if ( groupNum > startPos ) {
	 		FaceTab ft = new FaceTab(t1v, mtab1VP); 		
	 		ft.initTab(startPos, inflater);
	 		mtabList.add(ft);		
	 		ft.selected(true);   
	 		mtab1TV.setTextColor(mContext.getResources().getColor(R.color.blue_style));     
	 	} else {
	 		mtab1TV.setVisibility(View.GONE);
	 		mtab1VP.setVisibility(View.GONE);
	 	}	
	 	
	 	if ( groupNum > startPos + 1 ) {
	 		FaceTab ft = new FaceTab(t2v, mtab2VP);
	 		ft.initTab(startPos + 1, inflater);
	 		mtabList.add(ft);
	 		ft.selected(false);
	 	} else {
	 		mtab2TV.setVisibility(View.GONE);
	 		mtab2VP.setVisibility(View.GONE);
	 	}
	 	
		
		// The switching listeners are attached only when both tabs exist, because each one needs
		// entries 0 and 1 of mtabList.
		if ( groupNum > startPos + 1 ) {
		 	 mtab1TV.setOnClickListener(new TabSelectedListener(mtabList.get(0), mtab1TV, mtabList.get(1), mtab2TV)) ;    	
	 	 	 mtab2TV.setOnClickListener(new TabSelectedListener(mtabList.get(1), mtab2TV, mtabList.get(0), mtab1TV)) ;
		}
	}
 
 /**
  * The cell edge is the smaller of a fifth of the grid's height and a sixth of its width. For
  * example, a grid 600 wide and 400 tall gives min(80, 100) = 80.
  */
 private int calcSize(ViewGroup parent) {
  	int h = parent.getHeight();
  	int w = parent.getWidth();
  
  	int sh = h / 5;
  	int sw = w / 6;
  
  	return  sh <= sw ? sh : sw;
 }
}
