/*
 * Shows the usage policy layout, sets the header title and closes the screen when the header back
 * button is tapped.
 */
package jp.co.garvebex.app.camera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.garvebex.app.camera.R;

public class UsingPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_policy);

        TextView txtTitle = (TextView) findViewById(R.id.txt_title_header);
        txtTitle.setText(R.string.setting_using_policy);
        ImageView btnback = (ImageView) findViewById(R.id.btn_back_header);
        // finish closes this screen, returning to the previous activity in the task.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
