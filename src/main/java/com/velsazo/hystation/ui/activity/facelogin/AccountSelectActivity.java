/*
 * Lets the user pick one of several accounts matched by a face login, then loads that account's
 * service station and opens the main screen. The account list arrives as a serializable intent
 * extra, is kept in users and is handed to the adapter. A row click reads the same list by
 * position, stores the chosen account app-wide and queries the station with its token. On a
 * non-empty station reply the StationInfo is stored and MainActivity starts in a cleared task.
 */
package com.velsazo.hystation.ui.activity.facelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.MainActivity;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.facelogin.adapter.AccountSelectAdapter;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.util.List;
import java.util.Map;

public class AccountSelectActivity extends BaseActivity {

    /**
     * Intent extra key for the account list; the face login screen puts an ArrayList of UserInfo
     * under it when more than one account matches.
     */
    public static final String KEY_USERS = "users";

    private RecyclerView lvAccount;
    private AccountSelectAdapter adapter;
    private List<UserInfo> users;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_select);
        lvAccount = findViewById(R.id.lv_account);
        lvAccount.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountSelectAdapter(this);
        lvAccount.setAdapter(adapter);
        adapter.setCommitem(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object object) {
                // pos indexes users directly, which works because initData gives the adapter this
                // same list.
                UserInfo userInfo = users.get(pos);
                // Marks the chosen account with isAuto "true" before it is stored, the same as the
                // single-account path of face login.
                userInfo.setIsAuto("true");
                MyApplication.getInstance().setUserInfo(userInfo);
                queryStationInfo(userInfo.getToken());
            }
        });
    }

    @Override
    protected void initData() {
        // The extra is read back as a List; it is null when the launching intent carried no users.
        users = (List<UserInfo>) getIntent().getSerializableExtra(KEY_USERS);
        // The adapter is created in initView, so the list reaches it only if initView has already
        // run.
        if(!EmptyUtil.isEmpty(adapter)){
            adapter.setUsers(users);
        }
    }

    @Override
    protected void initEvent(View view) {

    }

    private void queryStationInfo(String token) {
        // dialog and commitViewModel are inherited from BaseActivity; the same dialog is handed to
        // the observer below.
        dialog.show();
        commitViewModel.queryStationInfo(token).
                subscribe(new BaseObserver(dialog,true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        // A null or empty reply does nothing: no StationInfo is stored and this
                        // screen stays open.
                        if(!EmptyUtil.isEmpty(data)){
                            Map<String, Object> map = (Map) data;
                            if(!EmptyUtil.isEmpty(map)){
                                // Each missing or empty field becomes ""; serverStationId is
                                // parsed through Double so a value such as 12.0 gives 12, and an
                                // empty one gives 0.
                                StationInfo stationInfo = new StationInfo(
                                        EmptyUtil.isEmpty(map.get("stationName")) ? "" : ""+map.get("stationName"),
                                        EmptyUtil.isEmpty(map.get("stationTel")) ? "" : ""+map.get("stationTel"),
                                        EmptyUtil.isEmpty(map.get("stationAddr")) ? "" : ""+map.get("stationAddr"),
                                        EmptyUtil.isEmpty(map.get("lon")) ? "" : ""+map.get("lon"),
                                        EmptyUtil.isEmpty(map.get("lat")) ? "" : ""+map.get("lat"),
                                        EmptyUtil.isEmpty(map.get("stationPictureUrl")) ? "" : ""+map.get("stationPictureUrl"),
                                        EmptyUtil.isEmpty(map.get("accountName")) ? "" : ""+map.get("accountName"),
                                        EmptyUtil.isEmpty(map.get("serverStationId")) ? 0 : (int)Double.parseDouble(""+map.get("serverStationId")),
                                        EmptyUtil.isEmpty(map.get("isVideo")) ? "" : ""+map.get("isVideo")
                                );
                                LogUtil.d("stationInfo:"+stationInfo.toString());
                                MyApplication.getInstance().setStationInfo(stationInfo);
                                Intent intent = new Intent(AccountSelectActivity.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes this screen and anything under
                                // it from the task, so back from MainActivity does not return to
                                // the login flow; TASK_ON_HOME puts the home screen behind the new
                                // task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                                intent.putExtra("JUMP_FLAG", "login");
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
    }

}
