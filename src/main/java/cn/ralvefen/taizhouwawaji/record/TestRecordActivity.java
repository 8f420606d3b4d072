/*
 * A screen that only shows the activity_test_record layout through BaseActivity.
 */
package cn.ralvefen.taizhouwawaji.record;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;

public class TestRecordActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_test_record;
    }

}
