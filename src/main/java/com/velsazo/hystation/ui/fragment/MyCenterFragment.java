package com.velsazo.hystation.ui.fragment;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.LoginSelectActivity;
import com.velsazo.hystation.ui.activity.authenticate.AuthenticateActivity;
import com.velsazo.hystation.ui.activity.base.BaseFragment;
import com.velsazo.hystation.ui.activity.coupon.CouponHomeActivity;
import com.velsazo.hystation.ui.activity.mycenter.UpdateStationLocationActivity;
import com.velsazo.hystation.ui.activity.mycenter.UserInfoActivity;
import com.velsazo.hystation.ui.activity.specialinitiative.SpecialTaskListActivity;
import com.velsazo.hystation.ui.entity.AuthenticateInfo;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.Update;
import com.velsazo.hystation.ui.widget.MyProgressDialog;
import com.velsazo.hystation.util.CommonUtils;
import com.velsazo.hystation.util.Constants;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Personal center screen showing station details, cache size and verification status. Every row
 * click is routed through initEvent by view id.
 */
public class MyCenterFragment extends BaseFragment {
    private ImageView iv_station_image;
    private TextView tv_station_name,tv_cache,tv_authenticate_state;
    private TextView tv_station_tel,tv_current_version;
    private TextView tv_station_pos;
    private View viewLogout;

