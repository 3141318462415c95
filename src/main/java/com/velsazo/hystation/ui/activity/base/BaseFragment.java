package com.velsazo.hystation.ui.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.entity.ResultBoMessage;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.ui.widget.XCAnimatDialog;
import com.velsazo.hystation.viewModel.CommitViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the tab pages: registers with EventBus, loads the user, the loading dialog and
 * CommitViewModel, then calls initView (which fills rootView; a kept rootView is reused when the
 * view is recreated) and, once the view exists, initData. Clicks reach initEvent at most once a
 * second, as in BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected UserInfo userInfo;
    protected XCAnimatDialog dialog;
    protected CommitViewModel commitViewModel;
    //点击间隔时间
    protected long time = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userInfo = MyApplication.getInstance().getUserInfo();
        if (dialog == null) {
            dialog = new XCAnimatDialog(getActivity());
        }
        commitViewModel = ViewModelProviders.of(this).get(CommitViewModel.class);
        initView(inflater, savedInstanceState);
        // A kept rootView may still hang in the container of the previous view.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * 初始化视图: inflate rootView (once) and bind its views.
     */
    protected abstract void initView(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化点击事件
     */
    protected abstract void initEvent(View view);

    @Override
    public void onClick(View v) {
        if (0 == time || System.currentTimeMillis() - time > 1000) {
            time = System.currentTimeMillis();
            initEvent(v);
        } else {
            ToastUtils.showShort("请不要频繁点击");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultBoMessage resultBoMessage) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
