/*
 * Bottom-sheet exit dialog that picks one of two layouts based on the "PRE_DEFAULT" flag
 * KEY_IS_COMMENTED and the paid-channel check. A user who has not reviewed, on a non-paid channel,
 * gets a review prompt and a hidden ad area. There, confirming opens the store review page, logs
 * an event and only closes the dialog, while cancelling also finishes the host Activity. Otherwise
 * the prompt is hidden, the single button finishes the Activity, and a native ad is requested into
 * the ad area. onStart pins the window to the bottom at full width.
 */
package com.lordavia.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.common.ad.NativeAdManager;
import com.lordavia.common.util.AppStoreHelper;
import com.lordavia.core.service.AdViewProvider;
import com.lordavia.core.service.analytics.AnalyticsTracker;

public class ExitDialogFragment extends DialogFragment {
    LinearLayout exitAdLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_exit, container, false);
        Button btnSure = view.findViewById(R.id.btn_sure);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        exitAdLayout = view.findViewById(R.id.lvAds);
        // Requires the fragment to be attached, since the preferences come from the host Activity.
        SharedPreferences prefs = getActivity().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        boolean isCommented = prefs.getBoolean("KEY_IS_COMMENTED", false);
        if (!isCommented && !MyApp.isPaidChannel()) {
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击跳转应用评论界面
                    AppStoreHelper.openStoreComment(getActivity());
                    AnalyticsTracker.getInstance().trackEvent("点击", "去评论-退出", "");
                    // Only the dialog is dismissed here; the host Activity keeps running.
                    dismiss();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // close Activity
                    getActivity().finish();
                }
            });
            exitAdLayout.setVisibility(View.GONE);
        } else {
            btnSure.setVisibility(View.GONE);
            btnCancel.setText(R.string.sure_exit_app);
            btnCancel.setBackground(getResources().getDrawable(R.drawable.btn_light_normal_sharp));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // close Activity
                    getActivity().finish();
                }
            });
            // Hides the review prompt so that only the exit confirmation and the ad area remain.
            view.findViewById(R.id.rate_prompt_layout).setVisibility(View.GONE);
            // The ad may be returned right away or delivered later through onLoadAdView; both
            // paths add it to exitAdLayout.
            View adView = NativeAdManager.getInstance().getAdView(NativeAdManager.nativeAdType,
                    new AdViewProvider.AdViewListener() {
                        @Override
                        public boolean onLoadAdView(View adView) {
                            // A late callback after the fragment is removed or detached must not
                            // touch the layout, and returning false reports that the view was not
                            // used.
                            if (!isAdded()) {
                                return false;
                            }
                            exitAdLayout.addView(adView);
                            exitAdLayout.setVisibility(View.VISIBLE);
                            return true;
                        }

                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onLoadAdViews(View... adViews) {

                        }
                    });
            // Null covers three cases: ads are blocked by the purchase flag or the no-ad deadline,
            // the provider is missing, or the ad will arrive later through onLoadAdView.
            if (adView != null) {
                exitAdLayout.setVisibility(View.VISIBLE);
                exitAdLayout.addView(adView);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog, and
        // then the window setup is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Full width with wrap-content height, combined with bottom gravity, makes the dialog
            // span the bottom edge of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getTheme() {
        // Supplies the style that DialogFragment applies when it builds its Dialog.
        return R.style.ActionSheetDialogStyle;
    }
}
