/*
 * Builds a pet-game dashboard screen showing the user's pet totals, a recent message list, a
 * five-slot ranking grid and an entry to product exchange. initData fires four server posts, and
 * their answers come back through onRefresh, where handleReturnObj tells them apart by the
 * "apiName" string in the message bundle and fills the matching views. The fetched message and
 * ranking records are copied into recordList and rankList, the lists handed to the two adapters,
 * so the adapters only need a change notice. initViews must run before initData, which must run
 * before initListeners, because each step uses fields the previous one sets.
 */
package com.lorlano.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.games.GameExChangeActivity;
import com.lorlano.app.activity.games.GameRaidersActivity;
import com.lorlano.app.activity.games.GameRankingActivity;
import com.lorlano.app.activity.games.GamesActivity;
import com.lorlano.app.activity.games.MyPetActivity;
import com.lorlano.app.activity.games.MyRecordsActivity;
import com.lorlano.app.activity.games.MyTaskGamesActivity;
import com.lorlano.app.activity.games.MyUserInfoActivity;
import com.lorlano.app.adapter.PetRanksAdapter;
import com.lorlano.app.adapter.game.MsgRlvAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.game.GameExchangeResult;
import com.lorlano.app.data.game.GameRankingResult;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.data.game.PetUserInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Gets server results by implementing OnUIRefresh, and is registered with Utils while its views
 * exist.
 */
public class MyPetInfoFragment extends BaseFragment implements OnUIRefresh {

	private View view;
	private RoundViewImage petAvaterIv;
	private TextView petNameTv;
	private ImageView petSexIv;
	private TextView petFoodTv;
	private TextView petCanTv;
	private TextView petNutritionTv;

	private TextView gameRanksTv;
	private TextView gameCharmTv;

	private TextView msgMoreTv;
	private RecyclerView msgRlv;
	private MsgRlvAdapter msgRlvAdapter;
	/**
	 * The list given to MsgRlvAdapter; item clicks index into it, so it has to stay in step with
	 * what the adapter shows.
	 */
	private List<GameRecordsResult.DataBean> recordList;

	private TextView recommendTv;
	private RecyclerView recommendRlv;
	private PetRanksAdapter adapter;
	/**
	 * The list given to PetRanksAdapter; item clicks index into it by adapter position.
	 */
	private List<GameRankingResult.DataBean> rankList;

	/**
	 * Stays null until the "/doginfo/products" reply arrives; the des_iv click reads it.
	 */
	private GameExchangeResult exchangeResult;
	private Profile mProfile;

