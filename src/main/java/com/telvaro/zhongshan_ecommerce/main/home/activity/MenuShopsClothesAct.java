/*
 * Shows one shop's home page with its product grid. The launching intent supplies the shop ids,
 * type flag and name. initActDatas then asks for the favourite state (only when logged in) and for
 * page 1 of the grid. Every request goes through httpNet, which tags it with a request code and
 * routes the reply string to the matching set* handler, so a new request needs both a code and a
 * case in each switch. The paging state (mPageNumder, isLoad, types) is shared by the tab clicks,
 * pull-to-refresh and the bottom-reached callback. Chat actions first ask whether the shop is a
 * friend, then open a chat or send a friend request, using the shop owner id taken from the list
 * reply.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.SharedUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsClothesAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ContactShop;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsClothesBean;
import com.telvaro.zhongshan_ecommerce.main.home.view.MenuShopCateScrollView;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own click, scroll, bottom-reached and refresh listener, so each of those events
 * arrives at a method of this class.
 */
public class MenuShopsClothesAct extends BaseActivity implements MenuShopCateScrollView.OnScrollListener,View.OnClickListener,
        MenuShopCateScrollView.OnScrollBottmListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each request code is both the type handed to JYHttpRequest.sendHttp and the key that the
     * httpNet callbacks switch on, so the codes must stay distinct or a reply would reach the
     * wrong handler.
     */
    private static final int REQUEST_SHOPS_CLOTHES_CODE = 1001;
    private static final int REQUEST_SHOPS_CLOTHES_MORE_CODE = 1002;
    private static final int REQUEST_SHOPS_COLLECT_CODE = 1003;
    private static final int MENU_SHOPS_CLOTHES_ISCOLLECT_CODE = 1004;
    /**
     * These three are instance finals but are used exactly like the static codes above.
     */
    private final int GET_SHOP_INFO=1005;
    private final int JUDGE_IS_FRIEND=1006;
    private final int ADD_SHOP_FRIEND=1007;
    @ViewInject(R.id.relative_headlist)
    private RelativeLayout relativeHeadlist;
    @ViewInject(R.id.linear_head)
    private RelativeLayout linearHead;
    @ViewInject(R.id.linear_root)
    private RelativeLayout linear_root;
    @ViewInject(R.id.tv_newshelves)
    private TextView tv_newshelves;
    @ViewInject(R.id.tv_offerbaby)
    private TextView tv_offerbaby;
    @ViewInject(R.id.tv_allbaby)
    private TextView tv_allbaby;
    @ViewInject(R.id.mGridView)
    private GridView mGridView;
    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout swipe_refresh;
    @ViewInject(R.id.tv_load_state)
    private TextView tv_load_state;
    @ViewInject(R.id.clothesScrollView)
    private MenuShopCateScrollView mScrollView;
    @ViewInject(R.id.img_Back)
    private ImageView img_Back;
    @ViewInject(R.id.tv_Title)
    private TextView tv_Title;
    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_index)
    private TextView tv_index;
    @ViewInject(R.id.tv_contact)
    private TextView tv_contact;
    @ViewInject(R.id.tv_is_collect)
    private TextView tv_is_collect;
    @ViewInject(R.id.img_is_collect)
    private ImageView img_is_collect;
    @ViewInject(R.id.img_shared_shop)
    private ImageView img_shared_shop;
    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;
    @ViewInject(R.id.img_menu_accommodation)
    private CircleImageView img_menu_accommodation;
    /**
     * Created by the first accepted page-1 reply and refreshed after that; it is null until then,
     * which is why the append path checks it.
     */
    private MenuShopsClothesAdapter mAdapter;
    /**
     * ids and roottypeflag come from the launching intent and identify the shop in the list,
     * favourite and chat requests.
     */
    private String ids,roottypeflag;
    /**
     * Holds the last accepted page-1 reply. Later pages are appended into its list, and the grid
     * click handler indexes into it by position.
     */
    private MenuShopsClothesBean mData;
    private String names="";
    /**
     * Selected tab filter: 0 adds the new-arrivals query, 1 the discount query, 2 no extra filter.
     * It starts at 0, so the first load is filtered, and a first tap on tv_newshelves does
     * nothing.
     */
    private int types;
    /**
     * Guard against overlapping next-page requests; it is true only between onScrollBottom and
     * that request's reply or error.
     */
    private boolean isLoad;
    /**
     * The page last requested. It is raised before a next-page request and lowered again if that
     * request errors or returns another code, so a retry asks for the same page.
     */
    private int mPageNumder = 1;
    /**
     * setLoadGvState compares against a literal 10, so changing the page size also means changing
     * that threshold.
     */
    private int mPageSize = 10;
    /**
     * account and userinfoids are filled from the shop in the first accepted list reply; until
     * then the chat requests send a null shop user id.
     */
    private String account,isCollect,userinfoids;
    /**
     * Records which control started a chat: 1 for tv_contact, 0 for the avatar, -1 before either.
     * showShopPw reads it when the friend check returns.
     */
    private int contans = -1;
    @Override
    protected View initSetContentView() {
        // The base title bar is hidden because this layout has its own back button and title. The
        // progress HUD is shown now so it covers the first list request, and httpNet dismisses it.
        relative_baseTitle.setVisibility(View.GONE);
        showPG(0, "");
        return UiUtils.inflate(R.layout.act_menu_shop_clothe);
    }

    @Override
    protected void initActViews() {
        // The root stays invisible until the first list reply arrives, whether success or error,
        // so unfilled labels are never shown.
        linear_root.setVisibility(View.INVISIBLE);
        tv_newshelves.setOnClickListener(this);
        tv_offerbaby.setOnClickListener(this);
        mScrollView.setOnScrollListener(this);
        tv_allbaby.setOnClickListener(this);
        mScrollView.setOnScrollBottmListener(this);
        swipe_refresh.setOnRefreshListener(this);
        img_is_collect.setOnClickListener(this);
        img_menu_accommodation.setOnClickListener(this);
        img_Back.setOnClickListener(this);
        img_shared_shop.setOnClickListener(this);
        tv_index.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        swipe_refresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red), UiUtils.getColor(R.color.gray_custom_a));
        // Re-pins the floating header after every layout pass, because a layout pass puts
        // relativeHeadlist back at its laid-out position and would undo the manual placement done
        // in onScroll.
        linear_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(mScrollView.getScrollY());
            }
        });
    }

    @Override
    protected void initActDatas() {
        // 获取传值
        getIntentExtras();
        // 判断是否被收藏
        getLookCollect(MENU_SHOPS_CLOTHES_ISCOLLECT_CODE);
        // 获取商家主页商品列表
        getShopsColthesList(REQUEST_SHOPS_CLOTHES_CODE, mPageNumder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_index:
                UiUtils.startActivity(new Intent(MenuShopsClothesAct.this, MainActivity.class));
                break;
            case R.id.img_Back:
                finish();
                break;
            case R.id.img_is_collect:
                // 收藏或取消收藏
                getCollectShop(REQUEST_SHOPS_COLLECT_CODE);
                break;
            case R.id.img_shared_shop:
                // Shares using the shop name taken from the intent extras.
                SharedUtils.showShared(this, names, "买就送\n买多少送多少...","http://a.app.qq.com/o/simple.jsp?pkgname=com.telvaro.zhongshan_ecommerce");
                break;
            case R.id.tv_contact:
                // contans is set before the friend check because the answer arrives later,
                // asynchronously, in showShopPw.
                contans=1;
                meAndShopChat();
                break;
            case R.id.img_menu_accommodation:
                contans=0;
                meAndShopChat();
                break;
            case R.id.tv_allbaby:
                // A tab reloads only when it differs from the current one. Switching resets to
                // page 1 and uses the replacing request code, so the reply swaps the list instead
                // of appending to it.
                if (types != 2) {
                    types = 2;
                    showPG(0, "");
                    mPageNumder = 1;
                    //重新获取商品列表
                    getShopsColthesList(REQUEST_SHOPS_CLOTHES_CODE, mPageNumder);
                }
                break;
            case R.id.tv_newshelves:
                if (types != 0) {
                    types = 0;
                    mPageNumder = 1;
                    showPG(0, "");
                    // 获取商家商品列表
                    getShopsColthesList(REQUEST_SHOPS_CLOTHES_CODE, mPageNumder);
                }
                break;
            case R.id.tv_offerbaby:
                if (types != 1) {
                    types = 1;
                    showPG(0, "");
                    mPageNumder = 1;
                    //重新获取商品列表
                    getShopsColthesList(REQUEST_SHOPS_CLOTHES_CODE, mPageNumder);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求网络
     */
    private void httpNet(final int type, String url, Map map) {
        // The callbacks capture type, so one callback object serves every request code.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_SHOPS_CLOTHES_CODE:
                        //获取商家主页商品列表
                        setShopsClothesList(result);
                        break;
                    case REQUEST_SHOPS_CLOTHES_MORE_CODE:
                        //获取商家主页商品更多列表
                        setShopsClothesMoreList(result);
                        break;
                    case REQUEST_SHOPS_COLLECT_CODE:
                        //收藏或取消收藏
                        setOnChangeCollect(result);
                        break;
                    case MENU_SHOPS_CLOTHES_ISCOLLECT_CODE:
                        // 判断商家是否被收藏
                        setIsCollect(result);
                        break;
                    case GET_SHOP_INFO:
                        setShopChatInfo(result);
                        break;
                    case JUDGE_IS_FRIEND:
                        showShopPw(result);
                        break;
                    case ADD_SHOP_FRIEND:
                        setShopTofriend(result);
                        break;
                    default:
                        break;
                }
                // Dismissed after every reply, including requests that never showed the HUD, such
                // as the favourite and friend checks.
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case REQUEST_SHOPS_CLOTHES_CODE:
                        // A failed page-1 load still reveals the page and stops the spinner,
                        // leaving any earlier grid in place.
                        linear_root.setVisibility(View.VISIBLE);
                        swipe_refresh.setRefreshing(false);
                        break;
                    case REQUEST_SHOPS_CLOTHES_MORE_CODE:
                        // Undoes the increment made in onScrollBottom and clears the guard, so the
                        // next bottom-reached event retries the same page.
                        mPageNumder--;
                        isLoad = false;
                        setLoadGvState(isLoad, null);
                        break;
                    case GET_SHOP_INFO:
                        UiUtils.showToast(0,"获取商家信息失败");
                        break;
                    case JUDGE_IS_FRIEND:
                        UiUtils.showToast(0,"判断是否是好友失败");
                        break;
                    case ADD_SHOP_FRIEND:
                        UiUtils.showToast(0,"添加好友失败");
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
            @Override
            public void onFinished() {
            }
        });
    }
    // 获取传过来的值
    private void getIntentExtras() {
        // Precondition: the launching intent carries a bundle with ids, roottypeflag and names;
        // later requests depend on the first two.
        Bundle bundle = getIntent().getExtras();
        ids = bundle.getString("ids");
        roottypeflag = bundle.getString("roottypeflag");
        names = bundle.getString("names");
        tv_Title.setText(names);
        tv_nick.setText("店铺:  " + names);
    }

    // 判断是否被收藏
    private void getLookCollect(int type) {
        // Logged-out users skip the check entirely, so the favourite icon keeps its layout
        // default.
        Boolean login_state = (Boolean) SPUtils.get("login_state", false);
        if (login_state) {
            //存储商家是否被收藏参数
            Map map = new HashMap<>();
            // The shop ids are sent under productids here, with roottypeflag as flag.
            map.put("productids", ids);
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("flag", roottypeflag);
            map.put("authInfo", GetTokenUtils.toToken());
            // 判断是否被收藏
            httpNet(type, HttpUrl.DRESS_ISCOLLECT, map);
        }
    }

    /**
     * 收藏或取消收藏
     */
    private void getCollectShop(int type) {
        // No add or remove flag is sent; the resulting state is read back afterwards through
        // setOnChangeCollect.
        Map<String, String> paramCollect = new HashMap<>();
        paramCollect.put("type", "2");
        paramCollect.put("tablename", roottypeflag);
        paramCollect.put("targeids", ids);
        paramCollect.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        // The collect parameters are nested as a map under the collect key, next to authInfo.
        Map map = new HashMap<>();
        map.put("collect", paramCollect);
        map.put("authInfo", GetTokenUtils.toToken()); // 收藏或取消收藏
        httpNet(type, HttpUrl.APP_USER_COLLECT, map);
    }

    /**
     * 获取商家主页商品列表
     */
    private void getShopsColthesList(int type, int mPageNumder) {
        // The page comes from the parameter, which shadows the field. The type code alone decides
        // whether the reply replaces the list or extends it.
        try {
            JSONObject json = new JSONObject();
            json.put("pageNumber", mPageNumder);
            json.put("pageSize", mPageSize);
            // Filter keys follow types: isdiscount is sent as the number 0, isnew as the string
            // "0", and tab 2 sends neither.
            if (types == 1) {
                json.put("_query.isdiscount", 0);
            } else if (types == 0) {
                json.put("_query.isnew", "0");
            }
            json.put("_query.shopids", ids);
            json.put("shopids", ids);
            Map map = new HashMap<>();
            // The whole paging query travels as one JSON object under splitPage.
            map.put("splitPage", json);
            httpNet(type, HttpUrl.GET_STORE_INFO_CLOTHES, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 收藏或取消收藏的结果
     */
    private void setOnChangeCollect(String result) {
        String resultcode = UiUtils.checkToken(result,MenuShopsClothesAct.this);
        // Rather than flipping the icon locally, an accepted toggle asks the server again, so the
        // icon shows the stored state; code 20002 closes the screen instead.
        if (resultcode.equals("10000")) {
            getLookCollect(MENU_SHOPS_CLOTHES_ISCOLLECT_CODE);
        }else if("20002".equals(resultcode)){
            finish();
        }
    }

    /**
     * 判断是否被收藏
     */
    private void setIsCollect(String result) {
        String resultcode = UiUtils.checkToken(result,MenuShopsClothesAct.this);
        // The code is taken from checkToken first; the JSON is parsed again here only to read
        // isCollect.
        if (resultcode.equals("10000")) {
            try {
                JSONObject obj = new JSONObject(result);
                isCollect = obj.optString("isCollect");
                // Only the exact string false shows the not-collected icon. Any other value,
                // including a missing field (optString then gives an empty string), shows the
                // collected one.
                if (isCollect.equals("false")) {
                    img_is_collect.setImageResource(R.mipmap.collect_no);
                    tv_is_collect.setText("收藏");
                } else {
                    img_is_collect.setImageResource(R.mipmap.collect_yes);
                    tv_is_collect.setText("已收藏");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(resultcode.equals("20002")){
            finish();
        }
    }

    /**
     * 获取商家主页商品列表
     */
    private void setShopsClothesList(String result) {
        // The current bean is replaced only when the result code is success.
        MenuShopsClothesBean data = gson.fromJson(result, MenuShopsClothesBean.class);
        // Even when the code is not accepted, the lines after this block still reveal the page and
        // stop the refresh spinner.
        if (data.getResultcode().equals("10000")) {
            mData = data;
            // The first accepted reply creates the adapter; later page-1 replies (a tab switch or
            // a refresh) pass the new bean to the existing adapter.
            if (mAdapter == null) {
                mAdapter = new MenuShopsClothesAdapter(MenuShopsClothesAct.this, mData);
                mGridView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mData);
            }
            setViewShopsClothesData();
        }
        linear_root.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
    }

    // 加载请求到的参数
    private void setViewShopsClothesData() {
        // Reads everything from mData, so it runs only after an accepted page-1 reply has set
        // mData.
        String logo = mData.getInfo().getShop().getLogo();
        JYHttpRequest.loadImage(img_menu_accommodation, logo,R.mipmap.head_portrait, R.mipmap.head_portrait);
        account = mData.getInfo().getShop().getUsername();
        String shopaddress = mData.getInfo().getShop().getShopaddress();
        String countall = mData.getInfo().getCountall();
        String countnew = mData.getInfo().getCountnew();
        String countdiscount = mData.getInfo().getCountdiscount();
        userinfoids = mData.getInfo().getShop().getUserinfoids();
        String userinfo = (String) SPUtils.get("userinfoids", "");
        tv_mobile.setText("账户:" + account);
        tv_address.setText("地址:" + shopaddress);
        tv_allbaby.setText(countall + "\n全部宝贝");
        tv_newshelves.setText(countnew + "\n上架新品");
        tv_offerbaby.setText(countdiscount + "\n优惠产品");
        // Hides the contact button when the logged-in user owns this shop. Nothing in this class
        // makes it visible again.
        if(userinfo.equals(userinfoids)){
            tv_contact.setVisibility(View.GONE);
        }
        // With isLoad false, setLoadGvState picks the footer text from the size of the first page.
        isLoad = false;
        // 加载更多状态
        setLoadGvState(isLoad, mData.getInfo().getList());
        swipe_refresh.setRefreshing(false);
        // 进入商家主页商品详情
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                MenuShopsClothesBean.InfoBean.ListBean listBean = mData.getInfo().getList().get(position);
                // 产品ids
                String ids = listBean.getIds();
                // treeflag
                String treeflag = listBean.getTreeflag();
                MenuShopsClothesBean.InfoBean.ShopBean shop = mData.getInfo().getShop();
                // 店铺ids
                String shopids = shop.getIds();
                // These values come from the reply's shop, not from the intent extras, and they
                // shadow the fields of the same name.
                String roottypeflag = shop.getRoottypeflag();
                String shopname = shop.getNames();
                String sellerids = shop.getUserinfoids();
                Intent intent = new Intent(MenuShopsClothesAct.this, MenuShopsClothesDetailsAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", ids);
                bundle.putString("treeflag", treeflag);
                bundle.putString("shopids", shopids);
                bundle.putString("shopname", shopname);
                bundle.putString("roottypeflag", roottypeflag);
                bundle.putString("sellerids", sellerids);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
    }
    /**
     * 获取商家主页商品更多列表
     */
    private void setShopsClothesMoreList(String result) {
        // Handles the next-page reply, which is parsed into its own bean; only its list is used.
        MenuShopsClothesBean mClothes = gson.fromJson(result, MenuShopsClothesBean.class);
        if (mClothes.getResultcode().equals("10000")) {
            List<MenuShopsClothesBean.InfoBean.ListBean> list = mClothes.getInfo().getList();
            // An empty page, or a missing adapter, leaves the grid unchanged, and on this branch
            // the page number stays raised.
            if (list != null && list.size() != 0 && mAdapter != null) {
                mData.getInfo().getList().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            isLoad = false;
            setLoadGvState(isLoad, list);
        } else {
            // Any other code rolls the page back, so the next bottom event asks for the same page
            // again.
            --mPageNumder;
            isLoad = false;
            setLoadGvState(isLoad, null);
        }
        swipe_refresh.setRefreshing(false);
    }
    // 监听scrollview的滑动
    @Override
    public void onScroll(int scrollY) {
        // Example: with linearHead 300px from the top, scrollY 120 places the header list at 300,
        // its normal spot. At scrollY 450 it goes to 450 and stays pinned to the visible top while
        // the content scrolls beneath it.
        int mBuyLayout2ParentTop = Math.max(scrollY, linearHead.getTop());
        // The height is kept by adding the current height to the new top, and the width spans from
        // x 0.
        relativeHeadlist.layout(0, mBuyLayout2ParentTop, relativeHeadlist.getWidth(), relativeHeadlist.getHeight() + mBuyLayout2ParentTop);
    }
    // 显示加载更多的状态
    private void setLoadGvState(boolean isLoad, List<?> list) {
        // The threshold 10 matches mPageSize: a full page reads as more may follow, while a short
        // page or a null list shows the end text. For example, 7 items show the end text.
        if (isLoad) {
            tv_load_state.setText("正在加载中...");
        } else {
            if (list != null && list.size() >= 10) {
                tv_load_state.setText("正在加载中...");
            } else {
                tv_load_state.setText("没有更多了");
            }
        }
    }
    // 下拉刷新
    @Override
    public void onRefresh() {
        // A refresh always returns to page 1 with the replacing request code and keeps the current
        // tab filter.
        mPageNumder = 1;
        //重新获取商品列表
        getShopsColthesList(REQUEST_SHOPS_CLOTHES_CODE, mPageNumder);
    }

    // 上拉加载
    @Override
    public void onScrollBottom() {
        // isLoad blocks a second next-page request while one is in flight. It is cleared when a
        // page request succeeds or fails.
        if (!isLoad) {
            // Set before the request and before the page increment. Example: on page 1, the first
            // event asks for page 2, and further events are ignored until that reply or error
            // arrives.
            isLoad = true;
            setLoadGvState(isLoad, null);
            //获取下一页商品列表
            getShopsColthesList(REQUEST_SHOPS_CLOTHES_MORE_CODE, ++mPageNumder);
        }
    }

    // 我与商家联系
    private void meAndShopChat() {
        // Logged-out users get a toast and the login screen instead of the friend check.
        Boolean login_state = (Boolean) SPUtils.get("login_state", false);
        if(login_state){
            Map map = new HashMap<>();
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            // userinfoids here is the shop owner's id from the list reply; the user's own id comes
            // from SPUtils.
            map.put("shopuserinfoids", userinfoids);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(JUDGE_IS_FRIEND, HttpUrl.JUDGE_IS_FRIEND, map);
        }else{
            UiUtils.showToast(0, "请先登陆");
            UiUtils.startActivity(new Intent(this, LoginAct.class));
        }
    }

    // 判断商家是否是好友
    private void showShopPw(String result) {
        String resultcode = UiUtils.checkToken(result,this);
        // Other codes do nothing here, so no chat or popup appears.
        if ("10000".equals(resultcode)) {
            try {
                JSONObject obj = new JSONObject(result);
                final String  isFriend  = obj.optString("isFriend");
                // From tv_contact (contans 1) the action happens at once: isFriend 1 opens the
                // chat, any other value sends a friend request. From the avatar a popup is shown
                // instead.
                if(contans==1){
                    if ("1".equals(isFriend)) {
                        getShopChatInfo();
                    }else{
                        addShopToFriend();
                    }
                }else{
                    View contentview = UiUtils.inflate(R.layout.popupwindow_me_and_shop_chat);
                    // A focusable popup, 100 by 75 dp.
                    final PopupWindow pw = new PopupWindow(contentview, UiUtils.dp2px(100), UiUtils.dp2px(75), true);
                    pw.setBackgroundDrawable(new BitmapDrawable());
                    // The negative offsets move the popup up by half the avatar's height and left
                    // by half its width, so it opens from the avatar's vertical middle.
                    pw.showAsDropDown(img_menu_accommodation, -img_menu_accommodation.getWidth() / 2, -img_menu_accommodation.getHeight() / 2);
                    setPwView(contentview, pw,isFriend);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setPwView(View contentview, final PopupWindow pw, final String isFriend) {
        final TextView popup_tv_and_shop_friend = (TextView) contentview.findViewById(R.id.popup_tv_and_shop_friend);
        TextView popup_tv_shared_friend = (TextView) contentview.findViewById(R.id.popup_tv_shared_friend);
        // Only the values 1 and 2 show the first option; any other value hides it and leaves only
        // the share option.
        if("1".equals(isFriend)){
            popup_tv_and_shop_friend.setText("联系卖家");
        }else if("2".equals(isFriend)){
            popup_tv_and_shop_friend.setText("添加好友");
        }else{
            popup_tv_and_shop_friend.setVisibility(View.GONE);
        }
        popup_tv_and_shop_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value other than 1 is treated as adding a friend, which matches the label
                // set above.
                if ("1".equals(isFriend)) {
                    getShopChatInfo();
                }else{
                    addShopToFriend();
                }
                pw.dismiss();
            }
        });
        popup_tv_shared_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share-to-friend passes type -1 with the shop name and account. account is set
                // only once a list reply has arrived.
                Intent intent = new Intent(MenuShopsClothesAct.this, MenuFriendsAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", -1);
                bundle.putString("shopNames", names);
                bundle.putString("account", account);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                pw.dismiss();
            }
        });
    }
    // 请求网络添加商家为好友
    private void addShopToFriend() {
        // The HUD shown here is dismissed by httpNet when the reply arrives.
        showPG(0, "");
        Map map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("shopuserinfoids", userinfoids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(ADD_SHOP_FRIEND, HttpUrl.ADD_CONTACT_SELLER, map);
    }
    // 返回添加信息给用户
    private void setShopTofriend(String result) {
        String resultcode = UiUtils.checkToken(result,this);
        // Only an accepted reply shows its message; this method shows nothing for other codes.
        if ("10000".equals(resultcode)) {
            try {
                JSONObject obj = new JSONObject(result);
                String message = obj.optString("message");
                UiUtils.showToast(0,message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取商家信息并跳转到会话
    private void getShopChatInfo() {
        // Sends the shop ids, not the owner's user id, to fetch the chat partner's details.
        showPG(0, "");
        Map map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("shopids", ids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(GET_SHOP_INFO, HttpUrl.CONTACT_SELLER, map);
    }

    // 商家信息，跳转到会话
    private void setShopChatInfo(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // Resets sharedShopContent to empty and saves the partner image under
            // fromUserImageTitle before the chat starts; this class never reads either key back.
            SPUtils.put("sharedShopContent","");
            ContactShop contactShop = gson.fromJson(result,ContactShop.class);
            ContactShop.MapBean map = contactShop.getMap();
            String username2 = map.getUsername2();
            String userids2 = map.getUserids2();
            String userimagetitle2 = map.getUserimagetitle2();
            SPUtils.put("fromUserImageTitle",userimagetitle2);
            Intent intent = new Intent(this, ChatActivity.class);
            // The partner's id and name come from the reply's map, not from the shop data shown on
            // this screen.
            intent.putExtra("userId", userids2);
            intent.putExtra("userName",username2);
            intent.putExtra("chatType", 1);
            startActivity(intent);
        }
    }
}
