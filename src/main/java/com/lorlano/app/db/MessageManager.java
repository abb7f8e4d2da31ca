/*
 * Stores chat messages (IMBean) in the message table and rebuilds them with their sender User,
 * which is looked up through DataManager. saveIMBean writes a message only once its user is known
 * to DataManager. getIMBeans lists one conversation by uid in ascending mid order, and
 * getIMSession returns the newest message for each uid. Both readers build each item with
 * getIMBean, which returns null for a row without a known user, so their lists can hold null
 * entries.
 */
package com.lorlano.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlano.app.bean.Card;
import com.lorlano.app.bean.IMBean;
import com.lorlano.app.bean.User;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理器
 *
 */

public class MessageManager {

	private static final String TAG = "MessageManager";

	private SQLiteDatabase db;

	public MessageManager(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 保存IMBean实体。
	 * 
	 */
	public void saveIMBean(IMBean bean) {
		LogPrinter.d(TAG, "saveIMBean...");
		if (null != bean && null != bean.getUser()) {

			User user = bean.getUser();
			// saveUser runs only when the user is not already stored. If that save fails, the
			// message is not written.
			if (DataManager.getInstance().isUserExisted(user.getUid())
					|| DataManager.getInstance().saveUser(user)) {
				ContentValues values = new ContentValues();
				values.put("mid", bean.getMid());
				values.put("type", bean.getType());
				values.put("isSend", bean.isSend() ? 1 : 0);
				// Empty content or created values are left out, so the replaced row stores NULL in
				// those columns.
				if (!StringUtils.isEmpty(bean.getContent())) {
					values.put("content", bean.getContent());
				}

				if (!StringUtils.isEmpty(bean.getCreated())) {
					values.put("created", bean.getCreated());
				}

				values.put("uid", bean.getUser().getUid());

				if (null != bean.getCard()) {
					
					// Without a card, cardid is left out; on reading, a cardid of 0 is treated as
					// no card.
					values.put("cardid", bean.getCard().getCardid());
				}
				LogPrinter.d(TAG, "saveIMBean values:"+values.toString());
				// mid is the primary key, so saving a bean whose mid is already stored overwrites
				// that row.
				long rowid = db.replace("message", null, values);
				System.out.println("rowid:" + rowid);
			}
		}
	}

	public List<IMBean> getIMBeans(int session) {
		List<IMBean> imBean = null;

		final String sql = "uid = " + session;

		Cursor cursor = db.query("message", null, sql, null, null, null,
				"mid ASC");

		// Returns null rather than an empty list when the conversation has no rows.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				imBean = new ArrayList<IMBean>();
				while (cursor.moveToNext()) {
					imBean.add(getIMBean(cursor));
				}
			}
			cursor.close();
		}
		return imBean;
	}

	public IMBean getIMBean(Cursor cursor) {
		IMBean imBean = new IMBean();
		imBean.setMid(cursor.getLong(cursor.getColumnIndexOrThrow("mid")));
		imBean.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
		imBean.setSend(cursor.getInt(cursor.getColumnIndexOrThrow("isSend")) == 1 ? true
				: false);
		imBean.setContent(cursor.getString(cursor
				.getColumnIndexOrThrow("content")));
		imBean.setCreated(cursor.getString(cursor
				.getColumnIndexOrThrow("created")));
		int uid = cursor.getInt(cursor.getColumnIndexOrThrow("uid"));
		// A uid of 0 or a user DataManager cannot find yields null instead of a bean.
		if (uid == 0) {
			imBean = null;
		} else {
			User user = DataManager.getInstance().getUserById(uid);
			if (user == null) {
				imBean = null;
			} else {
				imBean.setUser(user);

				int cardid = cursor.getInt(cursor.getColumnIndexOrThrow("cardid"));
				if (cardid != 0) {
					Card card = new Card();
					card.setCardid(cardid);
					imBean.setCard(card);
				}

				System.out.println("mid:" + imBean.getMid());
				System.out.println("content:" + imBean.getContent());
				System.out.println("create:" + imBean.getCreated());
			}
		}

		return imBean;
	}

	public List<IMBean> getIMSession() {
		List<IMBean> sessionList = null;
		// The subquery takes the highest mid for each uid, and the join keeps only those rows. For
		// example, uid 7 with mids 10 and 12 plus uid 9 with mid 11 gives rows 12 then 11, newest
		// conversation first.
		final String sql = "SELECT A.* FROM message A, (SELECT MAX(mid) max_mid FROM message GROUP BY uid) B WHERE A.mid = B.max_mid ORDER BY A.mid DESC";

		Cursor cursor = db.rawQuery(sql, null);

		if (cursor != null) {
			// Unlike getIMBeans, this returns an empty list when there are no rows.
			sessionList = new ArrayList<IMBean>();
			while (cursor.moveToNext()) {
				sessionList.add(getIMBean(cursor));
			}
			cursor.close();
		}
		return sessionList;
	}

}
