/*
 * Search entry screen that keeps a history of keywords in a SQLite "records" table through
 * RecordSQLiteOpenHelper. Typing filters the history list with a LIKE query. Enter submits the
 * text, or the hint when the text is empty, and stores it once. Tapping a history row or one of
 * six preset tags also submits. Every submit opens EarchDroductRecycleActivity with the keyword
 * and then finishes this screen. queryData rebuilds the cursor adapter on every call, and
 * insertData and deleteData each open and close a writable database around a single statement.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.db.RecordSQLiteOpenHelper;
import com.lorlano.app.widgetnew.EarchListView;

public class EarchSGoodsActiviy extends Activity {

	private EditText et_search;
	private TextView tv_tip;
	private View tipLine;
	private TextView tv_clear;
	private EarchListView listView;
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	private BaseAdapter adapter;
	private SQLiteDatabase db;
	private View clearLine;
	private boolean isFrist = true;
	private TextView quchongTv;
	private TextView guangtouTv;
	private TextView manchongTv;
	private TextView zhenjunTv;
	private TextView yuansuTv;
	private TextView dogTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_earch_list);
		initView();
		// The title view acts as a cancel button and closes the screen without searching.
		findViewById(R.id.textView_title).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Deletes every history row, then re-queries so the list shows as empty, and hides the tip
		// label.
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteData();
				queryData("");
				tv_tip.setVisibility(View.GONE);
				tipLine.setVisibility(View.GONE);
			}
		});

		et_search.setOnKeyListener(new View.OnKeyListener() { // 键盘敲击事件
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter acts, so the key-up of the same press does not submit
				// a second time.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 是否回车
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					isFrist = false;
					String urlString = et_search.getText().toString().trim();
					// Empty input falls back to the hint text as the keyword.
					if (urlString.equals("")) {
						urlString = et_search.getHint().toString().trim();
					}
					// Matching is exact, so if "abc" is already stored it is not inserted again,
					// but the search still goes ahead.
					boolean hasDate = hasData(urlString); // 是否有数据
					if (!hasDate) {
						insertData(urlString); // 更新数据
						queryData(""); // 刷新数据
						tv_clear.setVisibility(View.VISIBLE);
						clearLine.setVisibility(View.VISIBLE);
					}
					if (urlString.equals("")) {
						urlString = et_search.getHint()
								.toString();
					}
					EarchDroductRecycleActivity.gotoActivity(
							EarchSGoodsActiviy.this,
							urlString);
					EarchSGoodsActiviy.this.finish();
				}
				// Returning false leaves the key event unconsumed, so the EditText still gets it.
				return false;
			}
		});

		et_search.addTextChangedListener(new TextWatcher() { // 编辑框字符编辑事件

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The label test trims the text but the query does not: "  " shows the
						// history label yet filters to rows containing two spaces.
						if (s.toString().trim().length() == 0) {
							tv_tip.setText("搜索历史");
						} else {
							tv_tip.setVisibility(View.VISIBLE);
							tipLine.setVisibility(View.VISIBLE);
							tv_tip.setText("搜索结果");
						}
						String data = et_search.getText().toString();
						queryData(data);
						tv_tip.setVisibility(View.VISIBLE);
						tipLine.setVisibility(View.VISIBLE);
						tv_clear.setVisibility(View.VISIBLE);
						clearLine.setVisibility(View.VISIBLE);
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// text1 holds the row's name column through the SimpleCursorAdapter mapping;
				// tapping a row searches for it without storing it again.
				TextView tv_name = (TextView) view.findViewById(R.id.text1);
				String name = tv_name.getText().toString();
				et_search.setText(name);
				EarchDroductRecycleActivity
						.gotoActivity(EarchSGoodsActiviy.this, name);
				EarchSGoodsActiviy.this.finish();
			}
		});

		queryData("");
		tv_tip.setVisibility(View.VISIBLE);
		tipLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 插入数据
	 */
	private void insertData(String tempName) {
		// Stores the keyword; the new row gets the highest id, so it appears first in queryData.
		db = helper.getWritableDatabase();
		db.execSQL("insert into records(name) values(?)",
				new Object[] { tempName });
		db.close();
	}

	/**
	 * 查询数据
	 */
	private void queryData(String tempName) {
		// Substring match with the newest row first: "ab" becomes "%ab%", and "" matches every
		// row; the id is aliased to _id because CursorAdapter requires that column.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name like ? order by id desc ",
				new String[] { "%" + tempName + "%" });
		// 创建adapter适配器对象
		if (adapter != null) {
			((CursorAdapter) adapter).changeCursor(null);
		}
		adapter = new SimpleCursorAdapter(this, R.layout.simple_list_item,
				cursor, new String[] { "name" }, new int[] { R.id.text1 },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		// 刷新数据改变提示
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 检索数据是否存在
	 */
	private boolean hasData(String tempName) {
		// Exact equality; returns true if at least one row has this name.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name =?",
				new String[] { tempName });
		// 判断是否有下一个
		return cursor.moveToNext();
	}

	/**
	 * 删除数据
	 */
	private void deleteData() {
		// Removes every history row, not only the ones currently shown.
		db = helper.getWritableDatabase();
		db.execSQL("delete from records");
		db.close();
	}

	private void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tipLine = findViewById(R.id.tip_line);
		listView = (EarchListView) findViewById(R.id.listView);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		clearLine = findViewById(R.id.clear_line);
		quchongTv = (TextView) findViewById(R.id.quchon_tv);
		guangtouTv = (TextView) findViewById(R.id.guangtou_tv);
		manchongTv = (TextView) findViewById(R.id.manchong_tv);
		zhenjunTv = (TextView) findViewById(R.id.zhenjun_tv);
		yuansuTv = (TextView) findViewById(R.id.yuansu_tv);
		dogTv = (TextView) findViewById(R.id.honggou_tv);
		// 弹出输入法
		showSoftInputFromWindow(this, et_search);
		// Each of the six preset tags searches for its own trimmed label text, the same way a
		// typed keyword does.
		quchongTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EarchDroductRecycleActivity.gotoActivity(
						EarchSGoodsActiviy.this, quchongTv.getText()
								.toString().trim());
				finish();
			}
		});
		guangtouTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EarchDroductRecycleActivity.gotoActivity(
						EarchSGoodsActiviy.this, guangtouTv.getText()
								.toString().trim());
				finish();
			}
		});
		manchongTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EarchDroductRecycleActivity.gotoActivity(
						EarchSGoodsActiviy.this, manchongTv.getText()
								.toString().trim());
				finish();
			}
		});
		zhenjunTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EarchDroductRecycleActivity.gotoActivity(
						EarchSGoodsActiviy.this, zhenjunTv.getText().toString()
								.trim());
				finish();
			}
		});
		yuansuTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EarchDroductRecycleActivity.gotoActivity(
						EarchSGoodsActiviy.this, yuansuTv.getText().toString()
								.trim());
				finish();
			}
		});
		dogTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EarchDroductRecycleActivity.gotoActivity(
						EarchSGoodsActiviy.this, dogTv.getText().toString()
								.trim());
				finish();
			}
		});
	}

	/**
	 * 显示输入法
	 */
	public static void showSoftInputFromWindow(Activity activity,
			EditText editText) {
		// Focuses the field and asks for the soft keyboard to stay visible, so it opens when the
		// screen appears.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
