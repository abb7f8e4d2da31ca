/*
 * Switches fragments inside one container in response to a RadioGroup tab bar: it adds each
 * fragment on first use, shows the chosen one, hides the rest and swaps the icons and text colours
 * of the buttons. currentTab holds a fragment index, not a child position, and is the state that
 * onCheckedChanged, showTab, updateNaviBar and getCurrentFragment share. From position 2 onward,
 * child positions and fragment indices differ. Children 2 and 3 both select fragment 2, child 4
 * selects fragment 3 and child 5 selects fragment 4. The bar highlights child f for f below 2 and
 * child f+1 otherwise. The constructor shows fragment 0 first, which matches the initial
 * currentTab of 0.
 */
package com.lorlano.app.fragment;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 管理fragment的add,hidden,show
 *
 */
@TargetApi(17)
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener{

	private List<Fragment> fragments; 
    private RadioGroup rgs;  
    private FragmentActivity fragmentActivity;  
    /**
     * Container view id that each fragment is added into.
     */
    private int fragmentContentId;  
    /**
     * Fragment index of the visible tab; it starts at 0 to match the fragment the constructor
     * shows.
     */
    private int currentTab;  
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;  
    private Drawable selectNaviDrawable[];  
    private Drawable normalNaviDrawable[];
    
    // 用于记录是否add过Fragment  
    List<String> addList = new ArrayList<String>();  
   
    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {  
    	this.fragments = fragments;  
    	this.rgs = rgs;  
    	this.fragmentActivity = fragmentActivity;  
        this.fragmentContentId = fragmentContentId;
          
        // 加载选中时的Drawable与未选中时的Drawable
        Resources res = fragmentActivity.getResources();
        // Both arrays hold five drawables in the same order. updateNaviBar reaches them from child
        // positions, and in effect fragment f always uses entry f.
        selectNaviDrawable = new Drawable[]{
        		res.getDrawable(R.drawable.navi_home_selected),
        		res.getDrawable(R.drawable.navi_goods_selected),
        		res.getDrawable(R.drawable.navi_ptc_select),
        		res.getDrawable(R.drawable.navi_message_selected),
        		res.getDrawable(R.drawable.navi_me_selected),
        };
        normalNaviDrawable = new Drawable[]{
        		res.getDrawable(R.drawable.navi_home),
        		res.getDrawable(R.drawable.navi_goods),
        		res.getDrawable(R.drawable.navi_ptc),
        		res.getDrawable(R.drawable.navi_message),
        		res.getDrawable(R.drawable.navi_me),
        };
          
        // 默认显示第一页  
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();  
        // If fragment 0 is already attached, only its onResume is called, and the commit below
        // then runs an empty transaction.
        if (fragments.get(0).isAdded()) {  
        	fragments.get(0).onResume();
        } else {  
            ft.add(fragmentContentId, fragments.get(0));  
        }  
        ft.commit();  
  
        rgs.setOnCheckedChangeListener(this);  
          
        //初始化addList  
        for(int i=0; i < 6; i++ ){  
           // Six "0" slots cover fragment indices 0 to 5. onCheckedChanged sets a slot to "1" once
           // that fragment has been added.
           addList.add("0");   
        }  
    }  
  
    @Override  
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {  
        // The position i of the checked button, not its view id, decides which fragment is shown.
        for (int i = 0; i < rgs.getChildCount(); i++) { 
            if (rgs.getChildAt(i).getId() == checkedId) {  
                // Positions 0, 1 and 2 keep their value and each later position drops by one:
                // child 3 gives fragment 2, the same as child 2, and child 4 gives fragment 3.
                int index = i;
            	if(i==2){
            		 index = 2;
            	}else if(i>2){
            		index=index-1;
            	}
            	
                Fragment fragment = fragments.get(index);
                FragmentTransaction ft = obtainFragmentTransaction(index);  
                // Calls onStop directly on the fragment that was showing; this runs before showTab
                // changes currentTab, so it reaches the old tab.
                getCurrentFragment().onStop();
                // An attached fragment only gets onResume. Otherwise it is added unless addList
                // already holds "1" for that index, which keeps it from being added twice.
                if (fragment.isAdded()) {  
                	fragment.onResume();  
                } else if (addList.get(index) == null || !addList.get(index).equals("1")) {  
                    ft.add(fragmentContentId, fragment);  
                    addList.set(index, "1");  
                }  
                // showTab commits its own show and hide transactions before this transaction,
                // which holds any add, is committed.
                showTab(index); 
                ft.commit();  
                if (onRgsExtraCheckedChangedListener != null) {  
                    // The listener gets the raw child position i, not the fragment index.
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);  
               } 
            }
        }  
          
    }  
      
    /** 
     * 切换tab 
     */  
    @TargetApi(16)
	public void showTab(int idx) {  
        // Uses one transaction per fragment, each committed on its own: the chosen fragment is
        // shown and every other one is hidden.
        for (int i = 0; i < fragments.size(); i++) {  
            Fragment fragment = fragments.get(i);  
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();  
            if (idx == i) {  
            	ft.show(fragment);  
            } else {  
            	ft.hide(fragment);
            }  
            ft.commit();  
         }  
          
        // Must run before currentTab is overwritten, because it needs the old index to reset that
        // button.
        updateNaviBar(currentTab, idx);  
          
        // 跳转tab时必须更新currentTab  
        currentTab = idx;  
    }  
      
    private void updateNaviBar(int originId, int currentId) {
    	  
    	 // Turns fragment indices into child positions: 0 and 1 stay, and 2 and above move up by
    	 // one, so fragment 2 lights child 3 and child 2 is never lit here.
    	 if (originId >=2){originId = originId+1;}
    	 if (currentId >=2){currentId= currentId+1;}
    	 
         RadioButton original = (RadioButton) rgs.getChildAt(originId);
         // Subtracting one from positions 3 and above gives the drawable index, so child 3 uses
         // drawable 2. The colours are read through RuntimeInfo.context.
         original.setCompoundDrawablesRelativeWithIntrinsicBounds(null, normalNaviDrawable[originId - (originId>=3?1:0)], null, null);
         original.setTextColor(RuntimeInfo.context.getResources().getColor(R.color.gray));
          
         RadioButton current = (RadioButton) rgs.getChildAt(currentId);
         current.setCompoundDrawablesRelativeWithIntrinsicBounds(null, selectNaviDrawable[currentId - (currentId>=3?1:0)], null, null);
         current.setTextColor(RuntimeInfo.context.getResources().getColor(R.color.navi_text_selected));
         
         
         
     }
      
    /**
     * The index argument is not used; the method returns a fresh transaction from the support
     * FragmentManager.
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {  	  
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        return ft;  
	}  
  
    public int getCurrentTab() {  
        return currentTab;  
    }  
  
    /**
     * fragments must hold an entry at currentTab.
     */
    public Fragment getCurrentFragment()  
    {  
        return fragments.get(currentTab);  
    }  
  
    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener()  
    {  
        return onRgsExtraCheckedChangedListener;  
    }  
  
    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener)  
        {  
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;  
        }  
      
    /**
     * The default method does nothing; callers subclass it to react after a tab switch.
     */
    public  static class OnRgsExtraCheckedChangedListener  
    {  
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index)  
        {  
      
        }  
    }  
}
