/*
 * Shows a membership badge for levels 1 to 4 by making the image view visible and setting that
 * level's drawable. Both overloads use the same level-to-drawable mapping. The Context overload
 * loads level 2 through Glide instead of setting the resource directly. Any other level leaves the
 * view's visibility and image unchanged, so callers must hide or reset it themselves.
 */
package com.lorlano.app.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;

public class MemLevelSet {
    public static  void showPic(Context context, ImageView view, int lv){
        switch (lv)
        {
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.drawable.memgold);
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                // Glide loads asynchronously, so this image can appear after showPic returns.
                Glide.with(context).load(R.drawable.mempojin).into(view);
                break;
            case 3:
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.drawable.memdiamond);
                break;
            case 4:
                view.setVisibility(View.VISIBLE);
                view.setImageResource(R.drawable.supreme);
                break;
        }
    }

    public static  void showPic(ImageView view, int lv){
        if(lv==1) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.memgold);
        }
        else if(lv == 2)
        {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.mempojin);
        }
        else if(lv==3)
        {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.memdiamond);
        }
        else if(lv==4)
        {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.supreme);
        }
    }
}
