/*
 * Computes points on a quadratic Bezier curve from start to end for a point animation, using a
 * control point offset from the start that switches sides at the halfway fraction.
 */
package com.lorlano.app.widgetnew;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

	@Override
	public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
		
		 float t = fraction;  
        float one = 1.0f - t;  
        //C(t)  
         PointF point = new PointF();  
        PointF point0 = startValue;  
        PointF point1 = new PointF();  
          // control point switches sides halfway through the curve
         if(t<=0.5){
          point1.set(startValue.x -50, startValue.y-15);  
         }else{
         point1.set(startValue.x + 50, startValue.y - 45);  
         }  
        PointF point3 = endValue;  

        // At t=0.5 from (0,0) to (100,0), the control point is (-50,-15), which gives
        // x=0.25*0+0.5*(-50)+0.25*100=0 and y=-7.5.
        point.x =    (one*one)*point0.x + 2*one*t*point1.x + t*t*point3.x;  
        point.y =   (one*one)*point0.y + 2*one*t*point1.y + t*t*point3.y;  
        return point; 
	}

}
