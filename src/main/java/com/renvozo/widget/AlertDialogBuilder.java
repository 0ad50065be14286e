/*
 * Collects a title, a message, up to three button labels with their listeners and a cancelable
 * flag through chained setters. create then inflates dialog_alert into a StyledDialog themed
 * updateDialog and hides every part whose text was never set. Button clicks go through
 * PositiveClickListener, NegativeClickListener and NeutralClickListener, which read this builder's
 * listener fields at click time and then dismiss the dialog. Each create call builds a new dialog
 * from the current fields.
 */
package com.renvozo.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.util.StringUtil;

/**
 * 控件框建造--自动建造
 * <pre>
 * setted parameter:
 * title(String)
 * message(String)
 * button(positive:String negative:String neutral:String)
 *
 *
 *补充API:
 * setted parameter:
 * message(int)
 * button(positive:int negative:int neutral:int)
 * </pre>
 */
public class AlertDialogBuilder {
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private String neutralText;

    private float textSize = 0;  //文字大小
    private int textColor = 0;//文字颜色

    /**
     * These fields are package-private so the three click-listener classes can read them. A null
     * listener leaves the button only closing the dialog.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;

    private boolean cancelable = true; //是否可以自动关闭

    private Context context;

    /** 构造函数 */
    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /** 实现生成控件框 */
    public StyledDialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final StyledDialog dialog = new StyledDialog(context, R.style.updateDialog);
        View layout = inflater.inflate(R.layout.dialog_alert, null);

        // The title is hidden when StringUtil.isEmpty reports it empty. The buttons and message
        // below only check for null, so an empty label still shows an empty button.
        if (!StringUtil.isEmpty(title)) {
            ((TextView) layout.findViewById(R.id.title)).setText(title);
        }else{
            layout.findViewById(R.id.title).setVisibility(View.GONE);
        }

        if (positiveText != null) {
            Button posbtn = ((Button) layout.findViewById(R.id.btn_positive));
            posbtn.setText(positiveText);
            // A textSize of 0 keeps the layout's own size, and any other value is applied to every
            // visible button.
            if(textSize != 0){
                posbtn.setTextSize(textSize);
            }
            // The listener holds this builder rather than the current positiveListener, so a
            // setter called after create changes what a click on that dialog runs.
            layout.findViewById(R.id.btn_positive).setOnClickListener(new PositiveClickListener(this, dialog));
        } else {
            layout.findViewById(R.id.btn_positive).setVisibility(View.GONE);
        }
        if (negativeText != null) {
            Button nagbtn = ((Button) layout.findViewById(R.id.btn_negative));
            nagbtn.setText(negativeText);
            if(textSize != 0){
                nagbtn.setTextSize(textSize);
            }
            layout.findViewById(R.id.btn_negative).setOnClickListener(new NegativeClickListener(this, dialog));
        } else {
            layout.findViewById(R.id.btn_negative).setVisibility(View.GONE);
        }
        if (neutralText != null) {
            Button neubtn = ((Button) layout.findViewById(R.id.btn_neutral));
            neubtn.setText(neutralText);
            if(textSize != 0){
                neubtn.setTextSize(textSize);
            }
            layout.findViewById(R.id.btn_neutral).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.btn_neutral).setOnClickListener(new NeutralClickListener(this, dialog));
        } else {
            layout.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
        }
        if (message != null) {
            TextView meg = (TextView) layout.findViewById(R.id.message);
            meg.setText(message);
            if (textColor != 0) {// 0 表示使用默认颜色
                meg.setTextColor(textColor);
            }
        } else {
            layout.findViewById(R.id.message).setVisibility(View.GONE);
        }
        // The private cancelable flag starts true and no method in this class changes it, so the
        // back key can always cancel the dialog.
        dialog.setCancelable(cancelable);
        // Width comes from the alert_dialog_height dimension and height wraps the content. The
        // outer LayoutParams copies the inner one.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.alert_dialog_height), ViewGroup.LayoutParams.WRAP_CONTENT)));
        return dialog;
    }


    /**
     * getText returns a CharSequence that is cast to String, so the resource must be plain text.
     * The other int setters follow the same rule.
     */
    public AlertDialogBuilder setMessage(int message) {
        this.message = (String) context.getText(message);
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int neutralText, DialogInterface.OnClickListener listener) {
        this.neutralText = (String) context.getText(neutralText);
        this.neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(String neutralText, DialogInterface.OnClickListener listener) {
        this.neutralText = neutralText;
        this.neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = (String) context.getText(positiveText);
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String positive, DialogInterface.OnClickListener listener) {
        this.positiveText = positive;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = (String) context.getText(negativeText);
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

}
