/*
 * Shows one shop's ordering screen: a left category list, a right product grid, a bottom cart bar
 * with a pop-up cart dialog, and tabs for comments and shop details, along with collecting,
 * sharing and chatting with the seller. Every server call goes through httpNet, which hands each
 * response to a result method chosen by its request type code. The category response is parsed,
 * then a background pool pass fills each category's product list and counts and returns the totals
 * through mHandler, which builds the left and right lists. mCartsCount, mCartsPrice and
 * mDialogCarts hold the cart state shared by the bottom bar, the dialog and order commit. Grid
 * count changes update that state in place, while a cart-add broadcast or a cleared cart reloads
 * everything from the server.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.chat.demo.ui.ChatActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.SharedUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollLoadMoreListView;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopCateCategoryLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopCateCommentLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopCateDialogCartsLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsCateRightListGvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ContactShop;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateComment;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateOrder;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ShopCate;
import com.telvaro.zhongshan_ecommerce.main.home.fragment.MenuShopCateDetailsFgt;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnCartsChangeCountListener;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnMenuShopCateCountChangListener;
import com.telvaro.zhongshan_ecommerce.main.home.tools.MenuShopsUtils;
import com.telvaro.zhongshan_ecommerce.main.home.view.MenuShopCateScrollView;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：点餐 商家 商品 分类 Act
 */
