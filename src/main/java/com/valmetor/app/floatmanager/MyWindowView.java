/*
 * Shows a draggable icon floating over other apps through the WindowManager, and opens MainView
 * when the icon is tapped. showTips builds the view and its window params lazily via createTips,
 * adds the view to the window once, and after that only makes it visible again; hideTips only
 * hides it. The touch listener moves the window during a drag and, on release, snaps it to the
 * nearest screen edge, sharing midX/midY, the screen size and mWMParams with createTips.
 */
package com.valmetor.app.floatmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valmetor.app.base.BaseApplication;

/** 
 * 桌面悬浮窗
 * 
 * @ClassName: MyWindowView
 */
public class MyWindowView extends View {
    private Context mContext;
    private WindowManager mWManager;
    private WindowManager.LayoutParams mWMParams;
 // 屏幕的宽度和高度
    private int screenW,screenH;
    //控件在屏幕中的位置
    private int midX = 0, midY = 0;
 
    private View mTableTip;
    /**
     * Becomes true once mTableTip has been added to the window manager, and hideTips leaves it
     * true because it only hides the view.
     */
    private boolean isShow = false;
    private ServiceListener mSerLisrener;

    public MyWindowView(Context context, ServiceListener mainService) {
        super(context);
        this.mContext = context;
        this.mSerLisrener = mainService;
    }
    
    /**
     * Adding the same view to WindowManager twice throws, so isShow guards addView and later calls
     * only restore visibility. createTips must run first because it also sets mWManager and
     * mWMParams, which addView needs.
     */
    public void showTips() {
        if (!isShow) {
            if (mTableTip == null) {
                createTips();
            }
            mWManager.addView(mTableTip, mWMParams);
            mTableTip.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            if (mTableTip == null) {
                createTips();
                mTableTip.setVisibility(View.VISIBLE);
            } else {
                mTableTip.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Inflates the tip layout, resolved by name, and prepares a wrap-content window anchored at
     * the top-left so that x and y are plain pixel offsets from the screen corner.
     */
    private void createTips() {
        mWManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWManager.getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;

        mTableTip = LayoutInflater.from(mContext).inflate(BaseApplication.gApp.resource.getLayoutId(mContext, "desktop_img_act"), null);
        mTableTip.setBackgroundColor(0x00000000);

        mTableTip.setOnTouchListener(mTouchListener);
        

        mWMParams = new WindowManager.LayoutParams();
        mWMParams.type = WindowManager.LayoutParams.TYPE_PHONE;// 设置window type
        mWMParams.format = PixelFormat.RGBA_8888; // 设置背景透明
        mWMParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWMParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        mWMParams.x = midX; // 以屏幕左上角为原点，设置x、y初始值
        mWMParams.y = midY;
        mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 设置悬浮窗口长宽数据
        mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        
        mTableTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // Starting an activity from a context that is not an Activity requires the
                // new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext,
                        MainView.class);
                mContext.startActivity(intent);
            }
        });
    }

    public void hideTips() {
        if (mTableTip != null) {
            mTableTip.setVisibility(View.GONE);
        }
    }

    public interface ServiceListener {
        void OnCloseService(boolean isStop);
    }
    
    /**
     * 
     * 监听touch，达到拖动的效果
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
        private int[] downRaw = new int[2];
        private boolean flag = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                downRaw[0] = (int) event.getRawX();
                downRaw[1] = (int) event.getRawY();
                flag = true;
            }
            if (event.getAction()==MotionEvent.ACTION_MOVE) {
                // Dragging starts only after the finger moves more than 10 pixels on either axis
                // from the press point. flag then stays false until the next press, so small
                // jitters still count as a tap.
                if (flag
                        && (Math.abs(event.getRawX() - downRaw[0]) > 10 || Math
                                .abs(event.getRawY() - downRaw[1]) > 10)) {
                    flag = false;
                }
                if (!flag) {
                    // Places the window so its bottom-right corner sits 25 pixels above the
                    // finger; e.g. a 100x100 icon touched at raw (500, 800) moves to x=400, y=675.
                    mWMParams.x = (int) event.getRawX()
                            - mTableTip.getMeasuredWidth();
                    midX = mWMParams.x;
                    mWMParams.y = (int) event.getRawY()
                            - mTableTip.getMeasuredHeight() - 25;
                    midY = mWMParams.y;
                    mWManager.updateViewLayout(mTableTip, mWMParams);
                }
            }
            if (event.getAction()==MotionEvent.ACTION_UP) {
                if (!flag) {
                    // After a drag, picks the quadrant from the window's top-left, then snaps to
                    // the nearer of the side edge or the top/bottom edge. On a 1080x1920 screen, a
                    // window at (100, 300) gives 100 < 275, so it moves to x=0; at (400, 300) it
                    // moves to y=0 instead.
                    if (midX <= screenW / 2) {// left
                        if (midY <= screenH / 2) {// midwindow is up,left
                            if (midX < (midY - 25)) {// less than minXdistance
                                mWMParams.x = 0;// then to left
                                midX = 0;
                            } else {// to up
                                mWMParams.y = 0;
                                midY = 0;
                            }
                        } else {// midwindow is down,left
                            // Distance to the bottom is measured from the window's lower edge:
                            // screenH - midY - 25 - height.
                            if (midX < (screenH - midY - 25 - mTableTip.getMeasuredHeight())) {// less
                                                                    // than
                                                                    // minXdistance
                                mWMParams.x = 0;// then to left
                                midX = 0;
                            } else {// to down
                                mWMParams.y = screenH;
                                midY = screenH;
                            }
                        }
                    } else {// right
                        if (midY <= screenH / 2) {// midwindow is up,right
                            // On the right half, the distance to the side is screenW - midX;
                            // snapping right sets x to screenW and keeps the current y.
                            if ((screenW - midX) < midY) {// less than minXdistance
                                mWMParams.x = screenW;// then to right
                                midX = screenW;
                                mWMParams.y =  midY;
                            } else {// to up
                                mWMParams.y = 0;
                                midY = 0;
                            }
                        } else {// midwindow is down,right
                            if ((screenW - midX) < (screenH - midY - 25 - mTableTip.getMeasuredHeight())) {// less
                                                                        // than
                                                                        // minXdistance
                                mWMParams.x = screenW;// then to right
                                midX = screenW;
                                mWMParams.y = midY;
                            } else {// to down
                                mWMParams.y = screenH;
                                midY = screenH;
                            }
                        }
                    }
                    // 更新浮动窗口位置参数
                    mWManager.updateViewLayout(mTableTip, mWMParams);// 刷新显示
                }
            }
            // Returning false lets the view's own touch handling, including the click listener,
            // receive each event too.
            return false;
        }
    };
    
    
    
}
