/*
 * Footer for load-more lists that inflates its own layout and switches a loading row between
 * hidden, progress, end-of-list and network-error looks. setState records the state and updates
 * visibility and text, and getState returns the last value set.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

/**
 * 类：LoadingFooter
 * RecyclerView底部“加载更多”的脚布局，按状态显示加载中、没有更多或网络错误
 */
public class LoadingFooter extends LinearLayout {

    private State mState = State.Normal;
    private View mLoadingView;
    private ProgressBar mLoadingProgress;
    private TextView mLoadingText;

    public LoadingFooter(Context context) {
        super(context);
        // Inflating with this as the root adds the layout as children, which is why the
        // findViewById calls that follow work.
        inflate(context, R.layout.view_loading_footer, this);
        setOrientation(VERTICAL);
        // Full width with wrap-content height, so the footer collapses to no height when the
        // loading row is GONE.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLoadingView = findViewById(R.id.loading_view);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        mLoadingText = (TextView) findViewById(R.id.loading_text);
        // Applies the Normal look at creation, hiding the loading row whatever visibility the
        // layout gives it.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * 设置状态：Normal时内容隐藏（高度为0），Loading显示进度，TheEnd和NetWorkError只显示文字
     */
    public void setState(State state) {
        mState = state;
        switch (state) {
            case Normal:
                mLoadingView.setVisibility(GONE);
                break;
            case Loading:
                mLoadingView.setVisibility(VISIBLE);
                // The progress bar is shown again here because TheEnd and NetWorkError hide it.
                mLoadingProgress.setVisibility(View.VISIBLE);
                mLoadingText.setText("正在加载中...");
                break;
            case TheEnd:
                mLoadingView.setVisibility(VISIBLE);
                mLoadingProgress.setVisibility(View.GONE);
                mLoadingText.setText("没有更多了");
                break;
            case NetWorkError:
                mLoadingView.setVisibility(VISIBLE);
                mLoadingProgress.setVisibility(View.GONE);
                mLoadingText.setText("网络不给力，点击重试");
                break;
        }
    }

    public enum State {
        Normal/**正常*/, TheEnd/**加载到最底了*/, Loading/**加载中..*/, NetWorkError/**网络异常*/
    }
}
