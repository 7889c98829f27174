/*
 * Hosts three tabbed pages in a ViewPager and keeps a row of tab labels and indicator bars in step
 * with the selected page. onCreateView inflates the layout once and caches it, then runs iniDate,
 * initView and InitViewPager in that order. iniDate reads login and points values from the "user"
 * preferences, initView binds the tabs and views (two of them from the hosting activity's layout),
 * and InitViewPager attaches the pages and a page-change listener. Tab clicks only move the pager;
 * MyOnPageChangeListener then resets every tab and highlights the chosen one, while onResume
 * refreshes the stored device IP and reloads the preference fields.
 */
package com.dordanor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.Adapter.FragmentAdapter;
import com.dordanor.utils.GetData;
import com.dordanor.utils.PreferencesUtils;
import com.dordanor.utils.ToastUtils;
import com.dordanor.view.ViewPager;

import java.util.ArrayList;

public class intelligenceFragment extends Fragment {
    /**
     * ARGB colours: the pressed colour marks the selected tab's text and indicator bar, and the
     * two normal colours are what resetTextView restores.
     */
    private int tabPressedColor = 0xFFF34E42;
    private int tabNormalColor = 0xFF2B2B2B;
    private int vsNormalColor = 0xFFEBEBEB;

    private TextView tab_pqfx, tab_pzrd, tab_jsz;
    private View vs_pqfx, vs_pzrd, vs_jsz;
    private ViewPager mPageVp;

    /**
     * Page index the indicator translation starts from; it is 0 at first and is updated in
     * onPageSelected only after the animation has been built from it.
     */
    private int currIndex;

    /**
     * bmpW and offset are read only when MyOnPageChangeListener is constructed, to compute its
     * per-tab step, and stay 0 unless assigned before that.
     */
    private int bmpW;

    private int offset;

    /**
     * Inflated layout kept across onCreateView calls, so the pager and its pages are built only
     * once per fragment instance.
     */
    private View mView = null;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    String DLPD, client_uid, client_auth, professionalIsApply, vipIsApply, fPState;
    String integration;

