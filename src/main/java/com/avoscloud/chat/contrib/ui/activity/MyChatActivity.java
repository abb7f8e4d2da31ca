/*
 * Drives one chat screen. onCreate reads the peer and session from the Intent, registers as a
 * MsgDistrHandle listener and loads the conversation from DBMsg. Every change, whether a confirmed
 * send or a push for this peer, ends in loadMsgs, which marks the conversation read and rebuilds
 * msgs from the store, so the list shows what was saved rather than a local copy. send posts JSON
 * and stores the message only after the server accepts it. Images are uploaded first on a worker
 * thread, and products become a JSON card.
 */
package com.avoscloud.chat.contrib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.base.Consts;
import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.IMBean;
import com.avoscloud.chat.contrib.entity.Msg;
import com.avoscloud.chat.contrib.entity.User;
import com.avoscloud.chat.contrib.service.ChatService;
import com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle;
import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.avoscloud.chat.contrib.util.EmotionUtils;
import com.avoscloud.chat.contrib.util.T;
import com.avoscloud.chat.contrib.util.TimeUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorlano.app.R;
import com.lorlano.app.activity.RecommendedroductList;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.utils.UploadUtil;
import com.zhy.imageloader.LocalPicListActivity;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One-to-one chat with a user, shop or doctor: the stored messages of the conversation, text,
 * image and product messages sent through /im/index, and pushed messages as they arrive.
 * Extras: chatUserId, chatUserName (User), userToken (the sid), selfId; a product card comes with
 * product=true and goodListData (ptcType/ptcId mark an auction product).
 */
public class MyChatActivity extends BaseActivity implements OnMsgRefresh, View.OnClickListener {
    /** RecommendedroductList answers this request with the "recomData" product. */
    public static final int REQUEST_RECOMMEND = 100;
    /**
     * Request code for ImageSendShowActivity, whose result returns the picUrl to upload.
     */
    public static final int REQUEST_PREVIEW = 520;

    /**
     * The peer's uid as a string. It serves as the convid, as the touid number and as the match
     * key for pushes, so it must hold a decimal uid.
     */
    private String chatUserId;
    /**
     * Appended as the sid query parameter to both the upload and the send requests.
     */
    private String userToken;
    /**
     * Used only to look up this user's own avatar for sent rows.
     */
    private String selfId;
    private User chatUser;
    /**
     * Set only when the Intent carries product=true; a non-null value shows the product bar.
     */
    private GoodListData goodListData;
    /**
     * ptcType and ptcId default to 0 and reach a card only through the product bar's message;
     * recommended products send 0 for both.
     */
    private int ptcType;
    private int ptcId;

    /**
     * Owned by the activity and rebuilt by loadMsgs; the adapter reads it directly.
     */
    private List<Msg> msgs = new ArrayList<Msg>();
    private ChatMsgAdapter adapter;
    private ListView listView;
    private EditText textEdit;
    private View chatAddLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        // Must come before any DBMsg call below, since it opens the store; later calls do nothing.
        ChatService.init(this);
        Intent intent = getIntent();
        chatUserId = intent.getStringExtra("chatUserId");
        userToken = intent.getStringExtra("userToken");
        selfId = intent.getStringExtra("selfId");
        chatUser = (User) intent.getSerializableExtra("chatUserName");
        if (chatUser != null) {
            // kept so the conversation list can show the peer's name and avatar
            DBMsg.saveUser(chatUser);
        }
        ((TextView) findViewById(R.id.header_title)).setText(ChatService.getUserHelper().getDisplayName(chatUserId));
        findViewById(R.id.header_left).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ChatMsgAdapter();
        listView.setAdapter(adapter);
        textEdit = (EditText) findViewById(R.id.textEdit);
        chatAddLayout = findViewById(R.id.chatAddLayout);
        findViewById(R.id.sendBtn).setOnClickListener(this);
        findViewById(R.id.showAddBtn).setOnClickListener(this);
        findViewById(R.id.addImageBtn).setOnClickListener(this);
        findViewById(R.id.recom_produce).setOnClickListener(this);

