/*
 * A Gallery that enables static transformations but gives every child an identity matrix, so items
 * draw without any perspective change. As in the other galleries, touch events store the gesture
 * phase in tempCLick before the Gallery scrolling runs. startTransformationItem can build a
 * centered camera depth matrix from the one shared Camera.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class CustomGalleryNew extends Gallery {


	private int galleryCenterPoint =0; 
	private Camera camera;

	/**
	 * Set to 1, 2 or 3 on down, move and up; other actions keep the previous value.
	 */
	int tempCLick=0;
	public CustomGalleryNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
		camera = new Camera();
	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		 super.onSizeChanged(w, h, oldw, oldh);
		 galleryCenterPoint = getGalleryCenterPoint();
		 
	}
	

	/**
	 * get Gallery Center Point
	 */
	private int getGalleryCenterPoint(){
		 return getWidth() / 2;
	 }

	
	/**
	 * get View Center Point
	 */
	 private int getViewCenterPoint(View v){
		 return v.getWidth() / 2 + v.getLeft();
	 }
	 
	 
	 
	 
	 
	 public int getTempCLick() {
		return tempCLick;
	}

	public void setTempCLick(int tempCLick) {
		this.tempCLick = tempCLick;
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getSelectedItemPosition();
		
	    switch(event.getAction())
	    {
	      case MotionEvent.ACTION_DOWN:
	    	  tempCLick=1;
	        break;
	      case MotionEvent.ACTION_MOVE:
	    	  tempCLick=2;
	        break;
	      case MotionEvent.ACTION_UP:
	    	  tempCLick=3;
	        break;
	      default:
	        break;
	    }
		
		
		
        return super.onTouchEvent(event);
    }
	 
	 /**
	  * Override this method to change the image dynamically 
	  */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		 child.getId();
		 int selectId = (int) getSelectedItemId();

		 // Clearing leaves an identity matrix, and returning true makes the Gallery apply it to
		 // this child.
		 t.clear();
		 t.setTransformationType(Transformation.TYPE_MATRIX);

			 return true;

	}
	
	
	 /**
	  * Set up the camera transformation on the current child of a Gallery
	  * 
	  */
	  private void startTransformationItem(View iv, int rotateAngle,
				Transformation t,int height) {

			camera.save();

			// Only the size of the angle matters: both 80 and -80 move the view 80 units toward
			// negative z.
			int re=Math.abs(rotateAngle);
			
			camera.translate(0.0f, 0.0f, 0.0f);
			camera.translate(0.0f, 0.0f, -re);

			if (t != null) {
			  final Matrix matrix = t.getMatrix();
			  camera.getMatrix(matrix);
			  // Pre and post translation by half the view's size centers the camera effect on the
			  // view.
			  matrix.preTranslate(-iv.getWidth() / 2, -iv.getHeight() / 2);
			  matrix.postTranslate(iv.getWidth() / 2, iv.getHeight() / 2);
			 }

			
			camera.restore();
	
	  }

}