    TextView tx_integration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView != null) {
            // Reuse the cached view after detaching it from its previous parent
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }

            return mView;
        } else {
            // First creation: iniDate must run before initView because initView shows the
            // integration value it loads, and both later steps look up views in mView.
            mView = inflater.inflate(R.layout.activity_intelligence, container, false);
            iniDate();
            initView();
            InitViewPager();
            return mView;
        }
    }

    String ip;

    @Override
    public void onResume() {
        // Refreshed on every resume; onPageSelected treats the value "-1" as no network, and while
        // ip is still null no warning is shown.
        ip = GetData.GetDevieIp(getActivity());
        iniDate();
        super.onResume();
    }

    private void iniDate() {
        // DLPD comes from PreferencesUtils; the other fields come from the private "user"
        // preferences, each defaulting to "" when its key is missing.
        DLPD = PreferencesUtils.getString(getActivity(),
                "User");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                "user", getActivity().MODE_PRIVATE);
        client_uid = sharedPreferences.getString("client_uid", "");
        client_auth = sharedPreferences.getString("client_auth", "");
        fPState = sharedPreferences.getString("fPState", "");
        professionalIsApply = sharedPreferences.getString("professionalIsApply", "");
        vipIsApply = sharedPreferences.getString("vipIsApply", "");
        integration = sharedPreferences.getString("integration", "");
    }

    private TextView callTypeText;

    private void initView() {
        // tx_integration and callTypeText are looked up in the hosting activity's views rather
        // than in mView. The label shows the stored integration value followed by 积分, so "120"
        // becomes "120积分" and an empty value shows only the suffix.
        tx_integration = (TextView) getActivity().findViewById(R.id.tx_integration);
        tx_integration.setText(integration + "积分");
        tab_pqfx = (TextView) mView.findViewById(R.id.tab_pqfx);
        tab_pzrd = (TextView) mView.findViewById(R.id.tab_pzrd);
        tab_jsz = (TextView) mView.findViewById(R.id.tab_jsz);

        vs_pqfx = mView.findViewById(R.id.vs_pqfx);
        vs_pzrd = mView.findViewById(R.id.vs_pzrd);
        vs_jsz = mView.findViewById(R.id.vs_jsz);

        // Only the first indicator starts visible, matching page 0 chosen in InitViewPager.
        vs_pqfx.setVisibility(View.VISIBLE);
        vs_pzrd.setVisibility(View.GONE);
        vs_jsz.setVisibility(View.GONE);
        callTypeText = (TextView) getActivity().findViewById(R.id.tx_bd);

        // Each listener carries its page index; 0, 1 and 2 must match the order in which
        // InitViewPager adds the fragments.
        tab_pqfx.setOnClickListener(new txListener(0));
        tab_pzrd.setOnClickListener(new txListener(1));
        tab_jsz.setOnClickListener(new txListener(2));

    }

    /**
     * Creates the three pages in tab order and hands them to FragmentAdapter through the
     * activity's support FragmentManager. The listener is attached after setCurrentItem(0), so
     * that first selection never reaches onPageSelected; initView sets the matching initial state
     * instead.
     */
    public void InitViewPager() {
        mPageVp = (ViewPager) mView.findViewById(R.id.id_page_intelligence);
        pqfxFragment pqfxFg = new pqfxFragment();
        xpzrdFragment pzrdFg = new xpzrdFragment();
        jszFragment jszFg = new jszFragment();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(pqfxFg);
        fragmentList.add(pzrdFg);
        fragmentList.add(jszFg);
        mPageVp.setAdapter(new FragmentAdapter(getActivity().getSupportFragmentManager(), fragmentList));
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Click handler for one tab label: it only changes the pager's page, and highlighting follows
     * from onPageSelected.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPageVp.setCurrentItem(index);
        }
    }

    private PopupWindow pw;

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once, when InitViewPager constructs the listener, from offset and bmpW as they
         * stand then; offset 10 and bmpW 100 give 10*2+100 = 120 pixels per tab step.
         */
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Clears all three tabs first, so only the selected one ends up highlighted. Each case
            // then sets the shared label text, colours its own tab, shows its bar and warns by
            // toast when ip is "-1".
            resetTextView();
            switch (arg0) {
                case 0:
                    callTypeText.setText("电话");
                    tab_pqfx.setTextColor(tabPressedColor);
                    vs_pqfx.setBackgroundColor(tabPressedColor);
                    vs_pqfx.setVisibility(View.VISIBLE);
                    if ("-1".equals(ip)) {
                        ToastUtils.show(getActivity(),
                                "您已断开网络连接");
                    }
                    break;

                case 1:
                    callTypeText.setText("电话");
                    tab_pzrd.setTextColor(tabPressedColor);
                    vs_pzrd.setBackgroundColor(tabPressedColor);
                    vs_pzrd.setVisibility(View.VISIBLE);
                    if ("-1".equals(ip)) {
                        ToastUtils.show(getActivity(),
                                "您已断开网络连接");
                    }
                    break;
                case 2:
                    callTypeText.setText("电话");
                    tab_jsz.setTextColor(tabPressedColor);
                    vs_jsz.setBackgroundColor(tabPressedColor);
                    vs_jsz.setVisibility(View.VISIBLE);
                    if ("-1".equals(ip)) {
                        ToastUtils.show(getActivity(),
                                "您已断开网络连接");
                    }
                    break;


                default:
                    break;
            }

            // The translation runs from the old page's x to the new page's x, so it must be built
            // before currIndex changes; with one = 120, moving from page 0 to page 2 gives 0 to
            // 240.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(200);
            int next = currIndex + 1;
        }

        /**
         * Inflates view_pzrd_rq into a non-focusable popup as wide as the default display and 100
         * pixels high, then anchors it directly below the given view with no offset.
         */
        private void showPopupWindow(View vs_pzrd) {
            LinearLayout pvs =
                    (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_pzrd_rq
                            , null);
            pw = new PopupWindow(pvs, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    100);
            pw.setFocusable(false);
            pw.setBackgroundDrawable(new BitmapDrawable(null, ""));
            WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int xOffset = manager.getDefaultDisplay().getWidth() / 2 - pw.getWidth() / 2;
            pw.showAsDropDown(vs_pzrd, 0, 0);
        }


        /**
         * Puts every tab label and indicator bar back to the normal colours and hides all bars.
         */
        private void resetTextView() {
            tab_pqfx.setTextColor(tabNormalColor);
            tab_pzrd.setTextColor(tabNormalColor);
            tab_jsz.setTextColor(tabNormalColor);

            vs_pqfx.setBackgroundColor(vsNormalColor);
            vs_pzrd.setBackgroundColor(vsNormalColor);
            vs_jsz.setBackgroundColor(vsNormalColor);

            vs_pqfx.setVisibility(View.GONE);
            vs_pzrd.setVisibility(View.GONE);
            vs_jsz.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a custom call dialog. The number is whatever text rx holds when the dialog is built;
     * hj places the call with ACTION_CALL, which needs the CALL_PHONE permission, and then
     * dismisses, while qx only dismisses.
     */
    private void dialog() {
        View view = View.inflate(getActivity(), R.layout.view_bdqx, null);
        final TextView rx = (TextView) view.findViewById(R.id.rx);
        TextView hj = (TextView) view.findViewById(R.id.hj);
        TextView qx = (TextView) view.findViewById(R.id.qx);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // Content is replaced after show(), because AlertDialog sets up its own window content
        // when it is first shown.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        final String phone = rx.getText().toString().trim();
        hj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(Intent.ACTION_CALL);
                intents.setData(Uri.parse("tel:" + phone));
                startActivity(intents);
                dialog.dismiss();
            }
        });
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
