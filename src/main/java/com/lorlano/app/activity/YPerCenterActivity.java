/*
 * Shows another user's profile page: a header with avatar, nickname, six counters and a follow
 * button, plus three tabs whose fragments share one container. The opening Intent carries a
 * serialized User under "feedInfo". doStart reads it, wires listeners, opens the feeds tab, fills
 * the header, requests the profile with "load" and sets the follow button. Results come back
 * through onRefresh. A "load" reply reaches doFetch, which fills the counters and cover and hands
 * the profile to the person tab. An "add" reply confirms a follow toggle. The static gotoActivity
 * methods choose between this screen and PetShopActivity by the user's role.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.ui.view.BorderScrollView;
import com.avoscloud.chat.contrib.ui.view.BorderScrollView.OnBorderListener;
import com.lorlano.app.MainAction;
import com.lorlano.app.MyAttentionActivity;
import com.lorlano.app.MyFansActivity;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.ReFreshFeeds;
import com.lorlano.app.fragment.yelj.OtherFeedsFragment;
import com.lorlano.app.fragment.yelj.OtherPersonFragment;
import com.lorlano.app.fragment.yelj.OtherPetsFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements OnUIRefresh so that network replies and UI messages can be delivered to onRefresh
 * once Utils.registerUIHandler has been called.
 */
public class YPerCenterActivity extends FragmentActivity implements OnClickListener,OnUIRefresh{
	
	
	private RelativeLayout Tab1,Tab2;
	private TextView alias_1;
	private LinearLayout attentionRl;
	ImageView image3;
	private ImageView image1, image2,bg_iv;
	BitmapUtils bitmapUtils;
	private ImageView avatar_1;
	private ImageView fanhuizc;
	/**
	 * The three tab fragments stay null until setSelect first opens their tab, then are kept for
	 * the activity's lifetime; null checks on them mean "tab never opened".
	 */
	private OtherFeedsFragment noteTab;
	private OtherPetsFragment fileTab;
	private OtherPersonFragment perTab;
	RelativeLayout tab3;
	private RelativeLayout chatRl;
	private TextView me_photo,me_follow,me_fans,me_zaned;
	
	private TextView me_trends,me_pet;
	/**
	 * The user being shown. Every listener reads it, and onClick changes its friendship value
	 * locally when the follow state is toggled.
	 */
	private User feedInfo;
	private View followview,clawView;
	private TextView left_attention;

		TextView docTv;
		/**
		 * Stays null until doFetch parses a "load" reply.
		 */
		Profile mProfile;
	

