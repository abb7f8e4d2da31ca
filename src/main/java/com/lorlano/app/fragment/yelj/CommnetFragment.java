/*
 * Shows one user's comments as a paged list under a rating header. A caller first passes the
 * activity, user id and profile to getFeedList, which posts the first page request. The network
 * layer answers with an EventBus NetResult; onMessage keeps only results sent for this instance
 * and passes them to handleReturnObj, which appends the parsed items to the list the adapter
 * shows. loadMore moves to the next page and requests again, and isGetNote keeps it from starting
 * a second request while one is pending. The header is filled in onCreateView only if the profile
 * was set before the view was created.
 */
package com.lorlano.app.fragment.yelj;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.CommentAda;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.yelj.FetchCommentRes;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommnetFragment extends BaseFragment implements  OnUIRefresh , View.OnClickListener{

	Activity  act;
	View view;
	List<FeedInfo> feedInfoList = new ArrayList<>();
	private  NoScrollListView feedsListView;
	private RelativeLayout footMoreRl;
	/**
	 * True while a loadMore request is pending. Any reply clears it, so a failed or empty page
	 * still lets the next loadMore go out.
	 */
	public boolean isGetNote=false;
    CommentAda feedsAdapter;
	/**
	 * Sent to the server as "start". It begins at 1 and each accepted loadMore raises it by one.
	 */
	int pageIndex =1;
	int uid =0;
	 /**
	  * Lets the first reply with data replace the list contents. After that, replies are appended.
	  */
	 boolean isFresh =  true;
	boolean isLoad=false;

	RatingBar ratingbar;
	TextView comnumTv,comValueTV;

	Profile usrProfile;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	view= inflater.inflate(R.layout.frg_comment, null);
	LogUtil.log("d222");
	feedsListView = (NoScrollListView)view.findViewById(R.id.feeds);
	footMoreRl = (RelativeLayout)view.findViewById(R.id.activity_note_detail_footLinearylayout);
	ratingbar=(RatingBar)view.findViewById(R.id.ratingBar);
	comnumTv=(TextView)view.findViewById(R.id.comnum);
	comValueTV=(TextView)view.findViewById(R.id.comvalue);


	// The adapter keeps this exact list instance. handleReturnObj changes it in place and then
	// calls notifyDataSetChanged, so assigning a new list elsewhere would leave the adapter
	// showing the old one.
	feedInfoList = new ArrayList<>();
    feedsAdapter = new CommentAda(act,feedInfoList);
    feedsListView.setAdapter(feedsAdapter);
	Utils.registerUIHandler(this);
	if(usrProfile!=null){
		initView();
	}
	return view;
}

private void initView(){
	String value=usrProfile.getCompany().commvalue;
	// The rating is parsed only when the value is not empty. With an empty value the bar keeps its
	// default, and the label still shows the raw value with its suffix.
	if(!value.isEmpty()&&!value.equals("")){
		ratingbar.setRating(Float.parseFloat(value));
	}

	comValueTV.setText(value+"分");
	comnumTv.setText(usrProfile.getCompany().commnum+"条评论");

}




private void getNetData() {
	JSONObject jsObj = new JSONObject();

	try {
		jsObj.put("start", pageIndex);
		jsObj.put("size", 10);
		jsObj.put("userid", uid);

	} catch (JSONException e1) {
		e1.printStackTrace();
	}

	// Registration happens before posting so that the reply event reaches onMessage. The
	// isRegistered check matters because onStart registers too, and registering twice would throw.
	if (!EventBus.getDefault().isRegistered(this))
		EventBus.getDefault().register(this);
	MyUtils.postNewServer(act, jsObj, "/commentrd/list", this);
}

/**
 * The request goes out before usrProfile is assigned. So initView in onCreateView sees the profile
 * only if this method ran before the view was created.
 */
public void getFeedList(int startindx, int uid, Activity act, Profile usrPro) {
	this.act = act;
	this.uid=uid;
	LogUtil.log("datamanager getFeed2222");
	getNetData();
	usrProfile= usrPro;


}


/**
 * Only "/commentrd/list" replies are handled. If the parsed data is null, the list stays as it
 * was.
 */
void handleReturnObj(String apiName, String apiResult) {

	isGetNote = false;
	if (apiName.equals("/commentrd/list")) {
		Gson gson = new Gson();
		FetchCommentRes listResult = gson.fromJson(apiResult, FetchCommentRes.class);
		if (listResult.getData() != null) {
			if (isFresh) {
				feedInfoList.clear();
				isFresh=false;
			}
			isLoad=false;
			feedInfoList.addAll(listResult.getData());
			feedsAdapter.notifyDataSetChanged();
		}


	}
}






@Override
public  void onStart(){
	super.onStart();
	if (!EventBus.getDefault().isRegistered(this))
		EventBus.getDefault().register(this);
}

@Override
public void onResume(){
	super.onResume();
}






	@Override
	public void onDestroy(){
		Utils.unRegisterUIHandler(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {

		// Results are posted to every subscriber, so comparing the sender drops replies that
		// belong to other screens.
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}

	}


	String getTime1(){
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date(time);
		String t1 = format.format(d1);
		return t1;
	}


	@Override
	public void onStop() {
		// onStop unregisters and onStart registers again, so replies that arrive while the
		// fragment is stopped are not delivered here.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	@Override
	public void onRefresh(Object obj) {
		isLoad=false;
	}


	public void loadMore(Activity act){
		// At least one item must already be loaded, so later pages are requested only after the
		// first page has arrived.
		if(!isGetNote&& feedInfoList.size()>0){
			isGetNote=true;
			pageIndex++;
			getNetData();
		}


	}

	@Override
	public void onClick(View v) {

	}


}
