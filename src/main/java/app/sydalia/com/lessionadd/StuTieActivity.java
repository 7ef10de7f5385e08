/*
 * Displays the activity_stutiepop layout and has no other behaviour.
 */
package app.sydalia.com.lessionadd;

import android.os.Bundle;

public class StuTieActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stutiepop);
    }
}