	BorderScrollView borderScrollView;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Passing null instead of savedInstanceState makes the fragment manager restore no
			// earlier fragments, so the null fragment fields match what is actually attached.
			super.onCreate(null);
			setContentView(R.layout.activity_yper_center);
			initFindView();
			// Paired with unRegisterUIHandler in onDestroy; registration comes before doStart so
			// the "load" reply from getPerData has a receiver.
			Utils.registerUIHandler(this);
	         doStart();
			 
			}
		
		/**
		 * Runs from onCreate and from onNewIntent. feedInfo must be read first because every later
		 * step uses it. On a repeat call the fragments already exist, so setSelect(0) only
		 * switches visibility.
		 */
		void doStart() {
			Intent intent=getIntent();
			// Assumes the extras exist and hold "feedInfo"; both gotoActivity methods always put
			// it there.
			feedInfo=(User)intent.getExtras().getSerializable("feedInfo");  
			initListenView();
		    setSelect(0);
		    initHeadView();
			getPerData();

			initAttentionView();
		}
		
		void initFindView(){
			docTv=(TextView)findViewById(R.id.doc_tv);
			Tab1=(RelativeLayout)findViewById(R.id.center_left);
			Tab2=(RelativeLayout)findViewById(R.id.center_right);
			tab3=(RelativeLayout)findViewById(R.id.per_det_rl);
			image1=(ImageView)findViewById(R.id.center_left_im); 
			image2=(ImageView)findViewById(R.id.center_right_im);
			
			bg_iv=(ImageView)findViewById(R.id.bg_iv);
			image3=(ImageView)findViewById(R.id.pet_de_iv);
			
			me_photo=(TextView)findViewById(R.id.me_photo);
			me_follow=(TextView)findViewById(R.id.me_follow);
			me_fans=(TextView)findViewById(R.id.me_fans);
			me_zaned=(TextView)findViewById(R.id.me_zaned);
			me_trends=(TextView)findViewById(R.id.trends_count);
			me_pet=(TextView)findViewById(R.id.pet_count);
			fanhuizc = (ImageView) findViewById(R.id.fanhuizc);
			
			// followview and attentionRl below are found by the same id, so they are one view: the
			// clickable follow area whose background and label are swapped.
			followview = findViewById(R.id.attentionRl_1);
		    clawView = findViewById(R.id.claw);
			left_attention = (TextView) findViewById(R.id.left_attention);
			
			Tab1.setOnClickListener(this);
			tab3.setOnClickListener(this);
			avatar_1=(ImageView)findViewById(R.id.avatar);
			alias_1=(TextView)findViewById(R.id.alias);
			Tab2.setOnClickListener(this);
			
		
			attentionRl=(LinearLayout)findViewById(R.id.attentionRl_1);
			chatRl=(RelativeLayout)findViewById(R.id.chatRl);
			
 			borderScrollView=(BorderScrollView)findViewById(R.id.bsView);
		}
		
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// setIntent is needed so that getIntent in doStart returns the new extras rather than
			// the ones from the first launch.
			setIntent(intent);
			
			doStart();
			
		}
		private void initListenView() {

			borderScrollView.setOnBorderListener(new OnBorderListener() {

				@Override
				public void onTop() {
					
				}

				@Override
				public void onBottom() {

                    // Bottom-of-scroll events only matter for the feeds tab. The fragment was
                    // registered with EventBus in setSelect, so this post reaches it with the
                    // shown uid.
                    if(noteTab.isVisible()){
						EventBus.getDefault().post(new ReFreshFeeds(feedInfo.getUid(),YPerCenterActivity.this));
                    }
				}
			});
			
			fanhuizc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			attentionRl.setOnClickListener(this);
			chatRl.setOnClickListener(this);
            // This listener replaces the one set on chatRl just above, so chat clicks land here
            // and never in onClick.
            findViewById(R.id.chatRl).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					Intent intent=new Intent(YPerCenterActivity.this,NewChatActivity.class);
					User userTemp=feedInfo;
					// Converts the app's User into the chat library's User type. The peer uid and
					// the logged-in profile's uid are sent as strings, and the session token comes
					// from DataManager.
					com.avoscloud.chat.contrib.entity.User userS=new com.avoscloud.chat.contrib.entity.User();
					userS.setAvatar(userTemp.getAvatar());
					userS.setNickname(userTemp.getNickname());
					userS.setUid(userTemp.getUid());
					userS.setRole(userTemp.getRole());
                    intent.putExtra("chatUserId",""+userTemp.getUid());
                    intent.putExtra("chatUserName",userS);
					intent.putExtra("userToken", DataManager.getInstance().getToken());
					Profile profile=DataManager.getInstance().getProfile();
					intent.putExtra("selfId",""+profile.getUid());
					LogUtil.log(profile.getUid()+";selftuid");
					startActivity(intent);
                }
            });

            findViewById(R.id.me_follow_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyAttentionActivity.gotoActivity(YPerCenterActivity.this,feedInfo.getUid());
                }
            });
            findViewById(R.id.me_fans_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFansActivity.gotoActivity(YPerCenterActivity.this,feedInfo.getUid());
                }
            });
            findViewById(R.id.me_photo_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowUserPhotoActivity.gotoActivity(YPerCenterActivity.this,feedInfo.getUid(),0);
                }
            });
            findViewById(R.id.me_zaned_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowUserZanActivity.gotoActivity(YPerCenterActivity.this,feedInfo.getUid(),1);
                }
            });
		}
		
		/**
		 * Friendship values 1 and 3 both count as already following: the button shows "unfollow"
		 * and hides the claw icon. Any other value shows "follow" with the icon.
		 */
		private void initAttentionView() {
			if (feedInfo.getFriendship()==1||feedInfo.getFriendship()==3) {
				followview.setBackgroundResource(R.drawable.new_can_att);
				clawView.setVisibility(View.GONE);
			    left_attention.setText(getResources().getString(R.string.unfollow));
			}else {
				followview.setBackgroundResource(R.drawable.new_attention);
				clawView.setVisibility(View.VISIBLE);
			    left_attention.setText(getResources().getString(R.string.follow));
			}
		}
		
		/**
		 * Sends the viewed uid to "/user/" under the api name "load"; doFetch matches that name
		 * when the reply arrives. A JSONException is only printed, so the request is still sent.
		 */
		private void getPerData() {
			JSONObject jsObj=new JSONObject();
			try {
				jsObj.put("uid",feedInfo.getUid());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			MyUtils.postToServer(this, jsObj, null, "/user/", "load");
		}
		
		private void initHeadView() {
			Profile profileTemp=DataManager.getInstance().getProfile();
			// When the viewed uid equals the logged-in one, the title changes and the att_rl area
			// is hidden, since a user cannot follow or chat with themselves.
			if(profileTemp.getUid()==feedInfo.getUid()){
				docTv.setText("WO的资料");
				findViewById(R.id.att_rl).setVisibility(View.GONE);
			}
			// Loads the avatar as a circle, with avatar1 shown until the download finishes.
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setCircular(true)
					.setLoadingDrawableId(R.drawable.avatar1)
					.build();
			x.image().bind(avatar_1, feedInfo.getAvatar(),imageOptions);
			alias_1.setText(feedInfo.getNickname());
			avatar_1.setOnClickListener(new OnClickListener() {
				
				
				
				@Override
				public void onClick(View v) {
					List<Photo> photoList=new ArrayList<>();
					Photo photoTemp=new Photo();
					String urltemp= feedInfo.getAvatar();

                    // Cuts from the last '!' to get the full image, for example "a.jpg!avatar134"
                    // becomes "a.jpg". URLs without this suffix are passed through unchanged.
                    if(urltemp.contains("!avatar134")){
                        urltemp= urltemp.substring(0,urltemp.lastIndexOf('!'));
                    }
					LogUtil.log(urltemp);
					photoTemp.setPhoto(urltemp);
					photoList.add(photoTemp);
					ShowPicDetailActivity.gotoActivity(YPerCenterActivity.this,photoList,0);
				}
			});
		}

		@Override
		protected void onResume() {
			super.onResume();
	
		}
		
		/**
		 * Hides the feeds and pets fragments on the given transaction when they exist; the person
		 * tab is left as is and nothing is committed here.
		 */
		private void hideFragment(FragmentTransaction transaction) {
			if (noteTab!=null) {
				transaction.hide(noteTab);
			}
			
			if(fileTab!=null) {
				transaction.hide(fileTab);
			}
			
			
		}
		
		
		
		
		@Override
		protected void onDestroy() {
			Utils.unRegisterUIHandler(this);
			super.onDestroy();
		}

		/**
		 * Switches among tabs 0 (feeds), 1 (pets) and 2 (person details). Each case moves the
		 * indicator image, creates and adds the fragment on first use, hides the others and shows
		 * the chosen one. A single commit at the end applies it all; any other value commits an
		 * empty transaction.
		 */
		private void setSelect(int i) {
			FragmentManager fm=getSupportFragmentManager();
			FragmentTransaction transaction=fm.beginTransaction();
			switch (i) {
			case 0:
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.INVISIBLE);


				index=0;
				if(noteTab==null){
					noteTab=new OtherFeedsFragment();
					transaction.add(R.id.linearlayout, noteTab);
					// Registration must come before the post because post delivers only to current
					// subscribers; otherwise the fragment would miss its first load request.
					EventBus.getDefault().register(noteTab);
					EventBus.getDefault().post(new ReFreshFeeds(0,feedInfo.getUid(),this));
				}
				Tab1.setFocusable(true);
				Tab1.setFocusableInTouchMode(true);
				Tab1.requestFocus();
				if(perTab!=null)
					transaction.hide(perTab);
				if(fileTab!=null)
					transaction.hide(fileTab);
				transaction.show(noteTab);
			    break;
			case 1:
				image2.setVisibility(View.VISIBLE);
				image1.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.INVISIBLE);

				index=1;
                if(fileTab==null){
					fileTab=new OtherPetsFragment();
					transaction.add(R.id.linearlayout, fileTab);

					if(fileTab!=null) {
						fileTab.setUid(feedInfo.getUid());
					}

					// The pets fragment gets its uid and starts its first list fetch straight
					// after being created, before the transaction is committed.
					fileTab.getFeedList(0,feedInfo.getUid(),this);
				}
                // noteTab is hidden without a null check. This relies on doStart always calling
                // setSelect(0) first, which creates it.
                transaction.hide(noteTab);
				if(perTab!=null)
					transaction.hide(perTab);
				transaction.show(fileTab);
			    break;
			case 2:
				image2.setVisibility(View.INVISIBLE);
				image1.setVisibility(View.INVISIBLE);
				image3.setVisibility(View.VISIBLE);

				index=2;
				if(perTab==null){
					perTab=new OtherPersonFragment();
					// mProfile is set only after the "load" response arrives. If this tab opens
					// before that, setFile is skipped here and doFetch passes the profile later.
					if(mProfile!=null){
						perTab.setFile(mProfile);
					}
					transaction.add(R.id.linearlayout, perTab);
				}
				transaction.hide(noteTab);
				if(fileTab!=null)
					transaction.hide(fileTab);
				transaction.show(perTab);
			    break;
			default:
				break;
			}
			transaction.commit();
		}
		
		
	/**
	 * Index of the tab last chosen in setSelect.
	 */
	int index=0;
	private int xxx=1;


		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.yper_center, menu);
			return true;
		}

		@Override
		public void onClick(View v) {
			if(v==Tab1){
				setSelect(0);
			}else if(v==Tab2){
				setSelect(1);
			}else if(v==tab3){
				setSelect(2);
				
			}else if(v==attentionRl){
				// The UI and the local friendship value change before the request is sent. Type 0
				// is sent when following and type 1 when unfollowing, and the flipped value is
				// what onRefresh later reads for its toast.
				if (feedInfo.getFriendship()!=1&&feedInfo.getFriendship()!=3) {
					followview.setBackgroundResource(R.drawable.new_can_att);
					clawView.setVisibility(View.GONE);
				    left_attention.setText(getResources().getString(R.string.unfollow));
				    feedInfo.setFriendship(1);
				    postAttention(feedInfo.getUid(), 0,v);
				}else {
					followview.setBackgroundResource(R.drawable.new_attention);
					clawView.setVisibility(View.VISIBLE);
				    left_attention.setText(getResources().getString(R.string.follow));
				    feedInfo.setFriendship(0);
				    postAttention(feedInfo.getUid(), 1,v);
				}
			}
		}
		
		/**
		 * 关注
		 */
		protected void postAttention(int uid,int type, View v) {
			JSONObject jsObj=new JSONObject();	
        	try {
				jsObj.put("uid",uid);
				jsObj.put("type",type);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	     	// Passing this as the refresh target routes the reply back to onRefresh with the api
	     	// name "add".
	     	MyUtils.postToServer(this, jsObj, v, "/friend/", "add",this);
		}

        /**
         * Roles 2 and 3 open PetShopActivity. Every other role, 4 included, opens this activity
         * with the same User passed through unchanged.
         */
        public static void gotoActivity(Activity con,User feedInfo){
			LogUtil.log("role:"+feedInfo.getRole());
            if(feedInfo.getRole()==4){
                Intent intent=new Intent(con,YPerCenterActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("feedInfo",
                        feedInfo);
                intent.putExtras(mBundle);
                con.startActivity(intent);
            }else if(feedInfo.getRole()==2||feedInfo.getRole()==3){
                Intent intent=new Intent(con,PetShopActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("feedInfo",
                        feedInfo);
                intent.putExtras(mBundle);
                con.startActivity(intent);
            }else{
                Intent intent=new Intent(con,YPerCenterActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("feedInfo",
                        feedInfo);
                intent.putExtras(mBundle);
                con.startActivity(intent);
            }
        }
		/**
		 * Does nothing for a null user. It copies avatar, uid, nickname and friendship into a new
		 * app User; role is copied only in the branch that opens PetShopActivity.
		 */
		public static void gotoActivity(Activity con,com.avoscloud.chat.contrib.entity.User userLib){
			if(userLib != null) {
				LogUtil.log("role:" + userLib.getRole());
				if (userLib.getRole() == 4) {
					User feedInfo = new User();
					feedInfo.setAvatar(userLib.getAvatar());
					feedInfo.setUid(userLib.getUid());
					feedInfo.setNickname(userLib.getNickname());
					feedInfo.setFriendship(userLib.getFriendship());
					Intent intent = new Intent(con, YPerCenterActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("feedInfo",
							feedInfo);
					intent.putExtras(mBundle);
					con.startActivity(intent);
				} else if (userLib.getRole() == 2 || userLib.getRole() == 3) {
					User feedInfo = new User();
					feedInfo.setAvatar(userLib.getAvatar());
					feedInfo.setUid(userLib.getUid());
					feedInfo.setNickname(userLib.getNickname());
					feedInfo.setFriendship(userLib.getFriendship());
					feedInfo.setRole(userLib.getRole());
					Intent intent = new Intent(con, PetShopActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("feedInfo",
							feedInfo);
					intent.putExtras(mBundle);
					con.startActivity(intent);
				} else {
					User feedInfo = new User();
					feedInfo.setAvatar(userLib.getAvatar());
					feedInfo.setUid(userLib.getUid());
					feedInfo.setNickname(userLib.getNickname());
					feedInfo.setFriendship(userLib.getFriendship());
					Intent intent = new Intent(con, YPerCenterActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("feedInfo",
							feedInfo);
					intent.putExtras(mBundle);
					con.startActivity(intent);

				}
			}
		}

		@Override
		public void onRefresh(Object obj) {
			// Two kinds of input arrive here. A Bundle carries a direct API reply, and a Message
			// with what 0 wraps a Bundle that is handed to doFetch.
			if(obj!=null&&obj instanceof Bundle){
				Bundle bundleTemp=(Bundle)obj;
		    	String apiName = bundleTemp.getString("apiName");
		    	String apiResult = bundleTemp.getString("apiContent");
		    	if(apiName.equals("add")){
		    		// The friendship value was already flipped in onClick, so 1 or 3 here means a
		    		// follow just succeeded and anything else means an unfollow.
		    		if (feedInfo.getFriendship()==1||feedInfo.getFriendship()==3) {
		    			T.showShort(YPerCenterActivity.this, getResources().getString(R.string.msg_attention_suc));
		    		}else {
		    			T.showShort(YPerCenterActivity.this, getResources().getString(R.string.msg_attention_cancel_suc));
		    		}
		    		// Sends the updated user to other screens through MainAction under message
		    		// code 520.
		    		MainAction.getInstance().sendUIMessage(520, feedInfo);
		    	}
			}else if(obj!=null&&obj instanceof Message){
				Message msg=(Message)obj;
			    	switch(msg.what){
			    	case 0:
			    		doFetch(msg.obj);
			    	    break;
			    	}
			}
			
		}
		
		/**
		 * Expects obj to be a Bundle with "apiName" and "apiContent". Only "load" is handled. Gson
		 * parses the content into LoadProfileResult, and its data becomes mProfile.
		 */
		private void doFetch(Object obj) {
			Bundle bundleTemp=(Bundle)obj;
			
	    	String apiName = bundleTemp.getString("apiName");
	    	String apiResult = bundleTemp.getString("apiContent");
            if(apiName.equals("load")){
            	Gson gson=new Gson();
            	LoadProfileResult listResult=gson.fromJson(apiResult,LoadProfileResult.class);
            	if(listResult!=null){
            		mProfile=listResult.getData();
            		if(perTab!=null){
            			perTab.setFile(mProfile);
            		}
            		// Assumes getCount() is non-null in every parsed profile; each count is turned
            		// into text by appending an empty string.
            		me_photo.setText(mProfile.getCount().picCount+"");
					me_follow.setText(mProfile.getCount().friendCount+"");
					me_fans.setText(mProfile.getCount().fansCount+"");
					me_zaned.setText(mProfile.getCount().zanCount+"");
					me_trends.setText(mProfile.getCount().feedCount+"");
					me_pet.setText(mProfile.getCount().petCount+"");
					//设置封面

					if(mProfile.getTopicPic()!=null){
						String urlPic=mProfile.getTopicPic();
						// The cover is replaced only when the profile has a topic picture; me_bg
						// is shown both while loading and if the download fails.
						ImageOptions imageOptions = new ImageOptions.Builder()
								.setLoadingDrawableId(R.drawable.me_bg)
								.setFailureDrawableId(R.drawable.me_bg)
								.build();
						x.image().bind(bg_iv, urlPic,imageOptions);
					}

            	}
            }
			
	    	
		}
		
	
	}