public class MenuShopsCateAct extends BaseActivity implements View.OnClickListener, OnCartsChangeCountListener, MenuShopCateScrollView.OnScrollListener, ViewTreeObserver.OnGlobalLayoutListener, MenuShopCateScrollView.OnScrollBottmListener {

    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_back_home)
    private TextView tv_back_home;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_left)
    private ListView lv_left;
    @ViewInject(R.id.gv_right)
    private GridView gv_right;
    @ViewInject(R.id.frame_carts)
    private FrameLayout frame_carts;
    @ViewInject(R.id.tv_carts_count)
    private TextView tv_carts_count;
    @ViewInject(R.id.tv_carts_price)
    private TextView tv_carts_price;
    @ViewInject(R.id.tv_commit_order)
    private TextView tv_commit_order;
    @ViewInject(R.id.img_carts_bg)
    private ImageView img_carts_bg;
    /**
     * Kept INVISIBLE from initActViews until resultCateData gets a "10000" code or the category
     * request errors, so a half-built screen is never shown.
     */
    @ViewInject(R.id.relativer_root)
    private RelativeLayout relativer_root;

    //商家信息
    @ViewInject(R.id.img_shop_header)
    private CircleImageView img_shop_header;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_shop_phone)
    private TextView tv_shop_phone;
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;

    // Dialog
    private Dialog carts_dialog;
    /**
     * Dialog widgets are looked up anew each time showCartDialog builds a dialog; they stay null
     * until the cart is first opened, which is why CHANGE_CARTS_LIST checks mCartsAdapter before
     * touching them.
     */
    private ListView dialog_lv;
    private TextView dialog_tv_carts_count;
    private TextView dialog_tv_count_price;
    private TextView dialog_tv_clear_carts;
    private TextView dialog_tv_commit;

    /**
     * Both list adapters are created on the first category message and only refreshed after that,
     * so reloads reuse the same adapter objects.
     */
    private MenuShopsCateRightListGvAdapter mRightAdapter;
    private MenuShopCateCategoryLvAdapter mLvLeftAdapter;
    /**
     * Request type codes are passed to httpNet and switched on in its callbacks.
     * MSG_CATEGORY_COUNT and CHANGE_CARTS_LIST reuse the numbers 1002 and 1003, but they are
     * matched only in mHandler's handleMessage, a switch separate from httpNet's.
     */
    private final static int MENU_SHOPS_CLOTHES_ISCOLLECT_CODE = 1002;
    private final static int REQUEST_SHOPS_COLLECT_CODE = 1003;
    private final int GET_CATE_DATE = 1001;
    private final int MSG_CATEGORY_COUNT = 1002;
    private final int CHANGE_CARTS_LIST = 1003;
    private final int CLEAR_CATE_CARTS = 1004;

    /**
     * Parsed category response; the background pass in getLeftCategoryCount writes each store menu
     * entry's product list and selected count back into this object, and the grid listener later
     * edits those counts.
     */
    private ShopCate mShopCate;
    /**
     * Raw category JSON, kept because MenuShopsUtils.getShopCateRightList re-reads each category's
     * products from it by category id.
     */
    private String mShopCateJson;
    /**
     * Shop id taken from the intent; it is sent as shopids, productids, targeids and _query.ids in
     * the different requests below.
     */
    private String ids;
    /**
     * Index of the selected left category. It survives reloads, so after a broadcast or cart clear
     * the grid shows the same category again when the new menu still has that many entries.
     */
    private int mLeftCategoryPos = 0;
    private List<MenuShopCateRightList> mDialogCarts = new ArrayList<>(); //右边总的购物车列表
    /**
     * Total units in the cart and their summed price, both as int. They are set wholesale from the
     * background pass and then adjusted one unit at a time by the grid listener.
     */
    private int mCartsCount = 0;
    private int mCartsPrice = 0;
    /**
     * Rebuilt on every showCartDialog over the shared mDialogCarts list, so it shows whatever that
     * list holds when notified.
     */
    private MenuShopCateDialogCartsLvAdapter mCartsAdapter;
    /**
     * Built fresh on each commitOrder and passed to the order page as a Serializable extra.
     */
    private MenuShopCateOrder mCateOrder;
    /**
     * Starts empty so sharing or opening shop details before the category load finishes passes an
     * empty name rather than null.
     */
    private String shopNames = "";
    private String shopaddress;
    private String imglogo;
    /**
     * Filled from the same getUserinfoids value as userinfoids in setShopCateDetails.
     */
    private String sellerids;

    //评论
    private final int GET_STORE_COMMENT = 1005;
    private final int LOAD_MORE_COMMENT = 1006;
    /**
     * Custom scroll view reporting both scroll offsets (for the sticky header) and reaching the
     * bottom (for comment paging).
     */
    @ViewInject(R.id.scroll_root)
    private MenuShopCateScrollView scroll_root;

    @ViewInject(R.id.relative_bottom)
    private RelativeLayout relative_bottom;
    @ViewInject(R.id.linear_menu)
    private LinearLayout linear_menu;
    @ViewInject(R.id.lv_comment)
    private ScrollLoadMoreListView lv_comment;
    @ViewInject(R.id.frame_details)
    private FrameLayout frame_details;
    /**
     * Created on the first comment result and reused; loadMoreResult appends to mComment's list
     * and notifies this adapter.
     */
    private MenuShopCateCommentLvAdapter mCommentAdapter;
    private int mShowType = 0; //0 点餐 1 评论 2门店
    //一点餐,二评论,三门店
    @ViewInject(R.id.tv_one)
    private TextView tv_one;
    @ViewInject(R.id.tv_two)
    private TextView tv_two;
    @ViewInject(R.id.tv_three)
    private TextView tv_three;
    @ViewInject(R.id.tv_four)
    private TextView tv_four;
    @ViewInject(R.id.tv_five)
    private TextView tv_five;
    @ViewInject(R.id.tv_six)
    private TextView tv_six;

    @ViewInject(R.id.relative_one)
    private RelativeLayout relative_one;
    @ViewInject(R.id.relative_two)
    private RelativeLayout relative_two;
    @ViewInject(R.id.relative_three)
    private RelativeLayout relative_three;
    @ViewInject(R.id.relative_four)
    private RelativeLayout relative_four;
    @ViewInject(R.id.relative_five)
    private RelativeLayout relative_five;
    @ViewInject(R.id.relative_six)
    private RelativeLayout relative_six;
    @ViewInject(R.id.view_one)
    private View view_one;
    @ViewInject(R.id.view_two)
    private View view_two;
    @ViewInject(R.id.view_three)
    private View view_three;
    @ViewInject(R.id.view_four)
    private View view_four;
    @ViewInject(R.id.view_five)
    private View view_five;
    @ViewInject(R.id.view_six)
    private View view_six;

    @ViewInject(R.id.img_shared_shop)
    private ImageView img_shared_shop;
    @ViewInject(R.id.img_collect_shop)
    private ImageView img_collect_shop;
    /**
     * Static handle to the live screen, set in initActViews and cleared in onDestroy only when it
     * still refers to this instance.
     */
    private static MenuShopsCateAct instance;
    //头部顶头的部分
    @ViewInject(R.id.include_top)
    private RelativeLayout include_top;
    //包含具体信息的部分
    @ViewInject(R.id.include_buy)
    private RelativeLayout include_buy;
    //头部线性布局
    @ViewInject(R.id.linear_parent)
    private LinearLayout linear_parent;
    //跳转到聊天
    private final int JUDGE_IS_FRIEND = 1008;
    private final int ADD_SHOP_FRIEND = 1009;
    /**
     * The shop owner's user id from the category response; it is empty until that response
     * arrives, and the friend-check and add-friend requests send it as shopuserinfoids.
     */
    private String userinfoids;
    /**
     * Table or type flag from the intent, sent with the collect-state and collect requests and
     * stored on the order.
     */
    private String roottypeflag;
    /**
     * Shop username shown in the header and passed to the friend-sharing page.
     */
    private String account;
    /**
     * Current collect state; resultCollectShop picks its toast and icon from this value before
     * flipping it, so it must match the server state fetched by getUserIsCollectShop.
     */
    private boolean isCollectShop;

    /**
     * Returns null before initActViews runs and after this screen is destroyed, so callers must
     * check for null.
     */
    public static MenuShopsCateAct getInstance() {
        return instance;
    }

    /**
     * 返回本页时重新获取收藏状态(例如登录之后)
     */
    @Override
    protected void onRestart() {
        // Coming back to this screen, for example after logging in from collectShop or
        // meAndShopChat, re-queries the collect state so the star icon is current.
        super.onRestart();
        getUserIsCollectShop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerUserLoginBro in initActDatas; the receiver must be unregistered
        // before the activity goes away.
        unregisterReceiver(receiver);
        // The identity check keeps a newer instance that has already replaced this one from being
        // cleared.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected View initSetContentView() {
        // showPG(0, "") is called before the category request; every success and error path of
        // httpNet ends with mSVProgressHUD.dismiss().
        showPG(0, "");
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_menu_shops_cate);
    }

    @Override
    protected void initActViews() {
        // Stored here so getInstance returns this screen as soon as its views are bound.
        instance = this;
        relativer_root.setVisibility(View.INVISIBLE);
        tv_back_home.setOnClickListener(this);
        frame_carts.setOnClickListener(this);
        tv_commit_order.setOnClickListener(this);
        scroll_root.setOnScrollListener(this);
        relative_one.setOnClickListener(this);
        relative_two.setOnClickListener(this);
        relative_three.setOnClickListener(this);
        relative_four.setOnClickListener(this);
        relative_five.setOnClickListener(this);
        relative_six.setOnClickListener(this);
        img_back.setOnClickListener(this);
        //分享商家，收藏商家 联系商家
        img_shared_shop.setOnClickListener(this);
        img_collect_shop.setOnClickListener(this);
        img_shop_header.setOnClickListener(this);
        // Each layout pass re-runs onScroll, because a relayout would otherwise move include_top
        // back to its normal position.
        linear_parent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        scroll_root.setOnScrollBottmListener(this);
    }

    @Override
    public void initActDatas() {
        // The order matters: getIntentExtras must fill ids and roottypeflag before the category
        // and collect requests read them.
        getIntentExtras();
        getCateShopCate();
        registerUserLoginBro();
        getUserIsCollectShop();
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the screen and from the cart dialog's clear and commit buttons,
        // which setDialogView also routes here.
        switch (v.getId()) {
            case R.id.tv_back_home:
                UiUtils.startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.img_back:
                finish();
                break;
            //分享门店
            case R.id.img_shared_shop:
                SharedUtils.showShared(this, shopNames, "买就送\n买多少送多少...", "http://a.app.qq.com/o/simple.jsp?pkgname=com.telvaro.zhongshan_ecommerce");
                break;
            //收藏门店
            case R.id.img_collect_shop:
                collectShop();
                break;
            //联系商家
            case R.id.img_shop_header:
                meAndShopChat();
                break;
            case R.id.tv_commit_order:
                commitOrder();
                break;
            case R.id.frame_carts:
                // An empty cart never opens the dialog, so the dialog code can assume at least one
                // unit.
                if (mCartsCount != 0) {
                    showCartDialog();
                }
                break;
            case R.id.dialog_tv_clear_carts:
                clearDialogCarts();
                break;
            case R.id.dialog_tv_commit:
                commitOrder();
                break;

            // Each tab appears twice (relative_one to three and four to six, apparently a
            // scrolling copy and a pinned copy of the bar), so both members of a pair map to the
            // same show type.
            case R.id.relative_one:
            case R.id.relative_four:
                setCurrentShowType(0);
                break;
            case R.id.relative_two:
            case R.id.relative_five:
                setCurrentShowType(1);
                break;
            case R.id.relative_three:
            case R.id.relative_six:
                setCurrentShowType(2);
                break;
        }
    }

    //提交订单到提交订单页
    private void commitOrder() {
        // Does nothing for an empty cart. Otherwise it packs the dialog cart list, shop name,
        // address, int total, flag, seller id and shop id into one order object.
        if (mCartsCount != 0) {
            mCateOrder = new MenuShopCateOrder();
            mCateOrder.setCates(mDialogCarts);
            mCateOrder.setShopName(shopNames);
            mCateOrder.setAddress(shopaddress);
            mCateOrder.setOrderPrice(mCartsPrice);
            mCateOrder.setFlag(roottypeflag);
            mCateOrder.setSellerids(sellerids);
            mCateOrder.setShopid(ids);
            Intent intent = new Intent(this, MenuShopsCateCommitOrderAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("imglogo",imglogo);
            // Forwards the flag only when the launching intent carried it, so the order page can
            // tell a missing flag apart from an empty one.
            if (getIntent().hasExtra("roottypeflag")) {
                String roottypeflag = getIntent().getStringExtra("roottypeflag");
                bundle.putString("roottypeflag", roottypeflag);
            }
            bundle.putSerializable("mCateOrder", mCateOrder);
            intent.putExtras(bundle);
            UiUtils.startActivity(intent);
        }
    }

    //***********************************************************分类数据加载
    //***********************************************************接收各种回调数据
    private void httpNet(final int type, String url, Map<String, Object> map) {
        // One callback serves every request; the final type parameter selects the result or error
        // branch. Types with no error case, such as the collect requests, fail silently apart from
        // dismissing the progress indicator.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case GET_CATE_DATE:
                        resultCateData(result);
                        break;
                    case MENU_SHOPS_CLOTHES_ISCOLLECT_CODE:
                        setUserIsCollectShop(result);
                        break;
                    case REQUEST_SHOPS_COLLECT_CODE:
                        resultCollectShop(result);
                        break;
                    case CLEAR_CATE_CARTS:
                        resultClearCate(result);
                        break;

                    case GET_STORE_COMMENT:
                        setCommentToLv(result);
                        break;
                    case LOAD_MORE_COMMENT:
                        loadMoreResult(result);
                        break;
                    case JUDGE_IS_FRIEND:
                        showShopPw(result);
                        break;
                    case ADD_SHOP_FRIEND:
                        setShopTofriend(result);
                        break;
                    case GET_SHOP_INFO:
                        setShopChatInfo(result);
                        break;
                }
                // Runs after every success branch, including types whose result method does
                // nothing on a non-"10000" code.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case GET_CATE_DATE:
                        UiUtils.showToast(Toast.LENGTH_SHORT, "获取失败");
                        relativer_root.setVisibility(View.VISIBLE);
                        break;
                    case CLEAR_CATE_CARTS:
                    case GET_STORE_COMMENT:
                        UiUtils.showToast(Toast.LENGTH_SHORT, "获取失败");
                        break;
                    case LOAD_MORE_COMMENT:
                        UiUtils.showToast(Toast.LENGTH_SHORT, "加载更多失败");
                        // Undoes the page increment made in onScrollBottom and re-opens loading,
                        // so the next bottom scroll retries the same page.
                        mCommentPageNumber--;
                        isLoadComment = true;
                        break;
                    case GET_SHOP_INFO:
                        UiUtils.showToast(Toast.LENGTH_SHORT, "获取商家信息失败");
                        break;
                    case JUDGE_IS_FRIEND:
                        UiUtils.showToast(Toast.LENGTH_SHORT, "判断是否是好友失败");
                        break;
                    case ADD_SHOP_FRIEND:
                        UiUtils.showToast(Toast.LENGTH_SHORT, "添加好友失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取传递过来的参数
    private void getIntentExtras() {
        // Expects extras with "ids" and "roottypeflag"; a missing key becomes an empty string.
        Bundle bundle = getIntent().getExtras();
        ids = bundle.getString("ids", "");
        roottypeflag = bundle.getString("roottypeflag", "");
    }

    /**
     * When IntegralProductDetailsAct broadcasts CART_ADD_SUCCESS, the cart list is dropped and
     * rebuilt from a fresh category load, because the server's counts are the source of truth.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first is needed because the background pass appends its carts to
            // mDialogCarts instead of replacing them.
            mDialogCarts.clear();
            getCateShopCate();
        }
    };

    // 注册加入购物车广播
    private void registerUserLoginBro() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
        registerReceiver(receiver, filter);
    }

    //***********************************************************Http 访问请求.
    //***********************************************************网络数据访问
    //***********************************************************1. 获取商家分类数据
    private void getCateShopCate() {
        // Requests the shop and its menu with the logged-in buyer id, so the response carries this
        // buyer's current cart counts per product.
        Map<String, Object> map = new HashMap<>();
        map.put("shopids", ids);
        map.put("buyerids", (String) SPUtils.get("userinfoids", ""));
        httpNet(GET_CATE_DATE, HttpUrl.GET_STORE_INFO, map);
    }

    //结果返回处理
    private void resultCateData(String result) {
        mShopCateJson = result;
        // Only a "10000" code goes on to parse; any other code leaves the root invisible and the
        // previous data in place.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            mShopCate = gson.fromJson(result, ShopCate.class);
            ShopCate.InfoEntity.ShopEntity shop = mShopCate.getInfo().getShop();
            setShopCateDetails(shop);
            List<ShopCate.InfoEntity.StoreMenuEntity> storeMenu = mShopCate.getInfo().getStoreMenu();
            // Counting runs off the main thread, and the lists are built later when
            // MSG_CATEGORY_COUNT arrives.
            getLeftCategoryCount(storeMenu);
            // The root layout stays INVISIBLE from initActViews until the first successful
            // category load, or until a category request fails at network level.
            relativer_root.setVisibility(View.VISIBLE);
        }
    }

    //设置商家基本信息
    private void setShopCateDetails(ShopCate.InfoEntity.ShopEntity shop) {
        // Caches shop fields later needed by sharing, chat, the order and the details fragment,
        // then fills the header views.
        userinfoids = shop.getUserinfoids();
        shopNames = shop.getNames();
        shopaddress = shop.getShopaddress();
        // The seller id for the order and the chat user id both come from getUserinfoids.
        sellerids=shop.getUserinfoids();
        imglogo=shop.getLogo();
        account = shop.getUsername();
        String address = shopaddress;
        tv_title.setText(shopNames);
        tv_shop_name.setText("店铺:" + shopNames);
        tv_shop_phone.setText("账户:" + account);
        tv_shop_address.setText("地址:" + address);
        JYHttpRequest.loadImage(img_shop_header, imglogo, R.mipmap.head_portrait, R.mipmap.head_portrait);
    }

    //获取左边分类数量
    private void getLeftCategoryCount(final List<ShopCate.InfoEntity.StoreMenuEntity> storeMenu) {
        // For each category it extracts that category's products from the raw JSON, stores them on
        // the menu entry, and sums the quantities of products whose count string is non-empty. It
        // posts the collected cart items, then sends totals and the menu to mHandler.
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                int counts = 0;
                int prices = 0;
                final List<MenuShopCateRightList> carts = new ArrayList<>();
                for (int x = 0; x < storeMenu.size(); x++) {
                    String ids = storeMenu.get(x).getIds();
                    // The category id selects which products are pulled out of mShopCateJson; a
                    // null list leaves that category's count untouched.
                    List<MenuShopCateRightList> list = MenuShopsUtils.getShopCateRightList(mShopCateJson, ids);
                    mShopCate.getInfo().getStoreMenu().get(x).setList(list);
                    int leftCategoryCount = 0;
                    if (list != null) {
                        for (int y = 0; y < list.size(); y++) {
                            MenuShopCateRightList rightList = list.get(y);
                            String count = rightList.getCount();
                            int currentprice = rightList.getCurrentprice();
                            // A non-empty count marks a product already in the cart; those
                            // products, and only those, go into the dialog list.
                            if (!TextUtils.isEmpty(count)) {
                                carts.add(rightList);
                                // Example: a category holding products with count "2" at price 15
                                // and count "1" at price 8 gives leftCategoryCount 3, adds 3 to
                                // counts and adds 2*15 + 1*8 = 38 to prices.
                                int coun = Integer.parseInt(count);
                                counts = counts + coun;
                                leftCategoryCount = leftCategoryCount + coun;
                                int price = coun * currentprice;
                                prices = prices + price;
                            }
                        }
                        mShopCate.getInfo().getStoreMenu().get(x).setCount(leftCategoryCount);
                    }
                }
                // Both the post and the message are queued from this thread in that order, so the
                // main looper appends the cart items before MSG_CATEGORY_COUNT rebuilds the lists.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialogCarts.addAll(carts);
                    }
                });
                // Totals travel in arg1 and arg2, so they are limited to int range like the fields
                // they update.
                Message message = mHandler.obtainMessage();
                message.what = MSG_CATEGORY_COUNT;
                message.obj = storeMenu;
                message.arg1 = counts;
                message.arg2 = prices;
                mHandler.sendMessage(message);
            }
        });
    }

    //初始化左分类列表内容
    private void setLeftCategoryList(List<ShopCate.InfoEntity.StoreMenuEntity> storeMenu) {
        // The first message creates the adapter and later reloads refresh it, so the ListView
        // keeps its adapter instance.
        if (mLvLeftAdapter == null) {
            mLvLeftAdapter = new MenuShopCateCategoryLvAdapter(this, storeMenu);
            lv_left.setAdapter(mLvLeftAdapter);
        } else {
            mLvLeftAdapter.refreshData(storeMenu);
        }
        // Refreshes the bottom bar here because mHandler has just set the new totals before
        // calling this method.
        setBottomCartsData();
        // The listener is re-set on every reload; a tap stores the position first, because the
        // grid's count listener reads mLeftCategoryPos to know which category to credit.
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLeftCategoryPos = position;
                mLvLeftAdapter.clickItem(position);
                // Shows the product list the background pass stored on that entry, which may be
                // null for a category with no products.
                List<MenuShopCateRightList> list = mShopCate.getInfo().getStoreMenu().get(position).getList();
                changeRightCategoryList(list);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBottomCartsData() {
        // Switches the bar between an empty state (hidden badge, grey circle, grey commit button)
        // and a filled state with unit count and ¥ total. setBackground needs API 16, hence the
        // TargetApi annotation.
        if (mCartsCount == 0) {
            tv_carts_count.setVisibility(View.INVISIBLE);
            tv_carts_price.setText("购物车是空的");
            tv_carts_price.setTextColor(UiUtils.getColor(R.color.tv_color_a));
            img_carts_bg.setBackground(UiUtils.getDrawable(R.drawable.shape_circle_gray_bg));
            tv_commit_order.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
        } else {
            tv_carts_count.setVisibility(View.VISIBLE);
            tv_carts_count.setText(String.valueOf(mCartsCount));
            tv_carts_price.setText("¥" + mCartsPrice);
            tv_carts_price.setTextColor(UiUtils.getColor(R.color.main_color));
            img_carts_bg.setBackground(UiUtils.getDrawable(R.drawable.shape_circle_red_bg));
            tv_commit_order.setBackground(UiUtils.getDrawable(R.drawable.selector_swipe_item_in_shop_bg));
        }
    }

    //改变右边分类
    private void changeRightCategoryList(List<MenuShopCateRightList> rightCategoryList) {
        // The adapter also gets the shop id when first created; later calls only swap in the new
        // category's products.
        if (mRightAdapter == null) {
            mRightAdapter = new MenuShopsCateRightListGvAdapter(this, rightCategoryList,ids);
            gv_right.setAdapter(mRightAdapter);
        } else {
            mRightAdapter.refreshData(rightCategoryList);
        }
        // Re-set on every call so the listener is in place after each reload.
        mRightAdapter.setOnMenuShopCateCountChangListener(new OnMenuShopCateCountChangListener() {
            @Override
            public void onCountChang(boolean isAsc, MenuShopCateRightList rightList) {
                // The change is credited to the currently selected left category, because the grid
                // only shows that category's products.
                int count = mShopCate.getInfo().getStoreMenu().get(mLeftCategoryPos).getCount();
                int currentprice = rightList.getCurrentprice();
                // One unit per callback: with 3 units totalling 36, adding a product priced 12
                // gives 4 units and 48, and removing one from that state gives 2 units and 24.
                if (isAsc) { //添加
                    mCartsPrice += currentprice;
                    mCartsCount += 1;
                    mShopCate.getInfo().getStoreMenu().get(mLeftCategoryPos).setCount(++count);
                } else {
                    mCartsPrice -= currentprice;
                    mCartsCount -= 1;
                    mShopCate.getInfo().getStoreMenu().get(mLeftCategoryPos).setCount(--count);
                }
                // The bottom bar, the left badges and the dialog list are updated from the same
                // change, in that order.
                setBottomCartsData();
                mLvLeftAdapter.notifyDataSetChanged();
                // The product object itself is handed over, so the dialog list holds the same
                // instance the grid edited.
                changeDialogList(rightList);
            }
        });
    }

    //添加或删除dialog列表数据
    private void changeDialogList(final MenuShopCateRightList rightList) {
        // The list is changed on the main thread; the open dialog learns of it only through the
        // CHANGE_CARTS_LIST message.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An item already in the list replaces the entry with the same product id while it
                // still has a count, and is removed once its count string is empty. An item not
                // yet present is appended.
                if (mDialogCarts.contains(rightList)) {
                    for (int x = 0; x < mDialogCarts.size(); x++) {
                        MenuShopCateRightList rightList1 = mDialogCarts.get(x);
                        String productids = rightList1.getProductids();
                        // Matching goes by product id rather than by object, so a list entry
                        // rebuilt by a reload is also found.
                        if (rightList.getProductids().equals(productids)) {
                            String count = rightList1.getCount();
                            if (!TextUtils.isEmpty(count)) {
                                mDialogCarts.set(x, rightList);
                            } else {
                                mDialogCarts.remove(rightList);
                            }
                        }
                    }
                } else {
                    // New items go to the end, so the dialog lists products in the order they were
                    // first added since the last reload.
                    mDialogCarts.add(rightList);
                }
                // A closed dialog needs no refresh, because setDialogView reads the list and
                // totals fresh on the next open.
                if (carts_dialog != null && carts_dialog.isShowing()) {
                    mHandler.sendEmptyMessage(CHANGE_CARTS_LIST);
                }
            }
        });
    }

    //显示购物车列表
    private void showCartDialog() {
        // Builds a new dialog on every open and overwrites carts_dialog, so later
        // CHANGE_CARTS_LIST messages and clear results affect the latest one.
        View dialog_view = View.inflate(this, R.layout.dialog_menu_shop_cate_carts, null);
        // Minimum width is the value from UiUtils.getDisplay(0); together with FILL_HORIZONTAL
        // this stretches the sheet across the bottom.
        dialog_view.setMinimumWidth(UiUtils.getDisplay(0));
        setDialogView(dialog_view);
        carts_dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        carts_dialog.setCanceledOnTouchOutside(true);
        carts_dialog.setContentView(dialog_view);
        Window dialogWindow = carts_dialog.getWindow();
        // Anchored to the bottom edge with zero offsets so it sits above the cart bar area like an
        // action sheet.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        carts_dialog.show();
    }

    //显示列表内容
    private void setDialogView(View dialog_view) {
        // Looks up the dialog's widgets into fields so mHandler can update the totals while the
        // dialog is open.
        dialog_lv = (ListView) dialog_view.findViewById(R.id.dialog_lv);
        dialog_tv_carts_count = (TextView) dialog_view.findViewById(R.id.dialog_tv_carts_count);
        dialog_tv_count_price = (TextView) dialog_view.findViewById(R.id.dialog_tv_count_price);
        dialog_tv_clear_carts = (TextView) dialog_view.findViewById(R.id.dialog_tv_clear_carts);
        dialog_tv_commit = (TextView) dialog_view.findViewById(R.id.dialog_tv_commit);
        // The totals shown come from the same fields as the bottom bar; note the full-width ￥ here
        // against the ¥ the bar uses.
        dialog_tv_carts_count.setText(String.valueOf(mCartsCount));
        dialog_tv_count_price.setText(String.valueOf("￥" + mCartsPrice));
        // Binds the shared mDialogCarts list, and this activity receives the dialog's count
        // changes through onCartsChangCount.
        mCartsAdapter = new MenuShopCateDialogCartsLvAdapter(this, mDialogCarts);
        dialog_lv.setAdapter(mCartsAdapter);
        mCartsAdapter.setOnCartsChangeCountListener(this);
        dialog_tv_clear_carts.setOnClickListener(this);
        dialog_tv_commit.setOnClickListener(this);
    }

    //左右列表联动处理
    @Override
    public void onCartsChangCount(int type, MenuShopCateRightList rightList) {
        // Passes the dialog's change type and item straight to the grid adapter's
        // cartsChangeCount, which links the dialog and the grid. The grid adapter exists once the
        // first category message with a non-empty menu has arrived.
        mRightAdapter.cartsChangeCount(type, rightList);
    }

    //dialog清空分类列表
    private void clearDialogCarts() {
        // Clears the whole cart on the server for this shop and buyer; local state changes only
        // once resultClearCate gets a "10000" code.
        Map<String, Object> map = new HashMap<>();
        map.put("shopids", ids);
        map.put("buyerids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(CLEAR_CATE_CARTS, HttpUrl.CLEAR_CART, map);
    }

    //清空购物车列表
    private void resultClearCate(String result) {
        // On a "10000" code the cart list is emptied, the dialog closed and everything reloaded,
        // so the totals become zero through the normal category path.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            mDialogCarts.clear();
            // carts_dialog is set here because the clear button exists only inside an open dialog.
            carts_dialog.dismiss();
            getCateShopCate();
        }
    }

    //scrollerView滑动回调
    //设置头部悬浮
    @Override
    public void onScroll(int scrollY) {
        // Pins include_top to the visible top once scrolling passes include_buy. With include_buy
        // at top 400, scrollY 150 places it at 400, and scrollY 600 places it at 600.
        int mBuyLayout2ParentTop = Math.max(scrollY, include_buy.getTop());
        include_top.layout(0, mBuyLayout2ParentTop, include_top.getWidth(), mBuyLayout2ParentTop + include_top.getHeight());
    }

    //在这个回调中去监听
    @Override
    public void onGlobalLayout() {
        // Reapplies the pinned position after a layout pass, which would otherwise move the header
        // back.
        onScroll(scroll_root.getScrollY());
    }

    //***************************************************ScrollerView 评论部分********************
    //一点餐,二评论,三门店
    private void setCurrentShowType(int showType) {
        // Tab 0 always restyles but swaps content only when leaving another tab. Tabs 1 and 2 do
        // nothing when already selected, so repeated taps neither reload comments nor replace the
        // fragment.
        switch (showType) {
            case 0:
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.INVISIBLE);
                view_three.setVisibility(View.INVISIBLE);
                view_four.setVisibility(View.VISIBLE);
                view_five.setVisibility(View.INVISIBLE);
                view_six.setVisibility(View.INVISIBLE);

                tv_one.setTextColor(UiUtils.getColor(R.color.main_color));
                tv_two.setTextColor(UiUtils.getColor(R.color.black));
                tv_three.setTextColor(UiUtils.getColor(R.color.black));
                tv_four.setTextColor(UiUtils.getColor(R.color.main_color));
                tv_five.setTextColor(UiUtils.getColor(R.color.black));
                tv_six.setTextColor(UiUtils.getColor(R.color.black));
                // Shows the menu, the bottom bar and the cart again, and hides comments and
                // details.
                if (mShowType != 0) {
                    mShowType = 0;
                    linear_menu.setVisibility(View.VISIBLE);
                    lv_comment.setVisibility(View.GONE);
                    relative_bottom.setVisibility(View.VISIBLE);
                    frame_carts.setVisibility(View.VISIBLE);
                    frame_details.setVisibility(View.GONE);
                }

                break;
            case 1:
                // The comment views are shown only once setCommentToLv gets a "10000" code, so a
                // failed load leaves the previous content visible while the tab looks selected.
                if (mShowType != 1) {
                    showPG(0, "");
                    mShowType = 1;
                    // Entering the tab always restarts at page 1, so the first result replaces any
                    // comments shown before.
                    mCommentPageNumber = 1;
                    getCateCommon();
                    view_one.setVisibility(View.INVISIBLE);
                    view_two.setVisibility(View.VISIBLE);
                    view_three.setVisibility(View.INVISIBLE);
                    view_four.setVisibility(View.INVISIBLE);
                    view_five.setVisibility(View.VISIBLE);
                    view_six.setVisibility(View.INVISIBLE);

                    tv_one.setTextColor(UiUtils.getColor(R.color.black));
                    tv_two.setTextColor(UiUtils.getColor(R.color.main_color));
                    tv_three.setTextColor(UiUtils.getColor(R.color.black));
                    tv_four.setTextColor(UiUtils.getColor(R.color.black));
                    tv_five.setTextColor(UiUtils.getColor(R.color.main_color));
                    tv_six.setTextColor(UiUtils.getColor(R.color.black));
                }
                break;
            case 2:
                // Each switch to this tab builds a new details fragment and replaces the old one,
                // passing the shop name, address and id.
                if (mShowType != 2) {
                    mShowType = 2;
                    setDetailsFrame();
                    view_one.setVisibility(View.INVISIBLE);
                    view_two.setVisibility(View.INVISIBLE);
                    view_three.setVisibility(View.VISIBLE);
                    view_four.setVisibility(View.INVISIBLE);
                    view_five.setVisibility(View.INVISIBLE);
                    view_six.setVisibility(View.VISIBLE);

                    tv_one.setTextColor(UiUtils.getColor(R.color.black));
                    tv_two.setTextColor(UiUtils.getColor(R.color.black));
                    tv_three.setTextColor(UiUtils.getColor(R.color.main_color));
                    tv_four.setTextColor(UiUtils.getColor(R.color.black));
                    tv_five.setTextColor(UiUtils.getColor(R.color.black));
                    tv_six.setTextColor(UiUtils.getColor(R.color.main_color));
                }
                break;
        }
    }

    //设置商家详情
    private void setDetailsFrame() {
        // The fragment gets the shop fields cached by setShopCateDetails, so opened before the
        // category load it receives an empty name and null address.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        MenuShopCateDetailsFgt detailsFgt = new MenuShopCateDetailsFgt();
        Bundle bundle = new Bundle();
        bundle.putString("shopName", shopNames);
        bundle.putString("shopAddress", shopaddress);
        bundle.putString("shopIds", ids);
        detailsFgt.setArguments(bundle);
        // replace swaps out any earlier details fragment in frame_details.
        fragmentTransaction.replace(R.id.frame_details, detailsFgt).commit();
        tv_baseTitle.setText(shopNames);
        frame_details.setVisibility(View.VISIBLE);
        linear_menu.setVisibility(View.GONE);
        lv_comment.setVisibility(View.GONE);
        relative_bottom.setVisibility(View.GONE);
        frame_carts.setVisibility(View.GONE);
    }

    //获取全部的评论数据
    private void getCateCommon() {
        // The comment request is delayed by 500 ms and reads mCommentPageNumber when it runs, not
        // when it is scheduled.
        UiUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    // Paging parameters are nested under "splitPage" as a JSON object keyed by
                    // shop id, page number and page size.
                    obj.put("_query.ids", ids);
                    obj.put("pageNumber", mCommentPageNumber);
                    obj.put("pageSize", mCommentPageSize);
                    Map map = new HashMap();
                    map.put("splitPage", obj);
                    httpNet(GET_STORE_COMMENT, HttpUrl.GET_STORE_COMMENT, map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    // 设置评论数据
    private MenuShopCateComment mComment;

    /**
     * Replaces the whole comment list with the response, decides whether more pages remain and
     * then swaps the visible content to the comment list.
     */
    private void setCommentToLv(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            mComment = gson.fromJson(result, MenuShopCateComment.class);
            int totalRow = mComment.getSplitPage().getTotalRow();
            if (mCommentAdapter == null) {
                mCommentAdapter = new MenuShopCateCommentLvAdapter(this, mComment);
                lv_comment.setAdapter(mCommentAdapter);
            } else {
                mCommentAdapter.refreshData(mComment);
            }
            // With totalRow 25 and page size 10, the first page gives 10 < 25, so more can load;
            // after pages 2 and 3 the list reaches 25 and loading stops.
            if (mComment.getList().size() < totalRow) {
                isRefreshComment = true;
            } else {
                isRefreshComment = false;
            }
            // onLoadState gets this response's list so the list view can update its footer state.
            lv_comment.onLoadState(mComment.getList());
            linear_menu.setVisibility(View.GONE);
            lv_comment.setVisibility(View.VISIBLE);
            relative_bottom.setVisibility(View.GONE);
            frame_carts.setVisibility(View.GONE);
            frame_details.setVisibility(View.GONE);
        }
        // Loading is re-enabled whatever the code, so a failed first page does not block later
        // bottom-scroll attempts.
        isLoadComment = true;
    }

    //请求加载更多的状态值
    private int mCommentPageNumber = 1;
    /**
     * Page size sent with every comment request; the more-pages test compares the accumulated list
     * with the server's totalRow, not with this value.
     */
    private int mCommentPageSize = 10;
    /**
     * isRefreshComment means more rows remain on the server. isLoadComment means no page request
     * is in flight; it is cleared when one is sent and set again by every result or error.
     */
    private boolean isRefreshComment;
    private boolean isLoadComment;

    /**
     * Appends a further page to the existing mComment list and recomputes whether more rows
     * remain; a non-"10000" code rolls the page number back so the same page is asked for again.
     */
    private void loadMoreResult(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            MenuShopCateComment menuShopCateComment = gson.fromJson(result, MenuShopCateComment.class);
            List<MenuShopCateComment.ListEntity> list = menuShopCateComment.getList();
            // An empty or null page leaves the list and adapter alone, but the remaining-rows test
            // below still runs.
            if (list != null && list.size() != 0) {
                mComment.getList().addAll(list);
                mCommentAdapter.notifyDataSetChanged();
            }
            // Uses the new response's totalRow against the accumulated size, so a changed total on
            // the server is honoured.
            if (mComment.getList().size() < menuShopCateComment.getSplitPage().getTotalRow()) {
                isRefreshComment = true;
            } else {
                isRefreshComment = false;
            }
            lv_comment.onLoadState(list);
        } else {
            // Undoes the increment from onScrollBottom.
            mCommentPageNumber--;
        }
        isLoadComment = true;
    }

    //加载更多评论
    @Override
    public void onScrollBottom() {
        // Posted to the main looper because bottom reports may come from the scroll view's
        // callbacks; the flags are read and changed only there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mShowType == 1) {
                    // Both flags must hold: rows remain and no other page request is pending,
                    // which prevents duplicate requests for the same page.
                    if (isRefreshComment && isLoadComment) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("_query.ids", ids);
                            // The page number is advanced before the request, and the error and
                            // non-"10000" paths step it back.
                            obj.put("pageNumber", ++mCommentPageNumber);
                            obj.put("pageSize", mCommentPageSize);
                            Map map = new HashMap();
                            map.put("splitPage", obj);
                            httpNet(LOAD_MORE_COMMENT, HttpUrl.GET_STORE_COMMENT, map);
                            // Set after httpNet returns, so the guard is closed before this
                            // runnable ends and before any callback can run.
                            isLoadComment = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //****************************************************************收藏
    private void getUserIsCollectShop() {
        // Skipped when not logged in, which leaves isCollectShop false and the icon at its layout
        // default.
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state) {
            Map<String, Object> map = new HashMap<>();
            map.put("productids", ids);
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            // The shop id goes in as productids together with the type flag from the intent.
            map.put("flag", roottypeflag);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(MENU_SHOPS_CLOTHES_ISCOLLECT_CODE, HttpUrl.DRESS_ISCOLLECT, map);
        }
    }

    private void setUserIsCollectShop(String result) {
        // Any "isCollect" other than the string "true", including a missing field, counts as not
        // collected.
        if (UiUtils.checkToken(result, this).equals("10000")) {
            try {
                JSONObject obj = new JSONObject(result);
                String isCollect = obj.optString("isCollect");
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

    //收藏门店
    private void collectShop() {
        // Sends one collect request; whether it adds or removes is not sent, so resultCollectShop
        // relies on isCollectShop matching the server. Logged-out users get a toast and the login
        // screen.
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state) {
            Map map = new HashMap();
            // The collect entry is nested under "collect", with the flag as tablename and the shop
            // id as targeids.
            map.put("type", "2");
            map.put("tablename", roottypeflag);
            map.put("targeids", ids);
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            Map<String, Object> map1 = new HashMap<>();
            map1.put("collect", map);
            map1.put("authInfo", GetTokenUtils.toToken());
            httpNet(REQUEST_SHOPS_COLLECT_CODE, HttpUrl.APP_USER_COLLECT, map1);
        } else {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请先登录");
            UiUtils.startActivity(new Intent(this, LoginAct.class));
        }
    }

    //收藏反馈处理
    private void resultCollectShop(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        // Toast and icon follow the old state before it is flipped: if collected, the change is
        // shown as cancelled, otherwise as collected.
        if (resultcode.equals("10000")) {
            if (isCollectShop) {
                UiUtils.showToast(Toast.LENGTH_SHORT, "已取消");
                img_collect_shop.setImageResource(R.mipmap.collect_no);
            } else {
                UiUtils.showToast(Toast.LENGTH_SHORT, "收藏成功");
                img_collect_shop.setImageResource(R.mipmap.collect_yes);
            }
            isCollectShop = !isCollectShop;
        } else if ("20002".equals(resultcode)) {
            // A "20002" code closes this screen.
            finish();
        }
    }

    //======================================跳转到聊天页

    //判断联系商家还是添加好友
    private void meAndShopChat() {
        // Asks the server whether the buyer and shop owner are friends, and the popup is then
        // built from the answer; logged-out users are sent to login.
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state) {
            Map<String, Object> map = new HashMap<>();
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("shopuserinfoids", userinfoids);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(JUDGE_IS_FRIEND, HttpUrl.JUDGE_IS_FRIEND, map);
        } else {
            UiUtils.showToast(Toast.LENGTH_SHORT, "请先登陆");
            UiUtils.startActivity(new Intent(this, LoginAct.class));
        }
    }

    //显示pw
    private void showShopPw(String result) {
        // Builds and shows the popup only on a "10000" code; a malformed body is caught and only
        // printed.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            try {
                JSONObject obj = new JSONObject(result);
                final String isFriend = obj.optString("isFriend");
                View view = UiUtils.inflate(R.layout.popupwindow_me_and_shop_chat);
                // The third argument makes the popup focusable; with the empty BitmapDrawable
                // background set next, touches outside dismiss it.
                final PopupWindow pw = new PopupWindow(view, UiUtils.dp2px(100), UiUtils.dp2px(75), true);
                pw.setBackgroundDrawable(new BitmapDrawable());
                // Offsets pull the popup left and up by half the header size; for an 80-pixel
                // header it is shifted by 40 pixels each way from the drop-down spot.
                pw.showAsDropDown(img_shop_header, -(img_shop_header.getWidth() / 2), -(img_shop_header.getHeight() / 2));
                setPwView(view, pw, isFriend);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //设置联系商家还是添加好友
    private void setPwView(View view, final PopupWindow pw, final String isFriend) {
        TextView popup_tv_and_shop_friend = (TextView) view.findViewById(R.id.popup_tv_and_shop_friend);
        TextView popup_tv_shared_friend = (TextView) view.findViewById(R.id.popup_tv_shared_friend);
        // "1" labels the button contact seller, "2" labels it add friend, and any other value
        // hides it, leaving only the share button.
        if ("1".equals(isFriend)) {
            popup_tv_and_shop_friend.setText("联系卖家");
        } else if ("2".equals(isFriend)) {
            popup_tv_and_shop_friend.setText("添加好友");
        } else {
            popup_tv_and_shop_friend.setVisibility(View.GONE);
        }
        popup_tv_and_shop_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1" leads to adding a friend, but values other than "2"
                // never reach here because the button is hidden.
                if ("1".equals(isFriend)) { //联系卖家
                    getShopChatInfo();
                } else { //添加好友
                    addShopToFriend();
                }
                pw.dismiss();
            }
        });

        popup_tv_shared_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuShopsCateAct.this, MenuFriendsAct.class);
                Bundle bundle = new Bundle();
                // The friend picker is opened with type -1 plus the shop name and account so it
                // can share this shop.
                bundle.putInt("type",-1);
                bundle.putString("shopNames", shopNames);
                bundle.putString("account", account);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                pw.dismiss();
            }
        });
    }


    //添加好友
    private void addShopToFriend() {
        // Shows the progress indicator, which httpNet dismisses on both success and error.
        showPG(0, "");
        Map<String, Object> map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("shopuserinfoids", userinfoids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(ADD_SHOP_FRIEND, HttpUrl.ADD_CONTACT_SELLER, map);
    }

    //添加好友结果
    private void setShopTofriend(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            try {
                JSONObject obj = new JSONObject(result);
                // The server's "message" text is shown as is; a missing field yields an empty
                // toast.
                String message = obj.optString("message");
                UiUtils.showToast(Toast.LENGTH_SHORT, message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //聊天
    private final int GET_SHOP_INFO = 1007;
    //联系人
    private void getShopChatInfo() {
        // Fetches the chat contact for this shop; only a "10000" reply opens the chat screen.
        showPG(0, "");
        Map<String, Object> map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("shopids", ids);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(GET_SHOP_INFO, HttpUrl.CONTACT_SELLER, map);
    }

    //跳转到聊天页面
    private void setShopChatInfo(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // Resets the stored shared-shop content to empty before a chat opened from here, so
            // the chat screen does not pick up content left from an earlier share.
            SPUtils.put("sharedShopContent","");
            ContactShop contactShop = gson.fromJson(result, ContactShop.class);
            ContactShop.MapBean map = contactShop.getMap();
            String username2 = map.getUsername2();
            String userids2 = map.getUserids2();
            String userimagetitle2 = map.getUserimagetitle2();
            // The peer's image is passed through preferences rather than the intent, so it must be
            // stored before the chat starts.
            SPUtils.put("fromUserImageTitle", userimagetitle2);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", userids2);
            intent.putExtra("userName", username2);
            // chatType 1 is passed as given with the peer id and name.
            intent.putExtra("chatType", 1);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main looper, so both branches may touch views and the shared cart fields. The
     * background count pass and changeDialogList reach the UI only through this handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Totals from the background pass replace the current cart count and price
                // outright; the list rebuild and bottom bar use them.
                case MSG_CATEGORY_COUNT: //1002
                    List<ShopCate.InfoEntity.StoreMenuEntity> storeMenu = (List<ShopCate.InfoEntity.StoreMenuEntity>) msg.obj;
                    int counts = msg.arg1;
                    int prices = msg.arg2;
                    mCartsCount = counts;
                    mCartsPrice = prices;
                    setLeftCategoryList(storeMenu);
                    // The grid is refreshed only when the saved category index still exists in the
                    // new menu; otherwise it keeps the old products.
                    if (storeMenu != null && storeMenu.size() > mLeftCategoryPos) {
                        changeRightCategoryList(storeMenu.get(mLeftCategoryPos).getList());
                    }
                    break;
                case CHANGE_CARTS_LIST: //1003
                    if (mCartsAdapter != null) {
                        // A cart that drops to zero units closes the dialog instead of showing an
                        // empty list with zero totals.
                        if (mCartsCount != 0) {
                            dialog_tv_carts_count.setText(String.valueOf(mCartsCount));
                            dialog_tv_count_price.setText(String.valueOf("￥" + mCartsPrice));
                            mCartsAdapter.notifyDataSetChanged();
                        } else {
                            // carts_dialog is non-null here because this message is only sent
                            // while it is showing.
                            carts_dialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

}
