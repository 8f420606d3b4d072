/*
 * Loads the current user's profile by id on creation and fills the avatar, nickname, sex and id
 * views. Tapping a row opens a MyInformationDialog (avatar source or sex) or a text dialog
 * (nickname). Each change goes to its own request behind a waiting dialog, and the views change
 * only after the server reports success. A new avatar comes back through onActivityResult as a
 * camera thumbnail or a gallery Uri. It is written to one fixed file in the cache directory, and
 * that file is then uploaded.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GetHeadingBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.mine.widget.MyInformationDialog;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Description:个人资料：头像（拍照或从相册选取后上传）、昵称和性别。
 * 由 MineActivity 以请求码 1 打开，返回时 MineActivity 重新拉取资料。
 */
public class MyInformaticaActivity extends BaseActivity {

    /**
     * Request codes for camera and gallery; onActivityResult branches on them to decide how to
     * read the returned image.
     */
    private static final int TAKE_PHOTO = 10;
    private static final int SELECT_PHOTO = 11;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.rl_nickname)
    RelativeLayout mRlNickname;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.rl_sex)
    RelativeLayout mRlSex;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_id)
    TextView mTvId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_informatica;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        getUserInfo();
    }

    private void getUserInfo() {
        // Fetches the profile by the id held in UserHelper; on failure only the error toast
        // appears and the views keep their layout defaults.
        MineNetWorkHttp.get().getInfo(UserHelper.get().getId(), new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean getInfoBean) {
                GetInfoBean.DataBean data = getInfoBean.data;
                showAvatar(data.avatar);
                mTvNickname.setText(data.user_nicename);
                showSex(data.sex);
                mTvId.setText(data.id);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    private void showAvatar(String url) {
        // Loads with the default avatar as placeholder, no fade, full disk caching and a circular
        // crop; used for both the fetched URL and the URL returned after an upload.
        GlideUtil.getRequestManager(this)
                .load(url)
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(this))
                .into(mImgAvatar);
    }

    /**
     * "1" 男，"2" 女，其它值不显示
     */
    private void showSex(String sex) {
        if ("1".equals(sex)) {
            mTvSex.setText(R.string.man);
        } else if ("2".equals(sex)) {
            mTvSex.setText(R.string.woman);
        } else {
            mTvSex.setText("");
        }
    }

    @OnClick({R.id.rl_avatar, R.id.rl_nickname, R.id.rl_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // In the HEAD dialog the first item opens the camera and the middle item opens the
                // gallery picker.
                MyInformationDialog headDialog = new MyInformationDialog(this, MyInformationDialog.HEAD);
                headDialog.setDialogOnListener(new MyInformationDialog.DialogOnListener() {
                    @Override
                    public void FirstItem() {
                        startForPhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                    }

                    @Override
                    public void MiddleItem() {
                        startForPhoto(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PHOTO);
                    }
                });
                headDialog.show();
                break;
            case R.id.rl_nickname:
                showNicknameDialog();
                break;
            case R.id.rl_sex:
                // In the SEX dialog the first item sends 1 and the middle item sends 2, the same
                // codes showSex reads back.
                MyInformationDialog sexDialog = new MyInformationDialog(this, MyInformationDialog.SEX);
                sexDialog.setDialogOnListener(new MyInformationDialog.DialogOnListener() {
                    @Override
                    public void FirstItem() {
                        updateSex(1);
                    }

                    @Override
                    public void MiddleItem() {
                        updateSex(2);
                    }
                });
                sexDialog.show();
                break;
        }
    }

    private void startForPhoto(Intent intent, int requestCode) {
        try {
            // When no installed app can handle the intent, startActivityForResult throws
            // ActivityNotFoundException; catching it shows a toast instead of ending the activity
            // with a crash.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.mine_no_photo_app));
        }
    }

    private void showNicknameDialog() {
        // The input field is built in code, kept to one line and prefilled with the shown
        // nickname, with the cursor placed at the end.
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(mTvNickname.getText());
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(this)
                .setTitle(R.string.mine_edit_nickname)
                .setView(editText)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed, and a name that is empty after trimming
                        // is refused with a toast and no request; the dialog closes either way,
                        // since the positive button dismisses it.
                        String nickname = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(nickname)) {
                            showToast(getString(R.string.mine_nickname_empty));
                            return;
                        }
                        updateNickname(nickname);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void updateNickname(final String nickname) {
        // Both callbacks dismiss the waiting dialog first, so it goes away whether the request
        // succeeds or fails.
        showWaitingDialog(R.string.wait, false);
        MineNetWorkHttp.get().getNickname(nickname, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dismissWaitingDialog();
                // The view takes the locally entered value, because the response is a plain
                // BaseBean with no nickname in it.
                mTvNickname.setText(nickname);
                showToast(getString(R.string.mine_update_success));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                showToast(e.getMessage());
            }
        });
    }

    private void updateSex(final int sex) {
        showWaitingDialog(R.string.wait, false);
        MineNetWorkHttp.get().getSex(sex, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dismissWaitingDialog();
                // Reuses showSex with the same code turned into text, e.g. 2 becomes "2" and shows
                // the woman string.
                showSex(String.valueOf(sex));
                showToast(getString(R.string.mine_update_success));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and replies without an intent are dropped before either branch reads
        // from data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == TAKE_PHOTO) {
                // 未指定输出文件时相机把缩略图放在 "data" 里
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    // A null thumbnail means nothing is saved or uploaded.
                    uploadAvatar(saveBitmap(bitmap));
                }
            } else if (requestCode == SELECT_PHOTO) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The picked image's bytes are copied unchanged into the shared avatar file
                    // before upload.
                    uploadAvatar(copyToFile(uri));
                }
            }
        } catch (IOException e) {
            // A read or write failure in either branch ends here, with a single toast and no
            // upload.
            showToast(getString(R.string.mine_read_photo_failed));
        }
    }

    private File avatarFile() {
        // Both image sources write to this one name in the cache directory, so each new avatar
        // overwrites the file left by the previous one.
        return new File(getCacheDir(), "avatar.jpg");
    }

    private File saveBitmap(Bitmap bitmap) throws IOException {
        File file = avatarFile();
        OutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 90 of 100; the stream is closed in finally even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private File copyToFile(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        // A null stream from the resolver is turned into an IOException, so onActivityResult shows
        // the same read-failure toast.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        File file = avatarFile();
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8192-byte chunks until read returns -1 at end of stream, writing only the
            // bytes filled in each pass.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed in finally, whether or not the copy finished.
            in.close();
            out.close();
        }
        return file;
    }

    private void uploadAvatar(File file) {
        showWaitingDialog(R.string.wait, false);
        // On success the avatar is reloaded from the URL the server returns, not from the local
        // file.
        MineNetWorkHttp.get().getHeading(file, new HttpProtocol.Callback<GetHeadingBean>() {
            @Override
            public void onSuccess(GetHeadingBean getHeadingBean) {
                dismissWaitingDialog();
                showAvatar(getHeadingBean.data.avatar);
                showToast(getString(R.string.mine_update_success));
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
                showToast(e.getMessage());
            }
        });
    }
}
