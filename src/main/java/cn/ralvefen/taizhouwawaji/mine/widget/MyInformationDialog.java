/*
 * Bottom-anchored choice dialog with three text rows. The constructor's updateType picks the
 * wording: HEAD fills the first two rows with take-photo and select-from texts, SEX with man and
 * woman, and any other value leaves the layout's own text. Tapping the first or middle row calls
 * the matching DialogOnListener method and then dismisses. The last row only dismisses.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvefen.taizhouwawaji.R;

public class MyInformationDialog extends Dialog {

    public static final int HEAD = 1001;
    public static final int SEX = 1002;
    TextView  firstItem;
    TextView  middleItem;
    TextView  lastItem;
    Context context;
    /**
     * The HEAD default is always overwritten, since the single constructor sets this field.
     */
    int updateType = HEAD;

    public MyInformationDialog(Context context, int updateType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.updateType = updateType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_view);
        firstItem = findViewById(R.id.first_item);
        middleItem = findViewById(R.id.middle_item);
        lastItem = findViewById(R.id.last_item);
        // The rows must be looked up before this branch, because initHead and initSex write into
        // them.
        if(updateType==HEAD){
            initHead();
        }else if(updateType==SEX){
            initSex();
        }
        listener();
    }

    public void initHead(){
        firstItem.setText(getContext().getResources().getString(R.string.take_photo));
        middleItem.setText(getContext().getResources().getString(R.string.select_from));
    }

    public void initSex(){
        firstItem.setText(getContext().getResources().getString(R.string.man));
        middleItem.setText(getContext().getResources().getString(R.string.woman));
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the attributes change on a window that is already showing:
        // full width, content height, pinned to the bottom. The decor view's padding is cleared so
        // no gap is left at the screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
       getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
    }

    public void listener(){
        firstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setDialogOnListener must have been called before the first or middle row is
                // tapped, because the listener is used without a null check.
                dialogOnListener.FirstItem();
                MyInformationDialog.super.dismiss();
            }
        });

        middleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOnListener.MiddleItem();
                MyInformationDialog.super.dismiss();
            }
        });

        lastItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyInformationDialog.super.dismiss();
            }
        });
    }

    DialogOnListener dialogOnListener;

    public  interface DialogOnListener{
        void FirstItem();
        void MiddleItem();
    }

    public void setDialogOnListener(DialogOnListener onListener){
        dialogOnListener = onListener;
    }

}