        if (intent.getBooleanExtra("product", false)) {
            goodListData = (GoodListData) intent.getSerializableExtra("goodListData");
        }
        ptcType = intent.getIntExtra("ptcType", 0);
        ptcId = intent.getIntExtra("ptcId", 0);
        // Without product=true goodListData stays null, so the bar stays hidden and zixun gets no
        // listener.
        if (goodListData != null) {
            findViewById(R.id.product_item).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.product_name)).setText(goodListData.getProduct());
            ((TextView) findViewById(R.id.product_price)).setText("￥" + goodListData.getPrice());
            findViewById(R.id.zixun).setOnClickListener(this);
        }

        // The screen loads and then registers; a push that arrives after registration reaches
        // onMsgRefresh, which reloads.
        loadMsgs();
        // The listener list is static, so the removal in onDestroy is needed, or the finished
        // activity stays referenced and keeps receiving messages.
        MsgDistrHandle.listeners.add(this);
    }

    @Override
    protected void onDestroy() {
        MsgDistrHandle.listeners.remove(this);
        super.onDestroy();
    }

    /** Shows the conversation from the store and marks it read. */
    private void loadMsgs() {
        // The conversation is marked read before it is read back, so the rows loaded already carry
        // the read flag.
        DBMsg.setConversationRead(chatUserId);
        msgs.clear();
        msgs.addAll(DBMsg.getMsgs(chatUserId));
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last row in ascending order.
        listView.setSelection(msgs.size() - 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            finish();
        } else if (id == R.id.sendBtn) {
            String text = textEdit.getText().toString().trim();
            // The text is trimmed first, so input made only of whitespace counts as empty.
            if (text.isEmpty()) {
                T.showShort(this, getString(R.string.chat_input_empty));
                return;
            }
            // The input box is cleared only once the server accepts the message, in onSent.
            send(Msg.Type.Text, text, null);
        } else if (id == R.id.showAddBtn) {
            chatAddLayout.setVisibility(chatAddLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.addImageBtn) {
            // The pick comes back in onActivityResult under LocalPicListActivity.REQUEST_CODE.
            LocalPicListActivity.gotoActivity(this, 1);
        } else if (id == R.id.recom_produce) {
            RecommendedroductList.start(this);
        } else if (id == R.id.zixun) {
            sendProduct(goodListData, ptcType, ptcId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data end here for every request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == LocalPicListActivity.REQUEST_CODE) {
            ArrayList<String> pics = data.getStringArrayListExtra("localPic");
            // Only the first picked picture goes to the preview.
            if (pics != null && !pics.isEmpty()) {
                Intent preview = new Intent(this, ImageSendShowActivity.class);
                preview.putExtra("picUrl", pics.get(0));
                startActivityForResult(preview, REQUEST_PREVIEW);
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // The path is taken from the preview's result, not from the original pick.
            uploadImage(data.getStringExtra("picUrl"));
        } else if (requestCode == REQUEST_RECOMMEND) {
            GoodListData recomData = (GoodListData) data.getSerializableExtra("recomData");
            if (recomData != null) {
                // Recommended products carry no auction marks, so both values are 0.
                sendProduct(recomData, 0, 0);
            }
        }
    }

    /** Uploads the picture off the main thread, then sends its url as an Image message. */
    private void uploadImage(final String path) {
        // Built on the main thread, so the worker only captures final values.
        final String url = Consts.PET_HTTP_URL + Consts.UPLOAD_FEED_IMAGE_URL + "?sid=" + userToken;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, File> files = new HashMap<String, File>();
                File file = new File(path);
                files.put(file.getName(), file);
                // A blocking upload, hence the worker thread.
                String reply = UploadUtil.postFile(url, files);
                String photo = null;
                try {
                    // Expects {data:[{photo:...}]}; any other shape, or a null reply, leaves photo
                    // null.
                    JSONArray data = new JSONObject(reply).getJSONArray("data");
                    photo = data.getJSONObject(0).getString("photo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String photoUrl = photo;
                // Returns to the main thread before touching views or calling send.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (photoUrl == null) {
                            T.showShort(MyChatActivity.this, getString(R.string.chat_send_failed));
                        } else {
                            send(Msg.Type.Image, photoUrl, null);
                        }
                    }
                });
            }
        }).start();
    }

    /** A product message: its title as the content, its card as JSON (ptcType/ptcId mark an auction item). */
    private void sendProduct(GoodListData goods, int ptcType, int ptcId) {
        // bindProduct reads back only product and price; the other keys travel with the card.
        JSONObject card = new JSONObject();
        try {
            card.put("productid", goods.getProductid());
            card.put("product", goods.getProduct());
            card.put("price", goods.getPrice());
            card.put("imgsmall", goods.getImgsmall());
            card.put("ptcType", ptcType);
            card.put("ptcId", ptcId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The title doubles as the content, so a row whose card cannot be parsed still shows a
        // name.
        send(Msg.Type.Product, goods.getProduct(), card.toString());
    }

    /** Posts {content,type,touid[,product]} to /im/index; on state 0 the message is stored and shown. */
    private void send(Msg.Type type, String content, String product) {
        final IMBean bean = new IMBean();
        // The ordinal is the code sent to the server and stored; see Msg.Type.
        bean.setType(type.ordinal());
        bean.setContent(content);
        bean.setProduct(product);
        // chatUserId must parse as a decimal uid here.
        bean.setTouid(Integer.parseInt(chatUserId));
        // Marks the message outgoing, so saveMsg files it under touid and stores it as read.
        bean.setSend(true);
        JSONObject body = new JSONObject();
        RequestParams params = new RequestParams();
        try {
            body.put("content", content);
            body.put("type", bean.getType());
            body.put("touid", bean.getTouid());
            // product is sent only for product messages; text and image messages leave it out.
            if (product != null) {
                body.put("product", product);
            }
            // If building the body throws, the trace is printed and the request goes out with no
            // body set.
            params.setBodyEntity(new StringEntity(body.toString(), "UTF-8"));
            params.setContentType("application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // HttpUtils runs the request in the background and calls back on the main thread, so
        // onSent can update views.
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                Consts.PET_HTTP_URL + Consts.IM_SEND_ACTION + "?sid=" + userToken, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // bean is final and captured, so onSent stores exactly what was posted.
                        onSent(responseInfo.result, bean);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        T.showShort(MyChatActivity.this, getString(R.string.chat_send_failed));
                    }
                });
    }

    private void onSent(String reply, IMBean bean) {
        // Default text, replaced only when the reply carries errormsg.
        String error = getString(R.string.chat_send_failed);
        try {
            JSONObject result = new JSONObject(reply);
            // optInt returns -1 for a missing state, so only an explicit 0 counts as success.
            if (result.optInt("state", -1) == 0) {
                // the server's copy gives the message its id and time
                if (result.has("data")) {
                    // Only mid and created are taken from the reply; the rest of the local bean,
                    // including send=true, is kept.
                    IMBean saved = new Gson().fromJson(result.getJSONObject("data").toString(), IMBean.class);
                    bean.setMid(saved.getMid());
                    bean.setCreated(saved.getCreated());
                }
                // The message is stored only now, so a failed send leaves nothing in the store.
                DBMsg.saveMsg(bean);
                if (bean.getType() == Msg.Type.Text.ordinal()) {
                    // Image and product sends leave the typed text in place.
                    textEdit.setText("");
                }
                // Reloads from the store instead of appending, so the new row lands in timestamp
                // order.
                loadMsgs();
                return;
            }
            // Any state other than 0 shows the server's own message when one is given.
            if (result.has("errormsg")) {
                error = result.getString("errormsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a non-zero state or on a reply that does not parse.
        T.showShort(this, error);
    }

    @Override
    public boolean onMsgRefresh(Message msg) {
        // code 0 carries the sender's uid: a message of this conversation is shown here and taken
        if (msg.what == Consts.MSG_IM_GET && chatUserId.equals(msg.obj)) {
            // The reload also marks the new message read, since this screen is showing it.
            loadMsgs();
            return true;
        }
        // false tells the handler this screen did not take the message.
        return false;
    }

    /**
     * Reads msgs directly; loadMsgs notifies it after each rebuild.
     */
    class ChatMsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgs.size();
        }

        @Override
        public Object getItem(int position) {
            return msgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two row types, sent and received, so a recycled row always has the layout for its
            // side.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Must match the layout choice in getView: 1 is the right (sent) layout and 0 the left
            // (received) one.
            return msgs.get(position).isSend() ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Msg msg = msgs.get(position);
            if (convertView == null) {
                // Inflated only when no row is recycled; the type split above makes a recycled
                // row's layout fit.
                convertView = LayoutInflater.from(MyChatActivity.this).inflate(
                        msg.isSend() ? R.layout.chat_item_msg_right : R.layout.chat_item_msg_left, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.sendTimeView)).setText(TimeUtils.getDate(new Date(msg.getTimestamp())));
            // Sent rows show this user's avatar and received rows the peer's; a missing id clears
            // the avatar.
            String avatarOf = msg.isSend() ? selfId : chatUserId;
            ChatService.displayAvatar(avatarOf == null ? null : ChatService.getUserHelper().getDisplayAvatarUrl(avatarOf),
                    (ImageView) convertView.findViewById(R.id.avatar));
            TextView textContent = (TextView) convertView.findViewById(R.id.textContent);
            ImageView image = (ImageView) convertView.findViewById(R.id.msg_image);
            View productView = convertView.findViewById(R.id.product_chat_item);
            // All three are hidden first, because a recycled row keeps whatever its previous
            // message showed.
            textContent.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            productView.setVisibility(View.GONE);
            switch (msg.getType()) {
                case Image:
                case ImageD:
                    image.setVisibility(View.VISIBLE);
                    // For image messages the content holds the uploaded photo url, as uploadImage
                    // sends it.
                    x.image().bind(image, msg.getContent());
                    break;
                case Product:
                case ProductD:
                    productView.setVisibility(View.VISIBLE);
                    bindProduct(convertView, msg);
                    break;
                case Audio:
                    textContent.setVisibility(View.VISIBLE);
                    // Audio gets only a text label; no player is shown.
                    textContent.setText("[" + getString(R.string.audio) + "]");
                    break;
                // Text, TextD and any unknown code that getMsg mapped to Text land here.
                default:
                    textContent.setVisibility(View.VISIBLE);
                    textContent.setText(EmotionUtils.replace(MyChatActivity.this, msg.getContent()));
                    break;
            }
            return convertView;
        }

        private void bindProduct(View row, Msg msg) {
            // The message content is the fallback name when the card is missing or has no product
            // key.
            String name = msg.getContent();
            String price = "";
            if (msg.getProduct() != null) {
                try {
                    JSONObject card = new JSONObject(msg.getProduct());
                    name = card.optString("product", name);
                    // optString gives "" for a missing price, so the label then shows only the
                    // currency sign.
                    price = "￥" + card.optString("price");
                } catch (JSONException e) {
                    // A malformed card keeps the fallback name and an empty price.
                    e.printStackTrace();
                }
            }
            ((TextView) row.findViewById(R.id.product_name)).setText(name);
            ((TextView) row.findViewById(R.id.product_price)).setText(price);
        }
    }
}
