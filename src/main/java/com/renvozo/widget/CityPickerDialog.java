package com.renvozo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mt.ikq.mttt.R;

/**
 * A dialog that prompts the user for a province and city.
 *
 */
public class CityPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final CityPicker picker;

    private final OnCitySelectedListener listener;

    private String province;
    private String city;

    /**
     * @param context
     * @param theme the theme to apply to this dialog
     * @param listener How the parent is notified that the city is set.
     * @param province The initial province
     * @param city The initial city of the dialog.
     */
    public CityPickerDialog(Context context, int theme, OnCitySelectedListener listener, String province, String city) {
        super(context, theme);
        this.listener = listener;
        this.province = province;
        this.city = city;
        // Only the confirm button has a listener. Cancel just closes the dialog, so onCitySelected
        // never fires for it.
        setButton(context.getText(R.string.config), this);
        setButton2(context.getText(R.string.cancel), (OnClickListener) null);
        setIcon(0);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.city_wheel_dialog, null);
        setView(view);

        setTitle(R.string.city_wheel_dialog_title);

        // The layout must contain a CityPicker with id cityPicker. The initial selection is
        // applied as soon as it is found.
        picker = (CityPicker) view.findViewById(R.id.cityPicker);
        picker.setSelectedCity(province,city);
    }

    /**
     * @param context Parent.
     * @param listener How the parent is notified that the city is set.
     * @param province The initial province
     * @param city The initial city of the dialog.
     */
    public CityPickerDialog(Context context, OnCitySelectedListener listener, String  province,String city) {
        this(context, 0, listener, province, city);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener, the confirm button only closes the dialog.
        if (listener != null) {
            picker.clearFocus();
            listener.onCitySelected(picker.getCurrentProvince(), picker.getCurrentCity());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String province = savedInstanceState.getString("province");
        String city = savedInstanceState.getString("city");
        picker.setSelectedCity(province,city);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Saves the picker's current selection, not the constructor values, so a restore shows
        // what the user had picked.
        state.putString("province", picker.getCurrentProvince());
        state.putString("city", picker.getCurrentCity());
        return state;
    }
}
