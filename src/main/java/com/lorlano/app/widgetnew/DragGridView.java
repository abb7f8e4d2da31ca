/*
 * A GridView whose items can be reordered by long-press dragging. A down event records the screen
 * point. A long press copies the item into a floating ImageView 1.2 times its size, adds it to the
 * WindowManager at that point and has the ProductGridViewAdapter hide the cell. Move events make
 * the overlay follow the finger and swap adapter positions; up or cancel removes it and restores
 * the hidden cell. The ImageView's tag records whether it is attached, and onMeasure lets the grid
 * take its full content height.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorlano.app.adapter.store.ProductGridViewAdapter;

public class DragGridView extends GridView {
	/** 放大镜的比率 */
	private static final float AMP_FACTOR = 1.2f;
	/** 移动中的图片是否可见 */
	private boolean isViewOnDrag = false;
	/** WindowManager */
	private WindowManager windowManager;
	/** 移动中的图片 */
	private ImageView dragImageView;
	/** WindowManger参数 */
	private WindowManager.LayoutParams dragImageViewParams;
	/** 手指按压点 */
	private int downRawX;
	private int downRawY;
	/** 标识WindowManager中的移动图片当前是否可见 */
	private static final int DRAG_IMG_SHOW = 1;
	private static final int DRAG_IMG_NOT_SHOW = 0;

	/** 自己的this指针 */
	private static DragGridView dragGridView;
	
	
 
	/**
	 * Lazily creates one static instance from the first context passed in; later calls return that
	 * instance and ignore their context.
	 */
	public static DragGridView getInstance(Context context) {
		if (dragGridView == null) {
			dragGridView = new DragGridView(context);
		}

		return dragGridView;
	}
	 
	public DragGridView(Context context) {
		super(context);
		initView();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}
	
	/**
	 * Runs from every constructor; the one overlay ImageView and its layout params are reused for
	 * every drag.
	 */
	public void initView() {
		setOnItemLongClickListener(onLongClickListener);
		dragImageView = new ImageView(getContext());
		dragImageView.setTag(DRAG_IMG_NOT_SHOW);
		dragImageViewParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}
	 

	/** 长按绑定的监听器 */
	private OnItemLongClickListener onLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// 保存移动图片之前 现实位置的item
			preDraggedOverPositon = position;
			// WindowManger添加移动图片
			view.destroyDrawingCache();
			// Dropping and then re-enabling the drawing cache makes getDrawingCache render the
			// item's current look.
			view.setDrawingCacheEnabled(true);
			Bitmap dragImageBitmap = Bitmap.createBitmap(view.getDrawingCache());
			dragImageViewParams.gravity = Gravity.TOP | Gravity.LEFT;
			// A 100x80 item gives a 120x96 overlay placed at downRawX-60 and downRawY-48, centered
			// on where the finger went down.
			dragImageViewParams.width 	= (int) (AMP_FACTOR * dragImageBitmap.getWidth());
			dragImageViewParams.height 	= (int) (AMP_FACTOR * dragImageBitmap.getHeight());
			dragImageViewParams.x 		= downRawX - dragImageViewParams.width / 2;
			dragImageViewParams.y 		= downRawY - dragImageViewParams.height / 2;
			// Not touchable, so touches fall through to the grid underneath and keep reaching
			// onTouchEvent during the drag.
			dragImageViewParams.flags 	= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
										| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
										| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
										| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			dragImageViewParams.format 	= PixelFormat.TRANSLUCENT;
			dragImageViewParams.windowAnimations = 0; // 窗口所使用的动画设置
			// If the overlay from an earlier drag is still attached, remove it first so the same
			// view is never added twice.
			if (Integer.valueOf(dragImageView.getTag().toString()).intValue() == DRAG_IMG_SHOW) {
				windowManager.removeView(dragImageView);
				dragImageView.setTag(DRAG_IMG_NOT_SHOW);
			}
			dragImageView.setImageBitmap(dragImageBitmap);
			windowManager.addView(dragImageView, dragImageViewParams);
			dragImageView.setTag(DRAG_IMG_SHOW);
			// From here on, move and up events take the drag paths instead of plain grid handling.
			isViewOnDrag = true;
			((ProductGridViewAdapter)getAdapter()).hideView(position);
			// 通知上层的Widget不要阻拦Touch事件
			getParent().requestDisallowInterceptTouchEvent(true);
			//这里如果返回false，松开手势时就会触发OnItemClick()
			return false;
		}

		
		
	};
	
	
	/** 手势按到item的上一时刻所指的是哪个item. 用于交换item时的条件 */
	private int preDraggedOverPositon = -1;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Down arrives before the long press fires, so these raw coordinates are where the overlay
		// is first centered.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 记录用户按下的xy坐标
			this.downRawX = (int) ev.getRawX(); // 相对于屏幕左上角的x
			this.downRawY = (int) ev.getRawY(); // 相对于屏幕左上角的y
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (!isViewOnDrag) {
				return super.onTouchEvent(ev);
			}
			// 根据手指移动而改变dragedImg的位置
			dragImageViewParams.x = (int) (ev.getRawX() - dragImageView.getWidth() / 2);
			dragImageViewParams.y = (int) (ev.getRawY() - dragImageView.getHeight() / 2);
			windowManager.updateViewLayout(dragImageView, dragImageViewParams);
			
			// 改变手指移动到的位置
			int currDraggedPosition = pointToPosition((int) ev.getX(), (int) ev.getY()); 
			if(currDraggedPosition != AdapterView.INVALID_POSITION){
				if (currDraggedPosition != this.preDraggedOverPositon) {
					// Neither the hovered position nor the previous one may be the last adapter
					// item: with 6 items, hovering over position 5 swaps nothing and keeps the
					// previous position.
					if((currDraggedPosition != getAdapter().getCount()-1) && (this.preDraggedOverPositon != getAdapter().getCount()-1)){
						((ProductGridViewAdapter) getAdapter()).swapView(this.preDraggedOverPositon, currDraggedPosition);
						// Tracks where the dragged item now sits, so the next swap moves it onward
						// from there.
						this.preDraggedOverPositon = currDraggedPosition;
					}
				}
			}
			// 拖动的时候屏幕不会随之滚动了
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!isViewOnDrag) {
				return super.onTouchEvent(ev);
			}
			
			((ProductGridViewAdapter)getAdapter()).showHideView();
			// Removes the overlay only if it is attached, then clears the flag so later gestures
			// go straight to the grid.
			if (Integer.valueOf(dragImageView.getTag().toString()).intValue() == DRAG_IMG_SHOW) {
				windowManager.removeView(dragImageView);
				dragImageView.setTag(DRAG_IMG_NOT_SHOW);
			}
			isViewOnDrag = false;
			// 上层Widget可以监听touch事件了
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		// Every event still reaches GridView's own handling, including moves during a drag.
		return super.onTouchEvent(ev);
	}
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size the measure spec's size bits can hold, so
		// with AT_MOST the grid measures every row and has none left to scroll.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
