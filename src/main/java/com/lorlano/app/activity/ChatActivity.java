/*
 * Shows and sends chat messages with the one user passed in the intent. onCreate loads the stored
 * IMBean history for that user's uid into a ChatSessionAdapter and registers for UI callbacks. The
 * send button hands a new text IMBean to MainAction. The screen changes only when onRefresh
 * receives message 20000 carrying an IMBean, which is marked sent, saved and appended to the
 * adapter's list.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.adapter.ChatSessionAdapter;
import com.lorlano.app.bean.IMBean;
import com.lorlano.app.bean.User;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.Utils;

import java.util.List;

/**
 * 与用户聊天界面
 */
public class ChatActivity extends Activity implements View.OnClickListener, OnUIRefresh{

	private EditText chatEditor;
	private View sendTextView;

    private ChatSessionAdapter adapter;
    private ListView chatListView;
    private User user;
    /**
     * Avatar click handler given to the adapter; it only prints to standard output.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            System.out.println("onAvatar clicked...");
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            user = (User) intent.getSerializableExtra("user");
            // Without a user extra no layout is set and no handler is registered, so the screen
            // stays empty; onDestroy still calls unRegisterUIHandler.
            if (user != null) {
                setContentView(R.layout.chat);

                chatEditor = (EditText) findViewById(R.id.chat_editor);
                sendTextView = findViewById(R.id.send);
                sendTextView.setOnClickListener(this);

                ((TextView) findViewById(R.id.header_title)).setText(user.getNickname());
                findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                List<IMBean> imBeanList = DataManager.getInstance().getIMBeansByUid(user.getUid());
                chatListView = (ListView) findViewById(R.id.chats);
                adapter = new ChatSessionAdapter(this, imBeanList, user, listener);
                chatListView.setAdapter(adapter);
                Utils.registerUIHandler(this);
            }
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == sendTextView) {
            // The editor is never cleared here, and a sent message appears only when onRefresh
            // receives it.
            if (StringUtils.isEmpty(chatEditor.getEditableText().toString())) {
                Utils.Toast(getResources().getString(R.string.pls_input_content));
            } else {
                IMBean imBean = new IMBean();
                imBean.setContent(chatEditor.getEditableText().toString());
                // Type 0 with touid set to the current user's uid; the bean goes to
                // MainAction.sendIM and is not saved or listed in this method.
                imBean.setType(0);
                imBean.setTouid(user.getUid());
                MainAction.getInstance().sendIM(imBean);
            }
        }
	}


    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;

            if (msg.what == 20000) {
                IMBean bean = (IMBean) msg.obj;
                bean.setSend(true);
                // The bean is tagged with this chat's user before it is saved.
                bean.setUser(user);
                DataManager.getInstance().saveIMBean(bean);
                // Appends to the list the adapter returns, then notifies the adapter; message
                // 20001 leads to no action.
                adapter.getIMBeanList().add(bean);
                adapter.notifyDataSetChanged();
            } else if(msg.what == 20001){
            }

        }
    }
}
