/*
 * Lets the user rate an order, write a review, attach photos and post it all in one multipart
 * upload. Taps on the publish text check the typed review. They then unhook that text, build the
 * request map from fields that the listeners keep up to date, and upload it with any compressed
 * photos. The upload callback re-hooks the button in every case. A success code broadcasts a
 * change action and closes the screen. The text watcher keeps `evaluate` current, the rating
 * listener keeps `score` current, and the checkbox keeps `anonymity` current.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.GlideLoader;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageConfig;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageSelector;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

// 我的订单，订单评论
public class MyAllOrderEvaluateAct extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.img_add)
    private ImageView img_add;

    @ViewInject(R.id.checkbox_noname)
    private CheckBox checkbox_noname;
    @ViewInject(R.id.horizontal)
    private LinearLayout horizontal;
    @ViewInject(R.id.et_evaluate)
    private EditText et_evaluate;
    @ViewInject(R.id.tv_evaluate)
    private TextView tv_evaluate;
    @ViewInject(R.id.rb_rating)
    private RatingBar rb_rating;
    /**
     * Both IDs are read once from the launching intent and sent unchanged with the comment.
     */
    private String orderids;
    private String businessIds;

    /**
     * Trimmed review text, null until the text watcher first fires.
     */
    private String evaluate;
    /**
     * Sent as a whole-number string. It stays "5" until the user moves the rating bar.
     */
    private String score = "5";
    /**
     * "0" or "1", flipped together with isName on each checkbox click.
     */
    private String anonymity = "0";


    private boolean isName = true; // 是否实名评论

    /**
     * Request code handed to the image selector.
     */
    private final int GALLERY_REQUEST_CODE = 10001;//获取本地图片

    /**
     * Passed to the selector as the already chosen paths.
     */
    private ArrayList<String> mDatas = new ArrayList<String>();
    /**
     * Stays null until photos are picked. Submitting turns null into an empty array so the upload
     * always gets an array.
     */
    private File[] evaluateFile;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("评价订单");
        tv_baseText.setText("发表");
        return UiUtils.inflate(R.layout.act_myorder_evaluate);
    }

    @Override
    protected void initActViews() {
        img_add.setOnClickListener(this);
        checkbox_noname.setOnClickListener(this);
        tv_baseText.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        getTextChange();
        setOnRating();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_add :
                openGalleryPick();
                break;
            case R.id.checkbox_noname: // 匿名评论
                getIsName();
                break;
            case R.id.tv_baseText :
                // The submit stops with a toast when this check fails, before the length rule
                // runs.
                if (!UiUtils.isEmpty(evaluate)){
                    UiUtils.showToast(0,"请输入评价~");
                    return;
                }
                // Needs at least 10 trimmed characters, which matches the counter that the text
                // watcher shows.
                if (evaluate.length() < 10){
                    UiUtils.showToast(0,"至少需要10个字才能发表评价喔~");
                    return;
                }
                // Unhooked so a second tap cannot start another submit while this one is going
                // out. httpNet hooks it back when the upload finishes.
                tv_baseText.setOnClickListener(null);
                showPG(0 ,"");
                getSubmintComment();
                break;
        }
    }

    // 网络请求
    private void httpNet(String url, Map map) {
        // onSuccess and onError both dismiss the progress shown before the submit. onFinished runs
        // after either of them and puts the click listener back.
        JYHttpRequest.upLoadFiles(url, evaluateFile, map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setSubmintComment(result);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                tv_baseText.setOnClickListener(MyAllOrderEvaluateAct.this);
            }
        });
    }

    // 获取数据
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // A missing key gives an empty string, not null, so the request map never carries null for
        // these IDs.
        orderids = bundle.getString("orderids", "");
        businessIds = bundle.getString("businessIds","");
    }

    // 切换是否匿名评论
    private void getIsName() {
        // Toggles on every click without reading the checkbox's checked state, so anonymity
        // follows the number of clicks from the starting value "0".
        if (isName){
            anonymity = "1";
            isName = false;
        }else {
            anonymity = "0";
            isName = true;
        }
    }

    /* 发表评论 */
    private void getSubmintComment() {
        Map map = new HashMap();
        // The user ID comes from shared preferences, with an empty string if none is stored.
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("content", evaluate);
        map.put("score", score );
        map.put("orderids", orderids);
        map.put("anonymity", anonymity);
        map.put("businessIds", businessIds);
        // With no photos, an empty array still lets the text-only comment go through upLoadFiles.
        if (evaluateFile == null){
            evaluateFile = new File[0];
        }
        httpNet(HttpUrl.SUBMINT_COMMENT, map);
    }

    // 发表评价结果
    private void setSubmintComment(String result) {
        // checkToken pulls out the result code. "10000" counts as success and "20002" only closes
        // the screen. Any other code leaves the screen open, and onFinished re-enables publishing.
        String resultcode = UiUtils.checkToken(result, MyAllOrderEvaluateAct.this);
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0,"评论成功!");
            Intent intent = new Intent();
            // Screens listening for MyOrderDeatilsAct.CHANGE_SUCCESS_CODE can refresh after the
            // review is posted.
            intent.setAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
            sendBroadcast(intent);
            finish();

        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    // 监听输入的评论字数
    private void getTextChange() {
        et_evaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                evaluate = et_evaluate.getText().toString().trim();
                int length = evaluate.length();
                // Counts down to the 10-character minimum. For 7 characters it shows "还需3个字即可发表".
                // Past 10 the result goes negative, but the hint is hidden by then.
                tv_evaluate.setText("还需"+(10-length)+"个字即可发表");
                // At exactly 10 characters the hint stays visible and reads 0, even though
                // submitting is already allowed.
                if (length > 10){
                    tv_evaluate.setVisibility(View.GONE);
                }else {
                    tv_evaluate.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 设置星个数
    private void setOnRating() {
        rb_rating.setOnRatingBarChangeListener  (new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float ratingValue, boolean fromUser) {
                // The cast drops any fraction, so 3.5 stars is sent as "3".
                int rating = (int)ratingValue;
                score = String.valueOf(rating);
            }
        });
    }

    /**
     * 获取本地图片
     * */
    private void openGalleryPick() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()
                // 多选时的最大数量
                .mutiSelectMaxSize(9)
                // 已选择的图片路径
           .pathList(mDatas)
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                // 开启拍照功能
                .showCamera()
                .requestCode(GALLERY_REQUEST_CODE )
                .build();
        ImageSelector.open(this, imageConfig);
    }

    /** 选择图片完成后，显示所选图片并准备上传的文件 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any OK result is read as an image selection.
        if (resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("select_result");

            // The old thumbnails are cleared so the row shows just the latest selection.
            horizontal.removeAllViews();
            for (int i = 0; i < pathList.size();i++){
                View view = LayoutInflater.from(this).inflate(R.layout.order_evaluate_image, null);
                ImageView imageFile = (ImageView)view.findViewById(R.id.imageFile);
                String filePath = pathList.get(i);
                JYHttpRequest.loadImage(imageFile, filePath , R.drawable.loading_default, R.drawable.loading_default);
                horizontal.addView(view);
            }

            // Replaces evaluateFile as a whole, so earlier picks are not kept.
            uploadFiles(pathList);
        }
    }

    private void uploadFiles(List<String> pathList){
        List<String> mPaths = new ArrayList<String>();
        for (int x = 0; x < pathList.size();x++){
            String path = pathList.get(x);
            mPaths.add(path);
        }
        // Only compressed files are kept. A path whose compression throws IOException is skipped.
        List<File> files = new ArrayList<File>();
        for (int x = 0; x < mPaths.size();x++){
            try {
                String path = CameraUtils.bitmapPathToZoomPath(mPaths.get(x));
                File file = new File(path);
                files.add(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The array is sized to the files that were kept. If 3 are picked and 1 fails to compress,
        // 2 files are uploaded.
        evaluateFile = files.toArray(new File[files.size()]);

    }
}