	/**
	 * Holds 0 until a "/doginfo/user" reply with data arrives while a profile is loaded; until
	 * then the record screens are opened with 0.
	 */
	private int petId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.act_my_games, null);
		initViews();
		initData();
		initListeners();

		return view;
	}

	private void initViews() {
		// Registers before any request is posted in initData, so that replies can reach onRefresh;
		// onDestroy undoes this.
		Utils.registerUIHandler(this);
		ImmersionBar.with(getActivity()).statusBarDarkFont(true, 0.2f).init();

		// Loaded once here; later profile changes are not seen by this screen.
		mProfile = DataManager.getInstance().getProfile();

		petAvaterIv = (RoundViewImage) view.findViewById(R.id.pet_avatar_iv);
		petNameTv = (TextView) view.findViewById(R.id.pet_name_tv);
		petSexIv = (ImageView) view.findViewById(R.id.pet_sex_iv);
		petFoodTv = (TextView) view.findViewById(R.id.pet_food_tv);
		petCanTv = (TextView) view.findViewById(R.id.pet_can_tv);
		petNutritionTv = (TextView) view.findViewById(R.id.pet_bjp_tv);
		gameRanksTv = (TextView) view.findViewById(R.id.game_index_tv);
		gameCharmTv = (TextView) view.findViewById(R.id.game_charm_tv);

		msgMoreTv = (TextView) view.findViewById(R.id.more_tv);
		msgRlv = (RecyclerView) view.findViewById(R.id.msg_listview);

		recommendTv = (TextView) view.findViewById(R.id.more_recommend_tv);
		recommendRlv = (RecyclerView) view
				.findViewById(R.id.contentView);
	}

	private void initData() {
		LinearLayoutManager msgLLM = new LinearLayoutManager(getActivity());
		msgLLM.setOrientation(LinearLayoutManager.VERTICAL);
		msgRlv.setLayoutManager(msgLLM);
		recordList = new ArrayList<>();
		msgRlvAdapter = new MsgRlvAdapter(getActivity(), recordList, 0);
		msgRlv.setAdapter(msgRlvAdapter);

		// Five columns, the same count getRankings asks the server for, so one page of ranks fills
		// one row.
		GridLayoutManager linearLayoutManager = new GridLayoutManager(
				getActivity(), 5);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recommendRlv.setLayoutManager(linearLayoutManager);
		rankList = new ArrayList<>();
		adapter = new PetRanksAdapter(getActivity(), rankList);
		recommendRlv.setAdapter(adapter);

		// The four requests are sent back to back, and their replies may come back in any order;
		// handleReturnObj handles each one on its own.
		getPetInfo();
		getMsgs();
		getRankings();
		getProductsData();
	}

	private void initListeners() {
		view.findViewById(R.id.game_msg_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyRecordsActivity.gotoActivity(getActivity(), petId);
					}
				});

		view.findViewById(R.id.task_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyTaskGamesActivity.gotoActivity(getActivity());
					}
				});

		view.findViewById(R.id.lev_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GameRankingActivity.gotoActivity(getActivity());
					}
				});
		view.findViewById(R.id.des_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks made before the products reply has arrived, or when it had no
						// data, do nothing.
						if (exchangeResult != null && exchangeResult.getData() != null) {
							GameExChangeActivity.gotoActivity(getActivity(), exchangeResult);
						}
					}
				});

		view.findViewById(R.id.me_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyPetActivity.gotoActivity(getActivity());
					}
				});

		view.findViewById(R.id.gl_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), GameRaidersActivity.class));
					}
				});

		view.findViewById(R.id.money_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GamesActivity.gotoActivity(getActivity(), 0, 0);
					}
				});

		msgMoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyRecordsActivity.gotoActivity(getActivity(), petId);
			}
		});

		recommendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameRankingActivity.gotoActivity(getActivity());
			}
		});

		msgRlvAdapter
				.setOnItemClickLitener(new MsgRlvAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {
						// recordList must match what the adapter shows, or this position would
						// pick the wrong record or go out of range.
						MyUserInfoActivity.gotoActivity(getActivity(), recordList.get(position));
					}
				});

		adapter.setOnItemClickLitener(new PetRanksAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// When the clicked rank belongs to the signed-in user, the own-pet screen opens;
				// with no profile, every rank takes the else branch.
				if (mProfile != null && mProfile.getUid() == rankList.get(position).getDog().getUser().getUid()) {
					MyPetActivity.gotoActivity(getActivity());
				} else {
					// MyUserInfoActivity takes a record bean, so one is built from the rank's
					// owner and pet id instead of a real message record.
					GameRecordsResult.DataBean recordResult = new GameRecordsResult.DataBean();

					recordResult.setUser(rankList.get(position).getDog().getUser());
					recordResult.setDogid(rankList.get(position).getDog().getPetid());
					MyUserInfoActivity.gotoActivity(getActivity(), recordResult);
				}
			}
		});
	}

	private void getPetInfo() {
		JSONObject jsObj = new JSONObject();
		// JSONObject.put declares JSONException; if it were thrown, the trace is printed and the
		// request is still sent with whatever keys were set.
		try {
			jsObj.put("id", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Only the path tells the replies apart later, because handleReturnObj branches on this
		// exact string.
		MyUtils.postToServer(getActivity(), jsObj, null,
				"/doginfo/user");
	}

	private void getMsgs() {
		JSONObject jsObj = new JSONObject();
		try {
			// Asks for the first page of ten messages; there is no paging beyond it on this
			// screen.
			jsObj.put("page", 1);
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(getActivity(), jsObj, null,
				"/doginfo/message");
	}

	private void getRankings() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", 1);
			// Five entries, one per grid column set in initData.
			jsObj.put("size", 5);
			jsObj.put("type", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(getActivity(), jsObj, null,
				"/doginfo/ranks");
	}

	private void getProductsData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", 1);
			jsObj.put("size", 10);
			jsObj.put("type", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(getActivity(), jsObj, null,
				"/doginfo/products");
	}

	@Override
	public void onRefresh(Object obj) {
		// Only Message objects with what 0 are handled; any other value or object is ignored.
		if (obj != null && obj instanceof Message) {
			final Message msg = (Message) obj;
			switch (msg.what) {
				case 0:
					// 获取数据成功
					Bundle bundleTemp = (Bundle) msg.obj;
					handleReturnObj(bundleTemp);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Expects the bundle to carry the request path under "apiName" and the raw JSON body under
	 * "apiContent", parsed here with Gson into the type that path returns.
	 */
	private void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp
				.getString("apiName");
		String apiResult = bundleTemp
				.getString("apiContent");

		if (apiName.equals("/doginfo/user")) {// 我的宠物
			Gson gson = new Gson();
			PetUserInfo userInfo = gson.fromJson(apiResult, PetUserInfo.class);
			if (userInfo.getData() != null) {
				// Avatar, name and sex come from the cached profile, not from the reply, and petId
				// is only updated inside this check.
				if (mProfile != null) {
					petId = userInfo.getData().getId();
					x.image().bind(petAvaterIv, mProfile.getAvatar());
					petNameTv.setText(mProfile.getNickname());
					// Sex 1 shows the male icon, and any other value, including 0, shows the
					// female icon.
					if (mProfile.getSex() == 1) {
						petSexIv.setImageResource(R.drawable.game_male);
					} else {
						petSexIv.setImageResource(R.drawable.game_female);
					}
				}
				// The empty-string prefix turns each value into text, so a null field shows as
				// "null" instead of being taken as a resource id.
				petFoodTv.setText("" + userInfo.getData().getFoodTotalStr());
				petCanTv.setText("" + userInfo.getData().getTinTotalStr());
				petNutritionTv.setText(""
						+ userInfo.getData().getNutritionTotalStr());
				gameRanksTv.setText("全国排行：" + userInfo.getData().getIndex());
				gameCharmTv.setText("魅力："+userInfo.getData().getTotalStr());
			}
		} else if (apiName.equals("/doginfo/ranks")) {// 排行榜
			Gson gson = new Gson();
			GameRankingResult rankingData = gson.fromJson(apiResult,
					GameRankingResult.class);
			if (rankingData.getData() != null) {
				// Clearing and refilling keeps the same list the adapter was given; a reply with
				// null data leaves the previous ranks on screen.
				rankList.clear();
				rankList.addAll(rankingData.getData());
				adapter.notifyDataSetChanged();
			}
		} else if (apiName.equals("/doginfo/message")) {// 消息列表
			Gson gson = new Gson();
			GameRecordsResult recordsResult = gson.fromJson(apiResult,
					GameRecordsResult.class);
			if (recordsResult.getData() != null) {
				// Same as the ranking list: the list is refilled in place, and a null data field
				// keeps the old messages.
				recordList.clear();
				recordList.addAll(recordsResult.getData());
				msgRlvAdapter.notifyDataSetChanged();
			}
		} else if (apiName.equals("/doginfo/products")) {
			Gson gson = new Gson();
			// Stored even when its data is null; the des_iv click checks both levels before using
			// it.
			exchangeResult = gson.fromJson(apiResult,
					GameExchangeResult.class);
			if (exchangeResult.getData() != null) {

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in initViews, so replies that arrive after the fragment is
		// destroyed are no longer delivered to it.
		Utils.unRegisterUIHandler(this);
	}

}
