/*
 * Shows one KTV product's details. It reads the product id and shop name from the launching
 * intent, then posts the id and two stored user values to the product-info endpoint. The JSON
 * reply is parsed into a bean that fills the header, the list of packages and the first comment.
 * The root layout stays hidden behind a progress indicator until the request succeeds or fails.
 * The "look all" link opens the comment screen, passing the id and the grade kept from the reply.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsKTVMoreCommentAct;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopKTVDetailsImageAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopKTVDetailsBean;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopKTVDetailsBean.DataEntity;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopKTVDetailsBean.DataEntity.CommentEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyShopKTVDetailsAct extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.ex_lv)
    private ExpandableListView ex_lv;
    @ViewInject(R.id.img_details_photo)
    private ImageView img_details_photo;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_sell_price)
    private TextView tv_sell_price;
    @ViewInject(R.id.tv_explain)
    private TextView tv_explain;
    @ViewInject(R.id.tv_sell_count)
    private TextView tv_sell_count;
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.rb_evaluate)
    private RatingBar rb_evaluate;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_comment_count)
    private TextView tv_comment_count;
    @ViewInject(R.id.tv_comment_name)
    private TextView tv_comment_name;
    @ViewInject(R.id.rb_comment_evaluate)
    private RatingBar rb_comment_evaluate;
    @ViewInject(R.id.tv_comment_time)
    private TextView tv_comment_time;
    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;
    @ViewInject(R.id.relative_comment)
    private RelativeLayout relative_comment;
    @ViewInject(R.id.look_all_evaluate)
    private TextView look_all_evaluate;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.icon_comment_head)
    private CircleImageView icon_comment_head;
    @ViewInject(R.id.tv_ktv_show_time)
    private TextView tv_ktv_show_time;
    /**
     * These fields are filled by setProductInfo from the reply. ids comes from the intent and is
     * reused when the comment screen is opened.
     */
    private String imagetitle;
    private String currentprice;
    private String originalcost;
    private String period;
    private String ids;
    private String snames;
    private String names;
    /**
     * grade is shown on the rating bar and later sent to the comment screen as its "score" extra.
     */
    private int grade;
    private MyShopKTVDetailsBean mbean;
    /**
     * This request id is handed to JYHttpRequest with the request. The callback below does not
     * read it back.
     */
    private static final int GET_PRODUCT_INFO=10001;

    @Override
    protected View initSetContentView() {
        // The progress indicator is shown as the content view is created. Only the success and
        // error callbacks of httpNet dismiss it.
        showPG(0, "");
        return UiUtils.inflate(R.layout.act_myshop_ktvdetails);
    }

    @Override
    protected void initActViews() {
        // The root is hidden so empty placeholder views are not seen before the reply.
        // productInfoToDetails or onError makes it visible again.
        linear_root.setVisibility(View.INVISIBLE);
        look_all_evaluate.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        getProductInfoToNet(GET_PRODUCT_INFO);
    }

    /**
     * 网络请求数据
     *
     * @param requestId
     */
    private void httpNet(int requestId, String url, Map map) {
        // On success the body is parsed and bound before the indicator is dismissed. On error the
        // empty layout is revealed with no message, and the cancel and finish callbacks do
        // nothing.
        JYHttpRequest.sendHttp(requestId, url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                productInfoToDetails(result);

                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // The caller must supply "ids" and "snames". snames becomes the title bar text, and ids
        // keys both requests.
        ids = bundle.getString("ids");
        snames = bundle.getString("snames");
        tv_baseTitle.setText(snames);
    }

    private void getProductInfoToNet(int requestId) {
        Map map = new HashMap();
        // roottypeflag and userinfoids come from shared preferences with an empty-string default.
        // With nothing stored, empty strings are sent.
        map.put("ids", ids);
        map.put("rootTypeFlag", (String) SPUtils.get("roottypeflag", ""));
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        httpNet(requestId, HttpUrl.GET_SHOP_PRODUCT_INFO, map);
    }

    private void productInfoToDetails(String result) {
        // gson is inherited from the base activity. The whole reply, including the resultcode,
        // maps onto MyShopKTVDetailsBean.
        mbean = gson.fromJson(result, MyShopKTVDetailsBean.class);
        // Only the resultcode "10000" fills the views. Any other code still reveals the layout at
        // the end, but with the views left unfilled.
        if (mbean.getResultcode().equals("10000")) {
            DataEntity.KtvEntity ktv = mbean.getData().getKtv();
            setProductInfo(ktv);
            DataEntity data = mbean.getData();
            List<DataEntity.ComboEntity> combo = data.getCombo();
            setProductStandard(combo);
            List<DataEntity.CommentEntity> comment = data.getComment();
            setProductComment(comment);
        }
        linear_root.setVisibility(View.VISIBLE);
    }

    private void setProductStandard(List<DataEntity.ComboEntity> combo) {
        // Each group in the adapter comes from one combo entry. The adapter must be set before the
        // expand loop, because the group count is read from it.
        MyShopKTVDetailsImageAdapter mExlvAdapter = new MyShopKTVDetailsImageAdapter(this, combo);
        ex_lv.setAdapter(mExlvAdapter);
        ex_lv.setGroupIndicator(null);
        // Returning true consumes the group click, so tapping a header cannot collapse it.
        // Together with the expand loop, every package stays open.
        ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        //默认将所有的组打开
        for (int x = 0; x < mExlvAdapter.getGroupCount(); x++) {
            ex_lv.expandGroup(x);
        }
    }

    private void setProductInfo(DataEntity.KtvEntity ktv) {
        imagetitle = ktv.getImagetitle();
        currentprice = ktv.getCurrentprice();
        String sdesc = ktv.getSdesc();
        String alreadysold = ktv.getAlreadysold();
        originalcost = ktv.getOriginalcost();
        period = ktv.getPeriod();
        String strGrade = ktv.getAveragescore();
        if (!UiUtils.isEmpty(strGrade)) {
            grade = 0;
        } else {
            grade = Integer.valueOf(strGrade);
        }
        // The comment total is read from the data level, not from the ktv entity. It feeds the
        // comment-count label below.
        String strAll = mbean.getData().getCount();
        names = ktv.getSnames();

        JYHttpRequest.loadImage(img_details_photo, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
        // Prices and counts are shown as received strings. Only a currency sign or a Chinese label
        // is added in front.
        tv_price.setText("￥" + currentprice);
        tv_sell_price.setText("门市价:" + originalcost);
        tv_explain.setText("说明:" + sdesc);
        tv_sell_count.setText("已售:" + alreadysold);
        tv_ktv_show_time.setText(period);
        // The rating bar takes the integer grade, while tv_grade shows the raw score string next
        // to it.
        rb_evaluate.setRating(grade);
        tv_grade.setText(strGrade + "");
        tv_shop_name.setText(names);
        tv_comment_count.setText(strAll + "条评论");
    }

    private void setProductComment(List<DataEntity.CommentEntity> comment) {
        // A null or empty list hides the comment card and changes the link text to a no-comments
        // notice. The click listener stays attached, so the link still opens the comment screen.
        if (comment == null || comment.size() == 0) {
            relative_comment.setVisibility(View.GONE);
            look_all_evaluate.setText("暂无评论");
        } else {
            // Only the first comment is bound here. The rest are left to the comment screen.
            CommentEntity commentEntity = comment.get(0);
            String content = commentEntity.getContent();
            int score;
            String scorestr = commentEntity.getScore();
            if (!UiUtils.isEmpty(scorestr)) {
                score = 0;
            } else {
                score = Integer.valueOf(scorestr);
            }
            String uimagetitle = commentEntity.getUimagetitle();
            String userinfonames = commentEntity.getUserinfonames();
            String createdate = commentEntity.getCreatedate();
            // The head_portrait image serves as both the placeholder and the fallback for the
            // commenter's avatar.
            JYHttpRequest.loadImage(icon_comment_head, uimagetitle, R.mipmap.head_portrait, R.mipmap.head_portrait);
            tv_comment_name.setText(userinfonames);
            rb_comment_evaluate.setRating(score);
            tv_comment.setText(content);
            // Only the first ten characters of the creation date are kept, so "yyyy-MM-dd
            // HH:mm:ss" is shown as "yyyy-MM-dd". A string shorter than ten characters is shown
            // whole.
            if (createdate.length() >= 10) {
                tv_comment_time.setText(createdate.substring(0, 10));
            } else {
                tv_comment_time.setText(createdate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // look_all_evaluate is the only view that registers this listener, in initActViews.
        switch (v.getId()) {
            case R.id.look_all_evaluate:
                ktvProductMoreComment();
                break;
        }
    }

    /**
     * 更多评论
     */
    private void ktvProductMoreComment() {
        Intent intent = new Intent(this, MenuShopsKTVMoreCommentAct.class);
        Bundle bundle = new Bundle();
        // The comment screen gets the same product id, a type of 0 and the grade parsed from the
        // reply. If no reply has arrived yet, the grade is still its default of 0.
        bundle.putString("ids", ids);
        bundle.putInt("type", 0);
        bundle.putInt("score", grade);
        intent.putExtras(bundle);
        // The new screen is started through UiUtils rather than through this activity's
        // startActivity.
        UiUtils.startActivity(intent);
    }
}
