/*
 * Looks up a BaseMallFragment by position in a static map that lasts as long as the class is
 * loaded. On a miss it runs the position switch and stores whatever that produced under the
 * position, and later calls return the stored value.
 */
package com.lorlano.app.fragment;

import android.util.Log;

import com.lorlano.app.fragment.base.BaseMallFragment;

import java.util.HashMap;

public class FragmentFactory {

    private static HashMap<Integer, BaseMallFragment> mBaseFragments = new HashMap<Integer, BaseMallFragment>();

    /**
     * 返回指定位置缓存的BaseFragment对象
     */

    public static BaseMallFragment createFragment(int pos) {
        BaseMallFragment baseFragment = mBaseFragments.get(pos);
        Log.i("way", "createFragment: "+pos);
        if (baseFragment == null) {
            switch (pos) {
            }
            mBaseFragments.put(pos, baseFragment);
        }
        return baseFragment;
    }

}
