/*
 * Shows the detail page of one shop, identified by the "ids" and "roottypeflag" extras. It
 * requests the shop's details and then fills a picture banner, the header and info texts, a
 * product list, a comment list and a list of nearby shops; the root layout is revealed only once a
 * details response with code 10000 arrives. Every network call goes through httpNet, which tags
 * each request with an int code and routes the reply to the matching handler, so the request codes
 * must stay distinct. Collect state, chat contact and friend status are separate requests, sent
 * only when the stored login flag is true; otherwise the login screen opens. A broadcast receiver,
 * registered in initActDatas and removed in onDestroy, reloads the details when an order is
 * committed.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.SharedUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ActionSheetDialog;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.common.view.CirclePageIndicator;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKTVVpAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKtvCommentLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKtvCommodityLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKtvNearbyShopLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ContactShop;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTV;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MenuShopsKTVAct extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to httpNet as its type. Both callbacks switch on them, so each code
     * selects one success handler and one error toast, and two requests sharing a code would be
     * routed to the same handler.
     */
    private final int HTTP_KTV_DETAILS = 1001;
    private static final int MENU_SHOPS_CLOTHES_ISCOLLECT_CODE = 1002;
    private static final int REQUEST_SHOPS_COLLECT_CODE = 1003;
    private final int GET_SHOP_INFO = 1004;
    private final int JUDGE_IS_FRIEND = 1005;
    private final int ADD_SHOP_FRIEND = 1006;

    /**
     * Root of the page content. It is hidden in initActViews and shown only by setKtvDetailsList
     * after a details reply with code 10000, so a failed first load leaves the content hidden.
     */
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.img_shared_shop)
    private ImageView img_shared_shop;
    @ViewInject(R.id.img_shop_header)
    private CircleImageView img_shop_header;
    @ViewInject(R.id.tv_title_shop_phone)
    private TextView tv_title_shop_phone;
    @ViewInject(R.id.tv_title_shop_name)
    private TextView tv_title_shop_name;
    @ViewInject(R.id.tv_title_shop_address)
    private TextView tv_title_shop_address;
    @ViewInject(R.id.img_call_phone)
    private ImageView img_call_phone;
    @ViewInject(R.id.vp_banner)
    private ViewPager vp_banner;
    @ViewInject(R.id.vp_banner_indicator)
    private CirclePageIndicator vp_banner_indicator;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.rb_evaluate)
    private RatingBar rb_evaluate;
    @ViewInject(R.id.tv_evaluate)
    private TextView tv_evaluate;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;
    @ViewInject(R.id.img_navigation)
    private ImageView img_navigation;
    @ViewInject(R.id.tv_commodity_count)
    private TextView tv_commodity_count;
    @ViewInject(R.id.lv_commodity)
    private ScrollListView lv_commodity;
    @ViewInject(R.id.tv_comment_count)
    private TextView tv_comment_count;
    @ViewInject(R.id.lv_comment)
    private ScrollListView lv_comment;
    @ViewInject(R.id.lv_nearby_shop)
    private ScrollListView lv_nearby_shop;
    @ViewInject(R.id.img_collect_shop)
    private ImageView img_collect_shop;
    @ViewInject(R.id.relative_comment)
    private RelativeLayout relative_comment;

    /**
     * Parsed details response. It is null until the first details reply is parsed, and
     * callShopPhone reads it without a null check.
     */
    private MenuShopsKTV mMenuShopsKTV;
    private String ids;
    private String roottypeflag;
    /**
     * Shop name used by sharing, navigation and the friend-share popup. It starts empty and only
     * setDetailsData sets it, so tapping share before the details load sends an empty title.
     */
    private String names = "";
    private String shopaddress;
    private String lat; // 商家纬度
    private String lng; // 商家经度
    /**
     * Local mirror of the server's collect state. setUserIsCollectShop sets it, and
     * resultCollectShop flips it after each successful toggle; its value picks the toast and icon
     * that follow the next toggle.
     */
    private boolean isCollectShop = false;
    /**
     * Account id of the shop owner, sent as shopuserinfoids in the friend check and add-friend
     * requests.
     */
    private String userinfoids;
    private String username;
    /**
     * Integer shop score from the details reply, shown in the rating bar and passed on to the full
     * comment list screen.
     */
    private int score;

    @Override
    protected View initSetContentView() {
        // Opens the progress HUD before the layout exists. Whichever httpNet callback arrives
        // first dismisses it.
        showPG(0, "");
        // The page draws its own header, so the shared base title bar is hidden.
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_menu_shops_ktv);
    }

    @Override
    protected void initActViews() {
        // Stays invisible until the details arrive, so the empty views and placeholder texts are
        // never shown.
        linear_root.setVisibility(View.INVISIBLE);
        // 打电话给商家
        img_call_phone.setOnClickListener(this);
        // 查看更多商品
        relative_comment.setOnClickListener(this);
        // 查看更多评论
        tv_comment_count.setOnClickListener(this);
        // 导航到商家位置
        img_navigation.setOnClickListener(this);
        // 收藏店铺
        img_collect_shop.setOnClickListener(this);
        // 退出 当前页
        img_back.setOnClickListener(this);
        // 进行商家聊天
        img_shop_header.setOnClickListener(this);
        // 分享店铺
        img_shared_shop.setOnClickListener(this);

        // The three ScrollListViews are made non-focusable so they do not take focus when their
        // adapters are set.
        lv_commodity.setFocusable(false);
        lv_comment.setFocusable(false);
        lv_nearby_shop.setFocusable(false);
    }

    /**
     * The extras must be read first, because the details and collect requests both put ids and
     * roottypeflag into their parameters. The two requests are independent of each other.
     */
    @Override
    protected void initActDatas() {
        // 获取传递过来的数据
        getIntentExtras();
        // 请求网络数据
        getKtvDetailsList();
        // 获取用户是否收藏此商家
        getUserIsCollectShop();
        // 动态注册广播
        registerCommitOrderSuccessBro();
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; any id not listed is ignored.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_shared_shop:
                SharedUtils.showShared(this, names, "买就送\n买多少送多少...",
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.telvaro.zhongshan_ecommerce");
                break;
            case R.id.img_collect_shop:
                collectShop();
                break;
            case R.id.img_shop_header:
                meAndShopChat();
                break;
            case R.id.img_call_phone:
                callShopPhone();
                break;
            case R.id.img_navigation:
                tencentNavigation();
                break;
            // The area registered as relative_comment opens the full product list and passes ids
            // and roottypeflag.
            case R.id.relative_comment:
                Intent intent = new Intent(MenuShopsKTVAct.this, MenuShopsKTVMoreProductAct.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("ids", ids);
                bundle2.putString("roottypeflag", roottypeflag);
                intent.putExtras(bundle2);
                UiUtils.startActivity(intent);
                break;
            // The comment count text opens the full comment list with the shop id and its integer
            // score.
            case R.id.tv_comment_count:
                Intent intent1 = new Intent(MenuShopsKTVAct.this, MenuShopsKTVMoreCommentAct.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("ids", ids);
                bundle1.putInt("score", score); // 商家的评分
                intent1.putExtras(bundle1);
                UiUtils.startActivity(intent1);
                break;
        }
    }

    /**
     * 联网请求数据的方法
     *
     * @param type 请求数据的类型码
     * @param url  请求数据的地址
     * @param map  请求参数
     */
    private void httpNet(final int type, String url, Map map) {
        // The final type parameter is captured by the callback, so each reply is routed by the
        // code it was sent with, not by any later state of the activity.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_KTV_DETAILS: // 获取商家详情界面的数据
                        setKtvDetailsList(result);
                        break;
                    case MENU_SHOPS_CLOTHES_ISCOLLECT_CODE: // 获取用户是否收藏此店铺
                        setUserIsCollectShop(result);
                        break;
                    case REQUEST_SHOPS_COLLECT_CODE: // 收藏或取消收藏
                        resultCollectShop(result);
                        break;
                    case GET_SHOP_INFO: // 获取商家的信息
                        setShopChatInfo(result);
                        break;
                    case JUDGE_IS_FRIEND: // 判断是否是好友的方法
                        showShopPw(result);
                        break;
                    case ADD_SHOP_FRIEND: // 添加为好友
                        setShopTofriend(result);
                        break;
                }
                // The dismiss runs after the handler on both the success and the error path. So
                // the HUD from initSetContentView is closed by whichever reply comes first, even
                // when that is the collect check rather than the details.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error only shows a toast chosen by the request code; no state changes and no
                // retry is made.
                switch (type) {
                    case HTTP_KTV_DETAILS:
                        UiUtils.showToast(0, "嘿,man 没找到哎");
                        break;
                    case MENU_SHOPS_CLOTHES_ISCOLLECT_CODE:
                        UiUtils.showToast(0, "嘿,不知道你有没有收藏啊");
                        break;
                    case REQUEST_SHOPS_COLLECT_CODE:
                        UiUtils.showToast(0, "嘿,点击收藏失败了");
                        break;
                    case GET_SHOP_INFO:
                        UiUtils.showToast(0, "获取商家信息失败");
                        break;
                    case JUDGE_IS_FRIEND:
                        UiUtils.showToast(0, "判断是否是好友失败");
                        break;
                    case ADD_SHOP_FRIEND:
                        UiUtils.showToast(0, "添加好友失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            // Cancellation and completion need no handling, because onSuccess and onError already
            // dismiss the HUD.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取传递过来的数据
     */
    private void getIntentExtras() {
        // getExtras returns null when the intent carries no extras, so every caller must supply a
        // bundle with ids, roottypeflag and names.
        Bundle bundle = getIntent().getExtras();
        ids = bundle.getString("ids");
        roottypeflag = bundle.getString("roottypeflag");
        // This local names shadows the field. The title shows the passed name, while the field
        // keeps its empty start value until setDetailsData runs.
        String names = bundle.getString("names");
        tv_title.setText(names);
    }

    /**
     * 广播监听提交订单成功的情况
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast that matches the filter reloads the full details, which rebuilds the
            // banner and all three lists from the new reply.
            getKtvDetailsList();
        }
    };

    /**
     * 注册广播
     */
    private void registerCommitOrderSuccessBro() {
        IntentFilter filter = new IntentFilter();
        // Listens only for the action constant published by the KTV order commit screen.
        filter.addAction(MenuShopsKTVCommitOrderAct.BRO_COMMIT_KTV_ORDER_SUCCESS);
        // Registration happens once in initActDatas and is undone in onDestroy. The two must stay
        // paired, since unregistering a receiver that was never registered throws.
        registerReceiver(receiver, filter);
    }

    /**
     * 返回本页时重新获取收藏状态(例如登录之后)
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the collect state is refreshed on return; the details are refreshed by the
        // broadcast, not by coming back to the page.
        getUserIsCollectShop();
    }

    /**
     * 取消广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 给商家打电话
     */
    private void callShopPhone() {
        // The phone number comes from the parsed reply, so this needs a details reply to have been
        // parsed first; before that mMenuShopsKTV is null.
        MenuShopsKTV.DataBean.ShopBean shop = mMenuShopsKTV.getData().getShop();
        final String phone = shop.getPhone();
        // The sheet holds a single item, the number itself. Tapping it hands the number to
        // UiUtils.callPhone, and tapping outside cancels the sheet.
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(phone, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                UiUtils.callPhone(phone);
                            }
                        }).show();
    }

    /**
     * 获取KTV商家的详情数据
     */
    private void getKtvDetailsList() {
        // The shop id is sent twice, as ids and as shopids, along with the location held in
        // BaseApplication.LAT and LNG.
        Map map = new HashMap();
        map.put("ids", ids);
        map.put("shopids", ids);
        map.put("rootTypeFlag", roottypeflag);
        map.put("lat", BaseApplication.LAT);
        map.put("lng", BaseApplication.LNG);
        // The URL constant HttpUrl.GET_SHOP_INFO is unrelated to the request code GET_SHOP_INFO,
        // which belongs to the chat contact call; this reply is routed by HTTP_KTV_DETAILS.
        httpNet(HTTP_KTV_DETAILS, HttpUrl.GET_SHOP_INFO, map);
    }

    /**
     * 设置KTV商家的详情数据
     *
     * @param result 网络请求获取的数据
     */
    private void setKtvDetailsList(String result) {
        // The model is stored before the code check, so a reply with any code replaces the
        // previous one.
        mMenuShopsKTV = gson.fromJson(result, MenuShopsKTV.class);
        String resultcode = mMenuShopsKTV.getResultcode();
        // Only code 10000 fills the page. Any other code leaves the views unchanged, and on the
        // first load the root stays hidden.
        if ("10000".equals(resultcode)) {
            MenuShopsKTV.DataBean data = mMenuShopsKTV.getData();

            List<MenuShopsKTV.DataBean.ShopPicBean> pic = data.getShopPic();
            // Each section is filled from its own part of data without null checks, so the reply
            // must carry shopPic, shop, product, comment and aroundShop.
            setBannerList(pic);

            MenuShopsKTV.DataBean.ShopBean shop = data.getShop();
            setDetailsData(shop);

            List<MenuShopsKTV.DataBean.ProductBean> product = data.getProduct();
            setCommodityToLv(product);

            List<MenuShopsKTV.DataBean.CommentBean> comment = data.getComment();
            setCommentToLv(comment);

            setNearbyShopToLv(data.getAroundShop());

            linear_root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户是否收藏此店铺
     */
    private void getUserIsCollectShop() {
        // The login flag is read from SPUtils with false as the default. When it is false no
        // request is sent, and the collect icon keeps its layout state.
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state) {
            Map map = new HashMap();
            map.put("productids", ids);
            // The shop id goes out as productids and roottypeflag as flag, sent to
            // HttpUrl.DRESS_ISCOLLECT.
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("flag", roottypeflag);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(MENU_SHOPS_CLOTHES_ISCOLLECT_CODE, HttpUrl.DRESS_ISCOLLECT, map);
        }
    }

    /**
     * 根据获取用户是否收藏此店铺返回的数据进行处理
     *
     * @param result 服务器返回的json串
     */
    private void setUserIsCollectShop(String result) {
        // UiUtils.checkToken yields the reply's result code, and the collect flag is read only
        // when that code is 10000.
        String resultcode = UiUtils.checkToken(result, MenuShopsKTVAct.this);
        if (resultcode.equals("10000")) {
            try {
                JSONObject object = new JSONObject(result);
                // optString returns an empty string for a missing key, so only the exact string
                // true marks the shop as collected. Any other value, including a missing key,
                // shows it as not collected.
                String isCollect = object.optString("isCollect");
                if ("true".equals(isCollect)) {
                    isCollectShop = true;
                    img_collect_shop.setImageResource(R.mipmap.collect_yes);
                } else {
                    isCollectShop = false;
                    img_collect_shop.setImageResource(R.mipmap.collect_no);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 给ViewPager设置图片,并显示指示点到ViewPager
     *
     * @param pic 图片链接
     */
    private void setBannerList(final List<MenuShopsKTV.DataBean.ShopPicBean> pic) {
        // One ImageView is made per picture, each loading its URL with loading_default as both
        // placeholder and error image. An empty list gives an adapter with no pages.
        List<ImageView> mImags = new ArrayList<>();

        for (int x = 0; x < pic.size(); x++) {
            ImageView img = new ImageView(this);
            String url = pic.get(x).getUrl();
            JYHttpRequest.loadImage(img, url, R.drawable.loading_default, R.drawable.loading_default);
            mImags.add(img);
        }

        // The adapter receives the image views, the bean list and the pager itself.
        MenuShopsKTVVpAdapter mVpAdapter = new MenuShopsKTVVpAdapter(this, mImags, pic, vp_banner);
        vp_banner.setAdapter(mVpAdapter);

        //显示指示点到viewPager
        vp_banner_indicator.setViewPager(vp_banner);
    }

    /**
     * 设置详情数据
     *
     * @param shop bean实体类
     */
    private void setDetailsData(MenuShopsKTV.DataBean.ShopBean shop) {

        // Copies the shop fields into the activity fields that sharing, navigation, chat and the
        // friend popup read later.
        names = shop.getNames();
        userinfoids = shop.getUserinfoids();
        shopaddress = shop.getShopaddress();
        score = shop.getScore();
        lat = shop.getLat();
        lng = shop.getLng();
        int zone = shop.getZone();
        username = shop.getUsername();

        // This local holds the same value as the field; the header text uses the local and the
        // detail address uses the field.
        String shopaddress = shop.getShopaddress();

        String logo = shop.getLogo();

        // 给标题头部的商家信息赋值
        tv_title_shop_name.setText("店铺:" + names);
        tv_title_shop_phone.setText("账户:" + username);
        tv_title_shop_address.setText("地址:" + shopaddress);

        // 给详情界面的数据赋值
        tv_shop_name.setText(names);
        rb_evaluate.setRating(score);
        // The integer score is shown as a double, so a score of 4 reads 4.0.
        tv_evaluate.setText((double) score + "");
        tv_shop_address.setText(this.shopaddress);

        // zone is shown in metres up to 1000 and in kilometres above that. For example, 850 gives
        // 850m, 1000 gives 1000m, and 2345 becomes 2.345, which formats to 2.3km.
        if (zone <= 1000) {
            tv_distance.setText("距离我" + zone + "m");
        } else {
            // The #.0 pattern keeps one decimal digit. Because zone is above 1000 here, the
            // quotient always has an integer part of at least 1, so 1001 prints as 1.0.
            DecimalFormat df = new DecimalFormat("#.0");
            double a = (double) zone / 1000;
            String out = df.format(a);
            tv_distance.setText("距离我" + out + "km");
        }

        // The shop logo fills the round header, with head_portrait as both placeholder and error
        // image.
        JYHttpRequest.loadImage(img_shop_header, logo, R.mipmap.head_portrait, R.mipmap.head_portrait);

    }

    /**
     * 设置商家的商品数据
     *
     * @param product 商品实体类
     */
    private void setCommodityToLv(final List<MenuShopsKTV.DataBean.ProductBean> product) {
        // The heading shows the product count, so an empty list reads as zero.
        tv_commodity_count.setText("店铺热卖 ( " + product.size() + " )");
        MenuShopsKtvCommodityLvAdapter commodityAdapter = new MenuShopsKtvCommodityLvAdapter(this, product, false);
        lv_commodity.setAdapter(commodityAdapter);
        lv_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击商品的条目,进入到商品详情
                Intent intent = new Intent(MenuShopsKTVAct.this, MenuShopsKTVProductDetailsAct.class);
                Bundle bundle = new Bundle();
                // The product detail screen receives the whole parsed model plus the tapped
                // position, rather than a single product.
                bundle.putSerializable("mMenuShopsKTV", mMenuShopsKTV);
                bundle.putInt("position", position);
                bundle.putString("lat", lat);
                bundle.putString("lng", lng);
                bundle.putString("roottypeflag", roottypeflag);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
    }

    /**
     * 设置评论数据
     *
     * @param comment 评论实体类
     */
    private void setCommentToLv(List<MenuShopsKTV.DataBean.CommentBean> comment) {
        MenuShopsKtvCommentLvAdapter adapter = new MenuShopsKtvCommentLvAdapter(this, comment, false);
        lv_comment.setAdapter(adapter);

        // An empty list shows the no-comments text instead of a count of zero.
        if (comment.size() != 0) {
            tv_comment_count.setText("查看全部" + comment.size() + "条评论");
        } else {
            tv_comment_count.setText("暂无评论");
        }
    }

    /**
     * 设置附近的商家数据
     *
     * @param aroundShop 附近商家实体类
     */
    private void setNearbyShopToLv(final List<MenuShopsKTV.DataBean.AroundShopBean> aroundShop) {
        MenuShopsKtvNearbyShopLvAdapter nearbyShopAdapter = new MenuShopsKtvNearbyShopLvAdapter(this, aroundShop);
        lv_nearby_shop.setAdapter(nearbyShopAdapter);
        lv_nearby_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes aroundShop directly, the same list the adapter was built from.
                MenuShopsKTV.DataBean.AroundShopBean aroundShopBean = aroundShop.get(position);
                String ids = aroundShopBean.getIds();
                String roottypeflag = aroundShopBean.getRoottypeflag();
                String names = aroundShopBean.getNames();

                // Opens a fresh copy of this activity for the nearby shop, with the three extras
                // that getIntentExtras expects.
                Intent intent = new Intent(MenuShopsKTVAct.this, MenuShopsKTVAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", ids);
                bundle.putString("roottypeflag", roottypeflag);
                bundle.putString("names", names);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                // Finishing this page means hopping between nearby shops replaces the screen
                // instead of stacking one detail page per hop.
                finish();
            }
        });
    }

    /**
     * 第三方导航
     */
    private void tencentNavigation() {
        // Passes the name, address and coordinates set by setDetailsData; before the details load,
        // these are empty or null.
        Intent intent = new Intent(this, KTVTencentNavigationAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("shopName", names);
        bundle.putString("shopAddress", shopaddress);
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    /**
     * 收藏店铺
     */
    private void collectShop() {
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state) {
            Map collect = new HashMap();
            // The collect parameters are nested as one map under the key collect, next to
            // authInfo. type is the fixed string 2, tablename carries roottypeflag, and targeids
            // carries the shop id.
            collect.put("type", "2");
            collect.put("tablename", roottypeflag);
            collect.put("targeids", ids);
            collect.put("userinfoids", (String) SPUtils.get("userinfoids", ""));

            Map map = new HashMap();
            map.put("collect", collect);
            map.put("authInfo", GetTokenUtils.toToken());
            // The same request is sent whether or not the shop is already collected; the reply
            // handler decides which way the local state flips.
            httpNet(REQUEST_SHOPS_COLLECT_CODE, HttpUrl.APP_USER_COLLECT, map);
        } else {
            UiUtils.showToast(0, "请先登录");
            UiUtils.startActivity(new Intent(this, LoginAct.class));
        }
    }

    /**
     * 收藏结果返回的数据
     *
     * @param result json串
     */
    private void resultCollectShop(String result) {
        String resultcode = UiUtils.checkToken(result, MenuShopsKTVAct.this);
        if (resultcode.equals("10000")) {
            // isCollectShop still holds the state from before the toggle, so true here means the
            // shop was just removed.
            if (isCollectShop) {
                UiUtils.showToast(0, "已取消");
                img_collect_shop.setImageResource(R.mipmap.collect_no);
            } else {
                UiUtils.showToast(0, "收藏成功");
                img_collect_shop.setImageResource(R.mipmap.collect_yes);
            }
            isCollectShop = !isCollectShop;
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    /**
     * 与商家之间建立会话
     */
    private void meAndShopChat() {
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state) {
            Map map = new HashMap();
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("shopuserinfoids", userinfoids);
            map.put("authInfo", GetTokenUtils.toToken());
            // The friend status decides what the popup offers, and the popup appears only once
            // this reply arrives.
            httpNet(JUDGE_IS_FRIEND, HttpUrl.JUDGE_IS_FRIEND, map);
        } else {
            UiUtils.showToast(0, "请先登陆");
            UiUtils.startActivity(new Intent(this, LoginAct.class));
        }
    }

    /**
     * 展示与商家之间关系的popupWindow
     *
     * @param result json数据
     */
    private void showShopPw(String result) {
        String resultcode = UiUtils.checkToken(result, MenuShopsKTVAct.this);
        if ("10000".equals(resultcode)) {
            try {
                JSONObject object = new JSONObject(result);
                // isFriend stays a raw string. setPwView checks it for 1 and 2 and hides the
                // contact item for any other value.
                final String isFriend = object.optString("isFriend");
                // 调用显示popupWindow与商家建立联系的方法
                View view = UiUtils.inflate(R.layout.popupwindow_me_and_shop_chat);
                // Creates a focusable popup of 100 by 75 dp. Its BitmapDrawable background lets a
                // touch outside the popup dismiss it.
                final PopupWindow pw = new PopupWindow(view,
                        UiUtils.dp2px(100), UiUtils.dp2px(75), true);
                pw.setBackgroundDrawable(new BitmapDrawable());
                // Negative offsets of half the header's width and height pull the popup up and to
                // the left, so it overlaps the header image.
                pw.showAsDropDown(img_shop_header, -(img_shop_header.getWidth() / 2),
                        -(img_shop_header.getHeight() / 2));

                setPwView(view, pw, isFriend);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 给pw展示的界面设置响应的点击事件
     *
     * @param view      pw显示的界面
     * @param pw        pw对象
     * @param isFriend  是否是好友
     */
    private void setPwView(View view, final PopupWindow pw, final String isFriend) {
        TextView popup_tv_and_shop_friend = (TextView) view.findViewById(R.id.popup_tv_and_shop_friend);
        TextView popup_tv_shared_friend = (TextView) view.findViewById(R.id.popup_tv_shared_friend);

        if ("1".equals(isFriend)) {
            popup_tv_and_shop_friend.setText("联系卖家");
        } else if ("2".equals(isFriend)) {
            popup_tv_and_shop_friend.setText("添加好友");
        } else {
            popup_tv_and_shop_friend.setVisibility(View.GONE);
        }

        // 点击联系卖家的点击事件
        popup_tv_and_shop_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 1 opens the chat; every other value sends the add-friend request. Because
                // the item is hidden for values other than 1 and 2, this branch is reached with 2.
                if ("1".equals(isFriend)) {
                    getShopChatInfo();
                } else {
                    addShopToFriend();
                }
                // The popup closes after the request is sent, whichever branch ran.
                pw.dismiss();
            }
        });

        // 点击分享给好友的点击事件
        popup_tv_shared_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing to a friend opens the friends list with type -1, plus the shop name and
                // the owner's account as the content.
                Intent intent = new Intent(MenuShopsKTVAct.this, MenuFriendsAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", -1);
                bundle.putString("shopNames", names);
                bundle.putString("account", username);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                pw.dismiss();
            }
        });
    }

    /**
     * 添加商家好友,发送网络请求
     */
    private void addShopToFriend() {
        // Opens the HUD, which the httpNet callback dismisses after the reply.
        showPG(0, "");
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("shopuserinfoids", userinfoids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(ADD_SHOP_FRIEND, HttpUrl.ADD_CONTACT_SELLER, map);
    }

    /**
     * 添加好友服务器返回的结果
     *
     * @param result 服务器结果
     */
    private void setShopTofriend(String result) {
        String resultcode = UiUtils.checkToken(result, MenuShopsKTVAct.this);
        if ("10000".equals(resultcode)) {
            try {
                JSONObject object = new JSONObject(result);
                // The server's message field is shown as the toast text, whatever it says.
                String message = object.optString("message");
                UiUtils.showToast(0, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 与商家建立聊天时
     * 得到联系商家信息,供与商家聊天时使用
     */
    private void getShopChatInfo() {
        showPG(0, "");
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        // This call sends the shop id as shopids, where the friend check sent the owner's account
        // id under shopuserinfoids.
        map.put("shopids", ids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(GET_SHOP_INFO, HttpUrl.CONTACT_SELLER, map);
    }

    /**
     * 与商家建立聊天后,拿到同该商家聊天的信息
     *
     * @param result json串
     */
    private void setShopChatInfo(String result) {

        String resultcode = UiUtils.checkToken(result, MenuShopsKTVAct.this);
        if ("10000".equals(resultcode)) {
            // Before the chat opens, the stored share content is reset to empty, and the contact's
            // avatar title is saved under fromUserImageTitle.
            SPUtils.put("sharedShopContent", "");
            ContactShop contactShop = gson.fromJson(result, ContactShop.class);
            ContactShop.MapBean map = contactShop.getMap();
            String username2 = map.getUsername2();
            String userids2 = map.getUserids2();
            String userimagetitle2 = map.getUserimagetitle2();
            SPUtils.put("fromUserImageTitle", userimagetitle2);
            Intent intent = new Intent(MenuShopsKTVAct.this, ChatActivity.class);
            // userId and userName come from the contact map's userids2 and username2 fields.
            intent.putExtra("userId", userids2);
            intent.putExtra("userName", username2);
            // 单聊
            intent.putExtra("chatType", 1);
            // The chat is started with startActivity directly, not UiUtils.startActivity as the
            // other screens here are.
            startActivity(intent);
        }
    }
}
