/*
 * Lets the user choose between two reminder types, the enter-reminder and exit-reminder strings,
 * and sends the choice back to whichever editor screen currently has a live instance. The
 * "NORMAL_OBJ" extra sets the starting choice and the initial icons. Tapping an option swaps the
 * icons, stores its text in tip, and passes that text plus a flag (0 for enter, 1 for exit) to
 * each live editor. The right button passes only the current tip text, and the left button closes
 * without sending anything.
 */
package com.prinotro.www.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.prinotro.www.ActivityBase;

public class DianZiWeiLanActivity_Edit_Tip extends ActivityBase {

    private String tag = DianZiWeiLanActivity_Edit_Tip.class.getSimpleName();

    Button button_left, button_right;
    TextView textview_tixingleixing1, textview_tixingleixing2;
    ImageView imageview_tixingleixing1, imageview_tixingleixing2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calnolix.BELIO.R.layout.dianziweilan_edit_tip);

        button_left = (Button) findViewById(com.calnolix.BELIO.R.id.button_left);
        button_right = (Button) findViewById(com.calnolix.BELIO.R.id.button_right);

        textview_tixingleixing1 = (TextView) findViewById(com.calnolix.BELIO.R.id.textview_tixingleixing1);
        imageview_tixingleixing1 = (ImageView) findViewById(com.calnolix.BELIO.R.id.imageview_tixingleixing1);

        textview_tixingleixing2 = (TextView) findViewById(com.calnolix.BELIO.R.id.textview_tixingleixing2);
        imageview_tixingleixing2 = (ImageView) findViewById(com.calnolix.BELIO.R.id.imageview_tixingleixing2);

        button_left.setOnClickListener(mViewListener);
        button_right.setOnClickListener(mViewListener);
        textview_tixingleixing1.setOnClickListener(mViewListener);
        imageview_tixingleixing1.setOnClickListener(mViewListener);
        textview_tixingleixing2.setOnClickListener(mViewListener);
        imageview_tixingleixing2.setOnClickListener(mViewListener);

        String tipInfo = getIntent().getStringExtra("NORMAL_OBJ");
        // Only an exact match with the enter-reminder string puts the turn_right_s drawable on
        // option one. Any other string puts it on option two, so that option shows as the one
        // chosen.
        if (getString(com.calnolix.BELIO.R.string.str_enter_remind).compareTo(tipInfo) == 0) {
            imageview_tixingleixing1.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_s);
            imageview_tixingleixing2.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
        } else {
            imageview_tixingleixing1.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
            imageview_tixingleixing2.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_s);
        }
        // tip keeps the type the screen was opened with, so confirming without tapping an option
        // leaves the editor's text and flag as they were.
        this.tip = tipInfo;
    }

    /**
     * Holds the chosen reminder text, shared by onCreate and the click listener. It changes only
     * when an option is tapped.
     */
    String tip = null;
    /**
     * Shared by all six clickable views. The branches compare views by reference, so the label and
     * the icon of an option act the same.
     */
    private View.OnClickListener mViewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes the screen without calling either editor, so the editor keeps whatever text
            // and flag it already had.
            if (button_left == v) {
                finish();

            } else if (v == button_right) {
                // Each editor is checked on its own, so when both have instances both get the
                // text. When neither has one, finish() is never reached and the screen stays open.
                if (DianZiWeiLanActivity_Edit.getInstance() != null) {
                    DianZiWeiLanActivity_Edit.getInstance().setTextviewWeiLanTip(tip);
                    finish();
                }
                // Both editors take a flag only when an option is tapped; the confirm button sends
                // the text alone.
                if (DianZiWeiLanActivity_Edit_G.getInstance() != null) {
                    DianZiWeiLanActivity_Edit_G.getInstance().setTextviewWeiLanTip(tip);
                    finish();
                }
            } else if (v == textview_tixingleixing1 || v == imageview_tixingleixing1) {
                // Swapping the two drawables moves the turn_right_s icon onto the tapped option,
                // the same mapping onCreate uses for the enter-reminder string.
                imageview_tixingleixing1.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_s);
                imageview_tixingleixing2.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
                tip = getString(com.calnolix.BELIO.R.string.str_enter_remind);

                if (DianZiWeiLanActivity_Edit.getInstance() != null) {
                    DianZiWeiLanActivity_Edit.getInstance().setTextviewWeiLanTip(tip);
                    // Flag 0 goes with the enter-reminder text here and flag 1 with the
                    // exit-reminder text below, so text and flag always match.
                    DianZiWeiLanActivity_Edit.getInstance().setFlag(0);
                    finish();
                }
                if (DianZiWeiLanActivity_Edit_G.getInstance() != null) {
                    DianZiWeiLanActivity_Edit_G.getInstance().setTextviewWeiLanTip(tip);
                    DianZiWeiLanActivity_Edit_G.getInstance().setFlag(0);
                    finish();
                }
            } else if (v == textview_tixingleixing2 || v == imageview_tixingleixing2) {
                imageview_tixingleixing1.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
                imageview_tixingleixing2.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_right_s);
                // Mirrors the first option with the icons reversed and the exit-reminder string.
                tip = getString(com.calnolix.BELIO.R.string.str_exit_remind);

                if (DianZiWeiLanActivity_Edit.getInstance() != null) {
                    DianZiWeiLanActivity_Edit.getInstance().setTextviewWeiLanTip(tip);
                    DianZiWeiLanActivity_Edit.getInstance().setFlag(1);
                    finish();
                }
                if (DianZiWeiLanActivity_Edit_G.getInstance() != null) {
                    DianZiWeiLanActivity_Edit_G.getInstance().setTextviewWeiLanTip(tip);
                    DianZiWeiLanActivity_Edit_G.getInstance().setFlag(1);
                    finish();
                }
            }
        }
    };

}
