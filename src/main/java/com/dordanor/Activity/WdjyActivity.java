/*
 * Displays a screen with a back control and two recommend entries. Both back controls close the
 * activity. Both recommend entries only show a "not yet available" toast.
 */
package com.dordanor.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dordanor.base.BaseActivity;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;

public class WdjyActivity extends BaseActivity implements OnClickListener {
    LinearLayout fush,tj;
    Button btn_back,tjyh;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdjy);
        String ip = GetData.GetDevieIp(WdjyActivity.this);
        // "-1" from GetDevieIp is treated as offline. The toast is only a warning, and the views
        // are still set up.
        if ("-1".equals(ip)) {
            ToastUtils.show(this, "您已断开网络连接");
        }
        initView();
    }

    /**
     * Looks up the four clickable views and registers this activity as their shared listener, so
     * onClick tells them apart by view id.
     */
    private void initView() {
        fush = (LinearLayout) findViewById(R.id.fush);
        btn_back = (Button) findViewById(R.id.btn_back);
        fush.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        tj = (LinearLayout) findViewById(R.id.tj);
        tjyh = (Button) findViewById(R.id.tjyh);
        tj.setOnClickListener(this);
        tjyh.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fush:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            /******************** 推荐机友 *************************************/
            case  R.id.tj:
                    Toast.makeText(WdjyActivity.this,"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case  R.id.tjyh:
                    Toast.makeText(WdjyActivity.this,"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

}
