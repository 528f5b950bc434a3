/*
 * Shows a first-run prompt with three exits, each of which finishes this screen: register as a
 * member, log in, or go straight to the camera. The register and login exits set the shared static
 * AbsMemberActivity.isStartFromFirst flag. The login screen reads that flag to decide whether
 * closing it must launch the camera, and the camera exit leaves the flag untouched.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.garvebex.app.camera.R;

public class ABSFirstTimeActivity extends BaseActivityUp {

    public static final String EXTRA_DATA_KEY_LOGIN = "login_flag";
    public static final String EXTRA_DATA_KEY_ABS_MEMBER = "abs_member_flag";

    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_abs_login_promotion);

        LinearLayout LayoutAgreementTitle = (LinearLayout) findViewById(R.id.Layout_abs_login_promotion_title);
        // The title color comes from a color string held statically by AbsMemberActivity;
        // Color.parseColor throws if that string is malformed.
        LayoutAgreementTitle.setBackgroundColor(Color.parseColor(AbsMemberActivity.colorSetBg));

        final Button ButtonLoginPromotionMember = (Button) findViewById(R.id.Button_login_promotion_member);
        ButtonLoginPromotionMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the start so the next screen already sees it in its onCreate.
                AbsMemberActivity.isStartFromFirst =true;
                Intent intent = new Intent(mContext, AbsMemberActivity.class);
                intent.putExtra(EXTRA_DATA_KEY_ABS_MEMBER, true);
                startActivity(intent);
                // Finishing removes this screen, so Back from the next screen does not return
                // here.
                ABSFirstTimeActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_up_fast,R.anim.slide_out_up_fast);
            }
        });

        final Button ButtonLogin = (Button) findViewById(R.id.Button_login);
        ButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbsMemberActivity.isStartFromFirst =true;
                Intent intent = new Intent(mContext, AbsLoginActivity.class);
                startActivity(intent);
                ABSFirstTimeActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_up_fast,R.anim.slide_out_up_fast);
            }
        });

        final Button ButtonLoginPromotionUse = (Button) findViewById(R.id.Button_login_promotion_use);
        ButtonLoginPromotionUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CameraActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the task the camera starts in, so the
                // camera becomes its root; no transition animation is played.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ABSFirstTimeActivity.this.overridePendingTransition(0,0);
                ABSFirstTimeActivity.this.finish();
            }
        });

    }
}
