package com.lorlano.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.lorlano.app.AppApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 堆栈式管理
 *
 * */
public class ScreenManagerUtils extends AppApplication {
    /**
     * Every added Activity stays in this list until a later add finds it finishing.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static ScreenManagerUtils instance;

    private ScreenManagerUtils(){}

    /**
     * 单实例
     * @return
     */
    public static ScreenManagerUtils getInstance(){
        // Lazy creation with no locking, so two threads calling at once could create two
        // instances.
        if(instance == null){
            instance = new ScreenManagerUtils();
        }
        return instance;
    }

    /**
     * 添加到集合
     * @param activity
     */
    public void addActivity(Activity activity){
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).isFinishing()) activityList.remove(i);
        }
        activityList.add(activity);
    }

    /**
     * 清空集合，关闭所有的Activity
     */
    public void exit(){
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Ends the process right after the finish calls, so none of their later lifecycle steps
        // are awaited.
        System.exit(0);
    }

    /**
     * 关闭集合中的 Activity
     */
    public void delete(){
        //集合中只有一个 Activity 时不关闭
        for(Activity activity : activityList){
            // The size check looks at the whole list, not at how many are left; since finish does
            // not remove entries, a list of two or more finishes every Activity.
            if(activityList.size()==1) break;
            activity.finish();
        }
    }

    /**
     * 打开Activity
     * @param cla
     */
    public void goActivity(Class<?> cla){
        Intent intent= new Intent(AppApplication.getInstance().getApplicationContext(),cla);
        // Starts the Activity from the running application's context in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getInstance().getApplicationContext().startActivity(intent);
    }
}
