/*
 * Shows an on-screen ruler in full screen with the display kept on, and lets the user choose
 * inches or centimetres and switch between the main ruler and single or double measuring modes.
 * All three ruler views always get the same unit type, 0 for the inch button and 1 for
 * centimetres, so changing mode keeps the unit. Entering a mode hides the main ruler, unit picker
 * and mode buttons and shows a back button; that button or the hardware back key brings them back.
 * Two scale animations grow or shrink the back button, and the mode rulers' move listeners shrink
 * it while dragging and grow it afterwards.
 */
package com.lordavia.measuretools.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.common.MyApp;
import com.lordavia.measuretools.view.RulerView;
import com.lordavia.measuretools.view.RulerView_double;
import com.lordavia.measuretools.view.RulerView_single;

/**
 * 尺子预览界面
 */
public class RulerActivity extends AppCompatActivity implements View.OnClickListener{


    private RadioGroup unitGroup;
    private LinearLayout modeSwitchLayout;
    private ImageButton backButton;
    private ImageButton singleModeButton;
    private ImageButton doubleModeButton;
    private RulerView rulerView;
    private RulerView_single singleRuler;
    private RulerView_double doubleRuler;

    //返回按钮的显示与隐藏动画
    AnimatorSet showAnimator = new AnimatorSet();
    /**
     * Both sets animate backButton and are filled in initAnimators, which must run after findViews
     * because the animators capture the button reference.
     */
    AnimatorSet hideAnimator = new AnimatorSet();

    /**
     * Must run after setContentView; every view here comes from activity_ruler.
     */
    private void findViews(){
        modeSwitchLayout = findViewById(R.id.ll_changemodule);
        doubleModeButton = findViewById(R.id.mbtn_ruler_double);
        singleModeButton = findViewById(R.id.mbtn_ruler_single);

        rulerView = findViewById(R.id.ruler_ruleract);
        unitGroup = findViewById(R.id.radio_ruler);
        singleRuler = findViewById(R.id.ruler_ruleract_single);
        doubleRuler = findViewById(R.id.ruler_ruleract_double);

        backButton = findViewById(R.id.mbtn__ruleract_back);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // window features once content is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ruler);
        findViews();
        // bindListeners runs before the default unit is chosen, so the check() below also fires
        // the unit listener when it changes the selection.
        bindListeners();
        // Depends on findViews having set backButton, since the ObjectAnimators bind to that
        // object at creation.
        initAnimators();

        // The flag picks inches as the starting unit; otherwise centimetres. The explicit
        // setUnitType calls cover the case where check() leaves the selection unchanged and fires
        // no listener.
        if(MyApp.isPicTypeEnabled()){
            unitGroup.check(R.id.radio_tv_ruler_inch);
            rulerView.setUnitType(0);
            singleRuler.setUnitType(0);
            doubleRuler.setUnitType(0);
        }else {
            unitGroup.check(R.id.radio_tv_ruler_cm);
            rulerView.setUnitType(1);
            singleRuler.setUnitType(1);
            doubleRuler.setUnitType(1);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The grow animation replays on every resume; while the back button is GONE it has no
        // visible effect.
        showAnimator.start();
    }

    //页面点击监听
    private void bindListeners(){
        singleModeButton.setOnClickListener(this);
        doubleModeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        //监听RadioGroup 点击
        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two unit buttons leave the rulers unchanged.
                switch (checkedId) {
                    case R.id.radio_tv_ruler_inch:
                        rulerView.setUnitType(0);
                        singleRuler.setUnitType(0);
                        doubleRuler.setUnitType(0);
                        break;
                    case R.id.radio_tv_ruler_cm:
                        rulerView.setUnitType(1);
                        singleRuler.setUnitType(1);
                        doubleRuler.setUnitType(1);
                        break;
                }
            }
        });

        // Shrinks the back button while a ruler is dragged and grows it again when the drag ends,
        // in both modes.
        doubleRuler.setOnMoveListener(new RulerView_double.OnMoveListener (){
            @Override
            public void onMoveStart() {
                hideAnimator.start();
            }

            @Override
            public void onMoveEnd() {
                showAnimator.start();
            }
        });
        singleRuler.setOnMoveListener(new RulerView_single.OnMoveListener (){
            @Override
            public void onMoveStart() {
                hideAnimator.start();
            }

            @Override
            public void onMoveEnd() {
                showAnimator.start();
            }
        });
    }

    //模块测量监听
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mbtn_ruler_single:

                // Entering single mode hides the main ruler, unit picker and mode buttons, so the
                // unit cannot change until the user returns.
                singleRuler.setVisibility(View.VISIBLE);
                unitGroup.setVisibility(View.GONE);
                rulerView.setVisibility(View.GONE);
                modeSwitchLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                showAnimator.start(); // the back button may still be scaled to zero by its last click
                break;
            case R.id.mbtn_ruler_double:

                // Double mode follows the same steps as single mode, with the double ruler shown.
                doubleRuler.setVisibility(View.VISIBLE);
                unitGroup.setVisibility(View.GONE);
                rulerView.setVisibility(View.GONE);
                modeSwitchLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                showAnimator.start();
                break;
            case R.id.mbtn__ruleract_back:
                // Acts only while a mode is showing: it restores the main views and shrinks the
                // back button to scale 0 but leaves it VISIBLE, which is why entering a mode plays
                // showAnimator again.
                if(singleRuler.getVisibility()==View.VISIBLE||doubleRuler.getVisibility()==View.VISIBLE){
                    singleRuler.setVisibility(View.GONE);
                    doubleRuler.setVisibility(View.GONE);
                    modeSwitchLayout.setVisibility(View.VISIBLE);
                    unitGroup.setVisibility(View.VISIBLE);
                    rulerView.setVisibility(View.VISIBLE);
                    hideAnimator.start();
                }
            default:
                break;
        }
    }

    //物理按键
    @Override
    public void onBackPressed() {//监听物理按键 返回到主界面
        // Inside a mode, the hardware back key restores the main views and hides the back button
        // with GONE, without animation; on the main ruler it closes the activity as usual.
        if(singleRuler.getVisibility()==View.VISIBLE||doubleRuler.getVisibility()==View.VISIBLE){
            singleRuler.setVisibility(View.GONE);
            doubleRuler.setVisibility(View.GONE);
            modeSwitchLayout.setVisibility(View.VISIBLE);
            unitGroup.setVisibility(View.VISIBLE);
            rulerView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }

    }



    /**
     * Both sets run for 500 ms with accelerating speed. Show scales X and Y from 0 to 1, and hide
     * scales them from 1 to 0.
     */
    public void initAnimators(){
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(backButton, "scaleX", 0, 1);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(backButton, "scaleY", 0, 1);
        showAnimator.playTogether(scaleYUp,scaleXUp);
        showAnimator.setInterpolator(new AccelerateInterpolator());
        showAnimator.setDuration(500);

        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(backButton, "scaleX", 1, 0);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(backButton, "scaleY", 1, 0);
        hideAnimator.playTogether(scaleXDown, scaleYDown);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        hideAnimator.setDuration(500);
    }
}