    @Override
    protected void initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflates only once, so a retained rootView is reused when the view is recreated. The
        // lookups below still run every time, so the fields point at the current view.
        if (EmptyUtil.isEmpty(rootView)) {
            rootView = inflater.inflate(R.layout.fragment_my_center, null);
        }
        initView(rootView);
    }

    private void initView(View view){
        iv_station_image = view.findViewById(R.id.iv_station_image);
        tv_station_name = view.findViewById(R.id.tv_station_name);
        tv_station_tel = view.findViewById(R.id.tv_station_tel);
        tv_station_pos = view.findViewById(R.id.tv_station_pos);
        tv_current_version = view.findViewById(R.id.tv_current_version);
        tv_cache = view.findViewById(R.id.tv_cache);
        tv_authenticate_state = view.findViewById(R.id.tv_authenticate_state);

        viewLogout = view.findViewById(R.id.view_logout);
        // The fragment itself is the listener for every row, so each clickable id must have a case
        // in initEvent or the click does nothing.
        viewLogout.setOnClickListener(this);
        view.findViewById(R.id.view_update_station_location).setOnClickListener(this);
        view.findViewById(R.id.view_userinfo).setOnClickListener(this);
        view.findViewById(R.id.view_update).setOnClickListener(this);
        view.findViewById(R.id.view_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.view_my_coupon).setOnClickListener(this);
        view.findViewById(R.id.view_special).setOnClickListener(this);
        view.findViewById(R.id.view_authenticate).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_cache.setText(OpeartUtil.getTotalCacheSize(getContext()));
        StationInfo stationInfo = MyApplication.getInstance().getStationInfo();
        tv_current_version.setText("V3.1.1");
        tv_station_name.setText(stationInfo.getStationName());
        tv_station_tel.setText(stationInfo.getStationTel());
        tv_station_pos.setText(stationInfo.getStationAddr());

        // Address and phone from userInfo replace the station values set just above, but only when
        // non-empty, so the station values remain the fallback.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getAddress())){
            tv_station_pos.setText(userInfo.getAddress());
        }
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())){
            tv_station_tel.setText(userInfo.getPhone());
        }
        Glide.with(getActivity())
                .load(stationInfo.getStationPictureUrl())
                .apply(RequestOptions
                        .errorOf(R.mipmap.icon_station_image)
                        .placeholder(R.mipmap.icon_station_image))
                .into(iv_station_image);

        AuthenticateInfo authenticateInfo = MyApplication.getInstance().getAuthenticateInfo();
        // With no authentication info the label keeps its layout text. The sticky event handler
        // below can still fill it later.
        if(!EmptyUtil.isEmpty(authenticateInfo)){
            tv_authenticate_state.setText(String.format("( %s )",Constants.authenticateState.get(authenticateInfo.auditStatus)));
        }
    }

    @Override
    protected void initEvent(View v) {

        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.view_authenticate:
                Intent intent = new Intent(getContext(), AuthenticateActivity.class);
                AuthenticateInfo authenticateInfo;
                try {
                    // Any exception while reading the info falls back to an empty
                    // AuthenticateInfo, so the activity always receives the extra.
                    authenticateInfo = MyApplication.getInstance().getAuthenticateInfo();
                }catch (Exception e){
                    authenticateInfo = new AuthenticateInfo();
                }
                intent.putExtra("KEY_AUTHENTICATEINFO", authenticateInfo);
                startActivity(intent);
                break;
            case R.id.view_clear_cache:
                // This matches only the exact text shown in tv_cache. Any other rendering of an
                // empty cache goes on to clean.
                if(StringUtils.equals(tv_cache.getText(),"0KB")){
                    ToastUtils.showShort("暂无缓存");
                    return;
                }
                // Cleaning finishes before the dialog is shown. The dialog and the two delays
                // below affect display only.
                CleanUtils.cleanInternalCache();
                CleanUtils.cleanExternalCache();
                MyProgressDialog progressDialog = new MyProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title","清理缓存");
                bundle.putString("message","正在清理缓存，请稍后");
                progressDialog.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
                fragmentTransaction.add(progressDialog,"");
                // Allowing state loss lets the dialog be added even after the activity has saved
                // its state.
                fragmentTransaction.commitAllowingStateLoss();
                Handler handler = new Handler(getActivity().getMainLooper());
                // At 2500 ms the message changes, and at 3000 ms the dialog closes and the size is
                // recomputed. The final message is therefore visible for about 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage("清理完毕");
                    }
                },2500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismissAllowingStateLoss();
                        tv_cache.setText(CommonUtils.getTotalCacheSize(getContext()));
                    }
                },3000);
                break;
            case R.id.view_logout:
                // Blocks repeated logout taps while a request is pending. Only the fail path
                // re-enables it, because success leaves this screen.
                viewLogout.setClickable(false);
                logout(userInfo.getToken());
                break;
            case R.id.view_my_coupon://领寄优惠券
                Intent intentCoupon = new Intent(getContext(), CouponHomeActivity.class);
                startActivity(intentCoupon);
                break;
            case R.id.view_special:
                startActivity(new Intent(getContext(), SpecialTaskListActivity.class));
                break;
            case R.id.view_update:
                // Only posts an Update event. Any update check happens in whichever subscriber
                // receives it.
                EventBus.getDefault().post(new Update());
                break;
            case R.id.view_update_station_location:
                Intent intent2 = new Intent(getActivity(), UpdateStationLocationActivity.class);
                startActivity(intent2);
                break;
            case R.id.view_userinfo:
                Intent intent3 = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent3);
                break;
            default:
                break;

        }
    }

    private void logout(String token){
        dialog.show();
        commitViewModel.logout(token).subscribe(new BaseObserver(dialog,true){
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                OpeartUtil.stop(getActivity());
                //将值设置为null
                userInfo.setIsAuto("false");
                userInfo.setToken("null");
                userInfo.setAccountId("null");
                LogUtil.d("uerInfo:" + userInfo);
                MyApplication.getInstance().setUserInfo(userInfo);
                Intent intent = new Intent(getActivity(), LoginSelectActivity.class);
                // CLEAR_TASK with NEW_TASK drops every existing activity, so Back cannot return to
                // screens from the old session.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

            @Override
            public void fail(int code, Object c) {
                super.fail(code, c);
                viewLogout.setClickable(true);
                ToastUtils.showShort(c+"");
            }
        });

    }

    /**
     * Sticky, so info posted before registration still arrives. The event is removed only after
     * the label is set, so it stays pending while the view is unbound.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(AuthenticateInfo authenticateInfo){
        if(!EmptyUtil.isEmpty(tv_authenticate_state)){
            tv_authenticate_state.setText(String.format("( %s )",Constants.authenticateState.get(authenticateInfo.auditStatus)));
            EventBus.getDefault().removeStickyEvent(authenticateInfo);
        }
    }

}
