/*
 * Runs the screen for creating or editing one schedule entry for a watch. bindData reads an
 * optional entity and the watch id from the intent and passes the entity to
 * ScheduleEditPresenterImpl. The presenter then updates the screen through the PresenterView
 * callbacks: text and visibility setters, picker dialogs, loading, toasts and an error banner.
 * Clicks on save, delete, the date-time row and the repeat row go to presenter methods. Values
 * picked in a dialog return through setHMS, setYMDHMS or setWeekData. The error banner slides in,
 * and a background runnable posts a message so a handler slides it out a few seconds later.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ec.android.module.wheelview.view.WheelDatePicker;
import com.ec.android.module.wheelview.view.WheelTimePicker;
import com.calnolix.BELIO.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.bean.ScheduleListEntity;
import com.prinotro.www.view.PresenterView;
import com.prinotro.www.view.RoundImageView;
import com.prinotro.www.view.WeekChooseComp;

import java.lang.ref.WeakReference;

public class AlarmEditActivity extends ActivityBase implements PresenterView {

    private static final String TAG = AlarmEditActivity.class.getSimpleName();

    private TextView operation_btn_text, textview_tipinfo;

    private Button button_left;

    private Button button_right;

    private EditText mContentEt;

    private LinearLayout mChooseDateTimeLayout;

    private TextView mNoRepeatDateTv;

    private TextView mNoRepeatTimeTv;

    private TextView mRepeatTimeTv;

    private LinearLayout mRepeatLayout;

    private TextView mRepeatTv;

    private RelativeLayout mDelLayout;
    /**
     * Created in bindData, which runs after setListeners; the click listeners only read it when a
     * click arrives, and by then it has been set.
     */
    private ScheduleEditPresenterImpl editPresenterImpl;
    /**
     * Stays null when the intent carries no "NORMAL_OBJ" extra, which means a new entry is being
     * created.
     */
    private ScheduleListEntity shceduleListEntity = null;
    private String watchId;
    /**
     * Chooses between editSchedule and addSchedule when the right button is pressed.
     */
    private boolean isEditMode = false;

    private RoundImageView alert_error_img;
    /**
     * The "what" code that MyHandler matches to hide the error image.
     */
    private final int MSG_IMG_HIDE = 10;
    private MyHandler myHandler = null;
    /**
     * One Runnable serves every error display; each showErrorImg call wraps it in a new Thread.
     */
    private MyTimeThread mThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule_edit_text);
        // initView runs first, so the null checks in the PresenterView setters find real views
        // whenever the presenter calls them; with a null view, a setter does nothing.
        initView();
        setListeners();
        bindData();
    }

    private void initView() {
        operation_btn_text = (TextView) findViewById(R.id.operation_btn_text);
        textview_tipinfo = (TextView) findViewById(R.id.textview_tipinfo);
        button_left = (Button) findViewById(R.id.button_left);
        button_right = (Button) findViewById(R.id.button_right);
        mContentEt = (EditText) findViewById(R.id.content_et);
        mChooseDateTimeLayout = (LinearLayout) findViewById(R.id.choose_date_time_layout);
        mNoRepeatDateTv = (TextView) findViewById(R.id.no_repeat_date_tv);
        mNoRepeatTimeTv = (TextView) findViewById(R.id.no_repeat_time_tv);
        mRepeatTimeTv = (TextView) findViewById(R.id.repeat_time_tv);
        mRepeatLayout = (LinearLayout) findViewById(R.id.repeat_layout);
        mRepeatTv = (TextView) findViewById(R.id.repeat_tv);
        mDelLayout = (RelativeLayout) findViewById(R.id.del_layout);
        alert_error_img = (RoundImageView) findViewById(R.id.alert_error_img);
    }

    private void bindData() {
        editPresenterImpl = new ScheduleEditPresenterImpl(this, this);
        watchId = getIntent().getStringExtra("watchId");
        // Whether this Serializable extra is present decides the mode, the title and the
        // delete-row label set just below.
        shceduleListEntity = (ScheduleListEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
        if (shceduleListEntity != null) {
            isEditMode = true;
            textview_tipinfo.setText(getString(R.string.schedule_edit_title));
            operation_btn_text.setText(getString(R.string.schedule_edit_tip1));
        } else {
            isEditMode = false;
            textview_tipinfo.setText(getString(R.string.schedule_create_title));
            operation_btn_text.setText(getString(R.string.schedule_create_tip5));
        }
        // The presenter receives the entity even when it is null, so it handles the create case
        // itself.
        editPresenterImpl.initData(shceduleListEntity);

        myHandler = new MyHandler(this);
        // 3 seconds becomes maxVisibleTime = 3 * 1000 = 3000 ms inside MyTimeThread.
        mThread = new MyTimeThread(3);
    }

    private void setListeners() {
        button_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass the raw EditText text and the watch id; nothing is trimmed or
                // validated here.
                if (isEditMode)
                    editPresenterImpl.editSchedule(mContentEt.getText().toString(), watchId);
                else
                    editPresenterImpl.addSchedule(mContentEt.getText().toString(), watchId);
            }
        });

        mDelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete row decides by reading the label text, not isEditMode. bindData set
                // that label from the same choice, so with the edit label it deletes, and with the
                // create label it only closes the screen. Any other label text does nothing.
                if (operation_btn_text.getText().toString()
                        .contains(getString(R.string.schedule_edit_tip1))) {
                    editPresenterImpl.delSchedule(watchId);
                } else if (operation_btn_text.getText().toString()
                        .contains(getString(R.string.schedule_create_tip5))) {
                    finish();
                }
            }
        });

        mChooseDateTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editPresenterImpl.clickChooseDateTimeLayout();
            }
        });
        mRepeatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹出选择重复 dialog
                WeekChooseComp weekChooseComp = new WeekChooseComp(AlarmEditActivity.this);
                // The component starts from the presenter's current repeat value; a new value is
                // stored only when an item is clicked.
                weekChooseComp.init(editPresenterImpl.getWeekData());
                ViewHolder viewHolder = new ViewHolder(weekChooseComp.getView());
                final DialogPlus dialog = DialogPlus.newDialog(AlarmEditActivity.this)
                        .setContentHolder(viewHolder)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setOnDismissListener(null)
                        .setExpanded(false)
                        .setOnCancelListener(null)
                        .setContentBackgroundResource(android.R.color.white)
                        .setOnClickListener(null)
                        .create();


                weekChooseComp.setOnItemClickListener(new WeekChooseComp.OnItemClickListener() {
                    @Override
                    public void onItemClick(String desc, int weekData) {
                        // The chosen weekday value goes to the presenter and its description goes
                        // to the repeat row; the dialog is not dismissed here.
                        editPresenterImpl.setWeekData(weekData);
                        mRepeatTv.setText(desc);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void setContentText(String text) {
        // Each view setter below checks its view for null, so a call that arrives before initView
        // has run is ignored.
        if (mContentEt != null) {
            mContentEt.setText(text);
        }
    }

    @Override
    public void setNoRepeatDateText(String text) {
        if (mNoRepeatDateTv != null) {
            mNoRepeatDateTv.setText(text);
        }
    }

    @Override
    public void setNoRepeatTimeText(String text) {
        if (mNoRepeatTimeTv != null) {
            mNoRepeatTimeTv.setText(text);
        }
    }

    @Override
    public void setRepeatTimeText(String text) {
        if (mRepeatTimeTv != null) {
            mRepeatTimeTv.setText(text);
        }
    }

    @Override
    public void setRepeatText(String text) {
        if (mRepeatTv != null) {
            mRepeatTv.setText(text);
        }
    }

    @Override
    public void setNoRepeatDateVisible(boolean flag) {
        // GONE rather than INVISIBLE, so a hidden row also gives up its layout space.
        if (mNoRepeatDateTv != null) {
            if (flag) {
                mNoRepeatDateTv.setVisibility(View.VISIBLE);
            } else {
                mNoRepeatDateTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setNoRepeatTimeVisible(boolean flag) {
        if (mNoRepeatTimeTv != null) {
            if (flag) {
                mNoRepeatTimeTv.setVisibility(View.VISIBLE);
            } else {
                mNoRepeatTimeTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setRepeatTimeVisible(boolean flag) {
        if (mRepeatTimeTv != null) {
            if (flag) {
                mRepeatTimeTv.setVisibility(View.VISIBLE);
            } else {
                mRepeatTimeTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showTimeDialog(int hour, int minute, int second) {
        // Shows no dialog while the presenter does not yet exist.
        if (editPresenterImpl != null) {
            //弹出修改时间 Dialog
            View view = View.inflate(this, R.layout.choose_time_dialog, null);

            final WheelTimePicker timePicker = (WheelTimePicker) view.findViewById(R.id.time_picker);
            // The seconds wheel is hidden and init is given 0 for seconds, so the second argument
            // of this method is not used.
            timePicker.setShowSecond(false);
            timePicker.setWheelMargin(100);

            timePicker.init(hour, minute, 0);
            ViewHolder viewHolder = new ViewHolder(view);
            DialogPlus dialog = DialogPlus.newDialog(this)
                    .setContentHolder(viewHolder)
                    .setHeader(R.layout.dialog_header)
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setExpanded(false)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnCancelListener(null)
                    .setContentBackgroundResource(android.R.color.white)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            // Clicks in the dialog are routed by view id; only sure_layout and
                            // cancel_layout react, and any other id is ignored.
                            switch (view.getId()) {
                                case R.id.sure_layout:
                                    int hour = timePicker.getHour();
                                    int minute = timePicker.getMinute();
                                    int second = timePicker.getSecond();
                                    // The hidden seconds wheel is still read and passed on with
                                    // hour and minute.
                                    editPresenterImpl.setHMS(hour, minute, second);
                                    dialog.dismiss();
                                    break;
                                case R.id.cancel_layout:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create();

            dialog.show();
        }
    }

    @Override
    public void showDateTimeDialog(int year, int month, int day, int hour, int minute, int second) {
        if (editPresenterImpl != null) {
            //弹出修改日期 Dialog
            View mView = View.inflate(this, R.layout.choose_date_time_dialog, null);
            final WheelDatePicker datePicker = (WheelDatePicker) mView.findViewById(R.id.date_picker);
            // The date values go to the picker unchanged, and whatever month convention it uses
            // comes back unchanged through getMonth.
            datePicker.init(year, month, day);
            datePicker.setWheelMargin(100);

            final WheelTimePicker timePicker = (WheelTimePicker) mView.findViewById(R.id.time_picker);
            timePicker.setShowSecond(false);
            timePicker.setWheelMargin(100);

            // As in showTimeDialog, seconds start at 0 and the seconds wheel is hidden.
            timePicker.init(hour, minute, 0);
            ViewHolder viewHolder = new ViewHolder(mView);
            DialogPlus dialog = DialogPlus.newDialog(this)
                    .setContentHolder(viewHolder)
                    .setHeader(R.layout.dialog_header)
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(null)
                    .setExpanded(false)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnCancelListener(null)
                    .setContentBackgroundResource(android.R.color.white)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            switch (view.getId()) {
                                case R.id.sure_layout:
                                    //好了
                                    int year = datePicker.getYear();
                                    int month = datePicker.getMonth();
                                    int day = datePicker.getDay();

                                    int hour = timePicker.getHour();
                                    int minute = timePicker.getMinute();
                                    int second = timePicker.getSecond();
                                    //修改 日期
                                    editPresenterImpl.setYMDHMS(year, month, day, hour, minute, second);

                                    dialog.dismiss();
                                    break;
                                case R.id.cancel_layout:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .create();

            dialog.show();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showLoading() {
        // Shows the progress dialog with an empty message; hideLoading closes it.
        startProgressDialog("");
    }

    @Override
    public void hideLoading() {
        stopProgressDialog();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorImg() {
        // Starts the slide-in animation, then makes the image visible; the handler later reverses
        // both steps.
        Animation animation = AnimationUtils.loadAnimation(this, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_in_top);
        alert_error_img.startAnimation(animation);
        alert_error_img.setVisibility(View.VISIBLE);

        // Each call starts a new thread on the same runnable, and every run resets the shared
        // start time.
        new Thread(mThread).start();

    }

    /**
     * 显示几秒
     */
    class MyTimeThread implements Runnable {
        /**
         * Volatile because each worker thread writes it and a later thread may read it.
         */
        private volatile long startVisibleTime;
        private final long maxVisibleTime;

        public MyTimeThread(int second) {
            // The int product is converted to long; for 3 seconds it is 3000 ms.
            maxVisibleTime = second * 1000;
        }

        public void run() {
            startVisibleTime = System.currentTimeMillis();
            while (true) {
                // With a strict < test and 1000 ms sleeps, checks come near 0, 1000, 2000 and 3000
                // ms and fail, because 3000 < 3000 is false. The first check that passes comes
                // near 4000 ms.
                if ((startVisibleTime + maxVisibleTime) < System.currentTimeMillis()) {
                    Message msg = Message.obtain();
                    msg.what = MSG_IMG_HIDE;
                    // Sends the hide request to the handler, which bindData created on the main
                    // thread, so the view changes run on the UI thread.
                    myHandler.sendMessage(msg);
                    break;
                }
                try {
                    // Polls once a second; an interrupt is swallowed and the loop goes on.
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
            }
        }
    }

    class MyHandler extends Handler {

        /**
         * Holds the activity weakly, so a message still queued does not keep it from being
         * collected.
         */
        private WeakReference<AlarmEditActivity> weakRef;

        public MyHandler(AlarmEditActivity activity) {
            weakRef = new WeakReference<AlarmEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the referenced activity is gone; otherwise the body works
            // on the enclosing activity's image view.
            AlarmEditActivity curActivity = weakRef.get();
            if (curActivity != null) {
                switch (msg.what) {
                    case MSG_IMG_HIDE:
                        // Slides the image out and hides it, which undoes showErrorImg.
                        Animation animation = AnimationUtils.loadAnimation(AlarmEditActivity.this, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_top);
                        alert_error_img.startAnimation(animation);
                        alert_error_img.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
