/*
 * ButterKnife view binding for UserInformationActivity: finds each required view under a root view
 * and assigns it to the activity's field, then clears those fields in unbind. The single-argument
 * constructor uses the window's decor view as the root, so the activity's content view must
 * already be set. Each lookup fails if the id is missing or the view has the wrong type. Unbinding
 * works only once.
 */
package cn.ralvefen.taizhouwawaji.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInformationActivity_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private UserInformationActivity target;

    @UiThread
    public UserInformationActivity_ViewBinding(UserInformationActivity target)
    {
        // Searches the whole window, so the layout must already be inflated when this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInformationActivity_ViewBinding(UserInformationActivity target, View source)
    {
        this.target = target;

        // Each lookup is required; the quoted field name appears in the error raised when a view
        // is missing or of the wrong type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mImgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'mImgShow'", CircleImageView.class);
        target.mImgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'mImgSex'", ImageView.class);
        target.mFragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'mFragment'", FrameLayout.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mID = Utils.findRequiredViewAsType(source, R.id.ID, "field 'mID'", TextView.class);
        target.mCatchNumber = Utils.findRequiredViewAsType(source, R.id.catch_number, "field 'mCatchNumber'", TextView.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTwinkLy = Utils.findRequiredViewAsType(source, R.id.twinkLy, "field 'mTwinkLy'", TwinklingRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UserInformationActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field that the constructor set, so the activity no longer holds references
        // to the views.
        target.mTitleBar = null;
        target.mImgShow = null;
        target.mImgSex = null;
        target.mFragment = null;
        target.mName = null;
        target.mID = null;
        target.mCatchNumber = null;
        target.mTvSend = null;
        target.mRv = null;
        target.mTwinkLy = null;
        target.mEmptyView = null;
    }
}
