package com.velsazo.hystation.ui.activity.message;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.message.adapter.AnnouncementQueryInfoAdapter;
import com.velsazo.hystation.ui.widget.photo.PhotoViewManager;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Announcement detail: title, type, author, release time, text and attachments. Opening it counts
 * as a view (pageView). A video attachment plays in VideoPlayActivity, a picture in the photo
 * viewer, anything else in the app the phone has for it.
 */
public class AnnouncementQueryInfoActivity extends BaseActivity {
    private TextView tvName;
    private TextView tvType;
    private TextView tvUser;
    private TextView tvTime;
    private TextView tvContent;
    private AnnouncementQueryInfoAdapter adapter;
    private final List<Map<String, Object>> fileList = new ArrayList<>();
    private String noticeId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_announcement_query_info);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        tvName = findViewById(R.id.tv_notice_name);
        tvType = findViewById(R.id.tv_notice_type);
        tvUser = findViewById(R.id.tv_notice_user);
        tvTime = findViewById(R.id.tv_notice_time);
        tvContent = findViewById(R.id.tv_notice_content);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnnouncementQueryInfoAdapter(this);
        adapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object obj) {
                openFile(fileList.get(pos));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        noticeId = getIntent().getStringExtra("noticeId");
        Map<String, Object> map = new HashMap<>();
        map.put("token", userInfo.getToken());
        map.put("noticeId", noticeId);
        commitViewModel.queryAppNoticeDetails(map).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object o) {
                super.success(code, o);
                if (o instanceof Map) {
                    show((Map<String, Object>) o);
                }
            }
        });
        commitViewModel.pageView(map).subscribe(new BaseObserver(null, false));
    }

    private void show(Map<String, Object> data) {
        tvName.setText(text(data.get("noticeName")));
        tvType.setText(text(data.get("noticeTypeAllName")));
        tvUser.setText(text(data.get("createUserName")));
        tvTime.setText(text(data.get("releaseTime")));
        tvContent.setText(Html.fromHtml(text(data.get("noticeContent"))));
        fileList.clear();
        Object files = data.get("fileList");
        if (files instanceof List) {
            for (Object file : (List<?>) files) {
                if (file instanceof Map) {
                    fileList.add((Map<String, Object>) file);
                }
            }
        }
        adapter.setAllMap(fileList);
    }

    private static String text(Object value) {
        return EmptyUtil.isEmpty(value) ? "" : value + "";
    }

    private void openFile(Map<String, Object> file) {
        String url = text(file.get("noticeFileUrl"));
        if (url.isEmpty()) {
            ToastUtils.showShort("附件地址为空");
            return;
        }
        String name = (text(file.get("noticeFileName")) + " " + url).toLowerCase(Locale.ROOT);
        if (name.matches(".*\\.(mp4|3gp|mov|avi|m4v|mkv)\\b.*")) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("videoUrl", url);
            startActivity(intent);
        } else if (name.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)\\b.*")) {
            PhotoViewManager.getInstance().startPhotoView(this, new String[]{url}, 0, false);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("没有可以打开该附件的应用");
            }
        }
    }

    @Override
    protected void initEvent(View v) {
        if (v.getId() == R.id.iv_arrow) {
            finish();
        }
    }
}
