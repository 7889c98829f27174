/*
 * Hosts a three-page swipe view under a row of three tab labels, each paired with an indicator
 * view below it. onCreateView builds the layout once, reads the saved login fields, wires the tabs
 * and then the pager, and later calls hand back the same view. Tapping a tab only moves the pager;
 * the pager's page-change listener repaints the labels and indicators, so both paths end in the
 * same highlight. onResume refreshes the device address that the page listener checks before
 * warning that the network is disconnected.
 */
package com.dordanor.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Adapter.FragmentAdapter;
import com.dordanor.utils.GetData;
import com.dordanor.utils.ToastUtils;
import com.dordanor.view.ViewPager;

import java.util.ArrayList;

public class liveFragment extends Fragment {

    /**
     * Inflated once and kept, so the pages and their listeners survive the fragment leaving and
     * rejoining its container.
     */
    private View mView=null;
    private TextView tab_spzb,tab_smbj,tab_sfzb,tx_bd;
    /**
     * ARGB values: the pressed red marks the selected label text and its indicator, and the normal
     * colours restore the others.
     */
    private int tabPressedColor = 0xFFF34E42;
    private int tabNormalColor = 0xFF2B2B2B;				//灰色
    /**
     * Background for the indicators of unselected tabs, which are also hidden, so this colour
     * shows only if one is made visible again.
     */
    private int vsNormalColor=0xFFebebeb;
    // 顶部栏
    private View vs_spzb,vs_smbj,vs_sfzb;
    // 页面切换
    private int offset =0;// 动画图片偏移量
    /**
     * Index of the page last reported to onPageSelected, starting at 0 to match the first page the
     * pager shows.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;//动画图片宽度
    private ViewPager mPageVps;
    /**
     * The page order here fixes the index each tab passes to txListeners; InitViewPager replaces
     * this list.
     */
    private ArrayList<Fragment> fragmentLists=new ArrayList<Fragment>();
    //基础数据
    String client_uid;
    String client_auth;
    String fPState;
    String professionalIsApply;
    String vipIsApply;
    /**
     * Written by onResume on every resume; onPageSelected treats the string "-1" as no network.
     */
    String ip;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (mView != null) {

            // A View can have only one parent, so the cached view must be detached before it is
            // returned, or adding it to the new container throws IllegalStateException.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;

        }else {
            mView = inflater.inflate(R.layout.activity_live, container, false);
            // Order matters: initView must find the tab and indicator views before InitViewPager
            // attaches the listener that repaints them.
            iniDate();
            initView();
            InitViewPager();
            return mView;
        }

    }
    public void onResume() {
        // Refreshed on each resume, so a connection change made while the fragment was away is
        // seen by the next page switch; before the first resume it is null, which never equals
        // "-1".
        ip = GetData.GetDevieIp(getActivity());
        super.onResume();
    }
    private void iniDate() {
        // Reads the "user" preferences; each missing key yields an empty string rather than null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user",
                getActivity().MODE_PRIVATE);

        //查找用户名，若没有返回默认值为空；
        client_uid= sharedPreferences.getString("client_uid", "");
        client_auth= sharedPreferences.getString("client_auth", "");
        fPState=sharedPreferences.getString("fPState", "");
        professionalIsApply=sharedPreferences.getString("professionalIsApply","");
        vipIsApply=sharedPreferences.getString("vipIsApply","");

    }

    private void initView() {
        //顶部栏
        tab_spzb=(TextView) mView.findViewById(R.id.tab_spzb);
        tab_smbj=(TextView) mView.findViewById(R.id.tab_smbj);
        tab_sfzb=(TextView) mView.findViewById(R.id.tab_sfzb);
        //替换头部
        tx_bd=(TextView) getActivity().findViewById(R.id.tx_bd);
        vs_spzb=mView.findViewById(R.id.vs_spzb);
        vs_smbj=mView.findViewById(R.id.vs_smbj);
        vs_sfzb=mView.findViewById(R.id.vs_sfzb);
        // The starting state matches page 0: only its indicator is shown, as onPageSelected would
        // leave it.
        vs_spzb.setVisibility(View.VISIBLE);
        vs_smbj.setVisibility(View.GONE);
        vs_sfzb.setVisibility(View.GONE);
        // Indices follow the fragmentLists order (spzb 0, sfzb 1, smbj 2), not the order of the
        // lookups above, so tab_sfzb goes to page 1.
        tab_spzb.setOnClickListener(new txListeners(0));
        tab_sfzb.setOnClickListener(new txListeners(1));
        tab_smbj.setOnClickListener(new txListeners(2));


    }
    public void InitViewPager(){
        mPageVps=(ViewPager) mView.findViewById(R.id.id_page_live);
        spzbFragment spzbFg=new spzbFragment();
        sfzbFragment	 sfzbFg=new sfzbFragment();
        smbjFragment smbjFg=new smbjFragment();

        fragmentLists=new ArrayList<Fragment>();
        fragmentLists.add(spzbFg);
        fragmentLists.add(sfzbFg);
        fragmentLists.add(smbjFg);
        // The pages are handed to FragmentAdapter together with the activity's support
        // FragmentManager.
        mPageVps.setAdapter(new FragmentAdapter(getActivity().getSupportFragmentManager(),fragmentLists));
        // Runs before the listener is attached, so it triggers no onPageSelected; initView's
        // defaults cover this first state.
        mPageVps.setCurrentItem(0);
        mPageVps.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    //顶部栏的监听事件
    public class txListeners implements View.OnClickListener {
        private int index=0;
        public txListeners(int i){
            index=i;
        }
        @Override
        public void onClick(View v) {
            mPageVps.setCurrentItem(index);
        }
    }
    /**
     * Shows a dialog with a custom view in which hj places a call and qx closes it; setContentView
     * is called after show() because that is when the AlertDialog window has been set up.
     */
    private void dialog() {
        View view = View.inflate(getActivity(),
                R.layout.view_bdqx, null);
        final TextView rx = (TextView) view.findViewById(R.id.rx);
        final TextView hj = (TextView) view.findViewById(R.id.hj);
        final TextView qx=(TextView) view.findViewById(R.id.qx);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // The number is read once, when the dialog is built, so the call uses rx's text as it was
        // at that moment.
        final String phone = rx.getText().toString().trim();
        hj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it
                // startActivity throws SecurityException.
                Intent intents = new Intent(Intent.ACTION_CALL);
                intents.setData(Uri.parse("tel:" + phone));
                startActivity(intents);

            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
    /**
     * 为选项卡绑定监听器
     * */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        /**
         * Computed once, when the listener is created, from offset and bmpW as they are at that
         * moment.
         */
        private int one =offset * 2 +bmpW;// 页卡1 -> 页卡2 -> 页卡3 偏移量
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int arg0) {
            // Clearing all three first means only the matching case leaves one label red and one
            // indicator visible; an index outside 0 to 2 leaves every tab unselected.
            resetTextView();
            switch (arg0) {
                case 0:
                    // Every page sets the same header text in the host activity.
                    tx_bd.setText("电话");
                    tab_spzb.setTextColor(tabPressedColor);
                    vs_spzb.setBackgroundColor(tabPressedColor);
                    vs_spzb.setVisibility(View.VISIBLE);
                    // Putting the constant first keeps the comparison working while ip is still
                    // null.
                    if("-1".equals(ip)){
                        ToastUtils.show(getActivity(), "您已断开网络连接");
                    }
                    break;
                case 1:
                    tx_bd.setText("电话");
                    tab_sfzb.setTextColor(tabPressedColor);
                    vs_sfzb.setBackgroundColor(tabPressedColor);
                    vs_sfzb.setVisibility(View.VISIBLE);
                    if("-1".equals(ip)){
                        ToastUtils.show(getActivity(), "您已断开网络连接");
                    }
                    break;
                case 2:
                    tx_bd.setText("电话");
                    tab_smbj.setTextColor(tabPressedColor);
                    vs_smbj.setBackgroundColor(tabPressedColor);
                    vs_smbj.setVisibility(View.VISIBLE);
                    if("-1".equals(ip)){
                        ToastUtils.show(getActivity(), "您已断开网络连接");
                    }

                    break;

            }
            // The start and end x values come from the old and new index, e.g. moving from page 0
            // to 2 gives 0 to 2*one; currIndex is updated only after this line has read the old
            // value.
            Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            int i=currIndex+1;
        }
        /**
         * 重置颜色
         */
        private void resetTextView() {
            tab_spzb.setTextColor(tabNormalColor);
            tab_sfzb.setTextColor(tabNormalColor);
            tab_smbj.setTextColor(tabNormalColor);
            vs_spzb.setBackgroundColor(vsNormalColor);
            vs_smbj.setBackgroundColor(vsNormalColor);
            vs_sfzb.setBackgroundColor(vsNormalColor);
            vs_spzb.setVisibility(View.GONE);
            vs_smbj.setVisibility(View.GONE);
            vs_sfzb.setVisibility(View.GONE);
        }

    }
}
