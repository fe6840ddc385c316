package com.cytemex.tonguetwister;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * This screen shows the privacy policy, with a title bar whose back control closes it.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clause_user_activity_layout);
        ((TextView) findViewById(R.id.title)).setText("隐私政策");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.clause_title)).setText("隐私政策");
        ((TextView) findViewById(R.id.clause_detail)).setText("星河软件重视您的隐私。本应用的收藏和设置只保存在您的设备上，不会上传。"
                + "本应用展示的广告由第三方广告服务提供，它们可能按其隐私政策收集设备信息。"
                + "提取或分享安装包、保存图片时，本应用只在您操作时写入存储。"
                + "如有疑问，请通过contact@xinghe-soft.example联系我们。\n");
    }
}
