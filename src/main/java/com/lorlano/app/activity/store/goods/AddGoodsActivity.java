/*
 * Lets a store owner create a new product or edit an existing one, then save it to the server as
 * stored or listed for sale. The launch extras choose the mode: a non-zero productId loads the
 * product through "/company/product/load" and fills the form, and disStart picks the button labels
 * and actions. Requests go out through MyUtils.postToServer, and their responses come back through
 * onRefresh, which dispatches on the API name. Images come from the gallery or camera, are
 * cropped, compressed and uploaded on a background thread, and then join mImgs. Category ids,
 * detail text and image lists come back from other screens through onActivityResult.
 */
package com.lorlano.app.activity.store.goods;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.lorlano.PopWindow;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.BannerAdapter;
import com.lorlano.app.data.StoreProductDetailsResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.utils.permission.PermissionsUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加商品
 */

public class AddGoodsActivity extends BaseActivity implements OnUIRefresh {
    private ImageView headerLeft;
    private TextView saveTv;
    private ImageView addHeadIv;
    private ImageView addHeadIv1;
    private TextView fanyeTv;
    private RelativeLayout procutIconRll;
    private ViewPager viewPager;
    private LinearLayout mMainLL;
    private LinearLayout prouctInfoLL;
    private EditText goodsProductNameTv;
    private RelativeLayout groupProductRll;
    private TextView goodsProductTv;
    private TextView goodsProductTypeTv;
    private ImageView goodsProductIv;
    private LinearLayout addLL;
    private EditText mProductPriceTv;
    private EditText mProductYuanjiaTv;
    private EditText mProductNumTv;
    private TextView addModelsTv;
    private EditText goodsProductUnitTv;
    private RelativeLayout goodsViewRll;
    private ImageView goodsMumberIv;
    private RelativeLayout goodsDetailsRll;
    private TextView goodsDetailsStartTv;
    private ImageView goodsProductDetailsIv;
    private TextView productStart1Tv;
    private TextView productStart2Tv;
    /**
     * Storage and camera permissions that must be granted before the gallery and camera options in
     * selectDialog get click handlers.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };
    /**
     * Path of the image file being captured or cropped. It is set before the camera or crop screen
     * opens and read again when the result arrives, so it is kept in the instance state.
     */
    private String bgIvStr;
    /**
     * URL returned by the latest upload. It is also appended to mImgs.
     */
    private String iconUrl;
    /**
     * Image URLs in display order. Index 0 is sent as "imgurl" and later ones as "imgurl1",
     * "imgurl2" and so on. Saving requires at least one entry.
     */
    private List<String> mImgs;
    private BannerAdapter adapter;
    private LinearLayout mItemMsgLl;
    private LinearLayout mItemImageLl;
    private LinearLayout mItemCameraLl;
    private LinearLayout mItemVideoLl;
    private TextView mCancelTv;
    private View mRecordView;
    /**
     * Delete icons of the spec rows, kept in step with addLL so that index i here belongs to child
     * i of addLL. Both addBtnView and delBtn rely on this pairing.
     */
    private LinkedList<ImageView> itemIconShow;
    private ImageView deleteSpecIv;
    /**
     * Selected category ids as strings. Each one is sent as a {"menuid": id} entry in the "menus"
     * array, and saving requires at least one.
     */
    private List<String> newList;
    /**
     * Only chooses the success toast after a save: "saved" when true, "added" when false.
     */
    private boolean isSave = false;
    /**
     * True when the per-spec rows in addLL replace the single price, original-price and stock
     * fields. It decides both the validation and the JSON shape in getSaveProuct.
     */
    private boolean isOpenSpec = false;
    private int discount = 0;//0关闭，1开启
    private int display = 0;//0下架，1上架
    /**
     * Product detail text, required before saving. It is filled by the server load or by the
     * result with request code 1002.
     */
    private String details;
    private int disStart = 2;// 2代表添加商品，1代表上架，0代表下架
    /**
     * Zero means a new product. The value is sent as "id" on save and as "productid" on display
     * changes.
     */
    private int productId = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_add_goods);
    }

    @Override
    protected void initViews() {
        // Registers this activity to receive server responses through onRefresh. onDestroy
        // unregisters it.
        Utils.registerUIHandler(this);
        headerLeft = findViewById(R.id.header_left);
        saveTv = findViewById(R.id.save_tv);
        addHeadIv = findViewById(R.id.add_head_iv);
        addHeadIv1 = findViewById(R.id.add_head_iv_1);
        fanyeTv = findViewById(R.id.fanye_tv);
        procutIconRll = findViewById(R.id.procut_icon_rll);
        goodsViewRll = findViewById(R.id.goods_view_pager_rll);
        viewPager = findViewById(R.id.prouct_viewpager);
        mMainLL = findViewById(R.id.add_main_ll);
        prouctInfoLL = findViewById(R.id.prouct_info_ll);
        goodsProductNameTv = findViewById(R.id.goods_product_name_tv);
        groupProductRll = findViewById(R.id.group_product_rll);
        goodsProductTv = findViewById(R.id.goods_product_tv);
        goodsProductTypeTv = findViewById(R.id.goods_product_type_tv);
        goodsProductIv = findViewById(R.id.goods_product_iv);
        addLL = findViewById(R.id.add_ll);
        mProductPriceTv = findViewById(R.id.product_price_tv);
        mProductYuanjiaTv = findViewById(R.id.product_original_price_tv);
        mProductNumTv = findViewById(R.id.product_num_tv);
        addModelsTv = findViewById(R.id.add_models_tv);
        goodsProductUnitTv = findViewById(R.id.goods_product_unit_tv);
        goodsMumberIv = findViewById(R.id.goods_mumber_iv);
        goodsDetailsRll = findViewById(R.id.goods_details_rll);
        goodsDetailsStartTv = findViewById(R.id.goods_details_start_tv);
        goodsProductDetailsIv = findViewById(R.id.goods_product_details_iv);
        productStart1Tv = findViewById(R.id.product_details_1_tv);
        productStart2Tv = findViewById(R.id.product_details_2_tv);
        // Created here, before any spec row can be added by initListeners or by the load response.
        itemIconShow = new LinkedList<>();

    }

    @Override
    protected void initData() {
        // Defaults to 0 and 2 when the extras are missing, which gives the add-new mode.
        productId = getIntent().getIntExtra("productId", 0);
        disStart = getIntent().getIntExtra("disStart", 2);
        mImgs = new ArrayList<>();
        newList = new ArrayList<>();
        if (productId != 0) {
            // Only starts the request. The form is filled later, when handleReturnObj receives the
            // "/company/product/load" response.
            getProductsInfo();
            ((TextView) findViewById(R.id.textView_title)).setText("修改商品");
            saveTv.setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.textView_title)).setText("添加商品");
            saveTv.setVisibility(View.GONE);
        }

        // Button labels per mode. A stored product (0) offers "list" and "save", a listed product
        // (1) offers "delist" and "save", and add mode offers "put in warehouse" and "list for
        // sale".
        if (disStart == 0) {
            productStart1Tv.setText("上架");
            productStart2Tv.setText("保存");
        } else if (disStart == 1) {
            productStart1Tv.setText("下架");
            productStart2Tv.setText("保存");
        } else {
            productStart1Tv.setText("放入仓库");
            productStart2Tv.setText("上架出售");
        }

        // mImgs was just created empty, so the placeholder branch runs here. The image pager is
        // shown later by refreshHeadIcon once images arrive.
        if (mImgs.size() > 0) {
            refreshHeadIcon(mImgs);
        } else {
            procutIconRll.setVisibility(View.VISIBLE);
            goodsViewRll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        headerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing an existing product asks for confirmation before leaving. The positive
                // button is labelled cancel and only dismisses; the negative button, labelled
                // confirm, closes the screen.
                if (disStart != 2) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(AddGoodsActivity.this);
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.createNew(R.layout.dia_add_product_nor)
                            .show();
                } else {
                    finish();
                }
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving keeps the product's current listing state: stored (0) stays display 0 and
                // listed (1) stays display 1. In add mode display keeps its last value.
                isSave = true;
                if (disStart == 0) {
                    display = 0;
                } else if (disStart == 1) {
                    display = 1;
                }
                getSaveProuct();
            }
        });

        addHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog();
            }
        });

        addHeadIv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows a pick while 4 or fewer images exist, which caps the list at 5 images.
                if (mImgs.size() <= 4) {
                    selectDialog();
                } else {
                    T.showShort(AddGoodsActivity.this, "最多添加5张图片");
                }
            }
        });

        groupProductRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsMenusActivity.gotoActivity(AddGoodsActivity.this, newList);
            }
        });

        addModelsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-models view is recorded as the insertion anchor for addBtnView. The
                // single price block is then hidden because prices now come from the spec rows.
                mRecordView = view;
                prouctInfoLL.setVisibility(View.GONE);
                isOpenSpec = true;
                addBtnView();
            }
        });

        goodsMumberIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the discount flag between 0 and 1 and swaps the icon to match. The value
                // is sent as "discount" on save.
                if (discount == 0) {
                    goodsMumberIv.setImageResource(R.drawable.goods_mumber_open);
                    discount = 1;
                } else {
                    goodsMumberIv.setImageResource(R.drawable.goods_mumber_close);
                    discount = 0;
                }
            }
        });

        goodsDetailsRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDetailsActivity.gotoActivity(AddGoodsActivity.this, details);
            }
        });

        productStart1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In add mode this saves the product unlisted (display 0). Otherwise it only flips
                // the listing state through updataGroupInfo, without sending the form fields.
                if (disStart == 2) {
                    display = 0;
                    getSaveProuct();
                } else {
                    updataGroupInfo(disStart);
                }
            }
        });

        productStart2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In add mode this saves the product listed (display 1). In edit mode it saves the
                // form and keeps the current state, because display is set equal to disStart.
                if (disStart == 2) {
                    display = 1;
                    getSaveProuct();
                } else {
                    isSave = true;
                    display = disStart;
                    getSaveProuct();
                }

            }
        });
    }

    /**
     * 获取商品信息
     */
    private void getProductsInfo() {
        // Builds {"pid": productId} for the load request. The result arrives asynchronously in
        // handleReturnObj.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/product/load");
    }

    /**
     * Inverts the current state. disType 1 (listed) sends display 0, and disType 0 (stored) sends
     * display 1. Any other value sends -1. The response is handled under
     * "/company/product/display".
     */
    private void updataGroupInfo(int disType) {
        int disPlayStart = -1;
        if (disType == 1) {
            disPlayStart = 0;
        } else if (disType == 0) {
            disPlayStart = 1;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("productid", productId);
            jsObj.put("display", disPlayStart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/product/display");
    }

    /**
     * Reads the form, and when getIsEmpty passes, posts the whole product to
     * "/company/product/save". A JSONException is only printed, so the request is still posted
     * with whatever fields were added before it.
     */
    private void getSaveProuct() {
        String title = goodsProductNameTv.getText().toString();
        String unit = goodsProductUnitTv.getText().toString();
        String price = mProductPriceTv.getText().toString();
        String marketprice = mProductYuanjiaTv.getText().toString();
        String stock = mProductNumTv.getText().toString();

        if (!getIsEmpty(title, price, marketprice)) {
            JSONObject jsObj = new JSONObject();
            JSONArray menusTemp = new JSONArray();
            JSONArray arrayTemp = new JSONArray();
            try {
                jsObj.put("id", productId);
                jsObj.put("title", title);
                jsObj.put("detail", details);
                jsObj.put("unit", unit);
                // Example: with three images the body gets "imgurl", "imgurl1" and "imgurl2".
                for (int i = 0; i < mImgs.size(); i++) {
                    if (i == 0) {
                        jsObj.put("imgurl", mImgs.get(i).toString());
                    } else {
                        jsObj.put("imgurl" + i, mImgs.get(i).toString());
                    }
                }

                for (int i = 0; i < newList.size(); i++) {
                    JSONObject menuObjTemp = new JSONObject();
                    menuObjTemp.put("menuid", newList.get(i).toString());
                    menusTemp.put(menuObjTemp);
                }
                jsObj.put("menus", menusTemp);
                // Single mode sends top-level price, marketprice and stock. Spec mode sends a
                // "models" array instead.
                if (!isOpenSpec) {
                    jsObj.put("price", price);
                    jsObj.put("marketprice", marketprice);
                    jsObj.put("stock", stock);
                } else {
                    if (addLL.getChildCount() > 0) {
                        for (int i = 0; i < addLL.getChildCount(); i++) {
                            View childAt = addLL.getChildAt(i);
                            EditText hotelSpecEdt = (EditText) childAt.findViewById(R.id.goods_product_spec_tv);
                            EditText hotelPriceEdt = (EditText) childAt.findViewById(R.id.goods_product_price_tv);
                            EditText hotelYuanjiaEdt = (EditText) childAt.findViewById(R.id.goods_product_yuanjia_tv);
                            EditText hotelNumTv = (EditText) childAt.findViewById(R.id.goods_product_num_tv);

                            // A blank spec title, price or original price in any row shows a toast
                            // and returns without posting anything. Stock is not checked.
                            if (hotelSpecEdt.getText().toString().trim().isEmpty()) {
                                T.showShort(AddGoodsActivity.this, "请输入产品规格");
                                return;
                            } else if (hotelPriceEdt.getText().toString().trim().isEmpty()) {
                                T.showShort(AddGoodsActivity.this, "请输入产品价格");
                                return;
                            } else if (hotelYuanjiaEdt.getText().toString().trim().isEmpty()) {
                                T.showShort(AddGoodsActivity.this, "请输入产品原价");
                                return;
                            }
                            JSONObject phoObjTemp = new JSONObject();
                            phoObjTemp.put("title", hotelSpecEdt.getText().toString());
                            phoObjTemp.put("price", hotelPriceEdt.getText().toString());
                            phoObjTemp.put("marketprice", hotelYuanjiaEdt.getText().toString());
                            phoObjTemp.put("stock", hotelNumTv.getText().toString());
                            arrayTemp.put(phoObjTemp);
                        }

                        // Only added when at least one spec row exists. With none, the body
                        // carries neither models nor top-level prices.
                        jsObj.put("models", arrayTemp);
                    }
                }
                jsObj.put("discount", discount);
                jsObj.put("display", display);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyUtils.postToServer(this, jsObj, null, "/company/product/save");
        }
    }

    /**
     * Fills the form from a loaded product. The small image goes first, followed by the other
     * image URLs. Categories become newList entries, and each model becomes a new spec row.
     */
    private void getDataProducts(StoreProductDetailsResult.DataBean productResult) {
        mImgs.add(productResult.getImgsmall());
        mImgs.addAll(productResult.getImgurls());

        refreshHeadIcon(mImgs);

        goodsProductNameTv.setText(productResult.getProduct());
        mProductPriceTv.setText(productResult.getPrice() + "");
        mProductYuanjiaTv.setText(productResult.getMarketprice() + "");
        mProductNumTv.setText(productResult.getStocke() + "");
        // Marks the category field as filled and keeps the loaded ids so that a later save resends
        // them.
        if (productResult.getMenus() != null) {
            goodsProductTypeTv.setText("已添加");
            goodsProductTypeTv.setGravity(Gravity.RIGHT);
            goodsProductTypeTv.setTextColor(getResources().getColor(R.color.pet_gr));
            for (int i = 0; i < productResult.getMenus().size(); i++) {
                newList.add(productResult.getMenus().get(i).getId() + "");
            }
        }
        if (productResult.getModels() != null) {
            prouctInfoLL.setVisibility(View.GONE);
            isOpenSpec = true;
            // Each row comes from addBtnView appended at the end of addLL. child i is then the row
            // just added only when addLL held no rows before this loop began.
            for (int i = 0; i < productResult.getModels().size(); i++) {
                addBtnView();
                View childAt = addLL.getChildAt(i);
                EditText hotelSpecEdt = (EditText) childAt.findViewById(R.id.goods_product_spec_tv);
                EditText hotelPriceEdt = (EditText) childAt.findViewById(R.id.goods_product_price_tv);
                EditText hotelYuanjiaEdt = (EditText) childAt.findViewById(R.id.goods_product_yuanjia_tv);
                EditText hotelNumTv = (EditText) childAt.findViewById(R.id.goods_product_num_tv);
                hotelSpecEdt.setText(productResult.getModels().get(i).getTitle());
                hotelPriceEdt.setText(productResult.getModels().get(i).getPrice() + "");
                hotelYuanjiaEdt.setText(productResult.getModels().get(i).getMarketprice() + "");
                hotelNumTv.setText(productResult.getModels().get(i).getStock() + "");
            }
        }

        goodsProductUnitTv.setText(productResult.getUnit());

        // Restores the discount flag and its icon so the toggle continues from the server value.
        discount = productResult.getDiscount();
        if (discount == 0) {
            goodsMumberIv.setImageResource(R.drawable.goods_mumber_close);
        } else {
            goodsMumberIv.setImageResource(R.drawable.goods_mumber_open);
        }
        details = productResult.getDetail();
        // Shows the details-added marker only for non-empty detail text.
        if (details != null && !details.equals("")) {
            goodsDetailsStartTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns true and shows a toast for the first missing item. The order is images, title,
     * categories, then price and original price (only when spec rows are off), then details.
     * Returns false when everything is present.
     */
    private boolean getIsEmpty(String title, String price, String marketprice) {
        if (mImgs.size() < 1) {
            T.showShort(AddGoodsActivity.this, "请添加商品图片");
            return true;
        } else if (title.isEmpty()) {
            T.showShort(AddGoodsActivity.this, "请输入产品名称");
            return true;
        } else if (newList == null || newList.size() < 1) {
            T.showShort(AddGoodsActivity.this, "请选择类目");
            return true;
        } else {
            if (!isOpenSpec) {
                if (price.isEmpty()) {
                    T.showShort(AddGoodsActivity.this, "请输入产品价格");
                    return true;
                } else if (marketprice.isEmpty()) {
                    T.showShort(AddGoodsActivity.this, "请输入产品原价");
                    return true;
                }
            }
            if (details == null || details.isEmpty()) {
                T.showShort(AddGoodsActivity.this, "请添加产品详情");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Message objects with what 0 are handled. Their obj is expected to be a Bundle
        // holding "apiName" and "apiContent".
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                final Bundle bundleTemp = (Bundle) msg.obj;
                handleReturnObj(bundleTemp);
            }
        }
    }

    /**
     * Dispatches a server response by API name. A save or display-change response shows a toast
     * and closes the screen. A load response is parsed with Gson and, when it has data, fills the
     * form.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/company/product/save")) {
            if (isSave) {
                T.showShort(AddGoodsActivity.this, "保存成功");
            } else {
                T.showShort(AddGoodsActivity.this, "添加成功");
            }
            finish();
        } else if (apiName.equals("/company/product/load")) {
            Gson gson = new Gson();
            StoreProductDetailsResult detailsResult = gson.fromJson(apiResult, StoreProductDetailsResult.class);
            if (detailsResult.getData() != null) {
                getDataProducts(detailsResult.getData());
            }
        } else if (apiName.equals("/company/product/display")) {
            // The toast follows the mode the screen was opened with: stored (0) reports listed and
            // listed (1) reports delisted.
            if (disStart == 0) {
                T.showShort(getApplicationContext(), "上架成功");
            } else if (disStart == 1) {
                T.showShort(getApplicationContext(), "下架成功");
            } else {
                T.showShort(AddGoodsActivity.this, "删除成功");
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A picked gallery image is cropped into a new file under the external "lorlano"
            // folder. The crop result then arrives with REQUEST_CODE_CROP_IMAGE.
            if (requestCode == Consts.REQUEST_CODE_PICK_IMAGE) {
                if (data != null) {
                    Uri uri = data.getData();
                    File fileTemp = new File(Environment
                            .getExternalStorageDirectory().getAbsolutePath() + "/lorlano/");
                    if (!fileTemp.exists()) {
                        try {
                            fileTemp.mkdirs();
                        } catch (Exception e) {
                        }
                    }
                    bgIvStr = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() + ".jpg";
                    ImageUtils.getCropGoodsImageForBg(this, uri, bgIvStr);
                }
            } else if (requestCode == Consts.REQUEST_CODE_CROP_IMAGE) {
                // The upload runs on a worker thread (started from another short-lived thread)
                // because it does file compression and network I/O. The UI refresh is posted back
                // through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    String urlfile = Environment
                                            .getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getNewTime() + ".jpg";
                                    // The cropped file at bgIvStr is compressed into a separate
                                    // time-named file, and that file is uploaded as multipart
                                    // field "file" with the session token in the URL.
                                    PhotoUtil.compressImage(bgIvStr, urlfile);
                                    File fileTemp = new File(urlfile);
                                    Map<String, File> map = new HashMap<String, File>();
                                    map.put("file", fileTemp);
                                    String token = DataManager
                                            .getInstance().getToken();
                                    String url = "https://upload.example/server/upload/file?sid=" + token;
                                    String uploadAvatarResult = UploadUtil.postProuctFile(url, map);
                                    if (uploadAvatarResult != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(uploadAvatarResult);
                                            // A response without "data" or with unparsable JSON
                                            // adds no image and gives no feedback.
                                            if (jsonObject.has("data")) {
                                                iconUrl = jsonObject.getString("data");
                                                mImgs.add(iconUrl);
                                                handler.sendMessage(handler.obtainMessage(22, mImgs));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            thread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else if (requestCode == Consts.REQUEST_CODE_CAPTURE_CAMEIA) {
                // The camera wrote to bgIvStr, and that same path is passed both as the crop
                // source and as the crop target.
                ImageUtils.getCropGoodsImageForBg(this,
                        ImageUtils.getUriForFile(this, new File(bgIvStr)),
                        bgIvStr);
            } else if (requestCode == 999) {
                // The whole image list is replaced by the returned "urls" list, which can reorder
                // or remove images, and the pager is rebuilt.
                if (data.hasExtra("urls")) {
                    mImgs = (List<String>) data.getSerializableExtra("urls");
                    refreshHeadIcon(mImgs);
                }
            } else if (requestCode == 1001) {
                if (data.hasExtra("items")) {
                    List<String> checkItemList = (List<String>) data.getSerializableExtra("items");
                    // Passing the ids through a TreeSet drops duplicates and sorts them as
                    // strings. For example, ["12","3","12"] becomes ["12","3"].
                    newList = new ArrayList<>(new TreeSet<String>(checkItemList));
                    goodsProductTypeTv.setGravity(Gravity.RIGHT);
                    goodsProductTypeTv.setText("已添加");
                    goodsProductTypeTv.setTextColor(getResources().getColor(R.color.pet_gr));
                }
            } else if (requestCode == 1002) {
                if (data.hasExtra("details")) {
                    details = data.getStringExtra("details");
                    // Any non-null detail string, even an empty one, shows the marker, but
                    // getIsEmpty still rejects empty details on save.
                    if (details != null) {
                        goodsDetailsStartTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there. It ignores msg.what and treats obj as the image list to display.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<String> model = (List<String>) msg.obj;
            refreshHeadIcon(model);
        }
    };

    /**
     * Rebuilds the image pager from scratch on each call. It hides the placeholder, makes the
     * pager a square as wide as the screen, and installs a new adapter and listeners.
     */
    private void refreshHeadIcon(List<String> model) {
        procutIconRll.setVisibility(View.GONE);
        goodsViewRll.setVisibility(View.VISIBLE);
        adapter = new BannerAdapter(this);
        int screenWith = ScreenUtils.getScreenWidth(this);
        // Height is set equal to width, so a 1080-pixel-wide screen gives a 1080×1080 pager.
        int screenHeight = screenWith;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = screenHeight;
        params.width = screenWith;
        viewPager.setLayoutParams(params);
        adapter.update(model);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mImgs.size(); i++) {
                    // The page number is wrapped by the image count. With 3 images, position 4
                    // shows "2/3".
                    fanyeTv.setText(position % mImgs.size() + 1 + "/" + mImgs.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        fanyeTv.setText("1/" + model.size());
        adapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the picture screen with the current list and the tapped index.
                ProductPictureActivity.gotoActivity(AddGoodsActivity.this, mImgs, position);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // bgIvStr must survive recreation while the camera or crop screen is in front, or the
        // result handler would lose the file path.
        outState.putString("bgIvStr", bgIvStr);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bgIvStr = savedInstanceState.getString("bgIvStr");
    }

    /**
     * Inflates one spec row with spec, price, original-price and stock fields, and records its
     * delete icon in itemIconShow at the same index the row gets in addLL.
     */
    private void addBtnView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_add_goods_models, null, false);
        deleteSpecIv = view.findViewById(R.id.delete_spec_iv);
        deleteSpecIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delBtn(view);
            }
        });

        // Looks for mRecordView among the delete icons. mRecordView is only ever set to the
        // add-models view, which is never stored here, so the search finds no match and the row is
        // appended at the end.
        int iIndex = -1;
        for (int i = 0; i < itemIconShow.size(); i++) {
            if (itemIconShow.get(i) == mRecordView) {
                iIndex = i;
                break;
            }
        }
        if (iIndex >= 0) {
            int iNewPos = iIndex + 1;
            itemIconShow.add(iNewPos, deleteSpecIv);
            addLL.addView(view, iNewPos);
        } else {
            itemIconShow.add(deleteSpecIv);
            addLL.addView(view);
        }
    }

    /**
     * Removes the row whose delete icon was tapped, using the icon's index in itemIconShow as the
     * child index in addLL.
     */
    private void delBtn(View view) {
        if (view != null) {
            int iIndex = -1;
            for (int i = 0; i < itemIconShow.size(); i++) {
                if (itemIconShow.get(i) == view) {
                    iIndex = i;
                    break;
                }
            }
            if (iIndex >= 0) {
                itemIconShow.remove(iIndex);
                addLL.removeViewAt(iIndex);
            }
            // Only removing the first row brings back the single price block and recomputes
            // isOpenSpec. For example, with rows A and B, deleting A shows the block, and
            // isOpenSpec stays true because B remains.
            if (iIndex == 0) {
                prouctInfoLL.setVisibility(View.VISIBLE);
                isOpenSpec = addLL.getChildCount() > 0;
            }
        }
    }

    /**
     * Shows the bottom pop-up with gallery and camera options and hides the message and video
     * options. The gallery and camera options only act once permissions pass; when they are
     * refused, a toast asks the user to grant them in app settings.
     */
    private void selectDialog() {
        View customView = View.inflate(this, R.layout.item_goods_details_select, null);
        mItemMsgLl = customView.findViewById(R.id.item_msg_ll);
        mItemImageLl = customView.findViewById(R.id.item_image_ll);
        mItemCameraLl = customView.findViewById(R.id.item_camera_ll);
        mItemVideoLl = customView.findViewById(R.id.item_video_ll_1);
        mCancelTv = customView.findViewById(R.id.cancel_tv);

        mItemMsgLl.setVisibility(View.GONE);
        mItemVideoLl.setVisibility(View.INVISIBLE);
        final PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp).setView(customView)
                .show();
        mItemMsgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        PermissionsUtils.getInstance().chekPermissions(this, permissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {

                mItemImageLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageUtils.pickImage(AddGoodsActivity.this);
                        popWindow.dismiss();
                    }
                });
                mItemCameraLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The capture path is fixed before the camera opens, because the camera
                        // result carries no path and the crop step reads bgIvStr.
                        bgIvStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/" + GetTimeFormat.getRandTimeString() +".jpg";
                        ImageUtils.getImageFromCameraForBg(AddGoodsActivity.this, bgIvStr);
                        popWindow.dismiss();
                    }
                });
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(AddGoodsActivity.this, "权限授权不通过，请去应用管理中授权!", Toast.LENGTH_SHORT).show();
            }
        });

        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Launches this screen. productId 0 with disStart 2 opens add mode; a real id with disStart 0
     * or 1 edits a stored or listed product.
     */
    public static void gotoActivity(Activity con, int productId, int disStart) {
        Intent intent = new Intent(con, AddGoodsActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("disStart", disStart);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
